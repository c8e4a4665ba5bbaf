/*
 * Stores an SAP user for one connection as a row of COR_SAP_USERS, extending AppEO, with its own
 * sequence key and an integer link to the connection. Besides the name and stored password, it
 * carries a default-user flag. Accessors pass values through unchanged, so any encryption happens
 * outside this class.
 */
package com.evravan.appdatacore.connection.entity;

import com.evravan.appplatform.entity.AppEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * An SAP user of a connection (COR_SAP_USERS); the password is stored encrypted.
 */
@Entity
@Table(name = "COR_SAP_USERS")
public class SapUserEO extends AppEO {

	@Id
	@SequenceGenerator(name = "COR_SAP_USERS_SEQ", sequenceName = "COR_SAP_USERS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "COR_SAP_USERS_SEQ")
	@Column(name = "SAP_USER_ID")
	private int sapUserId;

	/**
	 * A plain int column rather than an association, so it reads 0 until the caller sets the
	 * connection's id.
	 */
	@Column(name = "APP_CONNECTION_ID")
	private int appConnectionId;

	@Column(name = "USER_NAME")
	private String userName;

	@Column(name = "PASSWORD")
	private String password;

	/**
	 * Held as text, not a boolean; this class does not limit a connection to one default user.
	 */
	@Column(name = "DEFAULT_USER")
	private String defaultUser;

	public int getSapUserId() {
		return sapUserId;
	}

	public void setSapUserId(int sapUserId) {
		this.sapUserId = sapUserId;
	}

	public int getAppConnectionId() {
		return appConnectionId;
	}

	public void setAppConnectionId(int appConnectionId) {
		this.appConnectionId = appConnectionId;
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

	public String getDefaultUser() {
		return defaultUser;
	}

	public void setDefaultUser(String defaultUser) {
		this.defaultUser = defaultUser;
	}
}
