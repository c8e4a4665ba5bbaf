/*
 * Exports and imports value set records between environments. Export loads a value set by id or by
 * name and sprint, and turns it into a ValueSetVO with its child sets copied into lists. It builds
 * a PortationExportVO key carrying version and lock details and editable parameters, and for
 * dataObject-type value sets first exports the referenced data object through DataObjectPortation,
 * then records itself in consolidatedMap and dependentObjectsMap. Import applies the user's
 * parameter values (display name, sprint, connection, name) to the VO and saves it. The
 * transaction-id overloads get a Hibernate session through getDistributedSession, which writes the
 * transaction id into portationParamMap, and the session-based export reads it back from there for
 * dependent exports.
 */
package com.evravan.appdatacore.business;

import com.evravan.appdatacore.connection.business.AppDataConnectionFactory;
import com.evravan.appdatacore.dao.ValueSetDAO;
import com.evravan.appdatacore.entity.ValueSetEO;
import com.evravan.appdatacore.vo.ValueSetColumnVO;
import com.evravan.appdatacore.vo.ValueSetDependentColumnVO;
import com.evravan.appdatacore.vo.ValueSetStaticValueVO;
import com.evravan.appdatacore.vo.ValueSetVO;
import com.evravan.appextract.dataobject.business.DataObjectPortation;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appport.business.ObjectDataLocking;
import com.evravan.appport.contract.ObjectDataLockingContract;
import com.evravan.appport.contract.Portable;
import com.evravan.appport.vo.ObjectDataVersionInfoVO;
import com.evravan.appport.vo.PortationExportVO;
import com.evravan.appport.vo.PortationImportVO;
import com.evravan.base.db.DatabaseSession;
import com.evravan.base.db.DatabaseTransaction;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.enumeration.DataTypeEnum;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Has no fields, so each call creates its own DAO, helper, locking and map objects. The fetch,
 * fetchAll, validate, validateImport, save(AppVO) and name-only export methods return fixed
 * values: null, false or the argument.
 */
public class ValueSetPortation implements Portable {
	/**
	 * Export by primary key. orgId stays 0 and transactionId stays empty when portationParamMap
	 * lacks those entries. Returns consolidatedMap unchanged when no row exists, when the record
	 * is not marked "N" for seeded scripts, or when an equal key was already exported.
	 */
	public LinkedHashMap<PortationExportVO, Object> doExport(Session session, int objectDataId,
			LinkedHashMap<PortationExportVO, Object> consolidatedMap, Map<String, Object> portationParamMap,LinkedHashMap<PortationExportVO, Object> dependentObjectsMap) throws AppException {
		int orgId = 0;
		PortationExportVO portationExportVO = null;
		UserProfileVO userProfileVO = null;
		ValueSetVO valueSetVO = null;
		ValueSetEO valueSetEO = null;
		ValueSetDAO valueSetDAO = null;
		SpringBeanUtils springBeanUtils = null;
		String transactionId = "";
		LinkedHashMap<PortationExportVO, Object> individualDependentObjectsMap = null;
		try {
			// This id is passed to the dependent data object export so it can run on the same
			// transaction.
			if(portationParamMap.containsKey("transactionId")) {
				transactionId = (String)portationParamMap.get("transactionId");
			}
			if(portationParamMap.containsKey("userProfileVO")) {
				userProfileVO = (UserProfileVO)portationParamMap.get("userProfileVO");
					orgId = userProfileVO.getOrgId();
			}
			// Collects only the objects this value set pulls in, so they can be attached to its
			// own export key and also merged into the caller's map.
			individualDependentObjectsMap = new LinkedHashMap<PortationExportVO, Object>();
			valueSetEO = new ValueSetEO();
			valueSetDAO = new ValueSetDAO();
			springBeanUtils = new SpringBeanUtils();
			// Replaces the freshly built entity with the fetched one, which is null when no row
			// matches the id.
			valueSetEO = valueSetDAO.fetch(session, objectDataId);
			if (valueSetEO != null) {
				valueSetVO = (ValueSetVO) springBeanUtils.populateEOToVO(valueSetEO,new ValueSetVO());
			}
			// Only an exact "N" passes; null, "Y" or any other value skips the export entirely.
			if (valueSetVO != null && "N".equals(valueSetVO.getIsSeededScripts()) ) {
					// The VO carries its children as sets; export uses the list setters, so each
					// non-empty set is copied into a list and empty or null sets leave the list
					// unset.
					if (valueSetVO.getValueSetColumnSet()!=null && valueSetVO.getValueSetColumnSet().size() > 0 ) {
						List<ValueSetColumnVO> valueSetColumnList = new ArrayList<ValueSetColumnVO>(valueSetVO.getValueSetColumnSet());
						valueSetVO.setValueSetColumnVOList(valueSetColumnList);
					}
					if (valueSetVO.getValueSetDependentColumnSet()!=null && valueSetVO.getValueSetDependentColumnSet().size() > 0 ) {
						List<ValueSetDependentColumnVO> valueSetDependentColumnVOList = new ArrayList<ValueSetDependentColumnVO>(valueSetVO.getValueSetDependentColumnSet());
						valueSetVO.setValueSetDependentColumnVOList(valueSetDependentColumnVOList);
					}
					if (valueSetVO.getValueSetStaticValueSet()!=null && valueSetVO.getValueSetStaticValueSet().size() > 0 ) {
						List<ValueSetStaticValueVO> valueSetStaticValueVOList = new ArrayList<ValueSetStaticValueVO>(valueSetVO.getValueSetStaticValueSet());
						// Sorted by ValueSetStaticValueVO's natural ordering, so the exported list
						// follows that order rather than set iteration order.
						Collections.sort(valueSetStaticValueVOList);
						valueSetVO.setValueSetStaticValueVOList(valueSetStaticValueVOList);
					}
				// consolidatedMap is passed so that the sprint parameter is marked common only
				// when this is the first object of the run.
				portationExportVO = formPortationExportVO(session, valueSetVO, consolidatedMap, orgId);
				// The duplicate check uses PortationExportVO's equals and hashCode. A value set
				// already exported earlier in the same run is skipped, and so are its dependents.
				if (!consolidatedMap.containsKey(portationExportVO)) {
					// A null value set type throws here and surfaces as an AppException through
					// the catch below.
					if (valueSetVO.getValueSetType().equalsIgnoreCase("dataObject")) {
						consolidatedMap = exportDependentObjects(transactionId, valueSetVO, consolidatedMap,portationParamMap ,individualDependentObjectsMap);
					}
					// Dependents go into dependentObjectsMap before this object, so in insertion
					// order the value set follows the data object it needs.
					portationExportVO.setDependentObjectsMap(individualDependentObjectsMap);
					dependentObjectsMap.putAll(individualDependentObjectsMap);
					dependentObjectsMap.put(portationExportVO, "");
					consolidatedMap.put(portationExportVO, valueSetVO);
				}
			}
			return consolidatedMap;
		} catch (Exception exception) {
			// Every exception, including an AppException from a callee, is wrapped again here.
			throw new AppException("ValueSetPortation", "doExport",exception.getMessage(),exception);
		}
	}
	/**
	 * Builds the export key as object COR_VALUE_SETS with the value set's id, names and GUID.
	 * Version number, versioned directory and lock owner come from ObjectDataLocking looked up by
	 * GUID, and the editable parameters are added last.
	 */
	private PortationExportVO formPortationExportVO(Session session, ValueSetVO valueSetVO,LinkedHashMap<PortationExportVO, Object> consolidatedMap, int orgId) throws AppException {
		PortationExportVO portationExportVO = null;
		ObjectDataVersionInfoVO objectDataVersionInfoVO = null;
		ObjectDataLockingContract objectDataLockingContract = null;
		try {
			portationExportVO = new PortationExportVO();
			objectDataLockingContract = new ObjectDataLocking();
			portationExportVO.setObjectName("COR_VALUE_SETS");
			portationExportVO.setObjectDisplayName("ValueSet");
			portationExportVO.setObjectDataId(valueSetVO.getValueSetId());
			portationExportVO.setObjectDataName(valueSetVO.getName());
			portationExportVO.setObjectDataDisplayName(valueSetVO.getDisplayName());
			portationExportVO.setObjectDataGUID(valueSetVO.getGUID());
			objectDataVersionInfoVO = objectDataLockingContract.getObjectVersionInfo(session, valueSetVO.getGUID());
			portationExportVO.setVersionNo(objectDataVersionInfoVO.getVersionNumber());
			portationExportVO.setVersionedDirPath(objectDataVersionInfoVO.getDirectoryPath());
			portationExportVO.setIsLocked(objectDataVersionInfoVO.getIsLocked());
			portationExportVO.setLockedByUserId(objectDataVersionInfoVO.getLockedBy());
			portationExportVO.setLockedByUsername(objectDataVersionInfoVO.getLockedByUser());
			formParameterVOList(portationExportVO, valueSetVO, consolidatedMap, orgId);
			return portationExportVO;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("VAPIPortation", "formPortationExportVO",exception.getMessage(), exception);
		}
	}
	/**
	 * Builds the parameters the user may change on import: sprint (index 1), connection for query
	 * type (index 2), name (index 3) and display name (index 4). Example: a query value set
	 * exported into an empty consolidatedMap gets parameters [sprint, name, displayName,
	 * connection] and common parameters [sprint, connection]; a later static one gets [sprint,
	 * name, displayName] and no common parameters.
	 */
	private void formParameterVOList(PortationExportVO portationExportVO,ValueSetVO valueSetVO,LinkedHashMap<PortationExportVO, Object> consolidatedMap,int orgId) throws AppException {
		List<ParameterVO> parameterVOList = null;
		List<ParameterVO> commonParameterVOList = null;
		AppConnectionVO appConnectionVO = null;
		ParameterVO parameterVO = null;
		AppConnectionContract appConnectionContract = null;
		try {
			parameterVOList = new ArrayList<ParameterVO>();
			commonParameterVOList = new ArrayList<ParameterVO>();
			// The value and the label are both the current sprint name; the ALL_COR_SPRINTS popup
			// is offered for choosing the target sprint.
			parameterVO = formExportParameterVO("sprintName", "Sprint Name",valueSetVO.getSprintName(), valueSetVO.getSprintName(), DataTypeEnum.String, "Y", 1,"ALL_COR_SPRINTS");
			parameterVOList.add(parameterVO);
			// An empty consolidatedMap means this is the first object exported in the run, so only
			// that object contributes the sprint as a common parameter.
			if(consolidatedMap.size() == 0) {
				commonParameterVOList.add(parameterVO);
			}
			parameterVO = formExportParameterVO("name", "Versioning Name", valueSetVO.getName(),valueSetVO.getName(), DataTypeEnum.String, "Y", 3, "");
			parameterVOList.add(parameterVO);
			parameterVO = formExportParameterVO("displayName", "Name",valueSetVO.getDisplayName(), valueSetVO.getDisplayName(), DataTypeEnum.String, "Y", 4, "");
			parameterVOList.add(parameterVO);
			if(valueSetVO.getValueSetType().equalsIgnoreCase("query")) {
				// Loads the connection for this org only to read its endpoint name, which becomes
				// the connection parameter's static popup argument.
				appConnectionContract = AppDataConnectionFactory.getAppConnectionContract(valueSetVO.getConnectionId(),orgId);
				appConnectionVO = (AppConnectionVO) appConnectionContract.fetch(valueSetVO.getConnectionId(), orgId);
				parameterVO = formExportConnectionParameterVO(valueSetVO.getConnectionId(),valueSetVO.getConnection());
				String[] connectionStaticPopupParameter =  {appConnectionVO.getEndpointName()};
				String[] sprintDynamicPopupParameter = {"ALL_COR_SPRINTS"};
				parameterVO.setStaticPopupParameter(connectionStaticPopupParameter);
				parameterVO.setDynamicPopupParameter(sprintDynamicPopupParameter);
				parameterVOList.add(parameterVO);
				commonParameterVOList.add(parameterVO);
			}
			portationExportVO.setParameterVOList(parameterVOList);
			portationExportVO.setCommonParameterVOList(commonParameterVOList);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("VAPIPortation", "formParameteList",exception.getMessage(), exception);
		}
	}
	/**
	 * Casts parentObject to ValueSetVO; any other type fails with a ClassCastException that is
	 * wrapped in an AppException.
	 */
	public LinkedHashMap<PortationExportVO, Object> exportDependentObjects(String transactionId,Object parentObject,LinkedHashMap<PortationExportVO, Object> consolidatedMap, Map<String, Object> portationParamMap,LinkedHashMap<PortationExportVO, Object> dependentObjectsMap) throws AppException {
		ValueSetVO valuesetVO = null;
		try {
			valuesetVO = (ValueSetVO) parentObject;
			consolidatedMap = doDataObjectExport(transactionId, valuesetVO, consolidatedMap,portationParamMap,dependentObjectsMap);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(),"exportDependentObjects", exception.getMessage(),exception);
		}
		return consolidatedMap;
	}
	/**
	 * Delegates to DataObjectPortation's transaction-id export, keyed by the value set's data
	 * object name and its own sprint name. The individual dependent map is passed as that export's
	 * dependentObjectsMap. BusinessException and runtime exceptions pass through uncaught to the
	 * caller.
	 */
	private LinkedHashMap<PortationExportVO, Object> doDataObjectExport(String transactionId, ValueSetVO valueSetVO,LinkedHashMap<PortationExportVO, Object> consolidatedMap, Map<String, Object> portationParamMap,LinkedHashMap<PortationExportVO, Object> dependentObjectsMap) throws AppException, BusinessException {
		String dataObjectName = "";
		String sprintName = "";
		Portable portable = null;
		try {
			dataObjectName = valueSetVO.getDataObjectName();
			sprintName = valueSetVO.getSprintName();
			portable = new DataObjectPortation();
			consolidatedMap = portable.doExport(transactionId, dataObjectName, sprintName, consolidatedMap,portationParamMap,dependentObjectsMap);
			return consolidatedMap;
		} catch (AppException appException) {
			throw appException;
		}
	}
	@Override
	public PortationImportVO doImport(Session session, Object versionedObject,PortationImportVO portationImportVO,List<PortationImportVO> dependentPortationImportVOList, int loggedUserId,UserProfileVO userProfileVO,Map<String, Object> portationParamMap) throws AppException , BusinessException {
		ValueSetVO valueSetVO = null;
		Map<ParameterVO, ParameterVO> parameterMap = null;
		ParameterVO oldParameterVO = null;
		ParameterVO newParameterVO = null;
		ValueSet valueSet = null;
		int orgId = 0;
		boolean isVersioningName = false;
		String[] connectionValues = null;
		int connectionId = 0;
		String modifyVarsioningName = "";
		try {
			orgId = userProfileVO.getOrgId();
			valueSet = new ValueSet();
			valueSetVO = (ValueSetVO) versionedObject;
			if (valueSetVO != null) {
				parameterMap = portationImportVO.getParameterMap();
				oldParameterVO = new ParameterVO();
				oldParameterVO.setParameterName("displayName");
				newParameterVO = parameterMap.get(oldParameterVO);
				valueSetVO.setDisplayName(newParameterVO.getParameterValueLabel());
				valueSetVO.setLoggedUserId(loggedUserId);
				valueSetVO.setOrgId(orgId);
				oldParameterVO = new ParameterVO();
				oldParameterVO.setParameterName("sprintName");
				newParameterVO = parameterMap.get(oldParameterVO);
				valueSetVO.setSprintName(newParameterVO.getParameterValueLabel());
				// A dataObject value set takes its connection from the dependent data object's
				// import parameters. A query value set takes it from its own parameters, and other
				// types keep the exported connection.
				if (valueSetVO.getValueSetType().equalsIgnoreCase("dataObject")) {
					updateNewValueforDataObject(dependentPortationImportVOList, valueSetVO);
				} else if (valueSetVO.getValueSetType().equalsIgnoreCase("query")) {
					oldParameterVO = new ParameterVO();
					oldParameterVO.setParameterName("name");
					newParameterVO = parameterMap.get(oldParameterVO);
					// The probe's name is always "name" at this point, so the choice depends only
					// on whether a "name" parameter exists. If it exists, appConnectionName is
					// read; if not, connection is read.
					if (oldParameterVO.getParameterName().equals("name") && newParameterVO != null) {
						oldParameterVO = new ParameterVO();
						oldParameterVO.setParameterName("appConnectionName");
					} else {
						oldParameterVO = new ParameterVO();
						oldParameterVO.setParameterName("connection");
					}
					newParameterVO = parameterMap.get(oldParameterVO);
					// The value must be a comma-separated string whose second part is the integer
					// id. For example, "x,42" sets connection id 42; a value with no comma, or a
					// non-numeric second part, fails and is wrapped.
					connectionValues = newParameterVO.getParameterValue().toString().split(",");
					connectionId = Integer.parseInt(connectionValues[1]);
					valueSetVO.setConnectionId(connectionId);
					valueSetVO.setConnection(newParameterVO.getParameterValueLabel());
				}
				oldParameterVO = new ParameterVO();
                oldParameterVO.setParameterName("name");
                newParameterVO = parameterMap.get(oldParameterVO);
                // When a name parameter exists, its label becomes the name and the versioning-name
                // flag is set. Otherwise, if a connection is present, the name is built as
                // displayName + "_" + connection, for example "Status" and "crm" give
                // "Status_crm". If neither applies, the exported name is kept.
                if (newParameterVO != null ) {
                    newParameterVO = parameterMap.get(oldParameterVO);
                   valueSetVO.setName(newParameterVO.getParameterValueLabel());
                   isVersioningName = true;
                   valueSetVO.setVersioningName(isVersioningName);
                }else if (valueSetVO.getConnection()!= null && !valueSetVO.getConnection().isEmpty() ) {
                	modifyVarsioningName = valueSetVO.getDisplayName() + "_" + valueSetVO.getConnection();
                    valueSetVO.setName(modifyVarsioningName);
                }
                // The VO is replaced by ValueSet's result, and that result's id decides the next
                // step.
                valueSetVO = valueSet.getValueSetVO(valueSetVO, session);
                // For a templateObject portation the save runs only when the resolved id is 0; for
                // every other portation type it always runs.
                if ("templateObject".equals(portationParamMap.get("portationType"))) {
                	if(valueSetVO.getValueSetId() == 0  ) {
                		 save(valueSetVO, userProfileVO, session);
                	}
				}else {
					 save(valueSetVO, userProfileVO, session);
				}
			}
			// These fields are read from the VO after any save, so the import record carries the
			// final GUID, name and id.
			portationImportVO.setObjectDataGUID(valueSetVO.getGUID());
			portationImportVO.setModifiedObjectDataName(valueSetVO.getName());
			portationImportVO.setObjectDataId(valueSetVO.getValueSetId());
		}  catch (BusinessException businessException) {
			throw businessException;
		} catch (Exception exception) {
			throw new AppException("VAPIPortation", "doImport",exception.getMessage(), exception);
		}
		return portationImportVO;
	}
	/**
	 * Copies its arguments into a new ParameterVO, one field per argument, without checking them.
	 */
	public ParameterVO formExportParameterVO(String parameterName,String parameterDisplayName, Object parameterValue,String parameterValueLabel, DataTypeEnum dataType,String isMandatory, int parameterIndex,String popupName) throws AppException {
		ParameterVO parameterVO = null;
		try {
			parameterVO = new ParameterVO();
			parameterVO.setParameterName(parameterName);
			parameterVO.setParameterDisplayName(parameterDisplayName);
			parameterVO.setParameterValue(parameterValue);
			parameterVO.setParameterValueLabel(parameterValueLabel);
			parameterVO.setDataType(dataType);
			parameterVO.setIsMandatory(isMandatory);
			parameterVO.setParameterIndex(parameterIndex);
			parameterVO.setPopupName(popupName);
		} catch (Exception exception) {
			throw new AppException("ValueSetPortation", "formExportParameterVO", exception.getMessage(), exception);
		}
		return parameterVO;
	}
	/**
	 * Finds the dependent data object's import record by matching a probe built from object name
	 * XTR_DATA_OBJECTS and the data object name, using indexOf and therefore PortationImportVO's
	 * equals. If no record matches, the probe itself stays in use for the lookups that follow. The
	 * display name and the connection are then copied from that record's parameters onto the value
	 * set.
	 */
	private void updateNewValueforDataObject(List<PortationImportVO> dependentPortationImportVOList,ValueSetVO valueSetVO) throws AppException {
		Map<ParameterVO, ParameterVO> parameterMap = null;
		ParameterVO oldParameterVO = null;
		ParameterVO newParameterVO = null;
		PortationImportVO portationImportVO = null;
		int index = 0;
		String dataObjectName = "";
		String[] connectionValues = null;
		int connectionId = 0;
		try {
			portationImportVO = new PortationImportVO();
			oldParameterVO = new ParameterVO();
			dataObjectName = valueSetVO.getDataObjectName();
			portationImportVO.setObjectName("XTR_DATA_OBJECTS");
			portationImportVO.setObjectDataName(dataObjectName);
			index = dependentPortationImportVOList.indexOf(portationImportVO);
			if (index != -1) {
				portationImportVO = dependentPortationImportVOList.get(index);
			}
			parameterMap = portationImportVO.getParameterMap();
			oldParameterVO = new ParameterVO();
			oldParameterVO.setParameterName("displayName");
			newParameterVO = parameterMap.get(oldParameterVO);
			valueSetVO.setDataObjectDisplayName(newParameterVO.getParameterValueLabel());
			oldParameterVO = new ParameterVO();
			oldParameterVO.setParameterName("appConnectionName");
			newParameterVO = parameterMap.get(oldParameterVO);
			// Uses the same comma-separated format as the query branch of doImport, with the
			// connection id in the second position.
			connectionValues = newParameterVO.getParameterValue().toString().split(",");
			connectionId = Integer.parseInt(connectionValues[1]);
			valueSetVO.setConnectionId(connectionId);
			valueSetVO.setConnection(newParameterVO.getParameterValueLabel());
		} catch (Exception exception) {
			throw new AppException("ValueSetPortation", "updateNewValueforDataObject",exception.getMessage(), exception);
		}
	}
	/**
	 * Builds the connection parameter at index 2 with the APP_CONNECTION_NAMES popup and a popup
	 * field count of 6. On export the value is the bare integer id and the label is the connection
	 * name, while the import side reads the value as a comma-separated string with the id second.
	 */
	private ParameterVO formExportConnectionParameterVO(int connectionId,String connectionName)throws AppException {
		ParameterVO parameterVO = null;
		try {
				parameterVO = new ParameterVO();
				parameterVO.setParameterName("appConnectionName");
				parameterVO.setParameterDisplayName("Connection Name");
				parameterVO.setParameterIndex(2);
				parameterVO.setIsMandatory("Y");
				parameterVO.setDataType(DataTypeEnum.String);
				parameterVO.setPopupName("APP_CONNECTION_NAMES");
				parameterVO.setParameterValue(connectionId);
				parameterVO.setParameterValueLabel(connectionName);
				parameterVO.setPopUpFieldCount(6);
		} catch (Exception exception) {
			throw new AppException("ValueSetPortation", "formConnectionParameterVO",exception.getMessage(), exception);
		}
		return parameterVO;
	}
	/**
	 * Prepares the VO and saves it through ValueSet in the given session. Before saving, the ids
	 * of columns, dependent columns and static values are set to empty strings; static values are
	 * cleared only when the type is exactly "static", case-sensitive.
	 */
	private void save(ValueSetVO valueSetVO, UserProfileVO userProfileVO,Session session) throws AppException, BusinessException {
		ValueSet valueSet = null;
		try {
			valueSet = new ValueSet();
			if (valueSetVO.getValueSetStaticValueVOList() != null && valueSetVO.getValueSetStaticValueVOList().size() > 0 && valueSetVO.getValueSetType().equals("static")){
				for (int i = 0; i < valueSetVO.getValueSetStaticValueVOList().size(); i++) {
					valueSetVO.getValueSetStaticValueVOList().get(i).setValueSetStaticValueId("");
				}
			}
			if (valueSetVO.getValueSetColumnVOList() != null && valueSetVO.getValueSetColumnVOList().size() > 0) {
				for (int i = 0; i < valueSetVO.getValueSetColumnVOList().size(); i++) {
					valueSetVO.getValueSetColumnVOList().get(i).setValueSetColumnId("");
				}
			}
			if (valueSetVO.getValueSetDependentColumnVOList() != null && valueSetVO.getValueSetDependentColumnVOList().size() > 0) {
				for (int i = 0; i < valueSetVO.getValueSetDependentColumnVOList().size(); i++) {
					valueSetVO.getValueSetDependentColumnVOList().get(i).setValueSetDependentColumnId("");
				}
			}
			// A query value set is parsed with the user's org id before the save.
			if(valueSetVO.getValueSetType().equalsIgnoreCase("query")) {
				valueSet.parseQuery(valueSetVO, userProfileVO.getOrgId());
			}
			valueSet.save(valueSetVO, session);
			// After the save, a VO whose isLocked is "Y" in any case records the importing user's
			// name as the lock owner.
			if ("Y".equalsIgnoreCase(valueSetVO.getIsLocked()) && valueSetVO.getIsLocked() != null) {
				valueSetVO.setLockedBy(userProfileVO.getUserName());
			}
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (Exception e) {
			throw new AppException("ValueSetPortation", "save", e.getMessage(), e);
		}
	}
	/**
	 * Export by id under a transaction id. When the transaction id is null or empty, nothing runs
	 * and consolidatedMap is returned unchanged. orgId is 0 when no user profile is supplied; it
	 * only matters when a new session has to be opened.
	 */
	public LinkedHashMap<PortationExportVO, Object> doExport(String transactionId, int objectDataId,
			LinkedHashMap<PortationExportVO, Object> consolidatedMap, Map<String, Object> portationParamMap,LinkedHashMap<PortationExportVO, Object> dependentObjectsMap)
			throws AppException {
		Session session = null;
		UserProfileVO userProfileVO = null;
		int orgId = 0;
		try {
			if(transactionId!=null && !transactionId.equals("")) {
				if(portationParamMap.containsKey("userProfileVO")) {
					userProfileVO = (UserProfileVO)portationParamMap.get("userProfileVO");
					orgId = userProfileVO.getOrgId();
				}
				// Also writes the effective transaction id into portationParamMap, where the
				// session-based export reads it.
				session = getDistributedSession(transactionId,orgId,portationParamMap);
				consolidatedMap = doExport(session,objectDataId,consolidatedMap,portationParamMap,dependentObjectsMap);
			}
			return consolidatedMap;
		} catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("ValueSetPortation","doExport", e.getMessage(), e);
		}
	}
	/**
	 * The same as the id overload, but the value set is found by name and sprint.
	 */
	@Override
	public LinkedHashMap<PortationExportVO, Object> doExport(String transactionId, String objectDataName,
			String sprintName, LinkedHashMap<PortationExportVO, Object> consolidatedMap, Map<String, Object> portationParamMap,LinkedHashMap<PortationExportVO, Object> dependentObjectsMap)
			throws AppException, BusinessException {
		Session session = null;
		UserProfileVO userProfileVO = null;
		int orgId = 0;
		try {
			if(transactionId!=null && !transactionId.equals("")) {
				if(portationParamMap.containsKey("userProfileVO")) {
					userProfileVO = (UserProfileVO)portationParamMap.get("userProfileVO");
					orgId = userProfileVO.getOrgId();
				}
				session = getDistributedSession(transactionId,orgId,portationParamMap);
				consolidatedMap = doExport(session,objectDataName,sprintName,consolidatedMap,portationParamMap,dependentObjectsMap);
			}
			return consolidatedMap;
		} catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("ValueSetPortation","doExport", e.getMessage(), e);
		}
	}
	/**
	 * Import under a transaction id. userProfileVO must not be null, because its org id is read
	 * before the session is obtained. With a null or empty transaction id, the given import VO is
	 * returned untouched.
	 */
	@Override
	public PortationImportVO doImport(String transactionId , Object versionedObject, PortationImportVO portationImportVO,
			List<PortationImportVO> dependentPortationImportVOList, int loggedUserId, UserProfileVO userProfileVO,
			Map<String, Object> portationParamMap) throws AppException ,BusinessException {
		Session session = null;
		try {
			if(transactionId!=null && !transactionId.equals("")) {
				session = getDistributedSession(transactionId,userProfileVO.getOrgId(),portationParamMap);
				portationImportVO = doImport(session,versionedObject,portationImportVO,dependentPortationImportVOList,loggedUserId,userProfileVO,portationParamMap);
			}
		} catch (BusinessException be) {
			throw be;
		} catch (AppException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AppException("ValueSetPortation","doImport", e.getMessage(), e);
		}
		return portationImportVO;
	}
	/**
	 * Returns null in place of a map, so callers of this overload receive no export result.
	 */
	@Override
	public LinkedHashMap<PortationExportVO, Object> doExport(String transactionId , String objectDataName,
			LinkedHashMap<PortationExportVO, Object> consolidatedMap, Map<String, Object> portationParamMap,LinkedHashMap<PortationExportVO, Object> dependentObjectsMap)
			throws AppException {
		return null;
	}
	/**
	 * Returns the argument unchanged and saves nothing.
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		return appVO;
	}
	/**
	 * Returns null whatever it is given, so the messageVOList argument is not returned.
	 */
	@Override
	public List<MessageVO> validateImport(Session session, Map<String, Object> portationParamMap,
			List<MessageVO> messageVOList) throws AppException, BusinessException {
		return null;
	}
	@Override
	public List<AppVO> fetch(AppVO appVO) throws AppException {
		return null;
	}
	/**
	 * Returns false for every input.
	 */
	@Override
	public boolean validate(AppVO appVO) throws AppException, BusinessException {
		return false;
	}
	@Override
	public List<AppVO> fetchAll(int organizationId) throws AppException {
		return null;
	}
	@Override
	public AppVO fetch(int id, int organizationId) throws AppException {
		return null;
	}
	/**
	 * Export by name and sprint. It follows the same steps as the id-based export; only the fetch
	 * differs, using fetchValueSetEO, which returns null when no row matches.
	 */
	public LinkedHashMap<PortationExportVO, Object> doExport(Session session, String objectDataName,
			 String sprintName ,LinkedHashMap<PortationExportVO, Object> consolidatedMap, Map<String, Object> portationParamMap,LinkedHashMap<PortationExportVO, Object> dependentObjectsMap)
			throws AppException, BusinessException {
		int orgId = 0;
		PortationExportVO portationExportVO = null;
		UserProfileVO userProfileVO = null;
		ValueSetVO valueSetVO = null;
		ValueSetEO valueSetEO = null;
		ValueSetDAO valueSetDAO = null;
		SpringBeanUtils springBeanUtils = null;
		String transactionId = "";
		LinkedHashMap<PortationExportVO, Object> individualDependentObjectsMap = null;
		try {
			if(portationParamMap.containsKey("transactionId")) {
				transactionId = (String)portationParamMap.get("transactionId");
			}
			if(portationParamMap.containsKey("userProfileVO")) {
				userProfileVO = (UserProfileVO)portationParamMap.get("userProfileVO");
					orgId = userProfileVO.getOrgId();
			}
			individualDependentObjectsMap = new LinkedHashMap<PortationExportVO, Object>();
			valueSetEO = new ValueSetEO();
			valueSetDAO = new ValueSetDAO();
			springBeanUtils = new SpringBeanUtils();
			valueSetEO =  valueSetDAO.fetchValueSetEO(session, objectDataName, sprintName);
			if (valueSetEO != null) {
				valueSetVO = (ValueSetVO) springBeanUtils.populateEOToVO(valueSetEO,new ValueSetVO());
			}
			if (valueSetVO != null && "N".equals(valueSetVO.getIsSeededScripts()) ) {
					if (valueSetVO.getValueSetColumnSet()!=null && valueSetVO.getValueSetColumnSet().size() > 0 ) {
						List<ValueSetColumnVO> valueSetColumnList = new ArrayList<ValueSetColumnVO>(valueSetVO.getValueSetColumnSet());
						valueSetVO.setValueSetColumnVOList(valueSetColumnList);
					}
					if (valueSetVO.getValueSetDependentColumnSet()!=null && valueSetVO.getValueSetDependentColumnSet().size() > 0 ) {
						List<ValueSetDependentColumnVO> valueSetDependentColumnVOList = new ArrayList<ValueSetDependentColumnVO>(valueSetVO.getValueSetDependentColumnSet());
						valueSetVO.setValueSetDependentColumnVOList(valueSetDependentColumnVOList);
					}
					if (valueSetVO.getValueSetStaticValueSet()!=null && valueSetVO.getValueSetStaticValueSet().size() > 0 ) {
						List<ValueSetStaticValueVO> valueSetStaticValueVOList = new ArrayList<ValueSetStaticValueVO>(valueSetVO.getValueSetStaticValueSet());
						Collections.sort(valueSetStaticValueVOList);
						valueSetVO.setValueSetStaticValueVOList(valueSetStaticValueVOList);
					}
				portationExportVO = formPortationExportVO(session, valueSetVO, consolidatedMap, orgId);
				if (!consolidatedMap.containsKey(portationExportVO)) {
					if (valueSetVO.getValueSetType().equalsIgnoreCase("dataObject")) {
						consolidatedMap = exportDependentObjects(transactionId, valueSetVO, consolidatedMap,portationParamMap ,individualDependentObjectsMap);
					}
					portationExportVO.setDependentObjectsMap(individualDependentObjectsMap);
					dependentObjectsMap.putAll(individualDependentObjectsMap);
					dependentObjectsMap.put(portationExportVO, "");
					consolidatedMap.put(portationExportVO, valueSetVO);
				}
			}
			return consolidatedMap;
		} catch (Exception exception) {
			throw new AppException("ValueSetPortation", "doExport",exception.getMessage(),exception);
		}
	}
	@Override
	public AppVO fetch(int id, int organizationId, String type) throws AppException {
		return null;
	}
	/**
	 * Reuses the session already registered under the transaction id. When there is none, it opens
	 * a session for the org and begins a transaction under that id, then keeps the id that the
	 * DatabaseTransaction reports. The resulting id is stored in portationParamMap so later
	 * exports and imports in the same run reuse the same transaction.
	 */
	private Session getDistributedSession(String transactionId,int orgId ,Map<String, Object> portationParamMap) throws AppException {
		Session session = null;
		Transaction transaction = null;
		try {
			session =HibernateUtils.getHibernateSession(transactionId);
			if(session == null) {
			session = HibernateUtils.getHibernateSession(orgId);
			// The cast requires HibernateUtils to return a DatabaseSession; otherwise a
			// ClassCastException is wrapped in an AppException.
			transaction = ((DatabaseSession) session).beginTransaction(transactionId);
				transactionId = ((DatabaseTransaction) transaction).getTransactionId();
			}
			portationParamMap.put("transactionId", transactionId);
		} catch (Exception exception) {
			throw new AppException("ValueSetPortation","getDistributedSession", exception.getMessage(), exception);
		}
		return session;
	}

}
