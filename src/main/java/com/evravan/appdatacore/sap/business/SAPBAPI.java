/*
 * Reads SAP function-module metadata and fills call parameters through two client APIs: the typed
 * SAP JCo classes, and an older JCO API that is reached only by reflection through Commons
 * BeanUtils. A function is found by building a destination name from the connection's
 * authentication type (connection GUID plus SAP user). The destination's repository is then asked
 * for the upper-cased function name. Callers can then list the parameter kinds present, the
 * structure or table parameters of one kind plus at most one FIELDS entry for scalar parameters,
 * and the fields inside a chosen entry. Typed methods given a null JCoFunction fall back to
 * reflective overloads that read the jco2Funtion field, so setJco2Funtion must run first.
 */
package com.evravan.appdatacore.sap.business;

import com.evravan.appdatacore.connection.business.AppDataConnectionFactory;
import com.evravan.appdatacore.connection.dao.SapConnectionDAO;
import com.evravan.appdatacore.connection.entity.SapConnectionEO;
import com.evravan.appdatacore.connection.vo.SapConnectionVO;
import com.evravan.appdatacore.connection.vo.SapUserVO;
import com.evravan.appdatacore.sap.contract.SAPBAPIContract;
import com.evravan.appdatacore.sap.dao.SAPBAPIDAO;
import com.evravan.appdatacore.sap.vo.SAPBAPIFieldVO;
import com.evravan.appdatacore.sap.vo.SAPBAPIStructureVO;
import com.evravan.appdatacore.sap.vo.SAPBAPIVO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.sapextract.vo.SAPBAPIDataObjectColumnVO;
import com.evravan.sapextract.vo.SAPBAPIDataObjectStructureVO;
import com.evravan.sapload.vo.SAPBAPILoaderFieldVO;
import com.evravan.sapload.vo.SAPBAPILoaderStructureVO;
import com.sap.conn.jco.JCoContext;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterField;
import com.sap.conn.jco.JCoParameterFieldIterator;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.ConstructorUtils;
import org.apache.commons.beanutils.MethodUtils;

/**
 * Implements SAPBAPIContract. Structure and field entries are created as loader or extract
 * subclasses of the shared VO types, chosen by the bapiType string compared without regard to
 * case.
 */
public class SAPBAPI implements SAPBAPIContract {

	/**
	 * Function object of the reflective JCO API, read by getBAPIStructureTypes(SAPBAPIVO) and the
	 * three-argument getStructures. It is per-instance state set only through setJco2Funtion, so
	 * one instance describes one reflective function at a time.
	 */
	private Object jco2Funtion = null;

	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#getJCOFunction(java.lang.String, java.lang.String, long, int, int, java.lang.String)
	 * 
	 * This method is used to get jco function based on user configured in SAP connection
	 * 
	 * 
	 */
	public JCoFunction getJCOFunction(String bapiName, String appConnectionName, long userId, int appConnectionId,
			int organizationId, String isfromRefresh) throws AppException, BusinessException {
		JCoDestination jCoDestination = null;
		JCoFunction jCoFunction = null;
		BusinessException businessException = null;
		MessageVO messageVO = null;
		SapConnectionDAO sapConnectionDAO = null;
		String userName = "";
		try {
			sapConnectionDAO = new SapConnectionDAO();
			// A blank or null name, or a zero connection id, skips the lookup entirely and the
			// method returns null with no exception. The null checks come after the empty checks,
			// but they still guard toUpperCase below because all terms are joined with &&.
			if (!"".equals(bapiName) && bapiName != null && !"".equals(appConnectionName) && appConnectionName != null
					&& appConnectionId != 0) {
				
				// Resolves the destination name (connection GUID, underscore, SAP user) and throws
				// BusinessException when no user is found, so a destination is only requested for
				// a non-empty name.
				userName = getDestinationName(userId, appConnectionId, organizationId);
								
				jCoDestination = sapConnectionDAO.getJCoDestination(userName);
				
				// A refresh value of "Y" clears the repository's cached metadata, so the lookup
				// below reads the function definition from the SAP system again instead of reusing
				// a stale copy.
				if(isfromRefresh!=null && "Y".equals(isfromRefresh)){
					jCoDestination.getRepository().clear();
				}
				// Function names are looked up in upper case, so "abc" and "ABC" resolve to the
				// same function.
				jCoFunction = jCoDestination.getRepository().getFunction(bapiName.toUpperCase());
				// A null function means the repository knows no function of that name. The error
				// message carries the requested function name and the connection name as its two
				// arguments.
				if (jCoFunction == null) {
					businessException = new BusinessException();
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setCode("APP6_0016");
					messageVO.setArg1(bapiName);
					messageVO.setArg2(appConnectionName);
					businessException.setMessageVO(messageVO);
					throw businessException;
				}

			}
		} catch (BusinessException businesException) {
			throw businesException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getJCOFunction", exception.getMessage(), exception);
		} finally {
			// Ends any stateful JCo context on the destination whether or not the lookup
			// succeeded. A failure here is printed and swallowed, so it cannot replace the result
			// or an exception already being thrown.
			try {
				JCoContext.end(jCoDestination);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return jCoFunction;
	}

	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#getBAPIStructureTypes(com.evravan.appdatacore.sap.vo.SAPBAPIVO, com.sap.conn.jco.JCoFunction)
	 * 
	 * This method is used to get sap function structure type i.e Imports, Exports, Tables.
	 * 
	 * 
	 */
	public void getBAPIStructureTypes(SAPBAPIVO sapBAPIVO, JCoFunction jCoFunction) throws AppException {
		JCoParameterField jCoParameterField = null;
		SAPBAPIStructureVO sapBAPIStructureVO = null;
		List<String> bapiStructureList = new ArrayList<String>();
		Set<String> structureTypeSet = new HashSet<String>();
		// The export, import and table lists are scanned in that order, which fixes the order of
		// type names in the result. For a function with all three kinds the result is EXPORT,
		// IMPORT, TABLE.
		List<JCoParameterList> jCoParameterList = new ArrayList<JCoParameterList>();
		try {
			if (jCoFunction != null) {
				JCoParameterList exportParameterList = jCoFunction.getExportParameterList();
				JCoParameterList importParameterList = jCoFunction.getImportParameterList();
				JCoParameterList tableParameterList = jCoFunction.getTableParameterList();
				jCoParameterList.add(exportParameterList);
				jCoParameterList.add(importParameterList);
				jCoParameterList.add(tableParameterList);
				for (JCoParameterList jcoParameterList : jCoParameterList) {
					// A function may have no list of a given kind, so a null list is skipped
					// rather than iterated.
					if (jcoParameterList != null) {
						JCoParameterFieldIterator jCoParameterFieldIterator = jcoParameterList
								.getParameterFieldIterator();
						while (jCoParameterFieldIterator.hasNextField()) {
							sapBAPIStructureVO = new SAPBAPIStructureVO();
							jCoParameterField = jCoParameterFieldIterator.nextParameterField();
							// The first matching flag wins, so each parameter contributes exactly
							// one type name.
							if (jCoParameterField.isImport()) {
								sapBAPIStructureVO.setStructureType("IMPORT");
							} else if (jCoParameterField.isExport()) {
								sapBAPIStructureVO.setStructureType("EXPORT");
							} else if (jCoParameterField.isTable()) {
								sapBAPIStructureVO.setStructureType("TABLE");
							}
							// The set keeps each type name once while the list keeps first-seen
							// order. A function with five import parameters therefore still yields
							// a single IMPORT entry.
							if (structureTypeSet.add(sapBAPIStructureVO.getStructureType())) {
								structureTypeSet.add(sapBAPIStructureVO.getStructureType());
								bapiStructureList.add(sapBAPIStructureVO.getStructureType());
							}
						}
					}
				}
				// The result is stored on the passed VO rather than returned, and it replaces any
				// list the VO held before.
				sapBAPIVO.setBapiStructureTypeList(bapiStructureList);
			} else {
				// Without a typed function, the reflective overload runs against the jco2Funtion
				// field, not against anything held in sapBAPIVO.
				getBAPIStructureTypes(sapBAPIVO);
			}

		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getParameterList", exception.getMessage(), exception);
		}
	}

	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#getStructures(java.lang.String, java.lang.String, com.sap.conn.jco.JCoFunction, java.lang.String)
	 * 
	 * This method used to get the sap function structure names based on the input structuretype and bapiName.
	 * 
	 * 
	 */
	public List<SAPBAPIStructureVO> getStructures(String bapiName, String structureType, JCoFunction jCoFunction,
			String bapiType) throws AppException {
		JCoParameterField jCoParameterField = null;
		Object structureVO = null;
		List<SAPBAPIStructureVO> sapBAPIStructureVOList = new ArrayList<SAPBAPIStructureVO>();
		Set<String> parameterSubTypeList = null;
		String parameterType = "";
		boolean parameterSubType = false;
		int count = 0;
		// Only the parameter list of the requested kind is scanned. Any value other than EXPORT or
		// IMPORT selects the table list, and structureType must not be null because equals is
		// called on it.
		List<JCoParameterList> jCoParameterList = new ArrayList<JCoParameterList>();
		JCoParameterList parameterList = null;
		try {
			// A null typed function hands the whole job to the three-argument overload, which
			// reads the jco2Funtion field.
			if (jCoFunction != null) {
				if (structureType.equals("EXPORT")) {
					parameterList = jCoFunction.getExportParameterList();
				} else if (structureType.equals("IMPORT")) {
					parameterList = jCoFunction.getImportParameterList();
				} else {
					parameterList = jCoFunction.getTableParameterList();
				}
				jCoParameterList.add(parameterList);
				for (JCoParameterList jcoParameterList : jCoParameterList) {
					if (jcoParameterList != null) {
						JCoParameterFieldIterator jCoParameterFieldIterator = jcoParameterList
								.getParameterFieldIterator();
						// The subtype set and the counter start fresh for the list. The set is
						// what limits scalar parameters to a single FIELDS entry.
						parameterSubTypeList = new HashSet<String>();
						count = 0;
						while (jCoParameterFieldIterator.hasNextField()) {
							parameterSubType = false;
							// A new VO is made for every parameter. With a bapiType other than
							// loader or extract, structureVO stays null on the first parameter,
							// and the casts below throw, which surfaces as AppException.
							if ("loader".equalsIgnoreCase(bapiType)) {
								structureVO = new SAPBAPILoaderStructureVO();
							} else if ("extract".equalsIgnoreCase(bapiType)) {
								structureVO = new SAPBAPIDataObjectStructureVO();
							}
							jCoParameterField = jCoParameterFieldIterator.nextParameterField();
							if (jCoParameterField.isImport()) {
								((SAPBAPIStructureVO) structureVO).setStructureType("IMPORT");
							} else if (jCoParameterField.isExport()) {
								((SAPBAPIStructureVO) structureVO).setStructureType("EXPORT");
							} else if (jCoParameterField.isTable()) {
								((SAPBAPIStructureVO) structureVO).setStructureType("TABLE");
							}
							// Structure and table parameters become their own entries, named after
							// the parameter. Tables also record the row type name from their
							// record metadata: a table parameter ITEMS whose rows use type X gets
							// structureName ITEMS and sapStructureName X.
							if (jCoParameterField.isStructure() || jCoParameterField.isTable()) {
								if (jCoParameterField.isTable()) {
									((SAPBAPIStructureVO) structureVO)
											.setSapStructureName(jCoParameterField.getTable().getRecordMetaData().getName());
								}
								((SAPBAPIStructureVO) structureVO).setStructureName(jCoParameterField.getName());
								((SAPBAPIStructureVO) structureVO).setStructureSubType("STRUCTURE");
							} else {
								// A scalar parameter is never listed by itself; it only marks that
								// a FIELDS entry is needed for this kind.
								parameterSubType = true;
							}
							// The first scalar seen while count is zero records the parameter kind
							// and tags this VO as FIELDS, so the set check below can see it.
							if (parameterSubType && count == 0) {
								parameterType = ((SAPBAPIStructureVO) structureVO).getStructureType();
								((SAPBAPIStructureVO) structureVO).setStructureSubType("FIELDS");
								count++;
							}
							// Only structure and table entries are added to the result directly.
							if (!parameterSubType) {
								sapBAPIStructureVOList.add((SAPBAPIStructureVO) structureVO);
							}
							// Set.add returns true only the first time a subtype appears, so the
							// FIELDS entry is created once, at the position of the first scalar.
							// For import parameters A (scalar), S (structure) and B (scalar): A
							// adds a fresh FIELDS entry typed IMPORT, S adds itself, and B finds
							// FIELDS already in the set. The result is [FIELDS, S].
							if (((SAPBAPIStructureVO) structureVO).getStructureSubType() != null
									&& parameterSubTypeList
											.add(((SAPBAPIStructureVO) structureVO).getStructureSubType())) {
								parameterSubTypeList.add(((SAPBAPIStructureVO) structureVO).getStructureSubType());
								if (parameterSubType) {
									// A separate VO named FIELDS is built and appended, carrying
									// the parameterType captured above.
									getStructureList(parameterType, (SAPBAPIStructureVO) structureVO, bapiType,
											sapBAPIStructureVOList);
								}
								// Resetting count here lets a later scalar retag its VO as FIELDS,
								// though the set then blocks a second entry.
								count = 0;
							}
						}
					}
				}
			} else
				sapBAPIStructureVOList = getStructures(bapiName, structureType, bapiType);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getParameterList", exception.getMessage(), exception);
		}
		return sapBAPIStructureVOList;
	}

	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#fetchStructureValues(com.sap.conn.jco.JCoFunction, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 * 
	 * This method is used to get sap functions fields information. 
	 * 
	 * 
	 */
	public List<SAPBAPIFieldVO> fetchStructureValues(JCoFunction jCoFunction, String structureName, String structureType,
			String structureSubType, String bapiType) throws AppException {
		List<SAPBAPIFieldVO> sapBAPIFieldVOList = null;
		try {
			sapBAPIFieldVOList = new ArrayList<SAPBAPIFieldVO>();
			// Dispatches on the subtype produced by getStructures. STRUCTURE entries list the
			// fields inside one structure or table, and FIELDS entries list the function's scalar
			// parameters of the given kind. Any other subtype, including null, yields an empty
			// list.
			if ("STRUCTURE".equals(structureSubType))
				sapBAPIFieldVOList = fetchValuesForAStructure(jCoFunction, structureName, structureType, bapiType);
			else if ("FIELDS".equals(structureSubType))
				sapBAPIFieldVOList = fetchValuesForFields(jCoFunction, structureType, bapiType);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "fetchStructureValues", exception.getMessage(),
					exception);
		}
		return sapBAPIFieldVOList;
	}

	/**
	 * @param jCoFunction
	 * @param structureName
	 * @param structureType
	 * @param bapiType
	 * @return
	 * @throws AppException
	 * 
	 * This method is used to retreive selected BAPI structure fields names.
	 * 
	 * 
	 */
	private List<SAPBAPIFieldVO> fetchValuesForAStructure(JCoFunction jCoFunction, String structureName,
			String structureType, String bapiType) throws AppException {
		JCoStructure jcoStructure = null;
		JCoFieldIterator jCoFieldIterator = null;
		JCoTable jcoTable = null;
		List<SAPBAPIFieldVO> sapBAPIFieldVOList = null;
		String fieldName = "";
		try {
			sapBAPIFieldVOList = new ArrayList<SAPBAPIFieldVO>();
			// Export and import parameters are read as structures and table parameters as tables,
			// each by parameter name. A structureType outside these three leaves the iterator null
			// and the result empty.
			if ("EXPORT".equals(structureType)) {
				jcoStructure = jCoFunction.getExportParameterList().getStructure(structureName);
				jCoFieldIterator = jcoStructure.getFieldIterator();
			} else if ("IMPORT".equals(structureType)) {
				jcoStructure = jCoFunction.getImportParameterList().getStructure(structureName);
				jCoFieldIterator = jcoStructure.getFieldIterator();
			} else if ("TABLE".equals(structureType)) {
				jcoTable = jCoFunction.getTableParameterList().getTable(structureName);
				jCoFieldIterator = jcoTable.getFieldIterator();
			}

			if (jCoFieldIterator != null) {
				while (jCoFieldIterator.hasNextField()) {
					fieldName = jCoFieldIterator.nextField().getName();
					// Each field name becomes a VO tagged with the structure name, in the order
					// the metadata lists the fields.
					setSapBAPIFieldVOList(fieldName, bapiType, structureName, sapBAPIFieldVOList);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "fetchValuesForAStructure", exception.getMessage(),
					exception);
		}
		return sapBAPIFieldVOList;
	}

	/**
	 * @param fieldName
	 * @param bapiType
	 * @param structureName
	 * @param sapBAPIFieldVOList
	 * @throws AppException
	 * 
	 * This method is used to set the retreived BAPI fields information to SAPBAPIFieldVO
	 * 
	 * 
	 */
	private void setSapBAPIFieldVOList(String fieldName, String bapiType, String structureName, List<SAPBAPIFieldVO> sapBAPIFieldVOList) throws AppException {
		Object fieldVO = null;
		try {
			// The VO subclass follows bapiType as in getStructures. Every field gets native type
			// STRING regardless of its SAP type, and, unlike the scalar-parameter path, no
			// description or data type is set.
			if ("loader".equalsIgnoreCase(bapiType)) {
				fieldVO = new SAPBAPILoaderFieldVO();
			} else if ("extract".equalsIgnoreCase(bapiType)) {
				fieldVO = new SAPBAPIDataObjectColumnVO();
			}
			((SAPBAPIFieldVO) fieldVO).setStructureName(structureName);
			((SAPBAPIFieldVO) fieldVO).setFieldName(fieldName);
			((SAPBAPIFieldVO) fieldVO).setNativeDataType("STRING");
			// Appends to the caller's list, which is how fetchValuesForAStructure builds its
			// result.
			sapBAPIFieldVOList.add((SAPBAPIFieldVO) fieldVO);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "fetchValuesForAStructure", exception.getMessage(),
					exception);
		}

	}

	/**
	 * @param jCoFunction
	 * @param structureType
	 * @param bapiType
	 * @return
	 * @throws AppException
	 * 
	 * This method is used to retreive the Sap BAPI fields information.
	 * 
	 * 
	 */
	private List<SAPBAPIFieldVO> fetchValuesForFields(JCoFunction jCoFunction, String structureType, String bapiType)
			throws AppException {
		JCoParameterList jcoParameterList = null;
		List<SAPBAPIFieldVO> sapBAPIFieldVOList = null;
		JCoParameterField jCoParameterField = null;
		boolean isField = true;
		String fieldName = "";
		String description = "";
		try {
			sapBAPIFieldVOList = new ArrayList<SAPBAPIFieldVO>();
			// structureType must be EXPORT, IMPORT or TABLE. Any other value leaves the parameter
			// list null, and the iterator call then fails into AppException.
			if ("EXPORT".equals(structureType)) {
				jcoParameterList = jCoFunction.getExportParameterList();
			} else if ("IMPORT".equals(structureType)) {
				jcoParameterList = jCoFunction.getImportParameterList();
			} else if ("TABLE".equals(structureType)) {
				jcoParameterList = jCoFunction.getTableParameterList();
			}
			JCoParameterFieldIterator fieldIterator = jcoParameterList.getParameterFieldIterator();
			while (fieldIterator.hasNextField()) {
				jCoParameterField = fieldIterator.nextParameterField();
				// In the table list, table parameters are excluded; in export and import lists,
				// structure parameters are excluded. For example, import parameters ID (scalar)
				// and HEADER (structure) yield one VO, for ID.
				if ("TABLE".equals(structureType)) {
					isField = jCoParameterField.isTable();
				} else {
					isField = jCoParameterField.isStructure();
				}
				// Prints each parameter's structure flag and name to standard output.
				System.out.println("Structure   :" + jCoParameterField.isStructure() + " Name  :"
						+ jCoParameterField.getName());
				fieldName = jCoParameterField.getName();
				description = jCoParameterField.getDescription();
				// Only parameters not excluded above become VOs, each carrying its name and
				// description.
				if (!isField) {
					isField = sapBAPIFieldVOList(structureType, bapiType, fieldName, description, sapBAPIFieldVOList);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "fetchValuesForFields", exception.getMessage(),
					exception);
		}
		return sapBAPIFieldVOList;
	}

	/**
	 * @param structureType
	 * @param bapiType
	 * @param fieldName
	 * @param description
	 * @param sapBAPIFieldVOList
	 * @return
	 * @throws AppException
	 * 
	 * This method is used to set the retrieved SAP BAPI fields information to SAPBAPIFieldVO list.
	 * 
	 * 
	 */
	private boolean sapBAPIFieldVOList(String structureType, String bapiType, String fieldName, String description, List<SAPBAPIFieldVO> sapBAPIFieldVOList)
			throws AppException {
		Object fieldVO = null;
		boolean isField = false;
		try {
			if ("loader".equalsIgnoreCase(bapiType)) {
				fieldVO = new SAPBAPILoaderFieldVO();
			} else if ("extract".equalsIgnoreCase(bapiType)) {
				fieldVO = new SAPBAPIDataObjectColumnVO();
			}
			// Scalar parameters have no real structure, so they are grouped under a synthetic
			// structure name per kind, such as EXPORT_FIELDS for export parameters. Both the
			// native and the logical data type are set to STRING.
			if ("EXPORT".equals(structureType)) {
				((SAPBAPIFieldVO) fieldVO).setStructureName("EXPORT_FIELDS");
			} else if ("IMPORT".equals(structureType)) {
				((SAPBAPIFieldVO) fieldVO).setStructureName("IMPORT_FIELDS");
			} else if ("TABLE".equals(structureType)) {
				((SAPBAPIFieldVO) fieldVO).setStructureName("TABLE_FIELDS");
			}
			((SAPBAPIFieldVO) fieldVO).setFieldName(fieldName);
			((SAPBAPIFieldVO) fieldVO).setDescription(description);
			((SAPBAPIFieldVO) fieldVO).setNativeDataType("STRING");
			((SAPBAPIFieldVO) fieldVO).setDataType("STRING");
			sapBAPIFieldVOList.add((SAPBAPIFieldVO) fieldVO);
			// True is returned only after the VO has been appended; any failure throws instead of
			// returning false.
			isField = true;
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "sapBAPIFieldVOList",
					exception.getMessage(), exception);
		}
		return isField;

	}

	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#getBAPIStructureNameList(java.lang.String, java.lang.String, com.sap.conn.jco.JCoFunction, java.lang.String)
	 * 
	 * This method used to get the sap function structure names based on the input structuretype and bapiName by calling {@link #getStructures} method
	 * 
	 * 
	 */
	public List<SAPBAPIStructureVO> getBAPIStructureNameList(String bapiName, String structureType, JCoFunction jCoFunction,
			String bapiType) throws AppException {
		List<SAPBAPIStructureVO> sapBAPIStructureVOList = null;

		try {
			// A thin delegate to getStructures. Its AppException passes through unchanged, and
			// other exceptions are wrapped under the label getStructureList.
			sapBAPIStructureVOList = getStructures(bapiName, structureType, jCoFunction, bapiType);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getStructureList", exception.getMessage(), exception);
		}
		return sapBAPIStructureVOList;
	}

	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#getUserName(int, long, int)
	 * 
	 * This method is used to get the sap destination user name for the logged in user.
	 * 
	 * 
	 */
	public String getUserName(int appConnectionId, long userId, int orgId) throws AppException {
		SAPBAPIDAO sapbapidao = null;
		SapConnectionVO sapConnectionVO = null;
		String userAuthenticationType = "";
		String userName = "";
		SapConnectionEO sapConnectionEO = null;
		AppConnectionContract appConnectionContract = null;
		List<Object> sapUserVOList = new ArrayList<Object>();
		SapConnectionDAO sapConnectionDAO = null;
		SpringBeanUtils springBeanUtils = null;
		List<Object> sapUserEOList = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			sapConnectionVO = new SapConnectionVO();
			sapbapidao = new SAPBAPIDAO();
			// Connection details come from the contract that AppDataConnectionFactory resolves for
			// this connection id and organization. The cast assumes an SAP connection.
			appConnectionContract = AppDataConnectionFactory.getAppConnectionContract(appConnectionId, orgId);
			sapConnectionVO = (SapConnectionVO) appConnectionContract.fetch(appConnectionId, orgId);
			userAuthenticationType = sapConnectionVO.getUserAuthenticationType();
			// The long user id is narrowed to int for the user lookup. Only the low 32 bits
			// survive, so ids above Integer.MAX_VALUE do not keep their value.
			int loggedUserId = (int)userId;
			// Authentication type 0 always uses the connection's default SAP user. The name is the
			// connection GUID, an underscore and that user name: GUID G1 and user RFCUSER give
			// G1_RFCUSER.
			if("0".equals(userAuthenticationType)){
				sapConnectionEO = sapbapidao.fetchDefaultSapUser(appConnectionId, orgId);
				userName = sapConnectionEO.getUserName();
				userName =sapConnectionVO.getGUID()+"_"+ sapConnectionEO.getUserName();
			}else if("1".equals(userAuthenticationType)){
				sapConnectionDAO = new SapConnectionDAO();	
				sapUserEOList = sapConnectionDAO.fetchSapUser(appConnectionId, loggedUserId, orgId);
				sapUserVOList=springBeanUtils.populateEOListToVOList(sapUserEOList, sapUserVOList, new SapUserVO());
				if (sapUserVOList.size() > 0)
						userName =sapConnectionVO.getGUID()+"_"+ ((SapUserVO)sapUserVOList.get(0)).getUserName();
				// Once a mapped row exists, the name already carries the GUID prefix, so this
				// fallback runs only when the lookup returned no rows.
				if(userName == null || "".equals(userName)){
					sapConnectionEO = sapbapidao.fetchDefaultSapUser(appConnectionId, orgId);
					userName=sapConnectionVO.getGUID()+"_"+ sapConnectionEO.getUserName();
				}
			}else{
					sapConnectionDAO = new SapConnectionDAO();	
					sapUserEOList = sapConnectionDAO.fetchSapUser(appConnectionId, loggedUserId, orgId);
					sapUserVOList=springBeanUtils.populateEOListToVOList(sapUserEOList, sapUserVOList, new SapUserVO());
					if (sapUserVOList.size() > 0)
						userName =sapConnectionVO.getGUID()+"_"+ ((SapUserVO)sapUserVOList.get(0)).getUserName();
			}
			
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getUserName", exception.getMessage(), exception);
		}
		return userName;
	}
	
	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#getAuthenticationType(int, int)
	 * 
	 * This method is used to get the sap user authentication type for a sap connection instance.
	 * 
	 * 
	 */
	public String getAuthenticationType(int appConnectionId, int organizationId) throws AppException {
		SapConnectionDAO sapConnectionDAO = null;
		String authenticationType = null;
		try{
			sapConnectionDAO = new SapConnectionDAO();
			// Reads the authentication type straight from the connection DAO, rather than through
			// the connection contract that getUserName uses.
			authenticationType = sapConnectionDAO.fetchUserAuthentication(appConnectionId, organizationId);
		}catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getAuthenticationType",exception.getMessage(), exception);
		}
		return authenticationType;
	}

	/**
	 * Wraps getUserName and turns an empty or null name into a BusinessException with code
	 * APP5_0039. Both function lookups therefore stop before asking for a destination or a client.
	 */
	private String getDestinationName(long userId, int appConnectionId, int organizationId) throws AppException, BusinessException {
		BusinessException businessException = null;
		MessageVO messageVO = null;
		String userName = "";
		try {
			userName = getUserName(appConnectionId, userId, organizationId);
			if(userName == null || "".equals(userName)){
				businessException = new BusinessException();
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP5_0039");
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
		} catch (BusinessException businesException) {
			throw businesException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getDestinationName", exception.getMessage(), exception);
		}
		return userName;
	}
	
	/**
	 * @param parameterType
	 * @param sapBAPIStructureVO
	 * @param bapiType
	 * @param sapBAPIStructureVOList
	 * @throws AppException
	 * 
	 * This method is used to set Sap BAPI  structure type information to SAPBAPIStructureVO.
	 * 
	 * 
	 */
	private void getStructureList(String parameterType, SAPBAPIStructureVO sapBAPIStructureVO, String bapiType,
			List<SAPBAPIStructureVO> sapBAPIStructureVOList) throws AppException {
		// The passed VO is kept only when bapiType is neither loader nor extract. Otherwise a
		// fresh VO becomes the FIELDS entry and the passed one is left unchanged.
		Object structureVO = sapBAPIStructureVO;
		try {
			if ("loader".equalsIgnoreCase(bapiType)) {
				structureVO = new SAPBAPILoaderStructureVO();
			} else if ("extract".equalsIgnoreCase(bapiType)) {
				structureVO = new SAPBAPIDataObjectStructureVO();
			}
			((SAPBAPIStructureVO) structureVO).setStructureName("FIELDS");
			((SAPBAPIStructureVO) structureVO).setStructureType(parameterType);
			((SAPBAPIStructureVO) structureVO).setStructureSubType("FIELDS");
			// Appends to the caller's list, so the FIELDS entry sits where getStructures first met
			// a scalar parameter.
			sapBAPIStructureVOList.add((SAPBAPIStructureVO) structureVO);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getStructureList", exception.getMessage(), exception);
		}
	}

	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#getJCO2Function(java.lang.String, java.lang.String, long, int, int, java.lang.String)
	 */
	public Object getJCO2Function(String bapiName, String appConnectionName, long userId, int appConnectionId,
			int organizationId, String isfromRefresh) throws AppException, BusinessException {
		Object function = null;
		BusinessException businessException = null;
		MessageVO messageVO = null;
		String userName = "";
		Object client = null;
		SapConnectionDAO sapConnectionDAO = null;
		try {
			// Same gating as getJCOFunction: a blank name or a zero connection id returns null
			// without error.
			if (!"".equals(bapiName) && bapiName != null && !"".equals(appConnectionName) && appConnectionName != null
					&& appConnectionId != 0) {
				
				sapConnectionDAO = new SapConnectionDAO();
				userName = getDestinationName(userId, appConnectionId, organizationId);
				
				// Obtains a reflective JCO client for the destination. getJco2Function connects
				// it, and the finally block of this method disconnects it.
				client = sapConnectionDAO.getJco2Client(userName);
				function = getJco2Function(client,userName,bapiName.toUpperCase());
				// A null function means no template of that name exists. The message carries the
				// requested function name and the connection name.
				if (function == null) {
					businessException = new BusinessException();
					messageVO = new MessageVO();
					messageVO.setType(MessageType.ERROR);
					messageVO.setCode("APP6_0016");
					messageVO.setArg1(bapiName);
					messageVO.setArg2(appConnectionName);
					businessException.setMessageVO(messageVO);
					throw businessException;
				}

			}
		} catch (BusinessException businesException) {
			throw businesException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getJCO2Function", exception.getMessage(), exception);
		} finally {
			try {
				// Disconnects the client on every path, including when the lookup threw. Failures
				// here are printed and swallowed so they cannot replace the result or the
				// exception in flight.
				MethodUtils.invokeExactMethod(client, "disconnect", null);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return function;
	}

	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#getJco2Function(java.lang.Object, java.lang.String, java.lang.String)
	 */
	public Object getJco2Function(Object client,String destinationName, String bapiName) throws AppException {
		Object reporsitory=null;
		Object jcoFunction = null;
		Class<?> repClass = null;
		Object functionTemplate = null;
		try {
			// Connects the client first; disconnecting is left to the caller, as getJCO2Function
			// does in its finally block.
			MethodUtils.invokeExactMethod(client, "connect", null);
			// The repository class is loaded by name through SAPClassLoader, so this source has no
			// compile-time reference to the older JCO classes.
			repClass = SAPClassLoader.getClass("com.sap.mw.jco.JCO$Repository");
			// invokeExactConstructor matches the constructor on the exact runtime classes of
			// destinationName and client. The client's concrete class must therefore equal the
			// constructor's declared parameter type.
			reporsitory = ConstructorUtils.invokeExactConstructor(repClass, new Object[]{destinationName,client});
			functionTemplate = MethodUtils.invokeMethod(reporsitory, "getFunctionTemplate", new Object[]{bapiName});
			// When no template exists this returns null rather than throwing, and getJCO2Function
			// turns that null into a BusinessException.
			if(functionTemplate==null)
				return null;
			// getFunction creates a function instance from the template, and that instance is the
			// method's result.
			jcoFunction = MethodUtils.invokeMethod(functionTemplate, "getFunction", null);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getJco2Function", exception.getMessage(), exception);
		}
		return jcoFunction;
	}

	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#getBAPIStructureTypes(com.evravan.appdatacore.sap.vo.SAPBAPIVO)
	 */
	public void getBAPIStructureTypes(SAPBAPIVO sapBAPIVO) throws AppException{
		Object jCoParameterField = null;
		SAPBAPIStructureVO sapBAPIStructureVO = null;
		List<String> bapiStructureList = new ArrayList<String>();
		Set<String> structureTypeSet = new HashSet<String>();
		List<Object> paramterList = new ArrayList<Object>();
		try {
			// Reads the jco2Funtion field, not any argument, so setJco2Funtion must have been
			// called first. Lists are scanned export, import, table, which fixes the order of type
			// names as in the typed overload.
			paramterList.add(MethodUtils.invokeExactMethod(jco2Funtion, "getExportParameterList", null));
			paramterList.add(MethodUtils.invokeExactMethod(jco2Funtion, "getImportParameterList", null));
			paramterList.add(MethodUtils.invokeExactMethod(jco2Funtion, "getTableParameterList", null));
			for (Object jcoParameterList : paramterList) {
				if (jcoParameterList != null) {
					// The older API iterates with fields(), hasNextFields() and nextField().
					// invokeExactMethod needs these names and their no-argument signatures
					// exactly.
					Object iterator = MethodUtils.invokeExactMethod(jcoParameterList, "fields", null);
					while ((Boolean)MethodUtils.invokeExactMethod(iterator, "hasNextFields", null)) {
						sapBAPIStructureVO = new SAPBAPIStructureVO();
						jCoParameterField =MethodUtils.invokeExactMethod(iterator, "nextField", null);
						if ((Boolean) MethodUtils.invokeExactMethod(jCoParameterField, "isImport", null)) {
							sapBAPIStructureVO.setStructureType("IMPORT");
						} else if ((Boolean)MethodUtils.invokeExactMethod(jCoParameterField, "isExport", null)) {
							sapBAPIStructureVO.setStructureType("EXPORT");
						} else if ((Boolean)MethodUtils.invokeExactMethod(jCoParameterField, "isTable", null)) {
							sapBAPIStructureVO.setStructureType("TABLE");
						}
						// The set keeps each type name once while the list keeps first-seen order.
						if (structureTypeSet.add(sapBAPIStructureVO.getStructureType())) {
							structureTypeSet.add(sapBAPIStructureVO.getStructureType());
							bapiStructureList.add(sapBAPIStructureVO.getStructureType());
						}
					}
				}
			}			
			sapBAPIVO.setBapiStructureTypeList(bapiStructureList);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getBAPIStructureTypes", exception.getMessage(), exception);
		}
	}

	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#getStructures(java.lang.String, java.lang.String, java.lang.String)
	 */
	public List<SAPBAPIStructureVO> getStructures(String bapiName, String structureType, String bapiType)
			throws AppException {
		Object jCoParameterField = null;
		Object structureVO = null;
		List<SAPBAPIStructureVO> sapBAPIStructureVOList = new ArrayList<SAPBAPIStructureVO>();
		Set<String> parameterSubTypeList = null;
		String parameterType = "";
		boolean parameterSubType = false;
		int count = 0;
		List<Object> jCoParameterList = new ArrayList<Object>();
		Object parameterList = null;
		try {
			// Same algorithm as the typed getStructures, driven by the jco2Funtion field. Any
			// structureType other than EXPORT or IMPORT selects the table list.
			if (structureType.equals("EXPORT")) {
				parameterList = MethodUtils.invokeExactMethod(jco2Funtion, "getExportParameterList", null);
			} else if (structureType.equals("IMPORT")) {
				parameterList = MethodUtils.invokeExactMethod(jco2Funtion, "getImportParameterList", null);
			} else {
				parameterList = MethodUtils.invokeExactMethod(jco2Funtion, "getTableParameterList", null);
			}
			jCoParameterList.add(parameterList);
			for (Object jcoParameterList : jCoParameterList) {
				if (jcoParameterList != null) {
					Object iterator = MethodUtils.invokeExactMethod(jcoParameterList, "fields", null);
					parameterSubTypeList = new HashSet<String>();
					count = 0;
					while ((Boolean)MethodUtils.invokeExactMethod(iterator, "hasNextFields", null)) {
						parameterSubType = false;
						if ("loader".equalsIgnoreCase(bapiType)) {
							structureVO = new SAPBAPILoaderStructureVO();
						} else if ("extract".equalsIgnoreCase(bapiType)) {
							structureVO = new SAPBAPIDataObjectStructureVO();
						}
						jCoParameterField =MethodUtils.invokeExactMethod(iterator, "nextField", null);
						if ((Boolean)MethodUtils.invokeExactMethod(jCoParameterField, "isImport", null)) {
							((SAPBAPIStructureVO) structureVO).setStructureType("IMPORT");
						} else if ((Boolean)MethodUtils.invokeExactMethod(jCoParameterField, "isExport", null)) {
							((SAPBAPIStructureVO) structureVO).setStructureType("EXPORT");
						} else if ((Boolean)MethodUtils.invokeExactMethod(jCoParameterField, "isTable", null)) {
							((SAPBAPIStructureVO) structureVO).setStructureType("TABLE");
						}
						if ((Boolean)MethodUtils.invokeExactMethod(jCoParameterField, "isStructure", null) || (Boolean)MethodUtils.invokeExactMethod(jCoParameterField, "isTable", null)) {
							if ((Boolean)MethodUtils.invokeExactMethod(jCoParameterField, "isTable", null)) {
								// Tables take their row type name from the table's getMetaData(),
								// where the typed API uses record metadata.
								Object table =MethodUtils.invokeExactMethod(jCoParameterField, "getTable", null);
								Object metaData = MethodUtils.invokeExactMethod(table, "getMetaData", null);
								((SAPBAPIStructureVO) structureVO)
										.setSapStructureName((String)MethodUtils.invokeExactMethod(metaData, "getName", null));
							}
							((SAPBAPIStructureVO) structureVO).setStructureName((String)MethodUtils.invokeExactMethod(jCoParameterField, "getName", null));
							((SAPBAPIStructureVO) structureVO).setStructureSubType("STRUCTURE");
						} else {
							parameterSubType = true;
						}
						// As in the typed version, the first scalar records its kind and tags the
						// VO as FIELDS. The set check below then adds at most one FIELDS entry per
						// call.
						if (parameterSubType && count == 0) {
							parameterType = ((SAPBAPIStructureVO) structureVO).getStructureType();
							((SAPBAPIStructureVO) structureVO).setStructureSubType("FIELDS");
							count++;
						}
						if (!parameterSubType) {
							sapBAPIStructureVOList.add((SAPBAPIStructureVO) structureVO);
						}
						if (((SAPBAPIStructureVO) structureVO).getStructureSubType() != null && parameterSubTypeList.add(((SAPBAPIStructureVO) structureVO).getStructureSubType())) {
							parameterSubTypeList.add(((SAPBAPIStructureVO) structureVO).getStructureSubType());
							if (parameterSubType) {
								getStructureList(parameterType, (SAPBAPIStructureVO) structureVO, bapiType, sapBAPIStructureVOList);
							}
							count = 0;
						}
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getStructures", exception.getMessage(),exception);
		}
		return sapBAPIStructureVOList;
	}
	
	
	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#setToJco2Table(java.lang.Object, java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	public void setToJco2Table(Object jco2Function,String structureName,String fieldName,String value,boolean appendRow) throws AppException{
		Object tableParameterList = null;
		Object table=null;
		try{
			// Uses invokeMethod, which accepts compatible parameter types, unlike the exact
			// lookups used for metadata.
			tableParameterList = MethodUtils.invokeMethod(jco2Function, "getTableParameterList", null);
			// With a structure name, the value goes into that table parameter, optionally on a
			// newly appended row. appendRow makes the new row current, so setValue writes there.
			// To fill one row with fields A and B, pass true for A and false for B.
			if (structureName != null && !structureName.isEmpty()) {
				table = MethodUtils.invokeMethod(tableParameterList, "getTable", new Object[]{structureName});
				if(appendRow){
					MethodUtils.invokeMethod(table, "appendRow", null);
				}
				// The older API's setValue takes the value first and the field name second.
				MethodUtils.invokeMethod(table, "setValue", new Object[]{value,fieldName});
			} else {
				if(appendRow && table != null){
					MethodUtils.invokeMethod(table, "appendRow", null);
				}
				// Without a structure name, the value is set by field name on the table parameter
				// list itself.
				MethodUtils.invokeMethod(tableParameterList, "setValue", new Object[]{value,fieldName});
			}
		}catch(Exception exception){
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "setToJco2Table", exception.getMessage(), exception);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#getJco2Table(java.lang.Object, java.lang.String)
	 */
	public Object getJco2Table(Object jco2Function,String structureName) throws AppException{
		Object tableParameterList = null;
		Object table=null;
		try{
			tableParameterList = MethodUtils.invokeMethod(jco2Function, "getTableParameterList", null);
			// Returns the named table parameter, so callers can fill rows through
			// setValuesToJCO2Table.
			table = MethodUtils.invokeMethod(tableParameterList, "getTable", new Object[]{structureName});
		}catch(Exception exception){
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getJco2Table", exception.getMessage(), exception);
		}
		return table;
	}

	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#setValuesToJCO2Table(java.lang.Object, java.lang.String, java.lang.String, boolean)
	 */
	public void setValuesToJCO2Table(Object table,String fieldName,String value,boolean appendRow) throws AppException{
		try{
			// appendRow runs first so that setValue lands in the new row. Passing false writes
			// into the current row, which lets several fields share one row.
			if(appendRow){
				MethodUtils.invokeMethod(table, "appendRow", null);
			}
			MethodUtils.invokeMethod(table, "setValue", new Object[]{value,fieldName});
		}catch(Exception exception){
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "setValuesToJCO2Table", exception.getMessage(), exception);
		}
	}

	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#appendRowsInJco2Table(java.lang.Object)
	 */
	public void appendRowsInJco2Table(Object table) throws AppException{
		try{
			// getNumRows comes back boxed as an Object, so it is converted through its string
			// form. A row is appended only when the table is empty, so calling this twice still
			// leaves one row.
			if(Integer.valueOf(MethodUtils.invokeExactMethod(table, "getNumRows", null).toString()) == 0){
				MethodUtils.invokeExactMethod(table, "appendRow", null);
			}
		}catch(Exception exception){
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "appendRowsInJco2Table", exception.getMessage(), exception);
		}
	}

	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#setToJco2Import(java.lang.Object, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void setToJco2Import(Object jco2Function,String structureName,String fieldName,String value) throws AppException{
		Object importParameterList = null;
		Object structure = null;
		try {
			importParameterList = MethodUtils.invokeMethod(jco2Function, "getImportParameterList", null);
			// A structure name sends the value into that import structure; otherwise the value is
			// set on the scalar import parameter named by fieldName.
			if (structureName != null && !structureName.isEmpty()) {
				structure = MethodUtils.invokeMethod(importParameterList, "getStructure", new Object[] { structureName });
				MethodUtils.invokeMethod(structure, "setValue", new Object[] { value, fieldName });
			} else {
				MethodUtils.invokeMethod(importParameterList, "setValue", new Object[] { value, fieldName });
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "setToJco2Import", exception.getMessage(), exception);
		}	
	}

	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#getJco2ExportStructure(java.lang.Object, java.lang.String)
	 */
	public Object getJco2ExportStructure(Object jco2Function,String structureName) throws AppException{
		Object exportParameterList = null;
		Object structure = null;
		try {
			// Returns the named export structure object for the caller to read or fill.
			exportParameterList = MethodUtils.invokeMethod(jco2Function, "getExportParameterList", null);
			structure = MethodUtils.invokeMethod(exportParameterList, "getStructure", new Object[] { structureName });
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getJco2ExportStructure", exception.getMessage(), exception);
		}	
		return structure;
	}

	
	/* (non-Javadoc)
	 * @see com.evravan.appdatacore.sap.contract.SAPBAPIContract#getJco2ImportStructure(java.lang.Object, java.lang.String)
	 */
	public Object getJco2ImportStructure(Object jco2Function,String structureName) throws AppException{
		Object impotParameterList = null;
		Object structure = null;
		try {
			// Returns the named import structure object. setToJco2Import writes into the same
			// structure by name without returning it.
			impotParameterList = MethodUtils.invokeMethod(jco2Function, "getImportParameterList", null);
			structure = MethodUtils.invokeMethod(impotParameterList, "getStructure", new Object[] { structureName });
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(this.getClass().getName(), "getJco2ImportStructure", exception.getMessage(), exception);
		}	
		return structure;
	}
	
	

	public List<AppVO> fetch(AppVO appVO) throws AppException {
		return null;
	}

	public boolean validate(AppVO appVO) throws AppException, BusinessException {
		return false;
	}

	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		return null;
	}

	public AppVO fetch(int id, int organizationId) throws AppException {
		return null;
	}

	public AppVO fetch(int id, int organizationId, String type) throws AppException {
		return null;
	}

	public List<AppVO> fetchAll(int organizationId) throws AppException {
		return null;
	}

	/**
	 * Exposes the function object that the reflective overloads read.
	 */
	public Object getJco2Funtion() {
		return jco2Funtion;
	}

	/**
	 * Must be called before getBAPIStructureTypes(SAPBAPIVO) or getStructures(String, String,
	 * String). The same holds for the typed overloads, which fall back to those when given a null
	 * JCoFunction.
	 */
	public void setJco2Funtion(Object jco2Funtion) {
		this.jco2Funtion = jco2Funtion;
	}
}
