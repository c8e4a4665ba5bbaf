/*
 * Checks platform records in to and out of the org's Git repository. Each record's serialized map
 * is one file, and each commit of that file is one version, numbered from 1 with the oldest first.
 * checkIn serializes each record with its dependants and commits them all at once. It then saves
 * each record's version info as unlocked and records its transaction rows after the session
 * closes. getObjectVersionsList and checkOut read the file's commit log; checkOut turns the chosen
 * version back into an export map, which doImportObject passes to Porter before marking the
 * imported records as held by the user. The other methods build the loggers, log tree entries,
 * parameter maps and transaction rows that the portation steps share.
 */
package com.evravan.appport.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.logs.AppLogger;
import com.evravan.appplatform.logs.AppLoggerFactory;
import com.evravan.appport.dao.VersioningDAO;
import com.evravan.appport.entity.ObjectVersionTransactionEO;
import com.evravan.appport.entity.ObjectVersiondependentTransactionEO;
import com.evravan.appport.vo.PortableObjectVO;
import com.evravan.appport.vo.PortationExportVO;
import com.evravan.appport.vo.PortationImportVO;
import com.evravan.appport.vo.VersioningVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.security.ObjectUtils;
import com.evravan.base.security.StringEncrypter;
import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.GitUtils;
import com.evravan.core.business.AppLogTreeFactory;
import com.evravan.core.enumeration.ProgressionStatus;
import com.evravan.core.vo.AppLogTreeVO;
import com.evravan.core.vo.GitConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.revwalk.RevCommit;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * The steps that export, import, check-in and check-out share: their logs and log tree entries, and the
 * transaction rows of a record (COR_OBJ_VERSION_TRANSACTIONS) and of its dependants (COR_OBJ_VERSION_DEP_TRX);
 * and the versioning in the org's Git connection, where a version of a record is a commit of its file.
 */
public class Versioner {

	/** The import of a check-out */
	private final Porter porter = new Porter();

	/** The log of a portation process; refreshFlag starts it anew, enableDeepLog writes the deep log too. */
	public AppLogger getLogger(boolean refreshFlag, boolean enableDeepLog, String devLogFileName,
			String logFolderName, UserProfileVO userProfileVO) throws AppException {
		AppLogger appLogger = null;
		try {
			// The log is per org, user and file name; with no folder given it goes under
			// "portation".
			appLogger = AppLoggerFactory.getLogger(userProfileVO.getOrgId(), userProfileVO.getUserId(), devLogFileName,
					logFolderName == null || logFolderName.isEmpty() ? "portation" : logFolderName);
			if (refreshFlag) {
				// Deleting the file first makes a refreshed process start with an empty log
				// instead of appending to the previous run.
				Files.deleteIfExists(appLogger.getLogFile());
			}
			appLogger.setDeepLogEnabled(enableDeepLog);
		} catch (Exception exception) {
			// Any failure, including the delete's IOException, surfaces as an AppException.
			throw new AppException(this.getClass().getName(), "getLogger", exception.getMessage(), exception);
		}
		return appLogger;
	}

	/**
	 * Builds the log tree entry of a new process, marked InProgress, ready for logTreeInitiateCall
	 * to register.
	 */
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
		// The entry goes under the key "appLogTreeVO", the key the log tree factory reads.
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

	public void writeLogger(AppLogger logger, String text) throws AppException {
		try {
			// With a null logger nothing is written; checkIn passes null into the transaction
			// helpers, so they log nothing there.
			if (logger != null) {
				// Each line is prefixed with the current time as "yyyy-MM-dd HH:mm:ss".
				logger.writeLine(DateUtilities.getCurrentDateAsString("yyyy-MM-dd HH:mm:ss") + " " + text);
			}
		} catch (IOException ioException) {
			throw new AppException(this.getClass().getName(), "writeLogger", ioException.getMessage(), ioException);
		}
	}

	/** A line of the record's progress; a record that started or succeeded shows in green. */
	public void writeLogger(AppLogger logger, PortationExportVO portationExportVO, String status, boolean isSuccess)
			throws AppException {
		// A null record writes nothing. On success the whole "display : name - status" line is
		// wrapped in font tags.
		if (portationExportVO != null) {
			String line = portationExportVO.getObjectDisplayName() + " : " + portationExportVO.getObjectDataName() + " - "
					+ status;
			writeLogger(logger, isSuccess ? "<font color='green'>" + line + "</font>" : line);
		}
	}

	public void writeDeepLog(AppLogger logger, String text) throws AppException {
		try {
			// With a null logger this is a no-op, as it is for the other writeLogger.
			if (logger != null) {
				logger.writeDeepLog(text);
			}
		} catch (IOException ioException) {
			throw new AppException(this.getClass().getName(), "writeDeepLog", ioException.getMessage(), ioException);
		}
	}

	/** The record, main and last, of an export map; null if none. */
	public PortationExportVO getPortationExportVOFromMap(LinkedHashMap<PortationExportVO, Object> consolidatedMap) {
		PortationExportVO portationExportVO = null;
		if (consolidatedMap != null) {
			// A LinkedHashMap gives no direct access to its last key, so every key is walked; an
			// empty or null map gives null.
			for (PortationExportVO key : consolidatedMap.keySet()) {
				portationExportVO = key;
			}
		}
		return portationExportVO;
	}

	/** The row of a dependant's part of the transaction, in progress; a versioned one takes its next version. */
	public ObjectVersiondependentTransactionEO formVersionDependentTransactionEO(PortationExportVO portationExportVO,
			int loggedUserId, String operation, String sprintName, int objVersionTrxId, AppLogger logger,
			boolean isVersioned) throws AppException {
		ObjectVersiondependentTransactionEO dependentTransactionEO = new ObjectVersiondependentTransactionEO();
		dependentTransactionEO.setObjVersionTrxId(objVersionTrxId);
		dependentTransactionEO.setObjectId(portationExportVO.getObjectId());
		dependentTransactionEO.setObjectName(portationExportVO.getObjectName());
		dependentTransactionEO.setObjectDataName(portationExportVO.getObjectDataName());
		dependentTransactionEO.setObjectDataGUID(portationExportVO.getObjectDataGUID());
		dependentTransactionEO.setSprintName(sprintName);
		// isVersioned adds one, so a record at version 3 gets 4. checkIn passes false, so the row
		// keeps the version already computed from the commit count.
		dependentTransactionEO.setVersionNo(portationExportVO.getVersionNo() + (isVersioned ? 1 : 0));
		dependentTransactionEO.setOperation(operation);
		// Starts as "In-Progress"; checkIn sets "Completed" on its dependant rows before they are
		// saved.
		dependentTransactionEO.setStatus("In-Progress");
		dependentTransactionEO.setStartTime(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
		dependentTransactionEO.setCreatedBy(loggedUserId);
		writeDeepLog(logger, operation + " of " + portationExportVO.getObjectDataName() + " in transaction " + objVersionTrxId);
		return dependentTransactionEO;
	}

	/**
	 * Replaces the version with the given one and stamps the end time before the DAO saves the
	 * row. checkIn passes the row's own version, so only the end time changes there.
	 */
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
			String sprintName, int objectCount, AppLogger logger, boolean isVersioned) throws AppException {
		versionTransactionEO.setObjectDataGUID(portationExportVO.getObjectDataGUID());
		versionTransactionEO.setSprintName(sprintName);
		// A non-zero versionNo wins. With 0, the record's version is used, plus one if
		// isVersioned; for example, 0, version 3 and true give 4.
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
		// The status is decided only here, so a row shows Completed or Error only after it has
		// been ended.
		versionTransactionEO.setStatus(isSuccess ? "Completed" : "Error");
		// The DAO returns the saved row; its id is copied back so that dependant rows saved
		// afterwards can refer to it.
		versionTransactionEO.setObjVersionTrxId(((ObjectVersionTransactionEO) new VersioningDAO()
				.saveInitialObjectVersionTransaction(versionTransactionEO, orgId)).getObjVersionTrxId());
	}

	/**
	 * Checks the records of the map in to the org's versioning connection: each record's file (itself with its
	 * dependants, keyed with the licence code) at OBJECT_NAME/GUID.EXT in one commit with the comments, each record
	 * at its next version and no longer held; the transaction of "transactionId" (or a new one) records it.
	 */
	public void checkIn(LinkedHashMap<PortationExportVO, Object> consolidatedMap,
			Map<String, PortableObjectVO> portableObjectMap, Map<String, Object> methodParameterMap)
			throws AppException, BusinessException {
		// The parameters must hold "userProfileVO"; its org chooses both the database and the
		// repository.
		UserProfileVO userProfileVO = (UserProfileVO) methodParameterMap.get("userProfileVO");
		int orgId = userProfileVO.getOrgId();
		boolean isSuccess = false;
		Session session = null;
		Transaction transaction = null;
		VersioningDAO versioningDAO = new VersioningDAO();
		// The row is filled in as the check-in proceeds and is saved in the finally block, whether
		// the check-in succeeds or not.
		ObjectVersionTransactionEO checkInTransaction = new ObjectVersionTransactionEO();
		// Dependant rows are held back until the main row has been saved and has an id.
		List<ObjectVersiondependentTransactionEO> dependentTransactions = new ArrayList<ObjectVersiondependentTransactionEO>();
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			transaction = session.beginTransaction();
			PortationExportVO mainExportVO = getPortationExportVOFromMap(consolidatedMap);
			// The id is parsed from the value's string form, so both Integer 42 and "42" give 42.
			if (methodParameterMap.get("transactionId") != null) {
				checkInTransaction.setObjVersionTrxId(Integer.parseInt(String.valueOf(methodParameterMap.get("transactionId"))));
			}
			// The main record's object name must be a key of portableObjectMap; otherwise the
			// lookup fails and ends as an AppException.
			checkInTransaction.setObjectId(portableObjectMap.get(mainExportVO.getObjectName()).getObjectId());
			checkInTransaction.setObjectDataName(mainExportVO.getObjectDataName());
			checkInTransaction.setStartTime(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
			checkInTransaction.setOverAllStartTime(new AppTimestamp(DateUtilities.getCurrentTimeAsUTC()));
			// The licence code keys the serialization, and checkOut reads with the same org's
			// code.
			String licenseCode = versioningDAO.getLicenseCode(orgId);
			ObjectUtils objectUtils = new ObjectUtils();
			Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
			GitUtils gitUtils = getGitUtils(session, orgId);
			for (PortationExportVO portationExportVO : consolidatedMap.keySet()) {
				String extension = portableObjectMap.get(portationExportVO.getObjectName()).getFileExtension();
				// Object "OBJ", GUID "g1" and extension ".x" give "OBJ/g1.x"; a null extension
				// gives "OBJ/g1".
				portationExportVO.setVersionedDirPath(portationExportVO.getObjectName() + "/"
						+ portationExportVO.getObjectDataGUID() + (extension == null ? "" : extension));
				// the next version follows the newest commit of the file, whichever version was checked out
				portationExportVO.setVersionNo(gitUtils.log(portationExportVO.getVersionedDirPath()).size() + 1);
				// Every checked-in record is released.
				portationExportVO.setIsLocked("N");
				// Dependants come first and the record last, the same order
				// getPortationExportVOFromMap relies on when the file is checked out.
				LinkedHashMap<PortationExportVO, Object> versionedMap = new LinkedHashMap<PortationExportVO, Object>();
				if (portationExportVO.getDependentObjectsMap() != null) {
					for (PortationExportVO dependentExportVO : portationExportVO.getDependentObjectsMap().keySet()) {
						// Dependants outside this check-in are left out, and the record is not
						// added as its own dependant.
						if (consolidatedMap.containsKey(dependentExportVO) && !dependentExportVO.equals(portationExportVO)) {
							versionedMap.put(dependentExportVO, consolidatedMap.get(dependentExportVO));
						}
					}
				}
				versionedMap.put(portationExportVO, consolidatedMap.get(portationExportVO));
				files.put(portationExportVO.getVersionedDirPath(), objectUtils.serializedObjectToArray(versionedMap, licenseCode));
			}
			// Without comments, the message is "Check-In " followed by the main record's name.
			String comments = methodParameterMap.get("comments") == null ? "Check-In " + mainExportVO.getObjectDataName()
					: String.valueOf(methodParameterMap.get("comments"));
			// A single commit carries every file. The author is the user name, or the logged user
			// id when the name is null.
			gitUtils.commit(files, comments,
					userProfileVO.getUserName() == null ? String.valueOf(userProfileVO.getLoggedUserId())
							: userProfileVO.getUserName());
			for (PortationExportVO portationExportVO : consolidatedMap.keySet()) {
				// Version rows are written only after the Git commit succeeds: each one unlocked,
				// with holder 0, the new version and the file path.
				versioningDAO.saveObjectVersionInfo(session, portableObjectMap.get(portationExportVO.getObjectName())
						.getObjectId(), portationExportVO.getObjectDataGUID(), portationExportVO.getVersionNo(),
						portationExportVO.getVersionedDirPath(), "N", 0);
				// The sprint is the label of the record's first parameter, so each record needs at
				// least one parameter.
				String sprintName = portationExportVO.getParameterVOList().get(0).getParameterValueLabel();
				// Reference comparison picks out the main record itself; every other record
				// becomes a Completed dependant row, with transaction id 0 for now.
				if (portationExportVO != mainExportVO) {
					ObjectVersiondependentTransactionEO dependentTransaction = formVersionDependentTransactionEO(
							portationExportVO, userProfileVO.getLoggedUserId(), "Check-In", sprintName, 0, null, false);
					dependentTransaction.setStatus("Completed");
					dependentTransactions.add(dependentTransaction);
				} else {
					// The computed version is non-zero, so it wins over the default, and the count
					// includes every record in the map, the main one too.
					formVersionTransactionEO(portationExportVO, checkInTransaction, userProfileVO.getLoggedUserId(),
							"Check-In", portationExportVO.getVersionNo(), sprintName, consolidatedMap.size(), null, false);
				}
			}
			transaction.commit();
			// isSuccess is set only after the commit, so any earlier failure rolls back the
			// version rows.
			isSuccess = true;
		} catch (AppException appException) {
			throw appException;
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "checkIn", exception.getMessage(), exception);
		} finally {
			if (!isSuccess && transaction != null) {
				transaction.rollback();
			}
			if (session != null) {
				session.close();
			}
			// Saved after the session closes, so the row is kept as Error even when the check-in's
			// own transaction rolled back.
			saveObjectVersionTransaction(null, checkInTransaction, isSuccess, orgId);
			for (ObjectVersiondependentTransactionEO dependentTransaction : dependentTransactions) {
				// Each dependant row takes the id that the main row has just been saved with.
				dependentTransaction.setObjVersionTrxId(checkInTransaction.getObjVersionTrxId());
				saveDependentTransactionEO(dependentTransaction, dependentTransaction.getVersionNo(), orgId);
			}
		}
	}

	/** The versions of the record (by its GUID, or the path of its file): the commits of its file, newest first. */
	public List<VersioningVO> getObjectVersionsList(VersioningVO versioningVO, int orgId)
			throws AppException, BusinessException {
		List<VersioningVO> objectVersionsList = new ArrayList<VersioningVO>();
		Session session = null;
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			// A path given on the VO is used as is; otherwise the stored path for the GUID is
			// used, and with neither the list is empty.
			String path = getVersionedPath(session, versioningVO);
			if (path != null) {
				List<RevCommit> commits = getGitUtils(session, orgId).log(path);
				for (int i = 0; i < commits.size(); i++) {
					VersioningVO version = new VersioningVO();
					version.setObjectName(versioningVO.getObjectName());
					version.setObjectDataName(versioningVO.getObjectDataName());
					version.setObjectDataGUID(versioningVO.getObjectDataGUID());
					version.setDirectoryPath(path);
					// The log lists the newest first, so with 3 commits the entries are numbered
					// 3, 2, 1.
					version.setVersionNo(commits.size() - i);
					version.setRevision(commits.get(i).getName());
					version.setComments(commits.get(i).getFullMessage());
					version.setCommittedBy(commits.get(i).getAuthorIdent().getName());
					// Git stores commit time in seconds; multiplying by 1000 gives milliseconds.
					version.setCommittedOn(commits.get(i).getCommitTime() * 1000L);
					objectVersionsList.add(version);
				}
			}
		} catch (AppException appException) {
			throw appException;
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getObjectVersionsList", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return objectVersionsList;
	}

	/** The map of the record as it was checked in at the version (its revision, or its number). */
	@SuppressWarnings("unchecked")
	public LinkedHashMap<PortationExportVO, Object> checkOut(VersioningVO versioningVO, int userId, int orgId)
			throws AppException, BusinessException {
		Session session = null;
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			String path = getVersionedPath(session, versioningVO);
			String revision = versioningVO.getRevision();
			// Without a path no repository is opened, and the method ends in the "No version"
			// error.
			GitUtils gitUtils = path == null ? null : getGitUtils(session, orgId);
			// A revision given on the VO is used directly, and the version number is ignored.
			if (gitUtils != null && (revision == null || revision.isEmpty())) {
				// version N is the N-th commit of the file, oldest first (getObjectVersionsList numbers them so)
				List<RevCommit> commits = gitUtils.log(path);
				// With 5 commits, version 2 gives index 3, the second oldest; version 0 or any
				// number above 5 falls outside and leaves the revision null.
				int index = commits.size() - versioningVO.getVersionNo();
				revision = index >= 0 && index < commits.size() ? commits.get(index).getName() : null;
			}
			byte[] versionedFile = gitUtils == null || revision == null ? null : gitUtils.readFile(path, revision);
			if (versionedFile == null) {
				throw new AppException(this.getClass().getName(), "checkOut", "No version " + versioningVO.getVersionNo()
						+ " of " + versioningVO.getObjectDataGUID() + " in the versioning connection");
			}
			// Read back with the org's licence code, giving the map that checkIn wrote: dependants
			// first, main record last.
			return (LinkedHashMap<PortationExportVO, Object>) new ObjectUtils().deserializeObjectFromArray(versionedFile,
					new VersioningDAO().getLicenseCode(orgId));
		} catch (AppException appException) {
			throw appException;
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "checkOut", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	/** Imports a checked-out version: the records take its version and the user holds them. */
	public String doImportObject(VersioningVO versioningVO, LinkedHashMap<PortationExportVO, Object> consolidatedMap,
			Map<PortationExportVO, PortationImportVO> newParameterMap, Map<String, PortableObjectVO> portableObjectMap,
			UserProfileVO userProfileVO) throws AppException, BusinessException {
		// Porter imports before this method's own transaction begins. The index below pairs each
		// key with the entry at the same position in Porter's imported list, so that list must
		// follow the map's order.
		String jsonString = porter.doImport(consolidatedMap, newParameterMap, portableObjectMap, "Check-Out", userProfileVO);
		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
			transaction = session.beginTransaction();
			int index = 0;
			for (PortationExportVO portationExportVO : consolidatedMap.keySet()) {
				// Each imported record takes the checked-out version and path and is locked "Y" by
				// the logged user, so VersioningValidation reports it to other users.
				new VersioningDAO().saveObjectVersionInfo(session, portableObjectMap.get(portationExportVO.getObjectName())
						.getObjectId(), porter.getImportedList().get(index++).getObjectDataGUID(),
						portationExportVO.getVersionNo(), portationExportVO.getVersionedDirPath(), "Y",
						userProfileVO.getLoggedUserId());
			}
			transaction.commit();
		} catch (AppException appException) {
			if (transaction != null) transaction.rollback();
			throw appException;
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return jsonString;
	}

	/**
	 * This and the next two getters pass on the ids from the last import run by this Versioner's
	 * Porter.
	 */
	public int getPortationTransactionId() {
		return porter.getPortationTransactionId();
	}

	public String getObjectDataGUID() {
		return porter.getObjectDataGUID();
	}

	public int getObjectDataId() {
		return porter.getObjectDataId();
	}

	private String getVersionedPath(Session session, VersioningVO versioningVO) throws AppException {
		// A path on the VO takes precedence; otherwise it comes from the record's version row, and
		// a GUID without a row gives null.
		if (versioningVO.getDirectoryPath() != null && !versioningVO.getDirectoryPath().isEmpty()) {
			return versioningVO.getDirectoryPath();
		}
		return new ObjectDataLocking().getObjectVersionInfo(session, versioningVO.getObjectDataGUID()).getDirectoryPath();
	}

	/** The local copy of the org's versioning repository, fetched from it. */
	private GitUtils getGitUtils(Session session, int orgId) throws Exception {
		// The cast requires the org's versioning connection to be a Git connection.
		GitConnectionVO gitConnectionVO = (GitConnectionVO) VersioningFactory.getVersioningConnectionVO(session, orgId);
		String password = gitConnectionVO.getPassword();
		// The password is decrypted only when it equals the connection's encrypted form; otherwise
		// it is used as stored.
		if (password != null && password.equals(gitConnectionVO.getEncryptPassword())) {
			password = StringEncrypter.decrypt(password);
		}
		return new GitUtils(BaseConstants.NODE_INSTALL_PATH + '/' + gitConnectionVO.getAppConnectionName(),
				gitConnectionVO.getProtocol() + "://" + gitConnectionVO.getUsername() + "@" + gitConnectionVO.getHost()
						+ gitConnectionVO.getRepositoryPath(), password);
	}
}
