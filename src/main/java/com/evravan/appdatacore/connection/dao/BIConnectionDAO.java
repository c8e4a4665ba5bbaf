/*
 * Duplicate lookup for Oracle BI connections. It joins the common connection table with the BI
 * table and searches for another connection sharing the same credentials, host, web center URL,
 * report file path, endpoint and sprint. It returns the match's display name, or null when none
 * exists, using a session the caller supplies.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.BIConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.core.entity.AppConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * The <Code> BIConnectionDAO </Code>This class contains methods to perform
 * CRUD operations on OracleBI connections.
 * 
 */
public class BIConnectionDAO {
	/**
	 * Fetches the display name of an existing connection with the same
	 * credentials, host, web center URL, report file path and endpoint
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		String appConnectionName = "";
		int parameterIndex = 0;
		try {
			query = new StringBuffer();
			query.append(" SELECT APPC.DISPLAY_NAME AS DISPLAYNAME ");
			query.append(" FROM ");
			query.append(" COR_APP_CONNECTIONS APPC ");
			query.append(" INNER JOIN ");
			query.append(" COR_ORACLE_BI_CONNECTIONS ORABIC ");
			query.append(" ON (APPC.APP_CONNECTION_ID = ORABIC.APP_CONNECTION_ID) ");
			// Every condition in the ON clause must hold for a row to be counted as a duplicate. A
			// connection that differs only in its report file path is treated as a separate
			// connection.
			query.append(" AND ORABIC.USERNAME = ? AND ORABIC.PASSWORD = ? ");
			query.append(" AND ORABIC.HOST = ?  AND ORABIC.WEB_CENTER_URL = ? ");
			query.append(" AND APPC.ENDPOINT_ID= ? AND APPC.APP_CONNECTION_ID != ? ");
			// The report file path placeholder comes after the connection id, so its binding is
			// the seventh (index 6), not the fifth.
			query.append(" AND ORABIC.REPORT_FILE_PATH = ? ");
			// Rows with no sprint match any sprint. A null sprint argument matches only those
			// rows.
			query.append(" AND (APPC.SPRINT_NAME = ? OR   APPC.SPRINT_NAME IS NULL) ");
			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter(parameterIndex, ((BIConnectionEO) appConnectionEO).getUserName());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((BIConnectionEO) appConnectionEO).getPassword());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((BIConnectionEO) appConnectionEO).getHost());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((BIConnectionEO) appConnectionEO).getWebCenterUrl());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getEndpointId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getAppConnectionId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((BIConnectionEO) appConnectionEO).getReportFilePath());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getSprintName());
			// A single match returns its display name, and no match returns null. More than one
			// match makes uniqueResult throw, which is then wrapped.
			appConnectionName = (String) sqlQuery.uniqueResult();
		} catch (Exception exception) {
			throw new AppException(getClass().getName(),"fetchConnection", exception.getMessage(), exception);
		}
		return appConnectionName;
	}
}
