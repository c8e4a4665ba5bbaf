/*
 * Carries a generic JDBC connection's settings as a value object extending AppConnectionVO. The
 * url, driver class name and jar name are separate Strings and the accessors do no checks, so
 * nothing here confirms that the driver class is in the named jar or fits the URL.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * A generic JDBC connection: the URL, the user, the driver class and the jar under the node's extlib/jdbc that holds it.
 */
public class JDBCConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String url;

	private String username;

	private String password;

	/**
	 * Held apart from password; setting one does not change the other.
	 */
	private String encryptPassword;

	private String jdbcDatabaseDriverName;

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

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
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
}
