/*
 * Finds the name of another Primavera P6 connection with the same user name, password, URL and
 * endpoint, using a session the caller supplies. Failures become AppException tagged with the
 * class name.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.PrimaveraP6ConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.core.entity.AppConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public final class PrimaveraP6ConnectionDAO {

	/**
	 * This method is used to fetch the name of another Primavera P6 connection
	 * with the same details
	 * 
	 * @param appConnectionEO
	 *            contains information of PrimaveraP6ConnectionEO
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
			buff.append(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME  "); //$NON-NLS-1$
			buff.append(" FROM ");
			buff.append(" COR_APP_CONNECTIONS APPC ");
			buff.append(" JOIN ");
			buff.append(" COR_PRIMAVERAP6_CONNECTIONS CPC ");
			buff.append(" ON (APPC.APP_CONNECTION_ID = CPC.APP_CONNECTION_ID) ");
			// The placeholder order is user name, endpoint, password, URL, id, sprint, and the
			// binding below follows it as indices 0 to 5.
			buff.append(" AND CPC.USERNAME= ?");
			buff.append(" AND APPC.ENDPOINT_ID= ?");
			buff.append(" AND CPC.PASSWORD  = ?");
			buff.append(" AND CPC.URL = ?");
			// Leaves out the connection passed in; rows without a sprint match every sprint, and a
			// null sprint argument matches only those rows.
			buff.append(" AND CPC.APP_CONNECTION_ID != ? ");
			buff.append(" AND (APPC.SPRINT_NAME = ? OR APPC.SPRINT_NAME IS NULL)");
			

			query = session.createSQLQuery(buff.toString());
			query.setParameter(queryIndex, ((PrimaveraP6ConnectionEO) appConnectionEO).getUsername());
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getEndpointId());
			queryIndex++;
			query.setParameter(queryIndex, ((PrimaveraP6ConnectionEO) appConnectionEO).getPassword());
			queryIndex++;
			// The URL is bound fourth, after the password, matching where CPC.URL sits in the
			// query text.
			query.setParameter(queryIndex, ((PrimaveraP6ConnectionEO) appConnectionEO).getUrl());
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getAppConnectionId());
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getSprintName());
			// This is null when nothing matches, and uniqueResult throws if more than one row
			// matches, since no subquery narrows the result.
			appConnectionName = (String) query.uniqueResult();

		} catch (Exception e) {
			throw new AppException("PrimaveraP6ConnectionDAO", "fetchConnection", e.getMessage(), e);
		}
		return appConnectionName;
	}

}
