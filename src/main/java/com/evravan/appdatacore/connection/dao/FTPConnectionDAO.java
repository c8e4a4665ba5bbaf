package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.vo.FTPConnectionVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.core.vo.AppConnectionVO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * This class provides the database access of information of FTP connections.
 * 
 * This class provides the following methods:<br/>
 * 1) fetchConnection(AppConnectionVO, Session)- This method fetches the name
 * of another connection with the same details and sprint name.
 */
public class FTPConnectionDAO {

	/**
	 * Fetches the application connection name of the given FTP connection.
	 * 
	 * @param appConnectionVO,   An appConnectionVO which holds the information of
	 *                           FTP application.
	 * @param session,           Hibernate session of org db.
	 * @return Application connection name.
	 * @throws AppException , If any internal exception occurs.
	 */
	public String fetchConnection(AppConnectionVO appConnectionVO, Session session) throws AppException {
		int parameterIndex = 0;
		String appConnectionName = null;
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		try {
			query = new StringBuffer();
			query.append(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME ");
			query.append(" FROM ");
			query.append(" " + "COR_APP_CONNECTIONS APPC" + " ");
			query.append(" INNER JOIN ");
			query.append(" " + "COR_FTP_CONNECTIONS FTPC" + " ");
			query.append(" ON (APPC.APP_CONNECTION_ID = FTPC.APP_CONNECTION_ID) ");
			query.append(" AND FTPC.USERNAME = ? AND FTPC.HOST = ? ");
			query.append(" AND FTPC.PORT = ? AND APPC.ENDPOINT_ID= ? ");
			// All three directory paths must match exactly. A null path never matches.
			query.append(" AND FTPC.DEFAULT_DIRECTORY_PATH = ? AND FTPC.PROCESSED_DIRECTORY_PATH = ? ");
			query.append(" AND FTPC.UNPROCESSED_DIRECTORY_PATH = ? ");
			// The connection's own id is excluded, so a saved connection never matches itself.
			query.append(" AND APPC.APP_CONNECTION_ID!= ? ");
			// Rows with no sprint match any sprint. A null sprint name matches only those rows.
			query.append(" AND (APPC.SPRINT_NAME = ? OR "
					+ "  APPC.SPRINT_NAME IS NULL) ");
			sqlQuery = session.createSQLQuery(query.toString());
			// Nine values are bound in the order of the ? marks. The endpoint id comes fourth,
			// before the directory paths. The casts require an FTPConnectionVO.
			sqlQuery.setParameter(parameterIndex, ((FTPConnectionVO) appConnectionVO).getUsername());
			parameterIndex = parameterIndex + 1;
			sqlQuery.setParameter(parameterIndex, ((FTPConnectionVO) appConnectionVO).getHost());
			parameterIndex = parameterIndex + 1;
			sqlQuery.setParameter(parameterIndex, ((FTPConnectionVO) appConnectionVO).getPort());
			parameterIndex = parameterIndex + 1;
			sqlQuery.setParameter(parameterIndex, appConnectionVO.getEndpointId());
			parameterIndex = parameterIndex + 1;
			sqlQuery.setParameter(parameterIndex, ((FTPConnectionVO) appConnectionVO).getDefaultDirectoryPath());
			parameterIndex = parameterIndex + 1;
			sqlQuery.setParameter(parameterIndex, ((FTPConnectionVO) appConnectionVO).getProcessedDirectoryPath());
			parameterIndex = parameterIndex + 1;
			sqlQuery.setParameter(parameterIndex, ((FTPConnectionVO) appConnectionVO).getUnprocessedDirectoryPath());
			parameterIndex = parameterIndex + 1;
			sqlQuery.setParameter(parameterIndex, appConnectionVO.getAppConnectionId());
			parameterIndex = parameterIndex + 1;
			sqlQuery.setParameter(parameterIndex, appConnectionVO.getSprintName());
			// Returns null when nothing matches. More than one match makes uniqueResult throw, and
			// that is wrapped in AppException.
			appConnectionName = (String) sqlQuery.uniqueResult();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchConnection", exception.getMessage(), exception);
		}
		return appConnectionName;
	}
}
