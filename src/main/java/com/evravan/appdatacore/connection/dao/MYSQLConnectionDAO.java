/*
 * Works with MySQL connections: establishConnection opens a live JDBC connection and
 * fetchConnection looks for a duplicate stored connection. establishConnection reads a URL
 * template from a properties file under the node install path, fills in host, port and database,
 * decrypts the password and connects through the driver from ExternalDriverLoader, with
 * credentials built by getCredentialProperties. fetchConnection matches username, hostname, port,
 * database name and endpoint within the same or no sprint, excluding the connection's own id. The
 * methods share no state.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.MYSQLConnectionEO;
import com.evravan.appdatacore.connection.vo.MYSQLConnectionVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.security.StringEncrypter;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.enumeration.EndpointEnum;
import com.evravan.core.util.ExternalDriverLoader;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 *
 * This class is used to deal with all the DB operations related to MYSQL
 * Connection
 *
 */
public final class MYSQLConnectionDAO {

	/**
	 * 
	 * This method will establish connection for the given hostname, port, databse
	 * name, username, password for MYSQL
	 * 
	 * @param MYSQLConnectionVO - mysqlConnectionVO
	 * @return Connection
	 * @throws Exception
	 */
	public Connection establishConnection(MYSQLConnectionVO mysqlConnectionVO) throws Exception {

		String url = null;
		Properties properties = null;
		Driver driver = null;
		Connection connection = null;
		String username = null, password = null;
		String filePath = null;
		InputStream inputStream = null;

		try {

			properties = new Properties();
			// The URL template is read from disk on every call, so a change to the file affects
			// the next connection without a restart.
			filePath = "/resources/dbdriverinfo.properties";
			inputStream = new FileInputStream(BaseConstants.NODE_INSTALL_PATH + filePath);

			properties.load(inputStream);
			username = mysqlConnectionVO.getUsername();
			password = StringEncrypter.decrypt(mysqlConnectionVO.getPassword());
			// If the file has no mysql.url key this is null, and the first replaceAll then throws
			// a NullPointerException that the catch below rethrows.
			url = properties.getProperty("mysql.url");
			url = url.replaceAll("<HOST>", mysqlConnectionVO.getHostname());
			url = url.replaceAll("<PORT>", String.valueOf(mysqlConnectionVO.getPort()));
			url = url.replaceAll("<CONNECTDATANAME>", mysqlConnectionVO.getDatabaseName());

			driver = ExternalDriverLoader.getDriver(EndpointEnum.MYSQL.toString());
			// The file's Properties object is replaced here, so the driver sees only user and
			// password, not the other entries from the file.
			properties = getCredentialProperties(username, password);
			connection = driver.connect(url, properties);

		} catch (AppException appException) {
			// AppException and other exceptions are rethrown unchanged; only the finally block
			// runs in addition.
			throw appException;

		} catch (Exception exception) {
			throw exception;

		} finally {
			// The stream is closed whether connecting succeeded or failed; it is null only if
			// opening the file itself threw.
			if (inputStream != null) {
				inputStream.close();
			}

		}
		return connection;

	}

	/**
	 * 
	 * This method will fetch the MYSQl connection details
	 * 
	 * @param appConnectionEO - AppConnectionEO
	 * @param session         - Session
	 * @return String
	 * @throws AppException
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		int parameterIndex = 0;
		String appConnectionName = null;
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		// The query returns the name of another connection with the same details, or null when
		// there is none.
		try {
			query = new StringBuffer();
			query.append(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME ");
			query.append(" FROM ");
			query.append(" COR_APP_CONNECTIONS APPC ");
			query.append(" INNER JOIN ");
			query.append(" COR_MYSQL_CONNECTIONS MYSQL ");
			query.append(" ON (APPC.APP_CONNECTION_ID = MYSQL.APP_CONNECTION_ID) ");
			query.append(" AND MYSQL.USERNAME = ? AND MYSQL.HOSTNAME = ? ");
			query.append(" AND MYSQL.PORT = ? AND MYSQL.DATABASE_NAME = ? ");
			query.append(" AND APPC.ENDPOINT_ID= ? AND APPC.APP_CONNECTION_ID != ? ");
			// A stored connection with a NULL sprint matches whatever sprint is passed in.
			query.append(" AND (APPC.SPRINT_NAME = ? OR APPC.SPRINT_NAME IS NULL)");
			sqlQuery = session.createSQLQuery(query.toString());

			// Binding order must match the markers: username, hostname, port, database name,
			// endpoint, own id, sprint; a non-MySQL entity fails the cast and becomes an
			// AppException.
			sqlQuery.setParameter(parameterIndex, ((MYSQLConnectionEO) appConnectionEO).getUsername());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((MYSQLConnectionEO) appConnectionEO).getHostname());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((MYSQLConnectionEO) appConnectionEO).getPort());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((MYSQLConnectionEO) appConnectionEO).getDatabaseName());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getEndpointId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getAppConnectionId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getSprintName());

			// uniqueResult throws if two or more stored connections match, which is also wrapped
			// into AppException.
			appConnectionName = (String) sqlQuery.uniqueResult();
			return appConnectionName;

		} catch (Exception exception) {

			throw new AppException(this.getClass().getName(), "fetchConnection", exception.getMessage(),
					exception);
		}
	}

	/**
	 * 
	 * This method will return the properties
	 * 
	 * @param username - String
	 * @param password - String
	 * @return Properties
	 * @throws Exception
	 */
	private Properties getCredentialProperties(String username, String password) throws Exception {
		// A null username or password makes setProperty throw, and that is reported as an
		// AppException under this method's name.
		Properties properties = null;
		try {
			properties = new Properties();

			properties.setProperty("password", password);
			properties.setProperty("user", username);

		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getCredentialProperties",
					exception.getMessage(), exception);
		}
		return properties;
	}

}
