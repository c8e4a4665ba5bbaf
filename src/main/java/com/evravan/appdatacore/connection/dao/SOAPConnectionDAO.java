/*
 * Looks for another SOAP connection that already uses the same URL on the same endpoint and
 * sprint, running native SQL on a session the caller supplies and leaves open. It returns the
 * matching connection's APP_CONNECTION_NAME, and failures are rethrown as AppException.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.SOAPConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.core.entity.AppConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public final class SOAPConnectionDAO {

	/**
	 * Returns null when nothing matches, because uniqueResult yields null for no rows. More than
	 * one matching row makes uniqueResult throw, which is wrapped in AppException.
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, final Session session) throws AppException {
		int index = 0;
		String appConnectionName = "";
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		try {
			query = new StringBuffer();
			query.append(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME  ");
			query.append(" FROM ");
			query.append(" COR_APP_CONNECTIONS APPC ");
			query.append(" JOIN ");
			query.append(" COR_SOAP_CONNECTIONS SOAPNC ");
			query.append(" ON (APPC.APP_CONNECTION_ID = SOAPNC.APP_CONNECTION_ID) ");
			query.append(" AND SOAPNC.URL = ? ");
			query.append(" AND APPC.ENDPOINT_ID= ?");
			query.append(" AND SOAPNC.APP_CONNECTION_ID != ? ");
			// Unlike the Procore and Sybase lookups, there is no IS NULL branch, so a null sprint
			// on either side never matches under SQL equality.
			query.append(" AND APPC.SPRINT_NAME = ? ");
			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter(index, ((SOAPConnectionEO) appConnectionEO).getUrl());
			index++;
			sqlQuery.setParameter(index, appConnectionEO.getEndpointId());
			index++;
			sqlQuery.setParameter(index, appConnectionEO.getAppConnectionId());
			index++;
			sqlQuery.setParameter(index, appConnectionEO.getSprintName());
			appConnectionName = (String) (sqlQuery.uniqueResult());
		} catch (Exception exception) {
			throw new AppException("SOAPConnectionDAO", "fetchConnection", exception.getMessage(), exception);
		}

		return appConnectionName;
	}

}
