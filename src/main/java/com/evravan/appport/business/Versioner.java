package com.evravan.appport.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.logs.AppLogger;
import com.evravan.appplatform.logs.AppLoggerFactory;
import com.evravan.appport.dao.VersioningDAO;
import com.evravan.appport.entity.ObjectVersionTransactionEO;
import com.evravan.appport.entity.ObjectVersiondependentTransactionEO;
import com.evravan.appport.vo.PortationExportVO;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.DateUtilities;
import com.evravan.core.business.AppLogTreeFactory;
import com.evravan.core.enumeration.ProgressionStatus;
import com.evravan.core.vo.AppLogTreeVO;
import com.evravan.core.vo.UserProfileVO;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.hibernate.Session;

/**
 * The steps that export, import, check-in and check-out share: their logs and log tree entries, and the
 * transaction rows of a record (COR_OBJ_VERSION_TRANSACTIONS) and of its dependants (COR_OBJ_VERSION_DEP_TRX).
 */
public class Versioner {

	/** The log of a portation process; refreshFlag starts it anew, enableDeepLog writes the deep log too. */
	public AppLogger getLogger(boolean refreshFlag, boolean enableDeepLog, String devLogFileName,
			String logFolderName, UserProfileVO userProfileVO) throws AppException {
		AppLogger appLogger = null;
		try {
			appLogger = AppLoggerFactory.getLogger(userProfileVO.getOrgId(), userProfileVO.getUserId(), devLogFileName,
					logFolderName == null || logFolderName.isEmpty() ? "portation" : logFolderName);
			if (refreshFlag) {
				Files.deleteIfExists(appLogger.getLogFile());
			}
			appLogger.setDeepLogEnabled(enableDeepLog);
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getLogger", exception.getMessage(), exception);
		}
		return appLogger;
	}

	public AppLogTreeVO frameAppLogTreeVOForLog(int orgId, int userId, String processId, String logFileName) {
		AppLogTreeVO appLogTreeVO = new AppLogTreeVO();
		appLogTreeVO.setOrgId(orgId);
		appLogTreeVO.setUserId(userId);
		appLogTreeVO.setProcessId(processId);
		appLogTreeVO.setLogFileName(logFileName);
		appLogTreeVO.setProgressionStatus(ProgressionStatus.InProgress.toString());
		return appLogTreeVO;
	}

	/** Enters the process in the log tree; gives the map that its status update takes. */
	public Map<String, Object> logTreeInitiateCall(AppLogTreeVO appLogTreeVO) throws AppException {
		Map<String, Object> logTreeParamMap = new HashMap<String, Object>();
		logTreeParamMap.put("appLogTreeVO", appLogTreeVO);
		AppLogTreeFactory.initiate(logTreeParamMap);
		return logTreeParamMap;
	}

	/** The parameters that the Portables of one portation share. */
	public Map<String, Object> framePortationParamMap(String portationTransactionId) {
		Map<String, Object> portationParamMap = new HashMap<String, Object>();
		portationParamMap.put("portationTransactionId", portationTransactionId);
		return portationParamMap;
	}

	public void writeLogger(AppLogger logger, String text) {
		if (logger != null) {
			logger.writeLine(DateUtilities.getCurrentDateAsString("yyyy-MM-dd HH:mm:ss") + " " + text);
		}
	}

	/** A line of the record's progress; a record that started or succeeded shows in green. */
	public void writeLogger(AppLogger logger, PortationExportVO portationExportVO, String status, boolean isSuccess) {
		if (portationExportVO != null) {
			String line = portationExportVO.getObjectDisplayName() + " : " + portationExportVO.getObjectDataName() + " - "
					+ status;
			writeLogger(logger, isSuccess ? "<font color='green'>" + line + "</font>" : line);
		}
	}

	public void writeDeepLog(AppLogger logger, String text) {
		if (logger != null) {
			logger.writeDeepLog(text);
		}
	}

	/** The record, main and last, of an export map; null if none. */
	public PortationExportVO getPortationExportVOFromMap(LinkedHashMap<PortationExportVO, Object> consolidatedMap) {
		PortationExportVO portationExportVO = null;
		if (consolidatedMap != null) {
			for (PortationExportVO key : consolidatedMap.keySet()) {
				portationExportVO = key;
			}
		}
		return portationExportVO;
	}

	/** The row of a dependant's part of the transaction, in progress; a versioned one takes its next version. */
	public ObjectVersiondependentTransactionEO formVersionDependentTransactionEO(PortationExportVO portationExportVO,
			int loggedUserId, String operation, String sprintName, int objVersionTrxId, AppLogger logger,
			boolean isVersioned) {
		ObjectVersiondependentTransactionEO dependentTransactionEO = new ObjectVersiondependentTransactionEO();
		dependentTransactionEO.setObjVersionTrxId(objVersionTrxId);
		dependentTransactionEO.setObjectId(portationExportVO.getObjectId());
		dependentTransactionEO.setObjectName(portationExportVO.getObjectName());
		dependentTransactionEO.setObjectDataName(portationExportVO.getObjectDataName());
		dependentTransactionEO.setObjectDataGUID(portationExportVO.getObjectDataGUID());
		dependentTransactionEO.setSprintName(sprintName);
		dependentTransactionEO.setVersionNo(portationExportVO.getVersionNo() + (isVersioned ? 1 : 0));
		dependentTransactionEO.setOperation(operation);
		dependentTransactionEO.setStatus("In-Progress");
		dependentTransactionEO.setStartTime(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
		dependentTransactionEO.setCreatedBy(loggedUserId);
		writeDeepLog(logger, operation + " of " + portationExportVO.getObjectDataName() + " in transaction " + objVersionTrxId);
		return dependentTransactionEO;
	}

	public void saveDependentTransactionEO(ObjectVersiondependentTransactionEO dependentTransactionEO, int versionNo,
			int orgId) throws AppException {
		dependentTransactionEO.setVersionNo(versionNo);
		dependentTransactionEO.setEndTime(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
		new VersioningDAO().saveInitialObjectVersionTransaction(dependentTransactionEO, orgId);
	}

	/**
	 * Fills the record's transaction row from the record: its GUID, sprint, version (the record's own when none is
	 * given; a versioned one takes its next), and how many records the transaction took.
	 */
	public void formVersionTransactionEO(PortationExportVO portationExportVO,
			ObjectVersionTransactionEO versionTransactionEO, int loggedUserId, String operation, int versionNo,
			String sprintName, int objectCount, AppLogger logger, boolean isVersioned) {
		versionTransactionEO.setObjectDataGUID(portationExportVO.getObjectDataGUID());
		versionTransactionEO.setSprintName(sprintName);
		versionTransactionEO.setVersionNo(
				versionNo != 0 ? versionNo : portationExportVO.getVersionNo() + (isVersioned ? 1 : 0));
		versionTransactionEO.setOperation(operation);
		versionTransactionEO.setObjectCount(objectCount);
		versionTransactionEO.setCreatedBy(loggedUserId);
		writeDeepLog(logger, operation + " of " + portationExportVO.getObjectDataName() + ", " + objectCount + " record(s)");
	}

	/** Ends the record's transaction row, Completed or Error, in a transaction of its own. */
	public void saveObjectVersionTransaction(Session session, ObjectVersionTransactionEO versionTransactionEO,
			boolean isSuccess, int orgId) throws AppException {
		versionTransactionEO.setEndTime(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
		versionTransactionEO.setOverAllEndTime(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
		versionTransactionEO.setStatus(isSuccess ? "Completed" : "Error");
		new VersioningDAO().saveInitialObjectVersionTransaction(versionTransactionEO, orgId);
	}
}
