/*
 * Checks for duplicate SAP HANA connection settings and opens live JDBC connections to a HANA
 * server. fetchConnection works on a session the caller owns. establishConnection builds a
 * jdbc:sap URL from host and port and decrypts the stored password. It then passes user and
 * password as Properties to a driver loaded through ExternalDriverLoader.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.HanaConnectionEO;
import com.evravan.appdatacore.connection.vo.HanaConnectionVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.security.StringEncrypter;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.enumeration.EndpointEnum;
import com.evravan.core.util.ExternalDriverLoader;

import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/** Hana Connection Module- Final Class **/

public final class HanaConnectionDAO {

	/**
	 * Returns the display name of another connection with the same user name, host, port, endpoint
	 * and sprint name, leaving out the given connection id, or null when there is none. Sprint
	 * name must match exactly, so under SQL equality a null sprint matches no row. The argument
	 * must be a HanaConnectionEO, and failures are wrapped in AppException.
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO,Session session) throws AppException {
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		int parameterIndex = 0;
		String appConnectionName = null;
		try {
			query = new StringBuffer();
			query.append(" SELECT APPC.DISPLAY_NAME AS APPCONNECTIONNAME");
			query.append(" FROM COR_APP_CONNECTIONS APPC");
			query.append(" INNER JOIN" + " COR_HANA_CONNECTIONS HANA");
			query.append(" ON (APPC.APP_CONNECTION_ID  = HANA.APP_CONNECTION_ID)");
			query.append(" AND HANA.USERNAME          = ?");
			query.append(" AND HANA.HOST                = ?");
			query.append(" AND HANA.PORT                = ?");
			query.append(" AND APPC.ENDPOINT_ID        = ?");
			query.append(" AND APPC.APP_CONNECTION_ID != ?");
			query.append(" AND APPC.SPRINT_NAME        = ?");
			sqlQuery = session.createSQLQuery(query.toString());
			// Positional parameters start at 0 and follow the six placeholders in order.
			sqlQuery.setParameter(parameterIndex,	 ((HanaConnectionEO) appConnectionEO).getUsername());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex,((HanaConnectionEO) appConnectionEO).getHost());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex,((HanaConnectionEO) appConnectionEO).getPort());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex,appConnectionEO.getEndpointId());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex,appConnectionEO.getAppConnectionId());
			++parameterIndex;
			sqlQuery.setParameter(parameterIndex,appConnectionEO.getSprintName());
			appConnectionName = (String) sqlQuery.uniqueResult();
		} catch (Exception exception) {
			throw new AppException("HanaConnectionDAO", "fetchConnection",exception.getMessage(), exception);
		}
		return appConnectionName;
	}

	public Connection establishConnection(HanaConnectionVO hanaConnectionvo)
			throws Exception {
		Connection connection = null;
		String username = null;
		String password = null;
		Driver driver = null;
		Properties properties = null;
		String url = null;
		try {
			username = hanaConnectionvo.getUsername();
			// The stored password is encrypted, so it is decrypted before it reaches the driver.
			password = StringEncrypter.decrypt(hanaConnectionvo.getPassword());
			StringBuilder connectionURIString = new StringBuilder();
			connectionURIString.append("jdbc:sap://");
			connectionURIString.append(hanaConnectionvo.getHost());
			connectionURIString.append(":");
			connectionURIString.append(hanaConnectionvo.getPort());
			connectionURIString.append("/?autocommit=true");
			url = connectionURIString.toString();
			driver = ExternalDriverLoader.getDriver(EndpointEnum.HANA.toString());
			properties = getCredentialProperties(username, password);
			// Under JDBC, Driver.connect returns null instead of throwing when the driver does not
			// accept the URL.
			connection = driver.connect(url, properties);
		} catch (Exception exception) {
			throw exception;
		}
		return connection;
	}

	/**
	 * Properties extends Hashtable, so a null user name or password makes setProperty throw
	 * NullPointerException.
	 */
	private Properties getCredentialProperties(String userName, String password)
			throws Exception {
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
}
