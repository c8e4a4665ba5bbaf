/*
 * Carries an ActiveMQ connection's settings as a plain value object extending AppConnectionVO,
 * with direct accessors and no checks.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * An ActiveMQ connection: the broker's host and AMQP port and the user that messages are sent as.
 */
public class ActiveMQConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String hostName;

	/**
	 * An int, so a port that was never set reads as 0.
	 */
	private int port;

	private String userName;

	private String password;

	/**
	 * Held apart from password: setting either one leaves the other as it was, so the two can hold
	 * different values.
	 */
	private String encryptPassword;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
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
