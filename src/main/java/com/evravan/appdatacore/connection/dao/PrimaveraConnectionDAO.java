/*
 * Finds the name of another Primavera connection with the same URL and endpoint. Unless the
 * connection uses no authentication, it must also have the same user name and password. The
 * session is supplied by the caller.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.PrimaveraConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.core.entity.AppConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public final class PrimaveraConnectionDAO {

	/**
	 * This method is used to fetch the name of another Primavera connection
	 * with the same details
	 * 
	 * @param appConnectionEO
	 *            contains information of PrimaveraConnectionEO
	 * @return name of the matching connection
	 * @throws AppException
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		int queryIndex = 0;
		String appConnectionName = "";
		StringBuffer buff = null;
		SQLQuery query = null;

		try {

			buff = new StringBuffer();
			buff.append(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME  "); 
			buff.append(" FROM ");
			buff.append(" COR_APP_CONNECTIONS APPC ");
			buff.append(" JOIN ");
			buff.append(" COR_PRIMAVERA_CONNECTIONS PRIMAVERANC ");
			buff.append(" ON (APPC.APP_CONNECTION_ID = PRIMAVERANC.APP_CONNECTION_ID) ");
			buff.append(" AND PRIMAVERANC.URL = ? ");
			// The type is compared ignoring case; a null type makes equalsIgnoreCase false, so the
			// credentials are then part of the match.
			if (!("NO_AUTHENTICATION").equalsIgnoreCase(((PrimaveraConnectionEO)appConnectionEO).getAuthenticationType())) {
				buff.append(" AND PRIMAVERANC.USERNAME = ?");
				buff.append(" AND PRIMAVERANC.PASSWORD =  ? ");
			}
			buff.append(" AND APPC.ENDPOINT_ID= ?");
			buff.append(" AND PRIMAVERANC.APP_CONNECTION_ID != ? ");
			buff.append(" AND (APPC.SPRINT_NAME = ? OR   APPC.SPRINT_NAME IS NULL) ");

			// Binding repeats the same authentication test, which keeps the bound values aligned
			// with the placeholders; changing one test without the other shifts every later index.
			query = session.createSQLQuery(buff.toString());
			query.setParameter(queryIndex, ((PrimaveraConnectionEO)appConnectionEO).getUrl());
			if (!("NO_AUTHENTICATION").equalsIgnoreCase(((PrimaveraConnectionEO)appConnectionEO).getAuthenticationType())) {
				queryIndex++;
				query.setParameter(queryIndex, ((PrimaveraConnectionEO)appConnectionEO).getUserName());
				queryIndex++;
				query.setParameter(queryIndex, ((PrimaveraConnectionEO)appConnectionEO).getPassword());
			}
			// With authentication the indices are URL 0, user name 1, password 2, endpoint 3, id 4
			// and sprint 5; with NO_AUTHENTICATION they are URL 0, endpoint 1, id 2 and sprint 3.
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getEndpointId());
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getAppConnectionId());
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getSprintName());
			// This returns null when no row matches, while more than one matching row makes
			// uniqueResult throw, which is reported as AppException.
			appConnectionName = (String) query.uniqueResult();

		} catch (Exception e) {
			throw new AppException("PrimaveraConnectionDAO", "fetchConnection", e.getMessage(), e);
		}
		return appConnectionName;
	}

}
