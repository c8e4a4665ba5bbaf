/*
 * Carries a SAP HANA connection's host, port and credentials as a value object extending
 * AppConnectionVO, with direct accessors and no checks.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * A SAP HANA connection: host, port and user.
 */
public class HanaConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String host;

	/**
	 * An int, so an unset port reads as 0.
	 */
	private int port;

	private String username;

	private String password;

	/**
	 * Separate from password; neither setter changes the other.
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
