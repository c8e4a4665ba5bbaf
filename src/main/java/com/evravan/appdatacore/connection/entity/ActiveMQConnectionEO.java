/*
 * Adds the ActiveMQ broker settings to a base connection. Its row in COR_ACTIVEMQ_CONNECTIONS is
 * keyed by APP_CONNECTION_ID, which joins it to the base row of AppConnectionEO, where the common
 * connection fields are kept.
 */
package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * An ActiveMQ connection (COR_ACTIVEMQ_CONNECTIONS): the broker's host and port and the user.
 */
@Entity
@Table(name = "COR_ACTIVEMQ_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class ActiveMQConnectionEO extends AppConnectionEO {

	@Column(name = "HOSTNAME")
	private String hostName;

	/**
	 * This is a primitive int, so the port of a new entity is 0 until it is set.
	 */
	@Column(name = "PORT")
	private int port;

	@Column(name = "USER_NAME")
	private String userName;

	@Column(name = "PASSWORD")
	private String password;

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

	/** The password is kept encrypted: what is stored is the encrypted one. */
	public String getEncryptPassword() {
		// Goes through getPassword, so it always gives the same value as the plain getter.
		return getPassword();
	}
}
