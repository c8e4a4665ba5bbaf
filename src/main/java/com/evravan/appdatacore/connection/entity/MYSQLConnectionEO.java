/*
 * Maps one row of COR_MYSQL_CONNECTIONS onto an inherited connection that shares its
 * APP_CONNECTION_ID key, holding the host name, port, database name and credentials. Accessors
 * pass columns through unchanged, and getEncryptPassword rereads the password through getPassword.
 */
package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * A MySQL (MariaDB) connection (COR_MYSQL_CONNECTIONS).
 */
@Entity
@Table(name = "COR_MYSQL_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class MYSQLConnectionEO extends AppConnectionEO {

	@Column(name = "HOSTNAME")
	private String hostname;

	/**
	 * Primitive, so an unset port reads as 0, and a caller building a connection address must set
	 * it first.
	 */
	@Column(name = "PORT")
	private int port;

	@Column(name = "DATABASE_NAME")
	private String databaseName;

	@Column(name = "USERNAME")
	private String username;

	@Column(name = "PASSWORD")
	private String password;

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

	/** The password is kept encrypted: what is stored is the encrypted one. */
	public String getEncryptPassword() {
		// Calls the getter, not the field, so an override of getPassword would change this result
		// as well.
		return getPassword();
	}
}
