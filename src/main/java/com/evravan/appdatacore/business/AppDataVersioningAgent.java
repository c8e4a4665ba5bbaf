/*
 * Runs check-in and check-out of portable objects against an organization's versioning store. On
 * check-in, getCheckingInObjects first saves an In-Progress transaction row and exports the object
 * with its dependents into a consolidated map. It writes that map to a per-user file and returns
 * JSON that groups the locked entries by object name. It then commits or rolls back every node
 * touched, through closeDistributedSession. The other check-in and check-out methods read the map
 * back with AppDataPortationAgent.readFile, so a write must happen before them. Check-out
 * validation serializes an import-parameter map into the organization's base cache under the user
 * id, where checkOut deserializes it before importing.
 */
package com.evravan.appdatacore.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.json.JSONUtils;
import com.evravan.appplatform.logs.AppLogger;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appport.business.Versioner;
import com.evravan.appport.business.VersioningFactory;
import com.evravan.appport.business.VersioningValidation;
import com.evravan.appport.contract.VersioningAgent;
import com.evravan.appport.dao.VersioningDAO;
import com.evravan.appport.entity.ObjectVersionTransactionEO;
import com.evravan.appport.util.PortUtil;
import com.evravan.appport.vo.PortableObjectVO;
import com.evravan.appport.vo.PortationExportVO;
import com.evravan.appport.vo.PortationImportVO;
import com.evravan.appport.vo.VersioningVO;
import com.evravan.base.cache.Cache;
import com.evravan.base.cache.CacheUtils;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.DatabaseTransaction;
import com.evravan.base.db.DistributedTransaction;
import com.evravan.base.db.DistributedTransactionImpl;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.security.ObjectUtils;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.DateUtilities;
import com.evravan.core.business.AppLogTreeFactory;
import com.evravan.core.enumeration.ProgressionStatus;
import com.evravan.core.enumeration.Status;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.AppLogTreeVO;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, and each method builds its own Versioner, DAO and portation helpers, so no state
 * is shared between calls other than the written file and the cache entry.
 */
public final class AppDataVersioningAgent implements VersioningAgent {

	/**
	 * Requires methodParameterMap to hold objectDataId, objectName, objectDataName and
	 * objectDataGUID, and objectName must be a key of portableObjectMap. A missing key fails with
	 * NullPointerException and a non-numeric id with NumberFormatException, and the generic catch
	 * wraps both in AppException. The JSON returned is built by getCheckingInObjectsParameter with
	 * the forcibly flag "N".
	 */
	public String getCheckingInObjects(Map<String, PortableObjectVO> portableObjectMap,
			Map<String, Object> methodParameterMap, UserProfileVO userProfileVO)
			throws AppException, BusinessException {

		int objectId = 0;
		int portationTransactionId = 0;
		boolean isSuccess = true;
		String devLogFileName = "";
		String jsonString = "";
		String exceptionContent = null;
		// One timestamp serves both as the start time on the transaction row and as
		// overAllStartTime in the returned JSON.
		Long overAllStartTime = 0l;

		Session session = null;
		Transaction transaction = null;

		Versioner versioner = null;
		PortationExportVO portationExportVO = null;
		VersioningDAO versioningDAO = null;

		ObjectVersionTransactionEO parentCheckInTransaction = null;

		AppDataPortationAgent appDataPortationAgent = null;
		AppLogger portationLogger = null;
		AppLogTreeVO appLogTreeVO = null;
		Map<String, Object> portationParamMap = null;

		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;
		Map<String, Object> logTreeParamMap = null;

		boolean refreshFlag = false;
		boolean enableDeepLog = false;
		String logFolderName = "";

		String transactionId = "";
		int objectDataId = 0;
		String objectName = "";
		String objectDataName = "";
		String objectDataGUID = "";
		try {
			session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
			transaction = session.beginTransaction();
			// The id of the opened transaction is the key that doExport and
			// closeDistributedSession use. The transaction is ended through DistributedTransaction
			// by this id, not through this Transaction object.
			transactionId = ((DatabaseTransaction) transaction).getTransactionId();
			appDataPortationAgent = new AppDataPortationAgent();
			versioner = new Versioner();
			versioningDAO = new VersioningDAO();
			portationExportVO = new PortationExportVO();

			parentCheckInTransaction = new ObjectVersionTransactionEO();

			objectDataId = Integer.parseInt(methodParameterMap.get("objectDataId").toString());
			objectName = methodParameterMap.get("objectName").toString();
			objectDataName = methodParameterMap.get("objectDataName").toString();
			objectDataGUID = methodParameterMap.get("objectDataGUID").toString();
			objectId = portableObjectMap.get(objectName).getObjectId();
			overAllStartTime = DateUtilities.getCurrentTimeAsUTC();

			parentCheckInTransaction.setObjectId(objectId);
			parentCheckInTransaction.setObjectDataName(objectDataName);
			parentCheckInTransaction.setOperation("Check-In");
			parentCheckInTransaction.setOverAllStartTime(new AppTimestamp(overAllStartTime));
			parentCheckInTransaction.setStatus("In-Progress");
			parentCheckInTransaction.setCreatedBy(userProfileVO.getLoggedUserId());
			// The row is saved before export so that its generated id is known. That id is needed
			// for the log file name, the log tree and the portation parameter map. The returned
			// entity is kept because the id is read from it.
			parentCheckInTransaction = (ObjectVersionTransactionEO) versioningDAO
					.saveInitialObjectVersionTransaction(parentCheckInTransaction, userProfileVO.getOrgId());

			portationTransactionId = parentCheckInTransaction.getObjVersionTrxId();

			// For example, org 5, transaction 42 and objectDataName "Orders" give
			// "5_PRTN_DEV_LOG_42_Orders".
			devLogFileName = userProfileVO.getOrgId() + "_" + "PRTN_DEV_LOG_"
					+ portationTransactionId + "_" + objectDataName;

			portationLogger = versioner.getLogger(refreshFlag, enableDeepLog, devLogFileName, logFolderName,
					userProfileVO);
			appLogTreeVO = versioner.frameAppLogTreeVOForLog(userProfileVO.getOrgId(), userProfileVO.getLoggedUserId(),
					portationTransactionId + "", devLogFileName);
			logTreeParamMap = versioner.logTreeInitiateCall(appLogTreeVO);

			portationParamMap = versioner.framePortationParamMap(String.valueOf(portationTransactionId));
			portationParamMap.put("portationType", "checkIn");
			portationParamMap.put("userProfileVO", userProfileVO);

			versioner.writeLogger(portationLogger, "Process Initiated... TransactionId : " + portationTransactionId);
			// doExport fills the consolidated map, keyed by PortationExportVO, with the exported
			// object and its dependents, inside the transaction identified by transactionId.
			consolidatedMap = new PortUtil().doExport(portableObjectMap, portationParamMap, transactionId, objectName,
					objectDataId, objectDataGUID, userProfileVO.getLoggedUserId(), portationLogger);
			portationExportVO = versioner.getPortationExportVOFromMap(consolidatedMap);
			// A null VO only changes what is logged; the file write and JSON building below still
			// run.
			if (portationExportVO != null) {
				versioner.writeLogger(portationLogger, portationExportVO, "Initiated", isSuccess);
			} else {
				versioner.writeLogger(portationLogger, "Process Errored...");
			}
			versioner.writeDeepLog(portationLogger, "Write Check-In object to File : "
					+ BaseConstants.NODE_INSTALL_PATH + "/portation/" + userProfileVO.getLoggedUserId());
			// The file is keyed by user id and org id, and the later check-in and check-out calls
			// read it back through readFile.
			appDataPortationAgent.writeFile(consolidatedMap, userProfileVO.getUserId(), userProfileVO.getOrgId());

			// Passing "N" keeps only entries whose isLocked is "Y" in the ExportMap part of the
			// result.
			jsonString = getCheckingInObjectsParameter(session, portationTransactionId, objectDataName,
					overAllStartTime, objectId, consolidatedMap, userProfileVO, portationLogger,
					"N");
		} catch (BusinessException e) {
			isSuccess = false;
			exceptionContent = ExceptionUtils.getStackTrace(e);
			throw e;
		} catch (AppException e) {
			isSuccess = false;
			exceptionContent = ExceptionUtils.getStackTrace(e);
			throw e;
		} catch (Exception e) {
			isSuccess = false;
			exceptionContent = ExceptionUtils.getStackTrace(e);
			throw new AppException("AppDataVersioningAgent", "getCheckingInObjects", e.getMessage(), e);
		} finally {
			// Runs on success and on failure. An exception raised in here is wrapped in
			// AppException, which by Java rules replaces any exception already leaving the try
			// block.
			try {
				if (exceptionContent != null && !exceptionContent.equals("")) {
					versioner.writeLogger(portationLogger, "<font color='red'> " + exceptionContent + "</font>");
				}
				// On failure it marks the log tree as Completed/Error and saves the transaction
				// row as Error, in that order. The log tree step is skipped if the tree VO was
				// never built.
				if (!isSuccess) {
					if (appLogTreeVO != null) {
						versioner.writeDeepLog(portationLogger, "Updating Log Tree Status for Process ID : "
								+ appLogTreeVO.getProcessId() + "... Progression Status : "
								+ ProgressionStatus.Completed.toString() + " Status : " + Status.Error.toString());
						updateLogTreeStatus(appLogTreeVO, userProfileVO, logTreeParamMap);
					}

					versioner.writeDeepLog(portationLogger,
							"Saving Transactions for " + parentCheckInTransaction.getObjectDataName());
					saveErroredCheckInTransaction(parentCheckInTransaction, userProfileVO);
					versioner.writeLogger(portationLogger, portationExportVO, "Completed", isSuccess);
				}
				// Called on both paths, so every node's distributed transaction is either
				// committed or rolled back under transactionId.
				closeDistributedSession(isSuccess, transactionId, versioner, userProfileVO, portationLogger,
						portableObjectMap);

				if (portationLogger != null) {
					versioner.writeDeepLog(portationLogger, "Terminating Logger...");
					portationLogger.close();
				}
			} catch (Exception ex) {
				throw new AppException("AppDataVersioningAgent", "getCheckingInObjects", ex.getMessage(), ex);
			}
		}

		return jsonString;
	}

	/**
	 * First ends the local node's transaction, then the transaction on each other distinct
	 * application node named by the portable objects, fetched from NodeContext by app short code.
	 * Failures are logged and not thrown, so one failing node does not stop the rest. For example,
	 * codes "APDT", "CRM" and "crm" end the local transaction once and the crm node once, because
	 * codes are compared lower-cased.
	 */
	private void closeDistributedSession(boolean isSuccess, String transactionId, Versioner versioner,
			UserProfileVO userProfileVO, AppLogger portationLogger, Map<String, PortableObjectVO> portableObjectMap)
			throws AppException {
		String appShortCode = null;
		PortableObjectVO portableObjectVO = null;

		DistributedTransaction distributedTransaction = new DistributedTransactionImpl();
		Set<String> appShortCodeSet = new HashSet<String>();

		try {
			// Seeding the set with the local code makes the loop skip objects that belong to the
			// local node, whose transaction is ended just below.
			appShortCodeSet.add("APDT".toLowerCase());

			if (isSuccess) {
				versioner.writeDeepLog(portationLogger, "Commit and close Session...");
				distributedTransaction.commitAndClose(transactionId);

			} else {
				versioner.writeDeepLog(portationLogger, "rollback and close Session...");
				distributedTransaction.rollbackAndClose(transactionId);
			}
		} catch (Exception xe) {
			versioner.writeLogger(portationLogger,
					"<font color='red'> " + ExceptionUtils.getStackTrace(xe) + "</font>");
		}
		// Each further application node is committed or rolled back once
		for (Map.Entry<String, PortableObjectVO> portableObjectEntry : portableObjectMap.entrySet()) {
			try {
				portableObjectVO = portableObjectEntry.getValue();
				appShortCode = portableObjectVO.getAppShortCode().toLowerCase();
				// The code is recorded before the commit or rollback call, so a node whose call
				// throws is not tried again by a later object with the same code.
				if (!appShortCodeSet.contains(appShortCode)) {
					appShortCodeSet.add(appShortCode);

					distributedTransaction = (DistributedTransaction) NodeContext.getContext(
							userProfileVO.getOrgId(), appShortCode, userProfileVO.getUserId(),
							"distributedTransaction");

					if (isSuccess) {
						versioner.writeLogger(portationLogger, appShortCode + " - Node Session commit and close");
						distributedTransaction.commitAndClose(transactionId);
					} else {
						versioner.writeLogger(portationLogger, appShortCode + " - Node Session rollback and close");
						distributedTransaction.rollbackAndClose(transactionId);
					}
				}
			} catch (Exception re) {
				versioner.writeLogger(portationLogger, appShortCode + " - Node Session commit and close Failed!!!");
			}

		}
	}

	/**
	 * Stamps the end time and the Error status, then saves through the same DAO method used for
	 * the initial save. Exceptions are printed and swallowed so the caller's cleanup continues.
	 */
	private void saveErroredCheckInTransaction(ObjectVersionTransactionEO parentCheckInTransaction,
			UserProfileVO userProfileVO) {
		VersioningDAO versioningDAO = null;
		try {
			versioningDAO = new VersioningDAO();
			parentCheckInTransaction.setOverAllEndTime(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
			parentCheckInTransaction.setStatus("Error");
			versioningDAO.saveInitialObjectVersionTransaction(parentCheckInTransaction, userProfileVO.getOrgId());

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Marks the tree Completed/Error and hands the VO and profile to
	 * AppLogTreeFactory.updateStatus in the map returned by logTreeInitiateCall. Any failure,
	 * including a null map, is printed and swallowed.
	 */
	private void updateLogTreeStatus(AppLogTreeVO appLogTreeVO, UserProfileVO userProfileVO,
			Map<String, Object> logTreeParamMap) {
		try {
			appLogTreeVO.setProgressionStatus(ProgressionStatus.Completed.toString());
			appLogTreeVO.setStatus(Status.Error.toString());

			logTreeParamMap.put("appLogTreeVO", appLogTreeVO);
			logTreeParamMap.put("userProfileVO", userProfileVO);
			AppLogTreeFactory.updateStatus(logTreeParamMap);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Reads the consolidated map stored for the logged user and org, and returns whatever
	 * VersioningValidation.checkInValidation yields for it and the transaction map.
	 */
	public String checkInValidation(Map<String, Object> transactionMap, String fileName, UserProfileVO userProfileVO)
			throws AppException, BusinessException {
		String objectLockedBySubordinate = "";
		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;

		VersioningValidation versioningValidation = null;
		AppDataPortationAgent appDataPortationAgent = null;

		try {
			versioningValidation = new VersioningValidation();
			appDataPortationAgent = new AppDataPortationAgent();
			consolidatedMap = appDataPortationAgent.readFile(userProfileVO.getLoggedUserId(), userProfileVO.getOrgId());
			objectLockedBySubordinate = versioningValidation.checkInValidation(consolidatedMap, transactionMap,
					userProfileVO);
		} catch (BusinessException e) {
			throw e;
		} catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("AppDataVersioningAgent", "checkInValidation", e.getMessage(), e);
		}

		return objectLockedBySubordinate;
	}

	/**
	 * The user profile comes from methodParameterMap under "userProfileVO"; if it is absent, the
	 * resulting NullPointerException is wrapped in AppException. The map read from file and the
	 * full parameter map are then passed to Versioner.checkIn.
	 */
	public void checkIn(List<PortationExportVO> checkedInParameterList, Map<String, PortableObjectVO> portableObjectMap,
			Map<String, Object> methodParameterMap) throws AppException, BusinessException {

		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;
		AppDataPortationAgent appDataPortationAgent = null;

		Versioner versioner = null;
		UserProfileVO userProfileVO = null;

		try {
			appDataPortationAgent = new AppDataPortationAgent();
			versioner = new Versioner();
			userProfileVO = (UserProfileVO) methodParameterMap.get("userProfileVO");

			consolidatedMap = appDataPortationAgent.readFile(userProfileVO.getUserId(), userProfileVO.getOrgId());
			versioner.checkIn(consolidatedMap, portableObjectMap, methodParameterMap);
		} catch (BusinessException e) {
			throw e;
		} catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("AppDataVersioningAgent", "checkIn", e.getMessage(), e);
		}
	}

	/**
	 * Delegates to Versioner, rethrowing Business and App exceptions as they are and wrapping
	 * anything else.
	 */
	public List<VersioningVO> getObjectVersionsList(VersioningVO versioningVO, int orgId)
			throws AppException, BusinessException {
		List<VersioningVO> objectVersionsList = null;
		Versioner versioner = null;
		try {
			versioner = new Versioner();
			objectVersionsList = versioner.getObjectVersionsList(versioningVO, orgId);
		} catch (BusinessException e) {

			throw e;
		} catch (AppException e) {

			throw e;
		} catch (Exception e) {
			throw new AppException("AppDataVersioningAgent", "getObjectVersionsList", e.getMessage(), e);
		}
		return objectVersionsList;
	}

	/**
	 * Builds the consolidated map for the requested version through Versioner.checkOut and writes
	 * it to the user's file. getCheckOutObjectAllParams, checkOutCommonParamsValidation and
	 * checkOut can then read it without rebuilding. The import parameters are framed with no
	 * common user inputs (null).
	 */
	public String getCheckOutObjectParams(VersioningVO versioningVO, UserProfileVO userProfileVO, String importType)
			throws AppException {
		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;
		AppDataPortationAgent appDataPortationAgent = null;
		Versioner versioner = null;
		String jsonString = "";

		try {
			versioner = new Versioner();
			appDataPortationAgent = new AppDataPortationAgent();

			consolidatedMap = versioner.checkOut(versioningVO, userProfileVO.getUserId(), userProfileVO.getOrgId());
			appDataPortationAgent.writeFile(consolidatedMap, userProfileVO.getUserId(), userProfileVO.getOrgId());

			jsonString = new PortUtil().getImportingObjectParams(importType, consolidatedMap, null, userProfileVO);
		} catch (AppException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AppException("AppDataVersioningAgent", "getCheckOutObjectParams", e.getMessage(), e);
		}
		return jsonString;
	}

	/**
	 * Reuses the map written by getCheckOutObjectParams instead of running check-out again, this
	 * time applying the common user input values.
	 */
	public String getCheckOutObjectAllParams(Map<ParameterVO, ParameterVO> commonUserInputValueMap,
			UserProfileVO userProfileVO, String importType) throws AppException {
		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;
		AppDataPortationAgent appDataPortationAgent = null;
		String jsonString = "";

		try {
			appDataPortationAgent = new AppDataPortationAgent();
			consolidatedMap = appDataPortationAgent.readFile(userProfileVO.getUserId(), userProfileVO.getOrgId());
			jsonString = new PortUtil().getImportingObjectParams(importType, consolidatedMap, commonUserInputValueMap,
					userProfileVO);
		} catch (AppException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AppException("AppDataVersioningAgent", "getCheckOutObjectParams", e.getMessage(), e);
		}
		return jsonString;
	}

	/**
	 * Walks the consolidated map in reverse insertion order. Each entry with isLocked "Y", or
	 * every entry when forciblyCheckInFlag is "Y", goes into ExportMap as a small name map grouped
	 * by object name. hierarchyMap gives every distinct object name, locked or not, a 1-based
	 * index in first-seen order. For example, insertion order A1(X), B1(Y), A2(X) is walked as A2,
	 * B1, A1 and gives hierarchy {1:X, 2:Y}; if only A1 and A2 are locked, ExportMap is {X:[A2,
	 * A1]}.
	 */
	public String getCheckingInObjectsParameter(Session session, int transactionId, String objectDataName,
			Long overAllStartTime, int objectId, LinkedHashMap<PortationExportVO, Object> consolidatedMap,
			UserProfileVO userProfileVO, AppLogger portationLogger, String forciblyCheckInFlag) throws AppException {

		PortationExportVO portationExportVO = null;
		LinkedHashMap<String, List<Map<String, Object>>> portationExportMap = null;
		Set<String> objectNameSet = null;

		List<Map<String, Object>> portationExportVOList = null;
		Map<Integer, String> hierarchyMap = null;

		String returnString = "";
		JSONObject jsonObject = null;
		JSONObject consolidateMapJsonObject = null;
		JSONObject hierarchyMapJsonObject = null;

		AppConnectionVO appConnectionVO = null;

		Object portationExportObject = null;
		Versioner versioner = null;

		String versionEndPointType = "";
		Map<String, Object> checkInValueMap = null;

		try {

			portationExportMap = new LinkedHashMap<String, List<Map<String, Object>>>();
			portationExportVOList = new ArrayList<Map<String, Object>>();
			hierarchyMap = new LinkedHashMap<Integer, String>();
			objectNameSet = new HashSet<String>();

			versioner = new Versioner();

			// The session is used only to look up the versioning connection, whose endpoint name
			// is returned as versionEndPointType.
			appConnectionVO = VersioningFactory.getVersioningConnectionVO(session, userProfileVO.getOrgId());
			versionEndPointType = appConnectionVO.getEndpointName();
			Set<Map.Entry<PortationExportVO, Object>> mapValues = consolidatedMap.entrySet();

			versioner.writeLogger(portationLogger, "Get the entry set of the consolidate map to remove the duplicates");
			int maplength = mapValues.size();
			versioner.writeLogger(portationLogger, "Map size : " + maplength);

			// Copying the entries into an array allows indexed access, which the reverse walk
			// below needs.
			Map.Entry[] consolidateEntryMap = new Map.Entry[maplength];
			mapValues.toArray(consolidateEntryMap);
			versioner.writeLogger(portationLogger, "Changing the map values to arrary");
			versioner.writeLogger(portationLogger, "Iterating the consolidateMap to reverse the order to display");
			// i runs from 1 to size, so maplength - i goes from the last index down to 0. An empty
			// map skips the loop and yields empty ExportMap and hierarchyMap.
			for (int i = 1; i <= consolidatedMap.size(); i++) {

				portationExportObject = consolidateEntryMap[maplength - i].getKey();
				portationExportVO = (PortationExportVO) portationExportObject;
				// Clears dependents on the key objects themselves, so the caller's consolidatedMap
				// keys no longer carry them after this call.
				portationExportVO.setDependentObjectsMap(null);

				// A null isLocked counts as not locked.
				if ((portationExportVO.getIsLocked() != null && portationExportVO.getIsLocked().equals("Y"))
						|| "Y".equals(forciblyCheckInFlag)) {

					checkInValueMap = new HashMap<String,Object>();
					checkInValueMap.put("objectName", portationExportVO.getObjectName());
					checkInValueMap.put("objectDataName", portationExportVO.getObjectDataName());
					checkInValueMap.put("objectDataGUID", portationExportVO.getObjectDataGUID());
					checkInValueMap.put("objectDisplayName", portationExportVO.getObjectDisplayName());
					checkInValueMap.put("objectDataDisplayName", portationExportVO.getObjectDataDisplayName());

					// objectNameSet tracks which names already have a list in portationExportMap:
					// the first entry for a name starts the list, and later ones append to it.
					if (!objectNameSet.contains(portationExportVO.getObjectName())) {
						portationExportVOList = new ArrayList<Map<String, Object>>();
						portationExportVOList.add(checkInValueMap);
						portationExportMap.put(portationExportVO.getObjectName(), portationExportVOList);
						objectNameSet.add(portationExportVO.getObjectName());
					} else {
						portationExportMap.get(portationExportVO.getObjectName()).add(checkInValueMap);
					}
				}

				if (portationExportMap.size() > 0) {

					versioner.writeDeepLog(portationLogger,
							"PortationExport Map Values Key - Object Name " + portationExportVO.getObjectName()
									+ " Value is PortationExportVO");
				}

				// size()+1 keeps the keys consecutive from 1. containsValue stops a name from
				// being indexed twice.
				if (!hierarchyMap.containsValue(portationExportVO.getObjectName())) {
					int index = hierarchyMap.size();
					index = index + 1;
					hierarchyMap.put(index, portationExportVO.getObjectName());

					versioner.writeDeepLog(portationLogger, "Hierarchy Map Values Key - Index : " + index
							+ " Value - Object Name : " + portationExportVO.getObjectName());
				}
			}
			// Each map is turned into JSON text by JSONUtils and parsed back, so it nests as an
			// object rather than as a string.
			consolidateMapJsonObject = new JSONObject(new JSONUtils(userProfileVO).objectToJson(portationExportMap));
			hierarchyMapJsonObject = new JSONObject(new JSONUtils(userProfileVO).objectToJson(hierarchyMap));
			jsonObject = new JSONObject();
			jsonObject.put("ExportMap", consolidateMapJsonObject);
			jsonObject.put("hierarchyMap", hierarchyMapJsonObject);
			jsonObject.put("versionEndPointType", versionEndPointType);
			// These key names match the ones forciblyCheckInSVNObjects reads from its
			// transactionMap.
			jsonObject.put("transactionId", transactionId);
			jsonObject.put("objectDataName", objectDataName);
			jsonObject.put("overAllStartTime", overAllStartTime);
			jsonObject.put("objectId", objectId);

			returnString = jsonObject.toString();
			versioner.writeDeepLog(portationLogger, returnString);

		} catch (AppException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AppException("AppDataVersioningAgent", "getCheckingInObjectsParameter", e.getMessage(), e);
		}
		return returnString;
	}

	/**
	 * The caller's import-parameter map is cached, serialized, under the user id string before
	 * validation runs, so it is stored whatever the validation result. A map type that is not
	 * Serializable fails the cast and is wrapped in AppException.
	 */
	public String checkOutAllParamsValidation(Map<PortationExportVO, PortationImportVO> newImportParameterMap,
			UserProfileVO userProfileVO, String portationType, int selectVersionNo) throws AppException {
		ObjectUtils objectUtils = null;
		Cache importParameterCache = null;
		Serializable serializableObj = null;
		byte[] serializedObject = null;
		VersioningValidation versioningValidation = null;

		String checkOutValidationMsg = null;
		try {

			objectUtils = new ObjectUtils();
			versioningValidation = new VersioningValidation();

			importParameterCache = CacheUtils.getBaseCache(userProfileVO.getOrgId());
			serializableObj = (Serializable) newImportParameterMap;
			serializedObject = objectUtils.serializedObjectToArray(serializableObj);
			importParameterCache.put(String.valueOf(userProfileVO.getUserId()), serializedObject);
			checkOutValidationMsg = versioningValidation.checkOutValidation(newImportParameterMap, userProfileVO,
					portationType, selectVersionNo);
		} catch (AppException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AppException("AppDataVersioningAgent", "checkOut", e.getMessage(), e);
		}
		return checkOutValidationMsg;
	}

	/**
	 * Expects the consolidated map on file and the import-parameter map cached under the user id
	 * by one of the check-out validation methods. It deserializes the cached map and passes both
	 * to Versioner.doImportObject.
	 */
	public String checkOut(VersioningVO versioningVO, Map<String, PortableObjectVO> portableObjectMap,
			UserProfileVO userProfileVO) throws AppException, BusinessException {
		long portationTransactionId = 0L;

		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;

		AppDataPortationAgent appDataPortationAgent = null;

		Map<PortationExportVO, PortationImportVO> newParameterMap = null;
		byte[] serializedObj = null;
		ObjectUtils objectUtils = null;
		Cache importParameterCache = null;

		Versioner versioner = null;
		String jsonString = null;
		JSONObject erroredJson = null;
		Exception commonException = null;

		try {
			appDataPortationAgent = new AppDataPortationAgent();
			objectUtils = new ObjectUtils();
			versioner = new Versioner();

			consolidatedMap = appDataPortationAgent.readFile(userProfileVO.getUserId(), userProfileVO.getOrgId());
			importParameterCache = CacheUtils.getBaseCache(userProfileVO.getOrgId());
			serializedObj = (byte[]) importParameterCache.retrieve(String.valueOf(userProfileVO.getUserId()));
			// Unchecked cast: the cached bytes are trusted to hold the map type that the
			// validation methods stored.
			newParameterMap = (Map<PortationExportVO, PortationImportVO>) objectUtils
					.deserializeObjectFromArray(serializedObj);
			jsonString = versioner.doImportObject(versioningVO, consolidatedMap, newParameterMap, portableObjectMap,
					userProfileVO);
		} catch (BusinessException e) {
			commonException = e;
			throw e;
		} catch (AppException e) {
			commonException = e;
			throw e;
		} catch (Exception e) {
			commonException = e;
			throw new AppException("AppDataVersioningAgent", "checkOut", commonException.getMessage(), commonException);
		} finally {
			// Once a transaction exists, the error is returned as JSON instead of being thrown
			if (commonException != null) {
				erroredJson = new JSONObject();
				portationTransactionId = versioner.getPortationTransactionId();
				// A zero id means no transaction was recorded yet, so the exception propagates.
				// Otherwise the return inside finally discards the thrown exception and replaces
				// it with JSON. That JSON holds messageVO and/or messageVOList for
				// BusinessException, or appException with the message, plus ExceptionOccured,
				// objVersionTrxId, objectDataGUID and objectDataId.
				if (portationTransactionId > 0) {
					try {
						if (commonException instanceof BusinessException) {

							BusinessException businessException = (BusinessException) commonException;
							if (businessException.getMessageVO() != null) {
								erroredJson.put("messageVO", frameMessageVOString(businessException.getMessageVO()));
							}
							if (businessException.getMessageVOList() != null) {
								List<MessageVO> messageVOList = businessException.getMessageVOList();

								List<JSONObject> messageVOStringList = new ArrayList<JSONObject>();
								for (int i = 0; i < messageVOList.size(); i++) {
									messageVOStringList.add(frameMessageVOString(messageVOList.get(i)));
								}
								erroredJson.put("messageVOList", messageVOStringList);
							}

						} else {
							erroredJson.put("appException", commonException.getMessage());
						}
						erroredJson.put("ExceptionOccured", true);
						erroredJson.put("objVersionTrxId", portationTransactionId);
						erroredJson.put("objectDataGUID", versioner.getObjectDataGUID());
						erroredJson.put("objectDataId", versioner.getObjectDataId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return erroredJson.toString();
				}

			}
		}

		return jsonString;
	}

	/**
	 * Copies code, message and arg1 to arg5 into a JSON object. With org.json, putting a null
	 * value removes the key, so null fields are left out rather than written as null.
	 */
	private JSONObject frameMessageVOString(MessageVO messageVO) {
		JSONObject erroredJson = new JSONObject();
		try {
			erroredJson.put("code", messageVO.getCode());
			erroredJson.put("message", messageVO.getMessage());
			erroredJson.put("arg1", messageVO.getArg1());
			erroredJson.put("arg2", messageVO.getArg2());
			erroredJson.put("arg3", messageVO.getArg3());
			erroredJson.put("arg4", messageVO.getArg4());
			erroredJson.put("arg5", messageVO.getArg5());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return erroredJson;
	}

	/**
	 * Builds the import-parameter map from the stored consolidated map and the common user inputs.
	 * It then caches the map serialized under the user id, as checkOutAllParamsValidation does, so
	 * checkOut can read it, and finally validates it.
	 */
	public String checkOutCommonParamsValidation(Map<ParameterVO, ParameterVO> commonUserInputValueMap,
			UserProfileVO userProfileVO, String portationType, int selectVersionNo) throws AppException {
		String checkOutValidationMsg = "";
		AppDataPortationAgent appDataPortationAgent = null;
		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;

		Map<PortationExportVO, PortationImportVO> newImportParameterMap = null;

		ObjectUtils objectUtils = null;
		Cache importParameterCache = null;
		Serializable serializableObj = null;
		byte[] serializedObject = null;
		VersioningValidation versioningValidation = null;

		try {

			appDataPortationAgent = new AppDataPortationAgent();
			objectUtils = new ObjectUtils();
			versioningValidation = new VersioningValidation();

			consolidatedMap = appDataPortationAgent.readFile(userProfileVO.getUserId(), userProfileVO.getOrgId());
			newImportParameterMap = appDataPortationAgent.formImportParameterVOMap(consolidatedMap,
					commonUserInputValueMap);

			importParameterCache = CacheUtils.getBaseCache(userProfileVO.getOrgId());
			serializableObj = (Serializable) newImportParameterMap;
			serializedObject = objectUtils.serializedObjectToArray(serializableObj);

			importParameterCache.put(String.valueOf(userProfileVO.getUserId()), serializedObject);
			checkOutValidationMsg = versioningValidation.checkOutValidation(newImportParameterMap, userProfileVO,
					portationType, selectVersionNo);
		} catch (AppException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AppException("AppDataVersioningAgent", "getCheckOutCommonUserInputObjectSave", e.getMessage(), e);
		}
		return checkOutValidationMsg;
	}

	/**
	 * Opens a session only for this lookup and closes it in finally, whether or not the lookup
	 * succeeds.
	 */
	public AppConnectionVO getVersionAppConnectionVO(int organizationId) throws AppException {
		Session session = null;
		AppConnectionVO appConnectionVO = null;
		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			appConnectionVO = VersioningFactory.getVersioningConnectionVO(session,
					organizationId);
		} catch (AppException ae) {

			throw ae;
		} catch (Exception e) {

			throw new AppException("AppDataVersioningAgent", "getVersionAppConnectionVO", e.getMessage(), e);
		} finally {

			if (session != null) {
				session.close();
			}
		}
		return appConnectionVO;
	}

	/**
	 * Same open, read and close pattern as getVersionAppConnectionVO; the id comes from
	 * VersioningDAO.
	 */
	public int getVersioningConnectionId(int organizationId) throws AppException, BusinessException {
		Session session = null;
		int versioningConnectionId = 0;
		VersioningDAO versioningDAO = null;

		try {
			versioningDAO = new VersioningDAO();
			session = HibernateUtils.getHibernateSession(organizationId);

			versioningConnectionId = versioningDAO.getVersioningConnectionId(session, organizationId);
		} catch (AppException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AppException("AppDataVersioningAgent", "getOrgConnectionId", e.getMessage(), e);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return versioningConnectionId;
	}

	/**
	 * Rebuilds the check-in JSON from the stored consolidated map, using the transaction values
	 * carried in transactionMap. checkInDependentObjectsForcibly is passed as the flag, so "Y"
	 * includes every entry and not only locked ones.
	 */
	public String forciblyCheckInSVNObjects(Map<String, Object> transactionMap, UserProfileVO userProfileVO)
			throws AppException {
		boolean refreshFlag = false;
		boolean enableDeepLog = false;
		int objectId = 0;
		int portationTransactionId = 0;
		Long overAllStartTime = 0l;
		String jsonString = "";
		String devLogFileName = "";
		String objectDataName = "";
		String logFolderName = "";
		String checkInDependentObjectsForcibly = "";

		Session session = null;

		AppLogger portationLogger = null;
		Versioner versioner = null;
		AppDataPortationAgent appDataPortationAgent = null;
		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;

		try {
			versioner = new Versioner();
			appDataPortationAgent = new AppDataPortationAgent();

			// Built before the transaction values are read, so it uses 0 and an empty name. For
			// example, org 5 gives "5_PRTN_DEV_LOG_0_".
			devLogFileName = userProfileVO.getOrgId() + "_" + "PRTN_DEV_LOG_"
					+ portationTransactionId + "_" + objectDataName;

			portationLogger = versioner.getLogger(refreshFlag, enableDeepLog, devLogFileName, logFolderName,
					userProfileVO);
			versioner.writeLogger(portationLogger, "Forcibly CheckIn SVN Objects");

			session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());

			versioner.writeLogger(portationLogger, "Logged User Id : " + userProfileVO.getLoggedUserId());
			consolidatedMap = appDataPortationAgent.readFile(userProfileVO.getLoggedUserId(), userProfileVO.getOrgId());
			versioner.writeLogger(portationLogger, "Reading ConsolidateMap For Local Path");

			portationTransactionId = Integer.parseInt(transactionMap.get("transactionId").toString());
			// overAllStartTime must already be a Long in the map, or the cast throws
			// ClassCastException, which is wrapped in AppException. transactionId and objectId are
			// parsed from their text.
			overAllStartTime = (Long) transactionMap.get("overAllStartTime");
			objectDataName = (String) transactionMap.get("objectDataName");
			objectId = Integer.parseInt(transactionMap.get("objectId").toString());
			checkInDependentObjectsForcibly = (String) transactionMap.get("checkInDependentObjectsForcibly");

			versioner.writeLogger(portationLogger, "PortationTransactionId :" + portationTransactionId);
			versioner.writeLogger(portationLogger, "OverAllStartTime :" + overAllStartTime);
			versioner.writeLogger(portationLogger, "ObjectDataName :" + objectDataName);
			versioner.writeLogger(portationLogger, "ObjectId :" + objectId);
			versioner.writeLogger(portationLogger,
					"CheckInDependentObjectsForcibly :" + checkInDependentObjectsForcibly);

			jsonString = getCheckingInObjectsParameter(session, portationTransactionId, objectDataName,
					overAllStartTime, objectId, consolidatedMap, userProfileVO, portationLogger,
					checkInDependentObjectsForcibly);

			versioner.writeLogger(portationLogger, "Completed the Formation of Objects");
		} catch (AppException ae) {
			throw ae;
		} catch (Exception e) {
			throw new AppException("AppDataVersioningAgent", "forciblyCheckInSVNObjects", e.getMessage(), e);
		} finally {

			// No transaction is begun on this session, so it is simply closed. A failure to close
			// the logger is printed rather than thrown.
			if (session != null) {
				session.close();
			}
			if (portationLogger != null) {
				try {
					portationLogger.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonString;

	}
}
