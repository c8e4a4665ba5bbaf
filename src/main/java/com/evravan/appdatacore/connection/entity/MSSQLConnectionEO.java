/*
 * Maps one row of COR_MSSQL_CONNECTIONS onto an inherited connection that shares its
 * APP_CONNECTION_ID key. It holds the server address, the database, the credentials and a Windows
 * authentication flag. Each accessor passes its column through unchanged, and getEncryptPassword
 * reads the same password by way of getPassword.
 */
package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * A Microsoft SQL Server connection (COR_MSSQL_CONNECTIONS).
 */
@Entity
@Table(name = "COR_MSSQL_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class MSSQLConnectionEO extends AppConnectionEO {

	@Column(name = "HOST")
	private String host;

	/**
	 * A primitive int, so an entity never given a port holds 0 rather than null.
	 */
	@Column(name = "PORT")
	private int port;

	@Column(name = "DATABASE")
	private String database;

	@Column(name = "USERNAME")
	private String username;

	@Column(name = "PASSWORD")
	private String password;

	/**
	 * Kept as text rather than a boolean, so callers compare the stored string themselves; this
	 * class gives it no meaning.
	 */
	@Column(name = "IS_WINDOWS_AUTHENTICATION")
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

	public String getIsWindowsAuthentication() {
		return isWindowsAuthentication;
	}

	public void setIsWindowsAuthentication(String isWindowsAuthentication) {
		this.isWindowsAuthentication = isWindowsAuthentication;
	}

	/** The password is kept encrypted: what is stored is the encrypted one. */
	public String getEncryptPassword() {
		return getPassword();
	}
}
