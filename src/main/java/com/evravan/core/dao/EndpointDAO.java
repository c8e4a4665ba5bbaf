/*
 * Looks up the single row of connection-opening settings. The organization overload opens a
 * Hibernate session for that organization, runs the session overload and always closes the
 * session. The session overload queries the settings table and returns the row with the lowest id,
 * or null when the table is empty.
 */
package com.evravan.core.dao;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.entity.AppConnectionSettingEO;
import com.evravan.core.vo.AppConnectionVO;

import org.hibernate.Session;

/**
 * The settings for opening the endpoints' connections (COR_APP_CONNECTION_SETTINGS): null if none.
 */
public class EndpointDAO {

	/**
	 * The session is opened here and closed in the finally block. Callers that already hold a
	 * session should use the overload below, which leaves closing to them.
	 */
	public AppConnectionSettingEO fetch(AppConnectionVO appConnectionVO, int organizationId) throws AppException {
		Session session = null;
		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			return fetch(session);
		} catch (AppException appException) {
			// AppExceptions from the inner fetch pass through unchanged, so they are not wrapped a
			// second time by the catch below.
			throw appException;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetch", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	public AppConnectionSettingEO fetch(Session session) throws AppException {
		try {
			// setMaxResults(1) keeps uniqueResult from throwing when there are several rows. The
			// ordering makes the lowest appConnectionSettingId the one returned.
			return (AppConnectionSettingEO) session
					.createQuery("FROM AppConnectionSettingEO ORDER BY appConnectionSettingId").setMaxResults(1)
					.uniqueResult();
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetch", exception.getMessage(), exception);
		}
	}
}
