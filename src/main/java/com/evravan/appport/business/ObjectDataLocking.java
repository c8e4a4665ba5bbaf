/*
 * Takes and reads the lock on one record of a platform object, kept as a row of
 * COR_OBJ_DATA_VERSION_INFO keyed by the record's GUID. lock creates that row already locked when
 * the record has none; otherwise it sets the lock only where the lock is free or already the
 * caller's. getObjectVersionInfo reads the row back, with the holder's user name from COR_USERS,
 * and gives an unlocked default when there is no row. Both run on the caller's session, so the
 * caller's transaction decides when a lock is kept, and each method wraps any failure in an
 * AppException naming itself.
 */
package com.evravan.appport.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appport.contract.ObjectDataLockingContract;
import com.evravan.appport.vo.ObjectDataVersionInfoVO;

import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Locks on the records of platform objects, one row of COR_OBJ_DATA_VERSION_INFO a record (by its GUID).
 */
public class ObjectDataLocking implements ObjectDataLockingContract {

	@Override
	public boolean lock(Session session, String objectName, String objectDataGUID, int loggedUserId, int orgId)
			throws AppException {
		SQLQuery sqlQuery = null;
		List<?> lockList = null;
		try {
			// A record without a GUID has no row to lock, so the caller is told it holds the lock.
			if (objectDataGUID == null || objectDataGUID.isEmpty()) {
				return true;
			}
			// This select only tests whether a row exists; its columns are not read.
			sqlQuery = session.createSQLQuery(
					"SELECT IS_LOCKED, LOCKED_BY FROM COR_OBJ_DATA_VERSION_INFO WHERE OBJECT_DATA_GUID = ?");
			sqlQuery.setParameter(0, objectDataGUID);
			lockList = sqlQuery.list();
			if (lockList.isEmpty()) {
				// INSERT ... SELECT takes OBJECT_ID from PFM_OBJECTS by name, so an unknown object
				// name inserts nothing and lock returns false.
				sqlQuery = session.createSQLQuery("INSERT INTO COR_OBJ_DATA_VERSION_INFO"
						+ " (OBJECT_ID, OBJECT_DATA_GUID, IS_LOCKED, LOCKED_BY)"
						+ " SELECT OBJECT_ID, ?, 'Y', ? FROM PFM_OBJECTS WHERE OBJECT_NAME = ?");
				sqlQuery.setParameter(0, objectDataGUID);
				sqlQuery.setParameter(1, loggedUserId);
				sqlQuery.setParameter(2, objectName);
				return sqlQuery.executeUpdate() > 0;
			}
			// The update goes through only when the row is unlocked, has no holder, or is already
			// held by loggedUserId. For example, IS_LOCKED 'Y' with LOCKED_BY 7 returns false for
			// user 9 and true for user 7.
			sqlQuery = session.createSQLQuery("UPDATE COR_OBJ_DATA_VERSION_INFO SET IS_LOCKED = 'Y', LOCKED_BY = ?"
					+ " WHERE OBJECT_DATA_GUID = ? AND (IS_LOCKED IS NULL OR IS_LOCKED <> 'Y'"
					+ " OR LOCKED_BY IS NULL OR LOCKED_BY = ?)");
			sqlQuery.setParameter(0, loggedUserId);
			sqlQuery.setParameter(1, objectDataGUID);
			sqlQuery.setParameter(2, loggedUserId);
			return sqlQuery.executeUpdate() > 0;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "lock", exception.getMessage(), exception);
		}
	}

	@Override
	public ObjectDataVersionInfoVO getObjectVersionInfo(Session session, String objectDataGUID) throws AppException {
		SQLQuery sqlQuery = null;
		List<?> versionList = null;
		ObjectDataVersionInfoVO objectDataVersionInfoVO = new ObjectDataVersionInfoVO();
		try {
			// Preset so that a GUID without a row reads as unlocked, with the other fields left
			// unset.
			objectDataVersionInfoVO.setIsLocked("N");
			sqlQuery = session.createSQLQuery("SELECT VINFO.VERSION_NUMBER, VINFO.DIRECTORY_PATH, VINFO.IS_LOCKED,"
					+ " VINFO.LOCKED_BY, USR.USER_NAME FROM COR_OBJ_DATA_VERSION_INFO VINFO"
					+ " LEFT JOIN COR_USERS USR ON USR.USER_ID = VINFO.LOCKED_BY WHERE VINFO.OBJECT_DATA_GUID = ?");
			sqlQuery.setParameter(0, objectDataGUID);
			versionList = sqlQuery.list();
			if (!versionList.isEmpty()) {
				// Only the first matching row is read.
				Object[] versionRow = (Object[]) versionList.get(0);
				// Numeric columns come back as whatever Number the driver maps, hence intValue. A
				// null version or holder becomes 0, and a null IS_LOCKED becomes "N".
				objectDataVersionInfoVO.setVersionNumber(versionRow[0] == null ? 0 : ((Number) versionRow[0]).intValue());
				objectDataVersionInfoVO.setDirectoryPath((String) versionRow[1]);
				objectDataVersionInfoVO.setIsLocked(versionRow[2] == null ? "N" : String.valueOf(versionRow[2]));
				objectDataVersionInfoVO.setLockedBy(versionRow[3] == null ? 0 : ((Number) versionRow[3]).intValue());
				objectDataVersionInfoVO.setLockedByUser((String) versionRow[4]);
			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getObjectVersionInfo", exception.getMessage(), exception);
		}
		return objectDataVersionInfoVO;
	}
}
