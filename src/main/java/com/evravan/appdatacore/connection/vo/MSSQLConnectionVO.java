/*
 * Carries a SQL Server connection's settings as a value object extending AppConnectionVO, with
 * accessors that read or write fields directly and no checks.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * A Microsoft SQL Server connection: host, port, database, user, and whether Windows authentication is used ("N": not).
 */
public class MSSQLConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String host;

	/**
	 * An int, so an unset port reads as 0.
	 */
	private int port;

	private String database;

	private String username;

	private String password;

	/**
	 * Separate from password; neither setter updates the other.
	 */
	private String encryptPassword;

	/**
	 * A String flag, not a boolean: it stays null until set, and any text is accepted, not just
	 * the "N" named in the type comment.
	 */
	private String isWindowsAuthentication;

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

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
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

	public String getIsWindowsAuthentication() {
		return isWindowsAuthentication;
	}

	public void setIsWindowsAuthentication(String isWindowsAuthentication) {
		this.isWindowsAuthentication = isWindowsAuthentication;
	}
}
