/*
 * Finds an existing Agile PLM connection that uses the same username, password and URL on the same
 * endpoint, excluding the connection being checked. It returns that connection's name, or null
 * when none exists, on a session the caller supplies.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.AgilePLMConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.core.entity.AppConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * CRUD operations in base module for Agile PLM
 * 
 */
public final class AgilePLMConnectionDAO{
	/**
	 * Fetches existing connections, if any, based on the Username, Password, URL and
	 * Endpoint Id
	 * 
	 * @param appConnectionEO
	 * @param Session
	 * @return appConnectionName
	 * @throws AppException
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		String appConnectionName = "";
		int parameterIndex = 0;
		try {
			query = new StringBuffer();
			// Unlike the other DAOs here, this query returns the connection name column, not the
			// display name. It also applies no sprint filter.
			query.append(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME  ");
			query.append(" FROM ");
			query.append(" COR_APP_CONNECTIONS APPC ");
			query.append(" JOIN ");
			query.append(" COR_AGILE_PLM_CONNECTIONS CAPC ");
			query.append(" ON (APPC.APP_CONNECTION_ID = CAPC.APP_CONNECTION_ID) ");
			query.append(" AND CAPC.USERNAME= ?");
			query.append(" AND APPC.ENDPOINT_ID= ?");
			query.append(" AND CAPC.PASSWORD  = ?");
			query.append(" AND CAPC.URL = ?");
			query.append(" AND CAPC.APP_CONNECTION_ID != ? ");
			sqlQuery = session.createSQLQuery(query.toString());
			// The binding order must follow the placeholders: username, endpoint, password, URL,
			// connection id. This order differs from the ActiveMQ and BI queries.
			sqlQuery.setParameter(parameterIndex, ((AgilePLMConnectionEO) appConnectionEO).getUsername());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getEndpointId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((AgilePLMConnectionEO) appConnectionEO).getPassword());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((AgilePLMConnectionEO) appConnectionEO).getUrl());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getAppConnectionId());
			// Returns null when no row matches. If several rows match, the exception from
			// uniqueResult is wrapped in an AppException.
			appConnectionName = (String) sqlQuery.uniqueResult();
		} catch (Exception exception) {
			throw new AppException(AgilePLMConnectionDAO.class.getSimpleName(), "fetchConnection",
					exception.getMessage(), exception);
		}
		return appConnectionName;
	}
}
