/*
 * Checks whether a different JD Edwards connection already uses the same username, endpoint,
 * password and URL within the same sprint or with no sprint, and returns that connection's name.
 * The caller supplies the Hibernate session and an entity that must be a JDEdwardsConnectionEO,
 * because three of the bound values are read through that cast.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.JDEdwardsConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.core.entity.AppConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 *
 * This class is used to deal with all the DB operations related to
 * JDEdwardsConnection.
 *
 */
public final class JDEdwardsConnectionDAO {

	public String fetchConnection(AppConnectionEO appConnectionEO, Session session)
			throws AppException {
		int parameterIndex = 0;
		String appConnectionName = "";
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		try {
			query = new StringBuffer();
			query.append(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME  ");
			query.append(" FROM ");
			query.append(" COR_APP_CONNECTIONS APPC ");
			query.append(" JOIN ");
			query.append(" COR_JDEDWARDS_CONNECTIONS CJC ");
			query.append(" ON (APPC.APP_CONNECTION_ID = CJC.APP_CONNECTION_ID) ");
			// The filters sit in the ON clause of an inner join, so a row is returned only when
			// every one of them holds.
			query.append(" AND CJC.USERNAME= ?");
			query.append(" AND APPC.ENDPOINT_ID= ?");
			query.append(" AND CJC.PASSWORD  = ?");
			query.append(" AND CJC.URL = ?");
			// Leaving out the connection's own id means a saved connection is never reported as a
			// duplicate of itself.
			query.append(" AND CJC.APP_CONNECTION_ID != ? ");
			query.append(" AND (APPC.SPRINT_NAME = ? OR APPC.SPRINT_NAME IS NULL)");
			sqlQuery = session.createSQLQuery(query.toString());

			// Parameters bind by position, so these calls must follow the order of the ? markers:
			// username, endpoint, password, URL, own id, sprint.
			sqlQuery.setParameter(parameterIndex, ((JDEdwardsConnectionEO) appConnectionEO).getUsername());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getEndpointId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((JDEdwardsConnectionEO) appConnectionEO).getPassword());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((JDEdwardsConnectionEO) appConnectionEO).getUrl());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getAppConnectionId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getSprintName());
			// uniqueResult gives null when no duplicate exists and throws when more than one row
			// matches; that error, like a ClassCastException from a wrong entity type, is wrapped
			// in AppException below.
			appConnectionName = (String) sqlQuery.uniqueResult();
			return appConnectionName;
		} catch (Exception exception) {

			throw new AppException("JDEdwardsConnectionDAO",
					"fetchConnection", exception.getMessage(), exception);
		}
	}

}
