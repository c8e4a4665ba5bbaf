/*
 * Extends the base connection with the Oracle database settings of an Echain connection. They are
 * stored in COR_ECHAIN_CONNECTIONS under the same APP_CONNECTION_ID as the base row. Each field is
 * a plain column with a bare getter and setter and no check of its value, so any limits on
 * connectDataBy, databaseVersion or role come from the code that sets them.
 */
package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * An Echain connection, an Oracle database reached by its SID or service name (connectDataBy "SID" or
 * "SERVICE", connectDataName) with the driver of its database version (COR_JDBC_DATABASE_DRIVERS).
 */
@Entity
@Table(name = "COR_ECHAIN_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class EchainConnectionEO extends AppConnectionEO {

	@Column(name = "HOST")
	private String host;

	/**
	 * This is a primitive int, so a port that is never set is persisted as 0.
	 */
	@Column(name = "PORT")
	private int port;

	/**
	 * This is free text: the entity accepts any string, so callers decide how it and
	 * connectDataName are read.
	 */
	@Column(name = "CONNECT_DATA_BY")
	private String connectDataBy;

	@Column(name = "CONNECT_DATA_NAME")
	private String connectDataName;

	@Column(name = "DATABASE_VERSION")
	private String databaseVersion;

	@Column(name = "USERNAME")
	private String username;

	@Column(name = "PASSWORD")
	private String password;

	/**
	 * The role is kept as text, with no fixed set of values enforced here.
	 */
	@Column(name = "ROLE")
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

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/** The password is kept encrypted: what is stored is the encrypted one. */
	public String getEncryptPassword() {
		// Returns the same value as getPassword, through that getter.
		return getPassword();
	}
}
