/*
 * Carries an Echain connection's database settings as a value object extending AppConnectionVO.
 * Each accessor reads or writes its field directly with no checks, so nothing here tests that
 * connectDataName fits the kind given in connectDataBy, or that databaseVersion names a known
 * driver.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * An Echain connection, an Oracle database reached by its SID or service name (connectDataBy "SID" or
 * "SERVICE", connectDataName) with the driver of its database version (COR_JDBC_DATABASE_DRIVERS).
 */
public class EchainConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String host;

	/**
	 * An int, so an unset port reads as 0.
	 */
	private int port;

	/**
	 * Takes any String, null included; nothing here limits it to the two values named in the type
	 * comment.
	 */
	private String connectDataBy;

	private String connectDataName;

	private String databaseVersion;

	private String username;

	private String password;

	/**
	 * Separate from password; setting one does not touch the other.
	 */
	private String encryptPassword;

	/**
	 * Stored and returned as given, with no default set here.
	 */
	private String role;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getConnectDataBy() {
		return connectDataBy;
	}

	public void setConnectDataBy(String connectDataBy) {
		this.connectDataBy = connectDataBy;
	}

	public String getConnectDataName() {
		return connectDataName;
	}

	public void setConnectDataName(String connectDataName) {
		this.connectDataName = connectDataName;
	}

	public String getDatabaseVersion() {
		return databaseVersion;
	}

	public void setDatabaseVersion(String databaseVersion) {
		this.databaseVersion = databaseVersion;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
