/*
 * Carries a Hive connection's settings as a value object extending AppConnectionVO. Each accessor
 * reads or writes one field directly, with no validation, so null or empty values pass through.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * A Hive (hive2) connection: host, port, database and user.
 */
public class HiveConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String host;

	/**
	 * An int, so an unset port reads as 0.
	 */
	private int port;

	private String dataBaseName;

	private String userName;

	private String password;

	/**
	 * Independent of password; setting one leaves the other as it was.
	 */
	private String encryptPassword;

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

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
	}
}
