/*
 * Exports an object's data and its dependents into a serialized file on the file server, and
 * drives the import side from a per-user file under the node install path. doExport opens a
 * Hibernate transaction and saves an in-progress parent version transaction. It logs one dependent
 * record per exported entry, writes the file, then commits or rolls back by transaction id and
 * closes the log tree entry. For import, readFile loads the file that writeFile stores for a user;
 * the parameter queries and doImport read it, and createCommonUserInputValueMap and
 * formImportParameterVOMap build the old-to-new parameter mapping. Writing and reading that file
 * both use the organisation's license code as the serialization key, so it must be read for the
 * same organisation it was written for.
 */
package com.evravan.appdatacore.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.logs.AppLogger;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appport.business.PortationValidation;
import com.evravan.appport.business.Porter;
import com.evravan.appport.business.Versioner;
import com.evravan.appport.contract.PortationAgent;
import com.evravan.appport.dao.VersioningDAO;
import com.evravan.appport.entity.ObjectVersionTransactionEO;
import com.evravan.appport.entity.ObjectVersiondependentTransactionEO;
import com.evravan.appport.util.PortUtil;
import com.evravan.appport.vo.PortableObjectVO;
import com.evravan.appport.vo.PortationExportVO;
import com.evravan.appport.vo.PortationImportVO;
import com.evravan.base.cache.Cache;
import com.evravan.base.cache.CacheUtils;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.DatabaseTransaction;
import com.evravan.base.db.DistributedTransaction;
import com.evravan.base.db.DistributedTransactionImpl;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.fileserver.service.IConfigurationService;
import com.evravan.base.security.ObjectUtils;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.DateUtilities;
import com.evravan.core.business.AppLogTreeFactory;
import com.evravan.core.enumeration.ProgressionStatus;
import com.evravan.core.enumeration.Status;
import com.evravan.core.vo.AppLogTreeVO;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; each method creates its own Versioner, PortUtil, ObjectUtils or VersioningDAO.
 * State passes between calls only through the staged per-user file, the base cache and the
 * database.
 */
public final class AppDataPortationAgent implements PortationAgent {

	/**
	 * This method is used to execute export the given
	 * object's data and its dependent object's data
	 * 
	 * @param portableObjectMap
	 * @param objectName
	 * @param objectDataId 
	 * @param objectDataGUID 
	 * @param objectDataName
	 * @param userProfileVO
	 * @param serialNumber
	 * @return url
	 * @throws AppException
	 * @throws BusinessException
	 */
	public String doExport(Map<String, PortableObjectVO> portableObjectMap,
			String objectName, int objectDataId, String objectDataGUID, String objectDataName,
			UserProfileVO userProfileVO, String serialNumber)
			throws AppException, BusinessException {
		// portationTransactionId is the generated id of the parent version transaction; it names
		// the log file and the log tree process. loopCount tells the last consolidated entry apart
		// from the others.
		int objectId = 0, loopCount = 0, portationTransactionId = 0;
		// refreshFlag and enableDeepLog are never changed, so the logger is always requested with
		// both false.
		boolean isSuccess = false, refreshFlag = false, enableDeepLog = false;
		// url starts empty and stays empty unless the last entry writes the file; the success test
		// after the loop relies on this.
		String url = "", sprintName = "", devLogFileName = "", logFolderName = "", transactionId = "";
		// Set only in the catch blocks; the finally block uses it to tell whether an error is
		// already on its way to the caller.
		String exceptionContent = null;
		Session session = null;
		Transaction transaction = null;
		ObjectVersionTransactionEO exportParentTransaction = null;
		ObjectVersiondependentTransactionEO exportDepTransaction = null;
		Versioner versioner = null;
		PortableObjectVO portableObjectVO = null;
		PortationValidation portationValidation = null;
		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;
		AppLogger portationLogger = null;
		AppLogTreeVO appLogTreeVO = null;
		VersioningDAO versioningDAO = null;
		Map<String, Object> portationParamMap = null, logTreeParamMap = null;
		// Created before the try so the finally block can always commit or roll back by
		// transaction id.
		DistributedTransaction distributedTransaction = new DistributedTransactionImpl();
		PortUtil portUtil = null;
		try {
			portUtil = new PortUtil();
			// Opens a session bound to the user's organisation; later steps share its transaction
			// through transactionId.
			session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
			transaction = session.beginTransaction();
			// The id is used twice: PortUtil.doExport works under it, and the finally block
			// commits or rolls back the same transaction through distributedTransaction.
			transactionId = ((DatabaseTransaction)transaction).getTransactionId();
			portationValidation = new PortationValidation();
			exportParentTransaction = new ObjectVersionTransactionEO();
			versioner = new Versioner();
			// Records when the export began, in UTC.
			exportParentTransaction.setStartTime(new AppTimestamp(DateUtilities
					.getCurrentTimeAsUTC()));
			versioningDAO = new VersioningDAO();
			// A null or empty serial number falls back to the organisation's license code. The
			// value becomes the key for serializing the exported map in writeFileInFileServer.
			if (serialNumber == null || serialNumber.equals("")) {
				serialNumber = versioningDAO.getLicenseCode(userProfileVO
						.getOrgId());
			}
			// objectName must be a key of portableObjectMap. A missing key gives a
			// NullPointerException here, which the generic catch wraps in an AppException.
			objectId = portableObjectMap.get(objectName).getObjectId();
			exportParentTransaction.setObjectId(objectId);
			exportParentTransaction.setObjectDataName(objectDataName);
			exportParentTransaction.setOperation("Export");
			exportParentTransaction.setOverAllStartTime(new AppTimestamp(
					DateUtilities.getCurrentTimeAsUTC()));
			// The parent row is saved as In-Progress first so its generated id exists before any
			// dependent record refers to it; saveExportTransaction sets the final outcome.
			exportParentTransaction.setStatus("In-Progress");
			exportParentTransaction.setCreatedBy(userProfileVO.getLoggedUserId());
			// Keeps the returned entity, which carries the generated id read on the next line.
			exportParentTransaction = (ObjectVersionTransactionEO) versioningDAO
					.saveInitialObjectVersionTransaction(exportParentTransaction,
							userProfileVO.getOrgId());
			portationTransactionId= exportParentTransaction.getObjVersionTrxId();
			// For example, org 12, transaction 345 and object data name Orders give
			// 12_PRTN_DEV_LOG_345_Orders.
			devLogFileName = new StringBuilder(String.valueOf(userProfileVO.getOrgId())).append("_").append("PRTN_DEV_LOG_")
							.append(portationTransactionId).append("_").append(objectDataName).toString();
			portationLogger = versioner.getLogger(refreshFlag, enableDeepLog,
						devLogFileName, logFolderName, userProfileVO);	
			// The process id of the log tree entry is the transaction id as text, which ties the
			// log tree row to this export.
			appLogTreeVO = versioner.frameAppLogTreeVOForLog(userProfileVO.getOrgId(),userProfileVO.getLoggedUserId(),
							new StringBuilder().append(portationTransactionId).toString(), devLogFileName);
			// The returned map is kept for updateLogTreeStatus, which closes the same log tree
			// entry at the end.
			logTreeParamMap = versioner.logTreeInitiateCall(appLogTreeVO);	
			portationParamMap = versioner.framePortationParamMap(new StringBuilder().append(portationTransactionId).toString());
			// Marks the run as an export and hands the user profile to PortUtil through the same
			// map.
			portationParamMap.put("portationType","export");
			portationParamMap.put("userProfileVO", userProfileVO);
			versioner.writeLogger(portationLogger,
					new StringBuilder("Process Initiated... TransactionId: ").append(portationTransactionId).toString());		
			// Returns the exported entries in insertion order. The loop below takes the last key
			// to be the requested object and every earlier key to be a dependent.
			consolidatedMap = portUtil.doExport(portableObjectMap, portationParamMap, transactionId,
									objectName, objectDataId, objectDataGUID, userProfileVO.getUserId(), portationLogger);
			// Runs before anything is recorded per entry, so a validation exception leaves no
			// dependent rows in this transaction.
			portationValidation.exportValidation(consolidatedMap, userProfileVO,portationLogger);
			portationLogger.writeDeepLog("Iterating ConsolidatedMap KeySet to extract PortationExportVO in doExport()...");
			for (PortationExportVO portationExportVO : consolidatedMap.keySet()) {
				loopCount++;
				// The sprint name is the value label of the first parameter. Each exported entry
				// therefore needs a non-empty parameter list, or get(0) throws.
				sprintName = portationExportVO.getParameterVOList().get(0)
						.getParameterValueLabel();
				versioner.writeDeepLog(portationLogger, new StringBuilder("Extracted Sprint Name : ").
						append(sprintName).append(" for the Object : ").
						append(portationExportVO.getObjectDataName()).append(" from getParameterVOList() of PortationExportVO")
						.toString());
				// Each entry's object name must also be a key of portableObjectMap; its object id
				// is copied onto the entry.
				portableObjectVO = portableObjectMap.get(portationExportVO
						.getObjectName());
				portationExportVO.setObjectId(portableObjectVO.getObjectId());	
				// For a map of three entries, entries 1 and 2 take this branch and are saved as
				// completed dependent transactions. Entry 3 has loopCount equal to size and goes
				// to the else branch.
				if (loopCount != consolidatedMap.size()) {			
					versioner.writeLogger(portationLogger, portationExportVO,
							"Initiated", true);
					// Builds the dependent record under the parent's transaction id; the trailing
					// false is passed through as given.
					exportDepTransaction = versioner
							.formVersionDependentTransactionEO(portationExportVO,
									userProfileVO.getLoggedUserId(), "Export", sprintName,
									exportParentTransaction
											.getObjVersionTrxId(),
									portationLogger , false);	
					// Stamps the GUID and the parent id onto the record before it is saved, so
					// each dependent row links back to the parent transaction.
					exportDepTransaction.setObjectDataGUID(portationExportVO.getObjectDataGUID());
					exportDepTransaction.setObjVersionTrxId(exportParentTransaction.getObjVersionTrxId());
					if (exportDepTransaction != null) {
						exportDepTransaction.setStatus("Completed");
						// The entry's version number is saved with the dependent record.
						versioner.saveDependentTransactionEO(
								exportDepTransaction,
								portationExportVO.getVersionNo(), userProfileVO.getOrgId());
						versioner.writeLogger(portationLogger,portationExportVO, "Completed", false);
					}
				} else {	
					// The last entry fills in the parent transaction. loopCount, here equal to the
					// map size, is passed along as the entry count.
					versioner.formVersionTransactionEO(portationExportVO, exportParentTransaction,
									userProfileVO.getLoggedUserId(), "Export", 0, sprintName, loopCount,
									portationLogger, false);
					versioner.writeLogger(portationLogger,"Write file in Server...");
					// The stored name is the last entry's object data name followed by the file
					// extension of its object type. The method returns the same name, which
					// becomes url.
					url = writeFileInFileServer(
							consolidatedMap,
							userProfileVO,
							new StringBuilder(String.valueOf(portationExportVO.getObjectDataName())).append(portableObjectVO
									.getFileExtension()).toString(), serialNumber);
				}
			}
			// Success means a file name came back. An empty consolidated map never enters the
			// loop, leaves url empty and so ends in a rollback.
			if (url != null && !"".equals(url))
				isSuccess = true;
			else
				isSuccess = false;
		} catch (BusinessException businessException) {
			isSuccess = false;
			exceptionContent = ExceptionUtils.getStackTrace(businessException);
			// Rethrown as is; the finally block still saves the failed transaction and rolls back.
			throw businessException;
		} catch (AppException appException) {
			isSuccess = false;
			exceptionContent = ExceptionUtils.getStackTrace(appException);
			throw appException;
		} catch (Exception exception) {
			isSuccess = false;
			exceptionContent = ExceptionUtils.getStackTrace(exception);
			// Any other exception is wrapped with this class and method name so callers only see
			// AppException or BusinessException.
			throw new AppException("AppDataPortationAgent", "doExport",
					exception.getMessage(), exception);
		} finally {
			try {
				// The stack trace goes into the user-facing log in red before the transaction
				// outcome is saved.
				if (exceptionContent != null && !exceptionContent.equals(""))
					versioner.writeLogger(portationLogger,new StringBuilder("<font color='red'>").append(exceptionContent)
							.append("</font>").toString());
				versioner.writeDeepLog(portationLogger, new StringBuilder("Saving Transactions for Object : ")
						.append(exportParentTransaction.getObjectDataName()).toString());
				// Runs on success and failure alike and uses the open session, so it must come
				// before commitAndClose or rollbackAndClose closes it.
				saveExportTransaction(session, exportParentTransaction, isSuccess, userProfileVO, consolidatedMap, portationLogger);
				if (isSuccess){
					versioner.writeDeepLog(portationLogger,"Commit and Close the Session...");
					distributedTransaction.commitAndClose(transactionId);
				}
				else{
					versioner.writeDeepLog(portationLogger,"Rollback and Close the Session...");
					distributedTransaction.rollbackAndClose(transactionId);
				}		
				// Closes the log tree entry after the database outcome is settled, marking it
				// Success or Error to match isSuccess.
				updateLogTreeStatus(isSuccess, appLogTreeVO, logTreeParamMap,userProfileVO, portationLogger);
				if (portationLogger != null) {
					versioner.writeDeepLog(portationLogger,"Terminating Logger...");
					portationLogger.close();
				}
			} catch (Exception exception) {
				// A failure during cleanup is thrown only when no earlier error is pending.
				// Otherwise it is dropped, so the original exception from the try block reaches
				// the caller.
				if (exceptionContent == null)
					throw new AppException("AppDataPortationAgent", "doExport",
							exception.getMessage(), exception);
			}
		}
		// Only reached on success or an empty url. The value is the stored file name, not a full
		// address, and getFileForDownload takes it as its fileName.
		return url;
	}

	/**
	 * This method is used for update Log status after
	 * import/export process
	 * 
	 * @param isSuccess
	 * @param appLogTreeVO
	 * @param logTreeParamMap
	 * @param userProfileVO
	 * @param logger
	 * @throws AppException
	 */
	private void updateLogTreeStatus(boolean isSuccess, AppLogTreeVO appLogTreeVO,
			Map<String, Object> logTreeParamMap, UserProfileVO userProfileVO, AppLogger logger) throws AppException{
		Versioner versioner = null;
		try {
			versioner = new Versioner();
			// The profile is added to the same map that logTreeInitiateCall returned, so
			// updateStatus sees the entry that doExport opened.
			logTreeParamMap.put("userProfileVO", userProfileVO);
			// Both branches mark progression Completed; they differ only in setting Status Error
			// or Success.
			if (!isSuccess) {
				appLogTreeVO.setProgressionStatus(ProgressionStatus.Completed.toString());
				appLogTreeVO.setStatus(Status.Error.toString());
				logTreeParamMap.put("appLogTreeVO", appLogTreeVO);
				versioner.writeDeepLog(logger, new StringBuilder("Updating Log Tree Status for Process ID : ")
						.append(appLogTreeVO.getProcessId()).append("... Progression Status : ")
						.append(ProgressionStatus.Completed.toString()).append(" Status : ")
						.append(Status.Error.toString()).toString());
				AppLogTreeFactory.updateStatus(logTreeParamMap);
			} else {
				appLogTreeVO.setProgressionStatus(ProgressionStatus.Completed.toString());
				appLogTreeVO.setStatus(Status.Success.toString());
				logTreeParamMap.put("appLogTreeVO", appLogTreeVO);
				versioner.writeDeepLog(logger, new StringBuilder("Updating Log Tree Status for Process ID : ")
						.append(appLogTreeVO.getProcessId()).append("... Progression Status : ")
						.append(ProgressionStatus.Completed.toString()).append(" Status : ")
						.append(Status.Success.toString()).toString());
				AppLogTreeFactory.updateStatus(logTreeParamMap);
			}
		} catch (Exception exception) {
			// A null appLogTreeVO or logTreeParamMap, possible when doExport failed before
			// creating them, surfaces here as a wrapped AppException.
			throw new AppException(
					"AppDataPortationAgent", "updateLogTreeStatus", exception.getMessage(), exception);
		}
	}
	
	/**
	 * This method is used to save success/failure
	 * details of export transaction
	 * 
	 * @param session
	 * @param exportParentTransaction
	 * @param isSuccess
	 * @param userProfileVO
	 * @param consolidatedMap
	 * @param logger 
	 * @throws AppException
	 */
	private void saveExportTransaction(Session session,
			ObjectVersionTransactionEO exportParentTransaction,
			boolean isSuccess, UserProfileVO userProfileVO,
			LinkedHashMap<PortationExportVO, Object> consolidatedMap, AppLogger logger) throws AppException{
		Versioner versioner = null;
		PortationExportVO portationExportVO = null;
		try {
			versioner = new Versioner();
			// Takes one entry from the consolidated map only to name it in the final log line.
			portationExportVO = versioner.getPortationExportVOFromMap(consolidatedMap);
			// Writes the final state of the parent transaction using the caller's session, so this
			// row is part of the transaction that doExport then commits or rolls back.
			versioner.saveObjectVersionTransaction(session, exportParentTransaction, isSuccess,userProfileVO.getOrgId());
			versioner.writeLogger(logger,portationExportVO, "Completed", isSuccess);
		} catch (Exception exception) {
			throw new AppException("AppDataPortationAgent", "saveExportTransaction", exception.getMessage(), exception);
		}
	}

	/**
	 * This method is used to write the file in file server
	 * 
	 * @param consolidatedMap
	 * @param userProfileVO
	 * @param objectDataName
	 * @param serialNumber
	 * @return
	 * @throws AppException
	 */
	private String writeFileInFileServer(
			LinkedHashMap<PortationExportVO, Object> consolidatedMap,
			UserProfileVO userProfileVO, String objectDataName,
			String serialNumber) throws AppException {
		byte[] serializedObject = null;
		String url = "";
		ObjectUtils objectUtils = null;
		Serializable serializableObj = null;
		IConfigurationService service = null;
		try {
			objectUtils = new ObjectUtils();
			// The LinkedHashMap is assigned directly because it is already Serializable; its
			// insertion order is kept in the stored bytes.
			serializableObj = consolidatedMap;
			// serialNumber is the key given to the serializer; reading the file back needs the
			// same value.
			serializedObject = objectUtils.serializedObjectToArray(
					serializableObj, serialNumber);
			// Looks up the organisation's configuration service through the node context under the
			// file service name.
			service = (IConfigurationService) NodeContext
					.getContext(userProfileVO.getOrgId(), "file",
							userProfileVO.getUserId(), "configuration");
			// For user 7, org 12 and name Orders.dat the file is stored as 7_Orders.dat under
			// Portation/12.
			service.writeFile(
					new StringBuilder(String.valueOf(userProfileVO.getUserId()))
							.append("_")
							.append(objectDataName)
							.toString(),
					new StringBuilder("Portation/").append(userProfileVO.getOrgId())
							.toString(), serializedObject);
			// Returns the same name used for writing, without the Portation/org folder, which
			// getFileForDownload adds back.
			url = new StringBuilder(String.valueOf(userProfileVO.getUserId()))
					.append("_").append(objectDataName).toString();
		} catch (Exception exception) {
			throw new AppException("AppDataPortationAgent",
					"writeFileInFileServer", exception.getMessage(), exception);
		}
		return url;
	}

	/**
	 * This method is used to deserialize byte array into
	 * Map and write it in an file
	 * 
	 * @param serializedObject
	 * @param userProfileVO
	 * @throws AppException
	 */
	public void deserializeImportObject(byte[] serializedObject,
			UserProfileVO userProfileVO) throws AppException {
		String licenseCode = "";
		ObjectUtils objectUtils = null;
		VersioningDAO versioningDAO = null;
		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;
		PortUtil portUtil = null;
		try {
			portUtil = new PortUtil();
			objectUtils = new ObjectUtils();
			versioningDAO = new VersioningDAO();
			// The license code is the key for turning the uploaded bytes back into the
			// consolidated map.
			licenseCode = versioningDAO.getLicenseCode(userProfileVO.getOrgId());
			// The cast is unchecked; bytes holding any other type fail with a ClassCastException,
			// wrapped below.
			consolidatedMap = (LinkedHashMap<PortationExportVO, Object>) objectUtils
					.deserializeObjectFromArray(serializedObject, licenseCode);
			// Hands the map to PortUtil.writeFile with the user id and license code, so later
			// import steps can find it for this user.
			portUtil.writeFile(consolidatedMap, userProfileVO.getUserId(), licenseCode);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppDataPortationAgent",
					"deserializeImportObject", exception.getMessage(),
					exception);
		}
	}

	/**
	 * This method is used to get all the parameters required
	 * to perform import process
	 * 
	 * @param userProfileVO
	 * @param importType
	 * @return
	 * @throws AppException
	 */
	public String getImportingObjectParams(UserProfileVO userProfileVO,
			String importType) throws AppException{
		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;
		String jsonString = "";
		try {
			// Reads the map staged for this user. With no staged file, FileInputStream fails and
			// readFile raises an AppException.
			consolidatedMap = readFile(userProfileVO.getUserId(), userProfileVO.getOrgId());
			// Passes null as the common user input map, so parameters are collected without
			// user-supplied replacements.
			jsonString = new PortUtil().getImportingObjectParams(importType, consolidatedMap, null, userProfileVO);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppDataPortationAgent",
					"getImportingObjectParams", exception.getMessage(),
					exception);
		}
		return jsonString;
	}

	
	/**
	 * Like getImportingObjectParams, but passes the common user input values, for example built by
	 * createCommonUserInputValueMap, on to PortUtil.
	 */
	public String getImportObjectAllParams(
			Map<ParameterVO, ParameterVO> commonUserInputValueMap,
			UserProfileVO userProfileVO, String importType) throws AppException{
		String jsonString = "";
		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;
		try {
			// Reads the same per-user file as the other import methods, so it must be staged
			// first.
			consolidatedMap = readFile(userProfileVO.getUserId(),userProfileVO.getOrgId());
			jsonString = new PortUtil().getImportingObjectParams(importType, consolidatedMap, commonUserInputValueMap,
							userProfileVO);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppDataPortationAgent",
					"getCheckOutObjectParams", exception.getMessage(),
					exception);
		}
		return jsonString;
	}
	
	/**
	 * This method is used to call Porter.doImport
	 * 
	 * @param portableObjectMap
	 * @param portationType
	 * @param userProfileVO
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public String doImport(Map<String, PortableObjectVO> portableObjectMap,
			String portationType, UserProfileVO userProfileVO) throws AppException, BusinessException{
		long portationTransactionId = 0;
		byte[] serializedObj = null;
		Cache importParameterCache = null;
		ObjectUtils objectUtils = null;
		Porter porter = null;
		Map<PortationExportVO, PortationImportVO> newParameterMap = null;
		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;
		String jsonString = null;
		Exception commonException = null;
		JSONObject erroredJson = null;
		try {
			objectUtils = new ObjectUtils();
			porter = new Porter();
			// The staged consolidated map and the cached parameter map are both found by user id,
			// so one user has only one import in flight here.
			consolidatedMap = readFile(userProfileVO.getUserId(),userProfileVO.getOrgId());		
			importParameterCache = CacheUtils.getBaseCache(userProfileVO.getOrgId());
			// The base cache key is the user id as text; the value is expected to be the
			// serialized old-to-new parameter map.
			serializedObj = (byte[]) importParameterCache.retrieve(String.valueOf(userProfileVO.getUserId()));
			// Uses the one-argument deserializer, without the license code that the staged file
			// needs.
			newParameterMap = (Map<PortationExportVO, PortationImportVO>) objectUtils.deserializeObjectFromArray(serializedObj);
			// Porter runs the import and returns the result JSON.
			jsonString = porter.doImport(consolidatedMap, newParameterMap, portableObjectMap, portationType,userProfileVO);	
		} catch (BusinessException businessException) {
			commonException = businessException;
			throw businessException;
		} catch (AppException appException) {
			commonException = appException;
			// Errors raised inside reflectively invoked code arrive as an AppException wrapping an
			// InvocationTargetException. When the target is a BusinessException it is thrown
			// directly so the caller gets the business message.
			if (appException.getPrevious() instanceof InvocationTargetException) {
				InvocationTargetException invocationTargetException = (InvocationTargetException) appException
						.getPrevious();
				if (invocationTargetException.getTargetException() instanceof BusinessException) {
					BusinessException businessException = (BusinessException) invocationTargetException
							.getTargetException();
					throw businessException;
				}
				throw appException;
			} else {
				throw appException;
			}
		} catch (Exception exception) {
			// Recorded before wrapping so the finally block can report it.
			commonException = exception;
			throw new AppException("AppDataPortationAgent", "doImport",
					exception.getMessage(), exception);
		} finally {
			// Once a portation transaction exists, the error is reported as JSON instead of being thrown
			if (commonException != null) {
				erroredJson = new JSONObject();
				// The id is read from the Porter instance that ran the import; a positive id means
				// Porter had already started a portation transaction.
				portationTransactionId = porter.getPortationTransactionId();
				if (portationTransactionId > 0) {
					try {
						// commonException keeps the caught exception before unwrapping. A
						// BusinessException unwrapped from an AppException therefore takes the
						// else branch and is reported under appException with the AppException's
						// message.
						if (commonException instanceof BusinessException) {
							BusinessException businessException = (BusinessException) commonException;
							if (businessException.getMessageVO() != null) {
								erroredJson.put("messageVO",frameMessageVOString(businessException.getMessageVO()));
							}
							if (businessException.getMessageVOList() != null) {
									List<MessageVO> messageVOList = businessException.getMessageVOList();
									List<JSONObject> messageVOStringList = new ArrayList<>();
									// Each MessageVO becomes a JSON object, keeping the order of
									// the list.
									for (int i = 0; i < messageVOList.size(); i++) {
										messageVOStringList.add(frameMessageVOString(messageVOList.get(i)));
									}
									erroredJson.put("messageVOList",messageVOStringList);
							}
						} else {
							erroredJson.put("appException",commonException.getMessage());
						}
						erroredJson.put("ExceptionOccured", true);
						// The transaction id, GUID and data id let the caller locate the partly
						// imported data.
						erroredJson.put("objVersionTrxId",portationTransactionId);
						erroredJson.put("objectDataGUID",porter.getObjectDataGUID());
						erroredJson.put("objectDataId",porter.getObjectDataId());

					} catch (JSONException jsonException) {
						jsonException.printStackTrace();
					}
					// Returning from finally discards the exception being thrown, so the caller
					// receives this JSON string in place of the exception. With no positive
					// transaction id, the exception propagates as thrown.
					return erroredJson.toString();
				}
			}
		}
		return jsonString;
	}

	/**
	 * This method is used to frame and return JSONObject
	 * from the passed MessageVO
	 * 
	 * @param messageVO
	 * @return erroredJson
	 */
	private JSONObject frameMessageVOString(MessageVO messageVO) {
		// Copies the code, message and the five arguments into a new JSON object.
		JSONObject erroredJson = new JSONObject();
		try {
			erroredJson.put("code", messageVO.getCode());
			erroredJson.put("message", messageVO.getMessage());
			erroredJson.put("arg1", messageVO.getArg1());
			erroredJson.put("arg2",messageVO.getArg2());
			erroredJson.put("arg3",messageVO.getArg3());
			erroredJson.put("arg4",messageVO.getArg4());
			erroredJson.put("arg5",messageVO.getArg5());
		} catch (JSONException jsonException) {
			// A JSON error is printed and the object built so far is returned, so the caller
			// always gets an object.
			jsonException.printStackTrace();
		}
		return erroredJson;
	}

	/*This method is used to write file in server*/
	@SuppressWarnings("resource")
	public void writeFile(Map<PortationExportVO, Object> consolidatedMap, int loggedUserId, int orgId)
			throws AppException {
		byte[] serializedObject = null;
		String licenseCode = "";
		File file = null;
		FileOutputStream fileOutputStream = null;
		ObjectUtils objectUtils = null;
		Serializable serializableObj = null;
		VersioningDAO versioningDAO = null;
		try {
			objectUtils = new ObjectUtils();
			versioningDAO = new VersioningDAO();
			// The organisation's license code is the serialization key; readFile uses the same
			// code to read the file back.
			licenseCode = versioningDAO.getLicenseCode(orgId);
			// The cast fails with a ClassCastException, wrapped below, if the map implementation
			// is not Serializable.
			serializableObj = (Serializable) consolidatedMap;
			serializedObject = objectUtils.serializedObjectToArray(
					serializableObj, licenseCode);
			// Creates the portation folder under the node install path when absent; mkdirs also
			// creates any missing parents.
			file = new File(
					new StringBuilder(
							String.valueOf(BaseConstants.NODE_INSTALL_PATH))
							.append("/portation").toString());
			if (!file.exists()) {
				file.mkdirs();
			}
			// The file is named only by the user id, so each write replaces that user's previous
			// file.
			fileOutputStream = new FileOutputStream(
					new StringBuilder(
							String.valueOf(BaseConstants.NODE_INSTALL_PATH))
							.append("/portation/").append(loggedUserId)
							.toString());
			// flush pushes the bytes out before the finally block closes the stream.
			fileOutputStream.write(serializedObject);
			fileOutputStream.flush();

		} catch (Exception exception) {
			throw new AppException("AppDataPortationAgent", "writeFile",
					exception.getMessage(), exception);
		} finally {
			try {
				// Closes the stream on every path; a failure to close is itself wrapped in an
				// AppException.
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (Exception exception) {
				throw new AppException("AppDataPortationAgent", "writeFile",
						exception.getMessage(), exception);
			}
		}
	}

	/**
	 * This method is used for reading the input file
	 * 
	 * @param loggedUserId
	 * @param orgId
	 * @return
	 * @throws AppException
	 */
	@SuppressWarnings({ "resource", "unchecked" })
	public LinkedHashMap<PortationExportVO, Object> readFile(int loggedUserId,
			int orgId) throws AppException {
		LinkedHashMap<PortationExportVO, Object> consolidatedMap = null;
		FileInputStream fileInputStream = null;
		File file = null;
		ObjectUtils objectUtils = null;
		byte[] serializedObject = null;
		String licenseCode = "";
		VersioningDAO versioningDAO = null;
		try {
			objectUtils = new ObjectUtils();
			versioningDAO = new VersioningDAO();
			// Same path that writeFile uses: the portation folder under the node install path,
			// file named by user id.
			file = new File(new StringBuilder(
					String.valueOf(BaseConstants.NODE_INSTALL_PATH))
					.append("/portation/").append(loggedUserId).toString());
			fileInputStream = new FileInputStream(file);
			// The buffer is sized from the file length cast to int, and the bytes are read into
			// it.
			serializedObject = new byte[(int) file.length()];
			fileInputStream.read(serializedObject);
			// Reading must use the license code of the organisation the file was written for, or
			// deserialization fails.
			licenseCode = versioningDAO.getLicenseCode(orgId);
			consolidatedMap = (LinkedHashMap<PortationExportVO, Object>) objectUtils
					.deserializeObjectFromArray(serializedObject,
							licenseCode);
		} catch (Exception exception) {
			throw new AppException("AppDataPortationAgent", "readFile",
					exception.getMessage(), exception);
		} finally {
			try {
				// The stream is closed on every path, including when deserialization throws.
				if (fileInputStream != null)
					fileInputStream.close();
			} catch (Exception exception) {
				throw new AppException("AppDataPortationAgent", "readFile",
						exception.getMessage(), exception);
			}
		}
		return consolidatedMap;
	}

	/**
	 * This method is used to form Common Parameter Map
	 * 
	 * @param oldParameterVOMap
	 * @param newParameterVOList
	 * @return
	 * @throws AppException
	 */
	public Map<ParameterVO, ParameterVO> createCommonUserInputValueMap(
			Map<String, ParameterVO> oldParameterVOMap,
			List<ParameterVO> newParameterVOList) throws AppException{
		Map<ParameterVO, ParameterVO> commonUserInputValueMap = null;
		try {
			commonUserInputValueMap = new LinkedHashMap<ParameterVO, ParameterVO>();
			ParameterVO oldParameterVO = null;
			// Only new parameters whose names match a key in oldParameterVOMap are kept; the
			// others are left out of the result.
			for (ParameterVO parameterVO : newParameterVOList) {
				oldParameterVO = oldParameterVOMap.get(parameterVO
						.getParameterName());
				if (oldParameterVO != null) {
					parameterVO.setParameterDisplayName(oldParameterVO
							.getParameterDisplayName());
					// Old parameter names are expected in the form label##name. For
					// Sprint1##Owner, index 1 is Owner. A name without ## leaves a single element,
					// and index 1 throws, which is wrapped below.
					String[] nameSplit = oldParameterVO.getParameterName()
							.split("##");
					// Display name, data type, mandatory flag, display structure, index and value
					// set are copied from the old parameter onto the new one, changing the
					// caller's objects in place.
					parameterVO.setDataType(oldParameterVO.getDataType());
					parameterVO.setIsMandatory(oldParameterVO.getIsMandatory());
					parameterVO.setDisplayStructure(oldParameterVO
							.getDisplayStructure());
					parameterVO.setParameterIndex(oldParameterVO
							.getParameterIndex());
					parameterVO.setParameterName(nameSplit[1]);
					parameterVO.setValueSetName(oldParameterVO
							.getValueSetName());
					// Keyed by the old parameter VO, whose name still has the label##name form
					// that dependentObjectImportParameterVOMap builds for its lookups.
					commonUserInputValueMap.put(oldParameterVO, parameterVO);
				}
			}
		} catch (Exception exception) {
			throw new AppException("AppDataPortationAgent",
					"createCommonUserInputValueMap", exception.getMessage(),
					exception);
		}
		return commonUserInputValueMap;
	}

	/**
	 * This method is used to form Map of PortationExportVO as Key and
	 * PortationImportVO as Value which needed for Import process
	 * 
	 * @param consolidatedMap
	 * @param commonUserInputValueMap
	 * @return
	 * @throws AppException
	 */
	public Map<PortationExportVO, PortationImportVO> formImportParameterVOMap(
			LinkedHashMap<PortationExportVO, Object> consolidatedMap,
			Map<ParameterVO, ParameterVO> commonUserInputValueMap)
			throws AppException {
		Map<PortationExportVO, PortationImportVO> portationImportVOMap = null;
		try {
			// A null or empty consolidated map leaves the result null rather than empty.
			if (consolidatedMap != null && consolidatedMap.size() > 0) {
				portationImportVOMap = new HashMap<>();
				for (PortationExportVO portationExportVO : consolidatedMap.keySet()) {
					// Dependents are added as separate entries only when the map holds a single
					// top-level entry. With two or more entries, only the top-level keys get
					// import entries.
					if (consolidatedMap.size() == 1
							&& portationExportVO.getDependentObjectsMap() != null
							&& portationExportVO.getDependentObjectsMap().size() > 0) {
						for (PortationExportVO dependentExportVO : portationExportVO.getDependentObjectsMap().keySet()) {
							dependentObjectImportParameterVOMap(
									dependentExportVO, portationImportVOMap,
									commonUserInputValueMap);
						}
					}
					// Every top-level entry is also added, after its dependents when those were
					// expanded.
					dependentObjectImportParameterVOMap(portationExportVO,
							portationImportVOMap, commonUserInputValueMap);
				}
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppDataPortationAgent",
					"formImportParameterVOMap", exception.getMessage(),
					exception);
		}
		return portationImportVOMap;
	}

	/**
	 * This method is used to form Map of PortationExportVO as Key and
	 * PortationImportVO as Value for Dependent Objects of the corresponding
	 * PortationExportVO
	 * 
	 * @param portationExportVO
	 * @param portationImportVOMap
	 * @param commonUserInputValueMap
	 * @throws AppException
	 */
	private void dependentObjectImportParameterVOMap(
			PortationExportVO portationExportVO,
			Map<PortationExportVO, PortationImportVO> portationImportVOMap,
			Map<ParameterVO, ParameterVO> commonUserInputValueMap)
			throws AppException {
		PortationImportVO portationImportVO = null;
		ParameterVO vo = null, newParameterVO = null;
		Map<ParameterVO, ParameterVO> importParameterVOMap = null;
		try {
			portationImportVO = new PortationImportVO();
			portationImportVO.setObjectName(portationExportVO.getObjectName());
			portationImportVO.setObjectDataName(portationExportVO.getObjectDataName());
			portationImportVO.setObjectDataGUID(portationExportVO.getObjectDataGUID());
			portationImportVO.setObjectDataId(portationExportVO.getObjectDataId());
			portationImportVO.setVersionNo(portationExportVO.getVersionNo());
			importParameterVOMap = new HashMap<>();
			// Each exported parameter ends up with exactly one entry: the user's replacement when
			// found, otherwise itself.
			for (ParameterVO oldParameterVO : portationExportVO.getParameterVOList()) {
				vo = new ParameterVO();
				// Builds a probe whose name is value label, then ##, then parameter name. For
				// label Sprint1 and name Owner the probe name is Sprint1##Owner, matching the key
				// form of the common user input map.
				vo.setParameterName(new StringBuilder(
						String.valueOf(oldParameterVO.getParameterValueLabel()))
						.append("##").append(oldParameterVO.getParameterName())
						.toString());
				// The lookup succeeds only if ParameterVO equality matches this probe against a
				// key. A null commonUserInputValueMap throws here and is wrapped below.
				newParameterVO = commonUserInputValueMap.get(vo);
				if (newParameterVO != null) {
					importParameterVOMap.put(oldParameterVO, newParameterVO);
				} else {
					importParameterVOMap.put(oldParameterVO, oldParameterVO);
				}
			}
			portationImportVO.setParameterMap(importParameterVOMap);
			// Keyed by the export VO itself, so a later entry equal to an earlier one replaces it.
			portationImportVOMap.put(portationExportVO, portationImportVO);
		} catch (Exception exception) {
			throw new AppException("AppDataPortationAgent",
					"dependentObjectImportParameterVOMap", exception.getMessage(),
					exception);
		}
	}

	/**
	 * This method is the actual calling method to Porter.doImport
	 * 
	 * @param consolidatedMap
	 * @param newParameterMap
	 * @param portableObjectMap
	 * @param userProfileVO
	 * @throws AppException
	 * @throws BusinessException
	 */
	public void doImport(LinkedHashMap<PortationExportVO, Object> consolidatedMap,
			Map<PortationExportVO, PortationImportVO> newParameterMap,
			Map<String, PortableObjectVO> portableObjectMap,
			UserProfileVO userProfileVO) throws AppException, BusinessException {
		Porter porter = null;
		try {
			porter = new Porter();
			// Always runs with portation type Import and discards the JSON Porter returns.
			porter.doImport(consolidatedMap, newParameterMap,
					portableObjectMap, "Import", userProfileVO);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			// Unwraps a BusinessException thrown inside reflectively invoked code, as the other
			// doImport does, but does not turn errors into JSON.
			if (appException.getPrevious() instanceof InvocationTargetException) {
				InvocationTargetException invocationTargetException = (InvocationTargetException) appException
						.getPrevious();
				if (invocationTargetException.getTargetException() instanceof BusinessException) {
					BusinessException businessException = (BusinessException) invocationTargetException
							.getTargetException();
					throw businessException;
				}
				throw appException;
			} else {
				throw appException;
			}
		} catch (Exception exception) {
			throw new AppException("AppDataPortationAgent", "doImport",
					exception.getMessage(), exception);
		}
	}

	/**
	 * This method is used to get file from file server
	 * 
	 * @param objectDataName
	 * @param fileName
	 * @param userProfileVO
	 * @return
	 * @throws AppException
	 */
	public byte[] getFileForDownload(String objectDataName, String fileName,
			UserProfileVO userProfileVO) throws AppException {
		byte[] fileData = null;
		IConfigurationService service = null;
		try {
			// Uses the same organisation configuration service that writeFileInFileServer wrote
			// through.
			service = (IConfigurationService) NodeContext.getContext(
					userProfileVO.getOrgId(), "file",
					userProfileVO.getUserId(), "configuration");
			// Reads Portation/org/fileName, so fileName must be the value doExport returned;
			// objectDataName does not affect the path.
			fileData = service.readFile(
					new StringBuilder("Portation/").append(userProfileVO.getOrgId())
							.append("/").append(fileName)
							.toString());
		} catch (Exception exception) {
			throw new AppException("InputDataConstruction", "getFile",
					exception.getMessage(), exception);
		}
		return fileData;
	}
	
	/**
	 * This method is used to call PortUtil.doTemplatePort
	 * 
	 * @param objectDataId
	 * @param objectDataGUID
	 * @param objectName
	 * @param importType
	 * @param inputContentJson
	 * @param userProfileVO
	 * @param portableObjectMap
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public String doTemplatePort(int objectDataId, String objectDataGUID, String objectName,
			String importType, String inputContentJson,
			UserProfileVO userProfileVO, Map<String, PortableObjectVO> portableObjectMap) throws AppException, BusinessException{
		String jsonString = "";
		PortUtil portUtil = null;
		try {
			portUtil = new PortUtil();
			// Passes every argument unchanged to PortUtil.doTemplatePort and returns its JSON.
			jsonString = portUtil.doTemplatePort(objectDataId, 
					objectDataGUID, objectName, 	importType, inputContentJson,
					userProfileVO, portableObjectMap);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			// Errors other than AppException or BusinessException are wrapped like in the other
			// methods.
			throw new AppException("AppDataPortationAgent", "doTemplatePort",
					exception.getMessage(), exception);
		}
		return jsonString ;
	}
}
