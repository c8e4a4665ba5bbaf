/*
 * Finds the name of another Oracle On Demand connection with the same user name, password and
 * endpoint, using a session the caller supplies and keeps open.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.OracleOnDemandConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.core.entity.AppConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public final class OracleOnDemandConnectionDAO {

	/**
	 * This method is used to fetch the name of another Oracle On Demand
	 * connection with the same details
	 * 
	 * @param appConnectionEO
	 *            contains information of OracleOnDemandConnectionEO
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
			buff.append(" COR_ONDEMAND_CONNECTIONS COC ");
			buff.append(" ON (APPC.APP_CONNECTION_ID = COC.APP_CONNECTION_ID) ");
			// The values are bound by position below, so this placeholder order (user name,
			// endpoint, password, id, sprint as indices 0 to 4) must match the binding order.
			buff.append(" AND COC.USERNAME= ?");
			buff.append(" AND APPC.ENDPOINT_ID= ?");
			buff.append(" AND COC.PASSWORD  = ?");
			// Leaves out the row of the connection passed in, so it cannot match itself.
			buff.append(" AND COC.APP_CONNECTION_ID != ? ");
			// A row with no sprint matches any sprint; a null sprint argument matches only rows
			// without a sprint, since equality with NULL is never true.
			buff.append(" AND (APPC.SPRINT_NAME = ? OR APPC.SPRINT_NAME IS NULL)");
			

			query = session.createSQLQuery(buff.toString());
			query.setParameter(queryIndex, ((OracleOnDemandConnectionEO) appConnectionEO).getUsername());
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getEndpointId());
			queryIndex++;
			query.setParameter(queryIndex, ((OracleOnDemandConnectionEO) appConnectionEO).getPassword());
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getAppConnectionId());
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getSprintName());
			// This returns null when nothing matches. With no MAX subquery, two or more matching
			// rows make uniqueResult throw, and that is reported as AppException.
			appConnectionName = (String) query.uniqueResult();

		} catch (Exception e) {
			throw new AppException(OracleOnDemandConnectionDAO.class.getSimpleName(), "fetchConnection", e.getMessage(), e);//$NON-NLS-1$
		}
		return appConnectionName;
	}

}
