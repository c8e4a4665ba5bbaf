/*
 * Runs one import and keeps its outcome on the instance: the transaction id, and the GUID and id
 * of the last record imported, which the getters read back after doImport. doImport first saves an
 * In-Progress transaction row and opens the log. It then has validateImport ask every Portable for
 * refusals and imports record by record in the map's order. In finally it commits or rolls back,
 * updates the transaction row and marks the log tree entry. importedList is never cleared, so it
 * holds every record imported through this instance.
 */
package com.evravan.appport.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.logs.AppLogger;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appport.contract.Portable;
import com.evravan.appport.dao.VersioningDAO;
import com.evravan.appport.entity.ObjectVersionTransactionEO;
import com.evravan.appport.entity.ObjectVersiondependentTransactionEO;
import com.evravan.appport.util.PortUtil;
import com.evravan.appport.vo.PortableObjectVO;
import com.evravan.appport.vo.PortationExportVO;
import com.evravan.appport.vo.PortationImportVO;
import com.evravan.base.db.DatabaseTransaction;
import com.evravan.base.db.DistributedTransaction;
import com.evravan.base.db.DistributedTransactionImpl;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.DateUtilities;
import com.evravan.core.business.AppLogTreeFactory;
import com.evravan.core.enumeration.ProgressionStatus;
import com.evravan.core.enumeration.Status;
import com.evravan.core.vo.AppLogTreeVO;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.json.JSONObject;

/**
 * Imports the records of an export map, dependants first, each through its object's Portable with its new
 * parameter values, all in one transaction: one refused record leaves nothing saved. The transaction rows,
 * the log and the log tree entry record it.
 */
public class Porter {

	/**
	 * Stays 0 until the In-Progress row is saved; finally updates that row only when this is above
	 * 0.
	 */
	private int portationTransactionId;

	/**
	 * Overwritten by each imported record, so after the loop it holds the last record's GUID.
	 */
	private String objectDataGUID;

	private int objectDataId;

	/**
	 * Passed to each Portable.doImport, so a record sees the records imported before it.
	 */
	private final List<PortationImportVO> importedList = new ArrayList<PortationImportVO>();

	/** Imports; gives the transaction id and what the main record became, as JSON. */
	public String doImport(LinkedHashMap<PortationExportVO, Object> consolidatedMap,
			Map<PortationExportVO, PortationImportVO> newParameterMap, Map<String, PortableObjectVO> portableObjectMap,
			String portationType, UserProfileVO userProfileVO) throws AppException, BusinessException {
		// These are declared before try so that finally can commit, roll back and mark the log
		// whatever step failed.
		boolean isSuccess = false;
		String transactionId = null;
		String modifiedObjectDataName = null;
		Session session = null;
		AppLogger logger = null;
		AppLogTreeVO appLogTreeVO = null;
		Map<String, Object> logTreeParamMap = null;
		Versioner versioner = new Versioner();
		VersioningDAO versioningDAO = new VersioningDAO();
		PortUtil portUtil = new PortUtil();
		ObjectVersionTransactionEO parentTransaction = new ObjectVersionTransactionEO();
		DistributedTransaction distributedTransaction = new DistributedTransactionImpl();
		try {
			PortationExportVO mainExportVO = versioner.getPortationExportVOFromMap(consolidatedMap);
			session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
			// The transaction is ended later by this id through DistributedTransaction, not
			// through the session.
			transactionId = ((DatabaseTransaction) session.beginTransaction()).getTransactionId();
			parentTransaction.setObjectId(portableObjectMap.get(mainExportVO.getObjectName()).getObjectId());
			parentTransaction.setObjectDataName(mainExportVO.getObjectDataName());
			parentTransaction.setOperation(portationType);
			parentTransaction.setStatus("In-Progress");
			parentTransaction.setStartTime(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
			parentTransaction.setOverAllStartTime(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
			parentTransaction.setCreatedBy(userProfileVO.getLoggedUserId());
			// Saved before any record, so a failed import still leaves a transaction row; finally
			// then sets the row to the outcome.
			parentTransaction = (ObjectVersionTransactionEO) versioningDAO
					.saveInitialObjectVersionTransaction(parentTransaction, userProfileVO.getOrgId());
			portationTransactionId = parentTransaction.getObjVersionTrxId();
			// Example: org 7, transaction 42 and record Orders give 7_PRTN_DEV_LOG_42_Orders.
			String logFileName = userProfileVO.getOrgId() + "_PRTN_DEV_LOG_" + portationTransactionId + "_"
					+ mainExportVO.getObjectDataName();
			logger = versioner.getLogger(false, false, logFileName, "", userProfileVO);
			appLogTreeVO = versioner.frameAppLogTreeVOForLog(userProfileVO.getOrgId(), userProfileVO.getLoggedUserId(),
					String.valueOf(portationTransactionId), logFileName);
			logTreeParamMap = versioner.logTreeInitiateCall(appLogTreeVO);
			// This map is shared with validation and with every Portable, and a Portable may put a
			// new transactionId in it.
			Map<String, Object> portationParamMap = versioner.framePortationParamMap(String.valueOf(portationTransactionId));
			portationParamMap.put("portationType", portationType);
			portationParamMap.put("userProfileVO", userProfileVO);
			portationParamMap.put("transactionId", transactionId);
			versioner.writeLogger(logger, portationType + " initiated... TransactionId: " + portationTransactionId);
			// Runs before the loop, so a refusal throws with nothing imported and finally rolls
			// back.
			validateImport(session, consolidatedMap, portableObjectMap, portationParamMap, userProfileVO, portUtil);
			for (Map.Entry<PortationExportVO, Object> entry : consolidatedMap.entrySet()) {
				PortationExportVO portationExportVO = entry.getKey();
				PortationImportVO portationImportVO = newParameterMap == null ? null : newParameterMap.get(portationExportVO);
				// A record with no new values is imported with the values it was exported with.
				if (portationImportVO == null) {
					portationImportVO = unchanged(portationExportVO);
				}
				versioner.writeLogger(logger, portationExportVO, "Initiated", true);
				ObjectVersiondependentTransactionEO dependentTransaction = versioner.formVersionDependentTransactionEO(
						portationExportVO, userProfileVO.getLoggedUserId(), portationType,
						newSprintName(portationImportVO), portationTransactionId, logger, false);
				Portable portable = portUtil.getPortable(portableObjectMap.get(portationExportVO.getObjectName()),
						userProfileVO);
				// The Portable gives back the import values it used, and these are what
				// importedList and the result report.
				portationImportVO = portable.doImport(transactionId, entry.getValue(), portationImportVO,
						importedList, userProfileVO.getLoggedUserId(), userProfileVO, portationParamMap);
				// Read back after each record so that the commit or rollback in finally uses the
				// transaction id a Portable may have replaced.
				transactionId = (String) portationParamMap.get("transactionId");
				importedList.add(portationImportVO);
				objectDataGUID = portationImportVO.getObjectDataGUID();
				objectDataId = portationImportVO.getObjectDataId();
				modifiedObjectDataName = portationImportVO.getModifiedObjectDataName();
				dependentTransaction.setObjectDataGUID(objectDataGUID);
				dependentTransaction.setStatus("Completed");
				// One dependent row per record, saved as Completed before the next record starts.
				versioner.saveDependentTransactionEO(dependentTransaction, portationExportVO.getVersionNo(),
						userProfileVO.getOrgId());
				versioner.writeLogger(logger, portationExportVO, "Completed", false);
			}
			// The parent row takes the sprint name of the last imported record and the number of
			// records in the map.
			versioner.formVersionTransactionEO(mainExportVO, parentTransaction, userProfileVO.getLoggedUserId(),
					portationType, 0, newSprintName(importedList.get(importedList.size() - 1)), consolidatedMap.size(),
					logger, false);
			parentTransaction.setObjectDataGUID(objectDataGUID);
			// Set only after every step has passed; any exception leaves it false, so finally
			// rolls back.
			isSuccess = true;
		} catch (BusinessException businessException) {
			// Business and app exceptions are logged in red and rethrown as they are; any other
			// exception is wrapped in an AppException with its cause.
			versioner.writeLogger(logger, "<font color='red'>" + businessException.getMessage() + "</font>");
			throw businessException;
		} catch (AppException appException) {
			versioner.writeLogger(logger, "<font color='red'>" + appException.getMessage() + "</font>");
			throw appException;
		} catch (Exception exception) {
			versioner.writeLogger(logger, "<font color='red'>" + exception + "</font>");
			throw new AppException(this.getClass().getName(), "doImport", exception.getMessage(), exception);
		} finally {
			if (isSuccess) {
				distributedTransaction.commitAndClose(transactionId);
			} else if (transactionId != null) {
				// Reached only when a transaction was begun; a failure before beginTransaction
				// leaves transactionId null and skips this.
				distributedTransaction.rollbackAndClose(transactionId);
			}
			if (portationTransactionId > 0) {
				versioner.saveObjectVersionTransaction(null, parentTransaction, isSuccess, userProfileVO.getOrgId());
			}
			// appLogTreeVO is null if the failure came before the log was opened. Otherwise the
			// entry is marked Completed whether the import succeeded or not, with Success or Error
			// as its status.
			if (appLogTreeVO != null) {
				appLogTreeVO.setProgressionStatus(ProgressionStatus.Completed.toString());
				appLogTreeVO.setStatus(isSuccess ? Status.Success.toString() : Status.Error.toString());
				AppLogTreeFactory.updateStatus(logTreeParamMap);
			}
		}
		// Reached only on success, since every failure path throws, so the status here is always
		// Completed.
		JSONObject resultJson = new JSONObject();
		resultJson.put("objVersionTrxId", portationTransactionId);
		resultJson.put("objectDataGUID", objectDataGUID);
		resultJson.put("objectDataId", objectDataId);
		resultJson.put("objectDataName", modifiedObjectDataName);
		resultJson.put("status", "Completed");
		return resultJson.toString();
	}

	/** Asks each object's Portable for its refusals before anything is saved; refuses the import with them. */
	private void validateImport(Session session, LinkedHashMap<PortationExportVO, Object> consolidatedMap,
			Map<String, PortableObjectVO> portableObjectMap, Map<String, Object> portationParamMap,
			UserProfileVO userProfileVO, PortUtil portUtil) throws AppException, BusinessException {
		// If a Portable returns this same list, it is not added to itself; any other non-null list
		// is appended.
		List<MessageVO> messageVOList = new ArrayList<MessageVO>();
		Map<String, Portable> portables = new HashMap<String, Portable>();
		// One Portable per object name, so each validates once however many of its records the map
		// holds.
		for (PortationExportVO portationExportVO : consolidatedMap.keySet()) {
			if (!portables.containsKey(portationExportVO.getObjectName())) {
				portables.put(portationExportVO.getObjectName(),
						portUtil.getPortable(portableObjectMap.get(portationExportVO.getObjectName()), userProfileVO));
			}
		}
		// The Portables sit in a HashMap, so they validate in no set order. All are asked before
		// the check below, so the exception carries every refusal collected.
		for (Portable portable : portables.values()) {
			List<MessageVO> refusals = portable.validateImport(session, portationParamMap, messageVOList);
			if (refusals != null && refusals != messageVOList) {
				messageVOList.addAll(refusals);
			}
		}
		if (!messageVOList.isEmpty()) {
			BusinessException businessException = new BusinessException();
			businessException.setMessageVOList(messageVOList);
			throw businessException;
		}
	}

	/** A record imported with the values it was exported with. */
	private PortationImportVO unchanged(PortationExportVO portationExportVO) {
		// Each exported parameter maps to itself, so looking up a parameter gives back its
		// exported value.
		PortationImportVO portationImportVO = new PortationImportVO();
		Map<ParameterVO, ParameterVO> parameterMap = new HashMap<ParameterVO, ParameterVO>();
		portationImportVO.setObjectName(portationExportVO.getObjectName());
		portationImportVO.setObjectDataName(portationExportVO.getObjectDataName());
		portationImportVO.setObjectDataGUID(portationExportVO.getObjectDataGUID());
		portationImportVO.setObjectDataId(portationExportVO.getObjectDataId());
		portationImportVO.setVersionNo(portationExportVO.getVersionNo());
		for (ParameterVO parameterVO : portationExportVO.getParameterVOList()) {
			parameterMap.put(parameterVO, parameterVO);
		}
		portationImportVO.setParameterMap(parameterMap);
		return portationImportVO;
	}

	private static String newSprintName(PortationImportVO portationImportVO) {
		// The key carries only the name sprintName, so it finds the entry when ParameterVO's
		// equals and hashCode go by the name.
		ParameterVO sprintVO = new ParameterVO();
		sprintVO.setParameterName("sprintName");
		ParameterVO newSprintVO = portationImportVO.getParameterMap() == null ? null
				: portationImportVO.getParameterMap().get(sprintVO);
		// Null when there is no parameter map or no sprintName in it; otherwise the label of the
		// new value.
		return newSprintVO == null ? null : newSprintVO.getParameterValueLabel();
	}

	/** The records imported so far, in their order. */
	public List<PortationImportVO> getImportedList() {
		// The live list, not a copy.
		return importedList;
	}

	public int getPortationTransactionId() {
		return portationTransactionId;
	}

	public String getObjectDataGUID() {
		return objectDataGUID;
	}

	public int getObjectDataId() {
		return objectDataId;
	}
}
