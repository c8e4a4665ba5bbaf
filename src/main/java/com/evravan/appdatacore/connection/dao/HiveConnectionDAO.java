/*
 * Compares Hive connection settings with stored ones and opens Hive JDBC connections. Both
 * duplicate checks run on a session the caller supplies and return a connection name or null.
 * establishConnection builds a jdbc:hive2 URL from host, port and the lower-cased database name,
 * and turns a null user or password into an empty string. It decrypts a stored password and passes
 * both values as Properties to a driver from ExternalDriverLoader.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.HiveConnectionEO;
import com.evravan.appdatacore.connection.vo.HiveConnectionVO;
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

public final class HiveConnectionDAO {
	/**
	 * Returns the name of another connection with the same user, host, port,
	 * database, endpoint and sprint, or null if there is none.
	 * 
	 * @param appConnectionEO
	 * @param session
	 * @return
	 * @throws AppException
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO,Session session) throws AppException {
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		int parameterIndex = 0;
		String appConnectionName = null;
		try {
			query = new StringBuffer();
			query.append(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME");
			query.append(" FROM ");
			query.append(" COR_APP_CONNECTIONS APPC");
			query.append(" INNER JOIN ");
			query.append(" COR_HIVE_CONNECTIONS HIVE");
			query.append(" ON (APPC.APP_CONNECTION_ID = HIVE.APP_CONNECTION_ID)");
			query.append(" AND HIVE.USERNAME = ? AND HIVE.HOST= ?");
			query.append(" AND HIVE.PORT = ? AND HIVE.DATABASE_NAME = ?");
			query.append(" AND APPC.ENDPOINT_ID= ? AND APPC.APP_CONNECTION_ID != ?");
			// A stored null sprint name also matches, so a connection without a sprint is treated
			// as a duplicate whatever sprint is given.
			query.append(" AND (APPC.SPRINT_NAME = ? OR   APPC.SPRINT_NAME IS NULL)");
			sqlQuery = session.createSQLQuery(query.toString());
			// Parameters are positional from 0, in the order user, host, port, database, endpoint,
			// excluded id, sprint. The argument must be a HiveConnectionEO, or the cast fails and
			// becomes AppException.
			sqlQuery.setParameter(parameterIndex,((HiveConnectionEO)appConnectionEO).getUserName());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex,((HiveConnectionEO)appConnectionEO).getHost());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex,((HiveConnectionEO)appConnectionEO).getPort());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex,((HiveConnectionEO)appConnectionEO).getDataBaseName());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex,appConnectionEO.getEndpointId());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex,appConnectionEO.getAppConnectionId());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex,appConnectionEO.getSprintName());
			// uniqueResult gives null when nothing matches and throws when more than one row
			// matches.
			appConnectionName = (String) sqlQuery.uniqueResult();
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetchConnection",exception.getMessage(), exception);
		}
		return appConnectionName;
	}
	/**
	 * 
	 * @param hiveConnectionVO
	 * @return connetion
	 * @throws Exception 
	 */
	public Connection establishConnection(HiveConnectionVO hiveConnectionVO) throws Exception {
		String url = null;
		String userName = null;
		String password = null;
		Properties properties = null;
		InputStream inputStream = null;
		Driver driver = null;
		Connection connetion = null;
		String host = null;
		String database = null;
		try {			
			host = hiveConnectionVO.getHost();
			int port = hiveConnectionVO.getPort();
			userName = hiveConnectionVO.getUserName();
			database = hiveConnectionVO.getDataBaseName();
			password = hiveConnectionVO.getPassword();
			database=database.toLowerCase();
			properties = new Properties();
			StringBuilder connectionURIString = new StringBuilder();
			connectionURIString.append("jdbc:hive2://");
			connectionURIString.append(host);
			connectionURIString.append(":");
			connectionURIString.append(port);
			connectionURIString.append("/");
			connectionURIString.append(database);
			url = connectionURIString.toString();
			userName = hiveConnectionVO.getUserName();
			// Empty strings replace null credentials because Properties, a Hashtable, rejects null
			// values in setProperty.
			if (userName == null) {
				userName = "";
			}
			// Only a non-null password is decrypted; when there is none, the connection is
			// attempted with an empty password.
			if(password!=null){
			password = StringEncrypter.decrypt(hiveConnectionVO.getPassword());
			}else{
				password="";
			}
			driver = ExternalDriverLoader.getDriver(EndpointEnum.HIVE.toString());
			properties = getCredentials(userName, password);
			// The caller owns the returned connection and must close it, and exceptions propagate
			// unchanged.
			connetion = driver.connect(url, properties);
		}  catch (AppException appException) {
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
	 * Returns the display name of another connection with the same user, host,
	 * endpoint and sprint, or null if there is none.
	 * 
	 * @param appConnectionEO
	 * @param session
	 * @return
	 * @throws AppException
	 */
	public String doesConnectionUrlAlreadyExists(AppConnectionEO appConnectionEO,Session session) throws AppException{
		SQLQuery sqlQuery = null;
		StringBuffer query = null;
		String appConnectionName = null;
		int parameterIndex = 0;
		try {
			query = new StringBuffer();
			// Unlike fetchConnection, this check ignores port and database and returns
			// DISPLAY_NAME. Two connections with the same host and user therefore match whatever
			// database they use.
			query.append(" SELECT APPC.DISPLAY_NAME AS APPCONNECTIONNAME");
			query.append(" FROM COR_APP_CONNECTIONS APPC");
			query.append(" INNER JOIN ");
			query.append(" COR_HIVE_CONNECTIONS HIVE");
			query.append(" ON (APPC.APP_CONNECTION_ID = HIVE.APP_CONNECTION_ID)");
			query.append(" AND HIVE.USERNAME = ? AND HIVE.HOST = ?");
			query.append(" AND APPC.ENDPOINT_ID= ? AND APPC.APP_CONNECTION_ID!= ?");
			query.append(" AND (APPC.SPRINT_NAME = ? OR   APPC.SPRINT_NAME IS NULL)");
			sqlQuery = session.createSQLQuery(query.toString());
			// Five positional parameters from 0, in the order user, host, endpoint, excluded id,
			// sprint.
			sqlQuery.setParameter(parameterIndex,((HiveConnectionEO)appConnectionEO).getUserName());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex,((HiveConnectionEO)appConnectionEO).getHost());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getEndpointId());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex,appConnectionEO.getAppConnectionId());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getSprintName());
			appConnectionName = (String) sqlQuery.uniqueResult();
		} catch (Exception exception) {
			throw new AppException(getClass().getName(),"doesConnectionUrlAlreadyExists",exception.getMessage(), exception);
		}
		return appConnectionName;
	}
	
	/**
	 * Puts user and password under the standard JDBC keys "user" and "password" that
	 * Driver.connect reads, and turns any failure into AppException.
	 */
	private Properties getCredentials(String userName, String password) throws AppException {
		Properties properties = null;
		try {
			properties = new Properties();
			properties.setProperty("user", userName);
			properties.setProperty("password", password);
		} catch (Exception exception) {
			throw new AppException("MSSQLConnectionDAO","getCredentials", exception.getMessage(),exception);
		}
		return properties;
	}	
}
