package com.evravan.appport.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appport.contract.ObjectDataLockingContract;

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
			if (objectDataGUID == null || objectDataGUID.isEmpty()) {
				return true;
			}
			sqlQuery = session.createSQLQuery(
					"SELECT IS_LOCKED, LOCKED_BY FROM COR_OBJ_DATA_VERSION_INFO WHERE OBJECT_DATA_GUID = ?");
			sqlQuery.setParameter(0, objectDataGUID);
			lockList = sqlQuery.list();
			if (lockList.isEmpty()) {
				sqlQuery = session.createSQLQuery("INSERT INTO COR_OBJ_DATA_VERSION_INFO"
						+ " (OBJECT_ID, OBJECT_DATA_GUID, IS_LOCKED, LOCKED_BY)"
						+ " SELECT OBJECT_ID, ?, 'Y', ? FROM PFM_OBJECTS WHERE OBJECT_NAME = ?");
				sqlQuery.setParameter(0, objectDataGUID);
				sqlQuery.setParameter(1, loggedUserId);
				sqlQuery.setParameter(2, objectName);
				return sqlQuery.executeUpdate() > 0;
			}
			Object[] lockRow = (Object[]) lockList.get(0);
			if ("Y".equals(String.valueOf(lockRow[0])) && lockRow[1] != null
					&& ((Number) lockRow[1]).intValue() != loggedUserId) {
				return false;
			}
			sqlQuery = session.createSQLQuery("UPDATE COR_OBJ_DATA_VERSION_INFO SET IS_LOCKED = 'Y', LOCKED_BY = ?"
					+ " WHERE OBJECT_DATA_GUID = ?");
			sqlQuery.setParameter(0, loggedUserId);
			sqlQuery.setParameter(1, objectDataGUID);
			sqlQuery.executeUpdate();
			return true;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "lock", exception.getMessage(), exception);
		}
	}
}
