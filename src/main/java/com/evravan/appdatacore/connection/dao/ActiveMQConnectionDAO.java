/*
 * Looks up ActiveMQ connections with Hibernate. getSession opens a session for the caller's
 * organization, and fetchConnection uses such a session to find another stored connection with the
 * same credentials, host, port, endpoint and sprint. The result serves as a duplicate check: the
 * display name of the match, or null when none exists.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.ActiveMQConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.entity.AppConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * This class contains methods to perform CRUD operations on ActiveMQ
 * connections.
 */
public final class ActiveMQConnectionDAO {

	/**
	 * method used to get the Session.
	 * 
	 * @param appVO
	 * @return session
	 * @throws AppException , if any error
	 */
	public Session getSession(AppVO appVO) throws AppException {
		Session session = null;
		try {
			// This class never closes the session it opens here, so the caller owns it and must
			// close it.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
		} catch (Exception exception) {
			throw new AppException(ActiveMQConnectionDAO.class.getSimpleName(), "getSession", exception.getMessage(), exception);
		}
		return session;
	}
	
	
	/**
	 * Fetches existing connections, based on the UserName, Password, Hostname,
	 * Port, EndpointId and sprint name
	 * 
	 * @param appConnectionEO
	 * @param Session
	 * @return appConnectionName
	 * @throws AppException , if any error
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		int parameterIndex = 0;
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		String appConnectionName = "";
		try {
			query = new StringBuffer();
			query.append(" SELECT APPC.DISPLAY_NAME AS DISPLAYNAME ");
			query.append(" FROM ");
			query.append(" COR_APP_CONNECTIONS APPC ");
			query.append(" INNER JOIN ");
			query.append(" COR_ACTIVEMQ_CONNECTIONS AMQC ");
			query.append(" ON (APPC.APP_CONNECTION_ID = AMQC.APP_CONNECTION_ID) ");
			// These conditions sit in the ON clause of an inner join, so they filter rows just as
			// a WHERE clause would.
			query.append(" AND AMQC.USER_NAME = ? AND AMQC.PASSWORD = ? ");
			query.append(" AND AMQC.HOSTNAME = ? AND AMQC.PORT = ?  ");
			// The != on the connection id stops a connection that is being updated from matching
			// its own stored row.
			query.append(" AND APPC.ENDPOINT_ID= ? AND APPC.APP_CONNECTION_ID != ? ");
			// A stored row with no sprint matches any sprint. If the given sprint name is null, "=
			// ?" is never true in SQL, so only rows without a sprint match.
			query.append(" AND (APPC.SPRINT_NAME = ? OR   APPC.SPRINT_NAME IS NULL) ");
			sqlQuery = session.createSQLQuery(query.toString());
			// The seven bindings must follow the placeholder order exactly: user, password, host,
			// port, endpoint, connection id, sprint.
			sqlQuery.setParameter(parameterIndex, ((ActiveMQConnectionEO) appConnectionEO).getUserName());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((ActiveMQConnectionEO) appConnectionEO).getPassword());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((ActiveMQConnectionEO) appConnectionEO).getHostName());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((ActiveMQConnectionEO) appConnectionEO).getPort());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getEndpointId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getAppConnectionId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getSprintName());
			// uniqueResult returns null when no row matches, replacing the initial "". When more
			// than one row matches, Hibernate throws, and that exception is wrapped in an
			// AppException.
			appConnectionName = (String) sqlQuery.uniqueResult();
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetchConnection", exception.getMessage(), exception);
		}
		return appConnectionName;
	}
	
	
}
