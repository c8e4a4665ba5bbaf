/*
 * Handles SQL Server connections in two independent ways: fetchConnection searches the stored
 * connections for a duplicate, and establishConnection opens a live JDBC connection from a value
 * object. fetchConnection matches username, host, port, database and endpoint, skips the
 * connection's own id, and accepts rows in the same sprint or with no sprint. establishConnection
 * builds a jTDS URL, decrypts the stored password, gets the MSSQL driver from ExternalDriverLoader
 * and passes user and password through getCredentials. Only fetchConnection needs a
 * caller-supplied Hibernate session.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.MSSQLConnectionEO;
import com.evravan.appdatacore.connection.vo.MSSQLConnectionVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.security.StringEncrypter;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.enumeration.EndpointEnum;
import com.evravan.core.util.ExternalDriverLoader;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * 
 * DAO class for MSSQL Connection
 * 
 
  *          <li>{@link #fetchConnection(AppConnectionEO, Session)}:
  *              To fetchConnection with inputs appConnectionID,userName,
  *              host,port,databaseName,endPoint and sprint name from SQL query
  *          </li>
  *          <li>{@link #establishConnection(MSSQLConnectionVO)}: To establish
  *              connection
  *          </li>
  *          <li>{@link #getCredentials(String, String)}:
  *              To used to get userName and password
  *          </li>
  *
 

 */
public final class MSSQLConnectionDAO {

	/**
	 * 
	 * to fetchConnection
	 * 
	 * @param appConnectionEO
	 * @param session
	 * @return appConnectionName
	 * @throws AppException
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		// The counter starts at 0 because Hibernate positional parameters in native queries are
		// zero-based here, and each setParameter call below moves it up by one.
		int parameterIndex = 0;
		String appConnectionName = null;
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		try {
			query = new StringBuffer();
			query.append(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME ");
			query.append(" FROM ");
			query.append(" COR_APP_CONNECTIONS APPC ");
			query.append(" INNER JOIN ");
			query.append(" COR_MSSQL_CONNECTIONS MSSQL ");
			query.append(" ON (APPC.APP_CONNECTION_ID = MSSQL.APP_CONNECTION_ID) ");
			query.append(" AND MSSQL.USERNAME = ? AND MSSQL.HOST = ? ");
			query.append(" AND MSSQL.PORT = ? AND MSSQL.DATABASE= ? ");
			// Excluding the current APP_CONNECTION_ID keeps an edited connection from matching its
			// own stored row.
			query.append(" AND APPC.ENDPOINT_ID= ? AND APPC.APP_CONNECTION_ID!= ? ");
			// Rows whose sprint is NULL count as matches in every sprint, so a sprint-less
			// connection blocks duplicates everywhere.
			query.append(" AND (APPC.SPRINT_NAME = ? OR   APPC.SPRINT_NAME IS NULL) ");
			sqlQuery = session.createSQLQuery(query.toString());

			// The seven values must follow the marker order: username, host, port, database,
			// endpoint, own id, sprint; the cast requires an MSSQLConnectionEO.
			sqlQuery.setParameter(parameterIndex, ((MSSQLConnectionEO) appConnectionEO).getUsername());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((MSSQLConnectionEO) appConnectionEO).getHost());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((MSSQLConnectionEO) appConnectionEO).getPort());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((MSSQLConnectionEO) appConnectionEO).getDatabase());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getEndpointId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getAppConnectionId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getSprintName());
			// Returns null when nothing matches; more than one match makes uniqueResult throw,
			// which is wrapped as AppException.
			appConnectionName = (String) sqlQuery.uniqueResult();
			return appConnectionName;

		} catch (Exception exception) {

			throw new AppException("MSSQLConnectionDAO", "fetchConnection",
					exception.getMessage(), exception);
		}
	}

	/**
	 * 
	 * to establish the connection
	 * 
	 * @param mssqlConnectionVO
	 * @return Connection
	 * @throws AppException
	 */
	public Connection establishConnection(MSSQLConnectionVO mssqlConnectionVO) throws AppException, Exception {
		String url = null, userName = null, password = null;
		Properties properties = null;
		InputStream inputStream = null;
		Driver driver = null;
		Connection connetion = null;

		try {
			properties = new Properties();

			// any value other than "N" means Windows authentication (NTLMv2 with a domain)
			if (!mssqlConnectionVO.getIsWindowsAuthentication().equals("N")) {
				url = new StringBuilder("jdbc:jtds:sqlserver://").append(mssqlConnectionVO.getHost()).append(":")
						.append(mssqlConnectionVO.getPort()).append(";databaseName=")
						.append(mssqlConnectionVO.getDatabase()).append(";domain=domainName").append(";useNTLMv2=true")
						.toString();
			} else {
				url = new StringBuilder("jdbc:jtds:sqlserver://").append(mssqlConnectionVO.getHost()).append(":")
						.append(mssqlConnectionVO.getPort()).append(";databaseName=")
						.append(mssqlConnectionVO.getDatabase()).toString();
			}
			userName = mssqlConnectionVO.getUsername();
			// The value object holds the password encrypted; it is decrypted just before it goes
			// into the driver properties.
			password = StringEncrypter.decrypt(mssqlConnectionVO.getPassword());

			// The driver comes from ExternalDriverLoader rather than DriverManager, so the jTDS
			// jar must be known to that loader under the MSSQL endpoint name.
			driver = ExternalDriverLoader.getDriver(EndpointEnum.MSSQL.toString());

			// This replaces the empty Properties created above, so only user and password reach
			// the driver.
			properties = getCredentials(userName, password);

			// Under the JDBC Driver contract, connect returns null instead of throwing when the
			// driver does not accept the URL, so callers can receive null.
			connetion = driver.connect(url, properties);

		} catch (AppException appException) {
			// Both catch blocks rethrow unchanged, so an AppException from decryption or driver
			// loading and any other exception reach the caller as they are.
			throw appException;

		} catch (Exception exception) {
			throw exception;

		} finally {
			if (inputStream != null) {
				inputStream.close();
			}

		}
		return connetion;
	}

	/**
	 * 
	 * to get credentials for establish connection
	 * 
	 * @param userName
	 * @param password
	 * @return Properties
	 * @throws AppException
	 */
	private Properties getCredentials(String userName, String password) throws AppException {
		// Properties.setProperty rejects a null value with a NullPointerException, so a missing
		// username or decrypted password surfaces here as an AppException.
		Properties properties = null;
		try {
			properties = new Properties();
			properties.setProperty("user", userName);
			properties.setProperty("password", password);

		} catch (Exception exception) {
			throw new AppException("MSSQLConnectionDAO", "getCredentials",
					exception.getMessage(), exception);
		}
		return properties;
	}

}
