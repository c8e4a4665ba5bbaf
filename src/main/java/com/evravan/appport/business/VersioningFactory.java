/*
 * Looks up the org's versioning connection: the DAO gives the connection id on the caller's
 * session, and the connection contract for that id fetches its details.
 */
package com.evravan.appport.business;

import com.evravan.appdatacore.connection.business.AppDataConnectionFactory;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appport.dao.VersioningDAO;
import com.evravan.core.vo.AppConnectionVO;

import org.hibernate.Session;

/**
 * The org's versioning connection: its Git connection.
 */
public final class VersioningFactory {

	private VersioningFactory() {
	}

	public static AppConnectionVO getVersioningConnectionVO(Session session, int orgId)
			throws AppException, BusinessException {
		int versioningConnectionId = new VersioningDAO().getVersioningConnectionId(session, orgId);
		// The fetched object is cast to AppConnectionVO, so any other type throws
		// ClassCastException.
		return (AppConnectionVO) AppDataConnectionFactory.getAppConnectionContract(versioningConnectionId, orgId)
				.fetch(versioningConnectionId, orgId);
	}
}
