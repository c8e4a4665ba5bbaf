/*
 * Maps one row of COR_JDBC_CONNECTIONS onto a connection inherited from AppConnectionEO, joined
 * through the shared APP_CONNECTION_ID key. It holds what a JDBC login needs: the URL, the
 * credentials, the driver class name and the jar that holds the driver. Plain accessors pass each
 * column through unchanged, and getEncryptPassword is a second read of the same password.
 */
package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * A generic JDBC connection (COR_JDBC_CONNECTIONS).
 */
@Entity
@Table(name = "COR_JDBC_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class JDBCConnectionEO extends AppConnectionEO {

	@Column(name = "URL")
	private String url;

	@Column(name = "USERNAME")
	private String username;

	@Column(name = "PASSWORD")
	private String password;

	@Column(name = "JDBC_DATABASE_DRIVER_NAME")
	private String jdbcDatabaseDriverName;

	@Column(name = "JAR_NAME")
	private String jarName;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getJdbcDatabaseDriverName() {
		return jdbcDatabaseDriverName;
	}

	public void setJdbcDatabaseDriverName(String jdbcDatabaseDriverName) {
		this.jdbcDatabaseDriverName = jdbcDatabaseDriverName;
	}

	public String getJarName() {
		return jarName;
	}

	public void setJarName(String jarName) {
		this.jarName = jarName;
	}

	/** The password is kept encrypted: what is stored is the encrypted one. */
	public String getEncryptPassword() {
		// Goes through getPassword rather than the field, so it returns exactly what getPassword
		// returns, including any override of it.
		return getPassword();
	}
}
