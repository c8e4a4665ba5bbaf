package com.evravan.appport.contract;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appport.vo.ObjectDataVersionInfoVO;

import org.hibernate.Session;

/**
 * Locks on the records of platform objects (COR_OBJ_DATA_VERSION_INFO): the user who changes a record holds it.
 */
public interface ObjectDataLockingContract {

	/**
	 * Locks the record of that GUID of the object for the user, in the session's transaction: false if another
	 * user holds it. A record not saved yet (no GUID) has nothing to lock.
	 */
	boolean lock(Session session, String objectName, String objectDataGUID, int loggedUserId, int orgId)
			throws AppException;

	/** The version and lock of the record of that GUID (version 0, not locked: a record never versioned). */
	ObjectDataVersionInfoVO getObjectVersionInfo(Session session, String objectDataGUID) throws AppException;
}
