package com.evravan.appdatacore.connection.dao;

import com.evravan.appplatform.exception.AppException;
import com.evravan.core.util.ExternalDriverLoader;

import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

import javax.security.auth.login.Configuration;

/**
 * This DAO is Used to Establish a Kerberos Connection for the Impala or Hive
 * Engine Based on the Parameter.
 */
public final class ImpalaConnectionEstablishDAO {

	/**
	 * Establish Connection with Kerberos
	 * 
	 * @param urlWithPrinciple
	 * @param krb5File
	 * @param jassFile
	 * @param engine
	 * @param loginTimeOut
	 * @return Connection
	 * @throws Exception
	 */
	public static synchronized Connection establishConnection(
			final String urlWithPrinciple, final String krb5File,
			final String jassFile, final String engine,
			final String loginTimeOut) throws Exception, AppException {
		// Synchronized because the krb5 and JAAS locations are JVM-wide system properties.
		// Parallel calls could otherwise log in with another connection's files.
		Driver driverObj = null;
		Connection connection = null;
		Properties credentialsProp = null;
		try {
			credentialsProp = new Properties();
			credentialsProp.setProperty("loginTimeout", loginTimeOut);
			// Reset the cached JAAS configuration so the new config file is read
			Configuration.setConfiguration(null);
			// Both properties stay set after return and apply to every later Kerberos login in
			// this JVM.
			System.setProperty("java.security.krb5.conf", krb5File);
			System.setProperty("java.security.auth.login.config", jassFile);
			driverObj = ExternalDriverLoader.getDriver(engine);
			connection = driverObj.connect(urlWithPrinciple, credentialsProp);
		} catch (Exception exception) {
			throw exception;
		}
		return connection;
	}
}
