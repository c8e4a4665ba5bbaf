/*
 * Opens JDBC connections through driver jars kept in the node's extlib/jdbc folder, checks for
 * clashing JDBC connection records, and looks up the driver class and jar name for a database name
 * and version. establishConnection loads the jar named in the VO into a JDBCClassLoader, asks that
 * loader for the driver class, and connects with the decrypted password. fetchJarAndDriverName
 * uses a plain JDBC connection from DatabaseUtilities for the org and closes it in a finally
 * block.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.business.JDBCClassLoader;
import com.evravan.appdatacore.connection.entity.JDBCConnectionEO;
import com.evravan.appdatacore.connection.vo.JDBCConnectionVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.security.StringEncrypter;
import com.evravan.core.entity.AppConnectionEO;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * JDBC Connection DAO
 */
@Deprecated
public class JDBCConnectionDAO {

	/**
	 * Establish Connection
	 * 
	 * @param jdbcConnectionVO
	 * @return Connection
	 * @throws Exception
	 */
	public Connection establishConnection(final JDBCConnectionVO jdbcConnectionVO)
			throws Exception {

		Connection connection = null;
		String userName = null;
		String password = null;
		String databaseDriverClass = null;
		String jarName = null;
		String extLibPath = null;
		JDBCClassLoader jdbcClassLoader = null;
		Driver driver = null;
		Properties credProperties = null;
		String actualJdbcUrl = null;

		try {
			// Each call creates a new loader, so jars loaded for one connection are held by that
			// loader alone.
			jdbcClassLoader = new JDBCClassLoader();
			// Get jar name from VO.
			jarName = jdbcConnectionVO.getJarName();
			// Set the jdbc ext lib path
			extLibPath = BaseConstants.NODE_INSTALL_PATH + "/extlib/jdbc/";
			// Get driver class from VO.
			databaseDriverClass = jdbcConnectionVO.getJdbcDatabaseDriverName();
			// Get credentials from VO.
			userName = jdbcConnectionVO.getUsername();
			// The stored password is decrypted before it is placed in the connect properties.
			password = StringEncrypter.decrypt(jdbcConnectionVO.getPassword());
			// Get url from VO.
			actualJdbcUrl = jdbcConnectionVO.getUrl();
			// load the class to create a driver
			jdbcClassLoader.loadClass(extLibPath, jarName);
			// getDriver is called on the same loader after loadClass has been given the folder and
			// jar name.
			driver = jdbcClassLoader.getDriver(databaseDriverClass);
			// set credential properties
			credProperties = getCredentialProperties(userName, password);
			// establish connection
			connection = driver.connect(actualJdbcUrl, credProperties);
		} catch (Exception exception) {
			// Exceptions are rethrown unchanged, not wrapped in AppException.
			throw exception;
		}

		return connection;
	}

	/**
	 * Get credential properties
	 * 
	 * @param userName
	 * @param password
	 * @return Properties
	 * @throws Exception
	 */
	private Properties getCredentialProperties(final String userName,
			final String password) throws Exception {
		// Both values must be non-null because Properties rejects null values; any exception is
		// rethrown as is.
		Properties credentialsProps = null;
		try {
			credentialsProps = new Properties();
			credentialsProps.setProperty("user", userName);
			credentialsProps.setProperty("password", password);
		} catch (Exception exception) {
			throw exception;
		}
		return credentialsProps;
	}

	/**
	 * Does Connection Url Already Exists
	 * 
	 * @param appConnectionEO
	 * @param session
	 * @return appConnectionName
	 * @throws AppException
	 */
	public String doesConnectionUrlAlreadyExists(
			final AppConnectionEO appConnectionEO, final Session session)
			throws AppException {

		// Returns the display name of another connection on the same endpoint, in the same sprint
		// or with no sprint, that has the same user name and URL, or null when none; the entity's
		// own id is excluded so an update does not match itself.
		SQLQuery query = null;
		StringBuffer queryBuffer = null;
		String response = null;
		int index = 0;
		try {

			queryBuffer = new StringBuffer();
			queryBuffer.append(" SELECT APPC.DISPLAY_NAME AS APPCONNECTIONNAME ");
			queryBuffer.append(" FROM COR_APP_CONNECTIONS APPC");
			queryBuffer.append(" INNER JOIN ");
			queryBuffer.append(" COR_JDBC_CONNECTIONS JDBC ");
			queryBuffer
					.append(" ON (APPC.APP_CONNECTION_ID = JDBC.APP_CONNECTION_ID) ");
			queryBuffer.append(" AND JDBC.USERNAME = ? AND JDBC.URL = ? ");
			queryBuffer
					.append(" AND APPC.ENDPOINT_ID= ? AND APPC.APP_CONNECTION_ID!= ? ");
			queryBuffer
					.append(" AND (APPC.SPRINT_NAME = ? OR   APPC.SPRINT_NAME IS NULL) ");
			query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter(index,
					((JDBCConnectionEO) appConnectionEO).getUsername());
			index++;
			query.setParameter(index,
					((JDBCConnectionEO) appConnectionEO).getUrl());
			index++;
			query.setParameter(index, appConnectionEO.getEndpointId());
			index++;
			query.setParameter(index, appConnectionEO.getAppConnectionId());
			index++;
			query.setParameter(index, appConnectionEO.getSprintName());
			response = (String) query.uniqueResult();
		} catch (Exception exception) {
			throw new AppException(getClass().getName(),
					"doesConnectionUrlAlreadyExists", exception.getMessage(),
					exception);
		}
		return response;
	}

	/**
	 * Fetch the Jar And Driver
	 * 
	 * @param dataBaseName
	 * @param dataBaseVersion
	 * @param orgId
	 * @return Map<String, String>
	 * @throws AppException
	 */
	public Map<String, String> fetchJarAndDriverName(
			final String dataBaseName, final String dataBaseVersion,
			final int orgId) throws AppException {

		// For example, name "MYSQL" with version "8" gives "WHERE JDBCDB.NAME = ? AND
		// (JDBCDBD.JDBC_DATABASE_VERSION = ?)" with both values bound; with a null or empty
		// version only the name is bound.
		StringBuffer query = null;
		int index = 0;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		Map<String, String> driverJarMap = null;
		ResultSet resultSet = null;
		try {
			query = new StringBuffer();
			connection = DatabaseUtilities.getDBConnection(orgId);
			driverJarMap = new HashMap<String, String>();
			query.append(" SELECT JDBCDBD.DRIVER_NAME AS DRIVER_NAME, ");
			query.append(" JDBCDBD.JAR_NAME AS JAR_NAME ");
			query.append(" FROM COR_JDBC_DATABASES JDBCDB ");
			query.append(" INNER JOIN ");
			query.append(" COR_JDBC_DATABASE_DRIVERS JDBCDBD ");
			query.append(" ON (JDBCDB.JDBC_DATABASE_ID = JDBCDBD.JDBC_DATABASE_ID) ");
			query.append(" WHERE JDBCDB.NAME = ? AND ");
			if (dataBaseVersion != null && !dataBaseVersion.equals("")) {
				query.append(" (JDBCDBD.JDBC_DATABASE_VERSION = ? ) ");
			} else {
				// Oracle stores empty strings as NULL, so a missing version must be matched with
				// IS NULL there and with '' on other databases.
				if (DatabaseUtilities.getDBType().equals("ORACLE")) {
					query
							.append(" (JDBCDBD.JDBC_DATABASE_VERSION IS NULL ) ");
				} else {
					query.append(" (JDBCDBD.JDBC_DATABASE_VERSION = '' ) ");
				}
			}
			preparedStatement = connection.prepareStatement(query.toString());
			// JDBC parameters start at 1, which is why the index is raised before each set.
			index++;
			preparedStatement.setString(index, dataBaseName);
			if (dataBaseVersion != null && !dataBaseVersion.equals("")) {
				index++;
				preparedStatement.setString(index, dataBaseVersion);
			}

			resultSet = preparedStatement.executeQuery();
			// Only the first row is used; when no row matches, the map is returned empty.
			if (resultSet.next()) {
				driverJarMap.put("DRIVER_NAME", resultSet
						.getString("DRIVER_NAME"));
				driverJarMap.put("JAR_NAME", resultSet.getString("JAR_NAME"));
			}

		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetchJarAndDriverName",
					exception.getMessage(), exception);
		} finally {
			// Connection, statement and result set are closed here on success and failure alike; a
			// failure while closing is also wrapped in AppException.
			try {
				DatabaseUtilities.close(connection, preparedStatement,
						resultSet);
			} catch (Exception e) {
				throw new AppException(getClass().getName(), "fetchJarAndDriverName",
						e.getMessage(), e);
			}
		}
		return driverJarMap;
	}
}
