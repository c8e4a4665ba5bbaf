/*
 * Opens JDBC connections to Sybase databases and finds Sybase connection records that clash with a
 * given one. establishConnection builds a Tds URL from the VO's host, port and lower-cased
 * database name. It decrypts the stored password and connects through a driver obtained from
 * ExternalDriverLoader, with getCredentialProperties supplying the login.
 * doesConnectionUrlAlreadyExists runs native SQL on a Hibernate session that the caller supplies
 * and keeps open.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.SYBASEConnectionEO;
import com.evravan.appdatacore.connection.vo.SYBASEConnectionVO;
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

public class SYBASEConnectionDAO {

	/**
	 * Returns a live connection that the caller must close. Exceptions from decryption, driver
	 * lookup or connect propagate unchanged, and a null database name makes toLowerCase throw.
	 */
	public Connection establishConnection(SYBASEConnectionVO sybaseConnectionVO) throws Exception {
		String url = null;
		String userName = null;
		String password = null;
		String host = null;
		String database = null;
		Properties properties = null;
		InputStream inputStream = null;
		Driver driver = null;
		Connection connetion = null;
		try {
			properties = new Properties();
			host = sybaseConnectionVO.getHost();
			int port = sybaseConnectionVO.getPort();
			database = sybaseConnectionVO.getDatabase();
			database = database.toLowerCase();
			// For example, host "db1", port 5000 and database "Sales" give
			// "jdbc:sybase:Tds:db1:5000/sales".
			url = new StringBuilder("jdbc:sybase:Tds:").append(host).append(":").append(port).append("/")
					.append(database).toString();

			userName = sybaseConnectionVO.getUsername();

			// stored password is encrypted
			password = StringEncrypter.decrypt(sybaseConnectionVO.getPassword());

			// The driver is looked up by the SYBASE endpoint name and its connect is called
			// directly, rather than going through DriverManager.
			driver = ExternalDriverLoader.getDriver(EndpointEnum.SYBASE.toString());

			properties = getCredentialProperties(userName, password);
			connetion = driver.connect(url, properties);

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
	 * Packs the credentials under the JDBC keys "user" and "password". Properties rejects null
	 * values, so a null username or password throws NullPointerException here.
	 */
	private Properties getCredentialProperties(String userName, String password) throws Exception {
		Properties properties = null;
		try {
			properties = new Properties();
			properties.setProperty("user", userName);
			properties.setProperty("password", password);
		} catch (Exception exception) {
			throw exception;
		}
		return properties;
	}

	/**
	 * Matches on username and host, not on a URL. It returns the display name of another
	 * connection on the same endpoint with that username and host and a matching or null sprint,
	 * or null when none matches. Several matches make uniqueResult throw, which is wrapped in
	 * AppException.
	 */
	public String doesConnectionUrlAlreadyExists(AppConnectionEO appConnectionEO, final Session session)
			throws AppException {
		SQLQuery sqlQuery = null;
		StringBuffer query = null;
		String appConnectionName = null;
		int index = 0;
		try {
			query = new StringBuffer();
			query.append(" SELECT APPC.DISPLAY_NAME AS APPCONNECTIONNAME ");
			query.append(" FROM COR_APP_CONNECTIONS APPC");
			query.append(" INNER JOIN ");
			query.append(" COR_SYBASE_CONNECTIONS SBDB ");
			query.append(" ON (APPC.APP_CONNECTION_ID = SBDB.APP_CONNECTION_ID) ");
			query.append(" AND SBDB.USERNAME = ? AND SBDB.HOST = ? ");
			query.append(" AND APPC.ENDPOINT_ID= ? AND APPC.APP_CONNECTION_ID!= ? ");
			query.append(" AND (APPC.SPRINT_NAME = ? OR   APPC.SPRINT_NAME IS NULL) ");
			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter(index, ((SYBASEConnectionEO) appConnectionEO).getUsername());
			index++;
			sqlQuery.setParameter(index, ((SYBASEConnectionEO) appConnectionEO).getHost());
			index++;
			sqlQuery.setParameter(index, appConnectionEO.getEndpointId());
			index++;
			sqlQuery.setParameter(index, appConnectionEO.getAppConnectionId());
			index++;
			sqlQuery.setParameter(index, appConnectionEO.getSprintName());
			appConnectionName = (String) (sqlQuery.uniqueResult());
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "doesConnectionUrlAlreadyExists", exception.getMessage(),
					exception);
		}
		return appConnectionName;
	}
}
