/*
 * Opens a Hibernate session for the organization id in the given AppVO and returns it open for the
 * caller to use and close, rethrowing any failure as AppException.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.db.HibernateUtils;

import org.hibernate.Session;

public final class RESTConnectionDAO {
	public Session getSession(AppVO appVO) throws AppException {
		Session session = null;
		try {
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
		} catch (Exception exception) {
			throw new AppException("RESTConnectionDAO", "getSession", exception.getMessage(), exception);
		}
		return session;

	}

}
