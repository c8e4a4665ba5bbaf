/*
 * Looks up whether another Maximo connection already uses the same URL and endpoint in the same
 * sprint, and returns that connection's name or null. Only the URL is specific to Maximo and needs
 * the MaximoConnectionEO cast; the Hibernate session comes from the caller.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.MaximoConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.core.entity.AppConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 *
 * This class is used to deal with all the DB operations related to
 * MaximoConnection
 *
 */
public final class MaximoConnectionDAO {
	/**
	 * 
	 * to fetchConnection
	 * 
	 * @param appConnectionEO
	 * @param session
	 * @return appConnectionName
	 * @throws AppException
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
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
			query.append(" COR_MAXIMO_CONNECTIONS MNC ");
			query.append(" ON (APPC.APP_CONNECTION_ID = MNC.APP_CONNECTION_ID) ");
			// The URL is the only Maximo-specific column compared; username and other settings
			// play no part in the duplicate check.
			query.append(" AND MNC.URL = ? ");
			query.append(" AND APPC.ENDPOINT_ID = ?");
			query.append(" AND MNC.APP_CONNECTION_ID != ? ");
			// The sprint must be equal: rows with a NULL sprint never match, and a null sprint
			// argument matches no row under SQL comparison rules.
			query.append(" AND APPC.SPRINT_NAME = ? ");
			sqlQuery = session.createSQLQuery(query.toString());

			// Four values bind in marker order: URL, endpoint, own id, sprint.
			sqlQuery.setParameter(parameterIndex, ((MaximoConnectionEO) appConnectionEO).getUrl());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getEndpointId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getAppConnectionId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getSprintName());

			// A single match yields its name; two or more make uniqueResult throw, which is
			// wrapped as AppException.
			appConnectionName = (String) sqlQuery.uniqueResult();
			return appConnectionName;

		} catch (Exception exception) {

			throw new AppException("MaximoConnectionDAO",
					"fetchConnection", exception.getMessage(), exception);
		}
	}

}
