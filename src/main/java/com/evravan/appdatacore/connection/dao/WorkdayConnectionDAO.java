/*
 * Checks whether another Workday connection on the same endpoint already has the same username,
 * password and URL, returning its connection name or null. It runs on a session the caller owns
 * and leaves open.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.WorkdayConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.core.entity.AppConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public final class WorkdayConnectionDAO {

	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		int i = 0;
		String connectionDis = "";
		StringBuffer selectQuery = null;
		SQLQuery sqlQuery = null;

		try {
			selectQuery = new StringBuffer();
			// ---------- For checking Workday connection is already exists or not
			selectQuery.append(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME  ");
			selectQuery.append(" FROM ");
			selectQuery.append(" COR_APP_CONNECTIONS APPC ");
			selectQuery.append(" JOIN  ");
			selectQuery.append(" COR_WORKDAY_CONNECTIONS CWC ");
			selectQuery.append(" ON (APPC.APP_CONNECTION_ID = CWC.APP_CONNECTION_ID) ");
			selectQuery.append(" AND CWC.USERNAME= ?");
			selectQuery.append(" AND" + " APPC.ENDPOINT_ID= ?");
			selectQuery.append(" AND CWC.PASSWORD  = ?");
			selectQuery.append(" AND CWC.URL = ?");
			selectQuery.append(" AND CWC.APP_CONNECTION_ID != ? ");
			// A row matches when its sprint name equals the given one or is unset; a null sprint
			// therefore matches only rows without a sprint.
			selectQuery.append(" AND (APPC.SPRINT_NAME = ? OR APPC.SPRINT_NAME IS NULL)");
			sqlQuery = session.createSQLQuery(selectQuery.toString());

			// Binding follows the text order of the ? marks, which interleaves tables: username,
			// endpoint, password, URL, own id, sprint. Reordering the SQL without reordering these
			// calls would compare the wrong values.
			sqlQuery.setParameter(i, ((WorkdayConnectionEO) appConnectionEO).getUsername());
			i++;

			sqlQuery.setParameter(i, appConnectionEO.getEndpointId());
			i++;

			sqlQuery.setParameter(i, ((WorkdayConnectionEO) appConnectionEO).getPassword());
			i++;

			sqlQuery.setParameter(i, ((WorkdayConnectionEO) appConnectionEO).getUrl());
			i++;

			sqlQuery.setParameter(i, appConnectionEO.getAppConnectionId());
			i++;

			sqlQuery.setParameter(i, appConnectionEO.getSprintName());

			// More than one matching row makes uniqueResult throw, which is rethrown as
			// AppException.
			connectionDis = (String) sqlQuery.uniqueResult();

		} catch (Exception ex) {
			throw new AppException("WorkdayConnectionDAO", "fetchConnection", ex.getMessage(), ex);
		}

		return connectionDis;
	}

}
