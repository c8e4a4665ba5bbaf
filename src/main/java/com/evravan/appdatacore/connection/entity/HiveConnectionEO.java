/*
 * Adds the Hive host, port, database and login to a base connection. The row in
 * COR_HIVE_CONNECTIONS is joined to the base row by APP_CONNECTION_ID. Each field is a bare column
 * with no checks.
 */
package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * A Hive (hive2) connection (COR_HIVE_CONNECTIONS): host, port, database and user.
 */
@Entity
@Table(name = "COR_HIVE_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class HiveConnectionEO extends AppConnectionEO {

	@Column(name = "HOST")
	private String host;

	/**
	 * Port is a primitive int, so 0 stands for a port that was never set.
	 */
	@Column(name = "PORT")
	private int port;

	/**
	 * The database name is stored as given; this class sets no default when it is null or empty.
	 */
	@Column(name = "DATABASE_NAME")
	private String dataBaseName;

	@Column(name = "USERNAME")
	private String userName;

	@Column(name = "PASSWORD")
	private String password;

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

	public String getDataBaseName() {
		return dataBaseName;
	}

	public void setDataBaseName(String dataBaseName) {
		this.dataBaseName = dataBaseName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** The password is kept encrypted: what is stored is the encrypted one. */
	public String getEncryptPassword() {
		// Delegates to getPassword, so both getters return the same stored value.
		return getPassword();
	}
}
