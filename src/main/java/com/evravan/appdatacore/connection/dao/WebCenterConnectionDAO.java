/*
 * Checks whether another WebCenter connection on the same endpoint already has the same username,
 * password, URL and directory paths, returning its display name so the duplicate can be reported.
 * It runs on a session the caller owns and leaves open.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.WebCenterConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.core.entity.AppConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class WebCenterConnectionDAO {
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {

		int i = 0;

		String connectionName = "";

		StringBuffer selectQuery = null;
		SQLQuery query = null;

		try {
			selectQuery = new StringBuffer();
			// ---------- For checking WebCenter connection is already exists or not
			selectQuery.append(" SELECT APPC.DISPLAY_NAME AS DISPLAYNAME ");
			selectQuery.append(" FROM ");
			selectQuery.append(" COR_APP_CONNECTIONS APPC ");
			selectQuery.append(" INNER JOIN ");
			selectQuery.append(" APDT_WEBCENTER_CONNECTIONS WEBCENTER ");
			selectQuery.append(" ON (APPC.APP_CONNECTION_ID = WEBCENTER.APP_CONNECTION_ID) ");
			selectQuery.append(" AND WEBCENTER.USERNAME = ?");
			selectQuery.append(" AND WEBCENTER.PASSWORD = ?");
			selectQuery.append(" AND WEBCENTER.DEFAULT_DIRECTORY_PATH = ? ");
			selectQuery.append(" AND WEBCENTER.WEB_CENTER_URL = ?");
			selectQuery.append(" AND WEBCENTER.PROCESSED_DIRECTORY_PATH = ? ");
			selectQuery.append(" AND WEBCENTER.UNPROCESSED_DIRECTORY_PATH = ?");
			selectQuery.append(" AND APPC.ENDPOINT_ID= ?");
			selectQuery.append(" AND APPC.APP_CONNECTION_ID != ? ");
			// A row matches when its sprint name equals the given one or is unset; if
			// getSprintName returns null, SQL "= NULL" never holds, so only rows without a sprint
			// match.
			selectQuery.append(" AND (APPC.SPRINT_NAME = ? OR APPC.SPRINT_NAME IS NULL)");
			query = session.createSQLQuery(selectQuery.toString());

			// The nine parameters are bound from index 0 in the exact order of the ? marks: the
			// six WebCenter fields, then endpoint, own id and sprint. The cast requires a
			// WebCenterConnectionEO.
			query.setParameter(i, ((WebCenterConnectionEO) appConnectionEO).getUserName());
			i++;

			query.setParameter(i, ((WebCenterConnectionEO) appConnectionEO).getPassword());
			i++;

			query.setParameter(i, ((WebCenterConnectionEO) appConnectionEO).getDefaultDirectoryPath());
			i++;

			query.setParameter(i, ((WebCenterConnectionEO) appConnectionEO).getWebCenterUrl());
			i++;

			query.setParameter(i, ((WebCenterConnectionEO) appConnectionEO).getProcessedDirectoryPath());
			i++;

			query.setParameter(i, ((WebCenterConnectionEO) appConnectionEO).getUnprocessedDirectoryPath());
			i++;

			query.setParameter(i, appConnectionEO.getEndpointId());
			i++;

			query.setParameter(i, appConnectionEO.getAppConnectionId());
			i++;

			query.setParameter(i, appConnectionEO.getSprintName());

			// Yields the display name, not the connection name. It is null when nothing matches,
			// and more than one match raises AppException through the catch.
			connectionName = (String) query.uniqueResult();

		} catch (Exception ex) {
			throw new AppException(getClass().getName(), "fetchConnection", ex.getMessage(), ex);
		}
		return connectionName;
	}
}
