/*
 * Carries a MySQL connection's settings as a value object extending AppConnectionVO. Accessors
 * read and write fields directly, with no checks, so null or empty values pass through.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * A MySQL (MariaDB) connection: host, port, database and user.
 */
public class MYSQLConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Spelled hostname here, unlike host in the other connection types, and the accessors follow
	 * that spelling.
	 */
	private String hostname;

	/**
	 * An int, so an unset port reads as 0.
	 */
	private int port;

	private String databaseName;

	private String username;

	private String password;

	private String encryptPassword;

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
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
}
