package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * A Concur connection: its token is asked for at the login URL (accesstoken.ashx) with the user, password and consumer key; authorizationType BASIC.
 */
@Entity
@Table(name = "APDT_CONCUR_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class ConcurConnectionEO extends AppConnectionEO {

	@Column(name = "USER_NAME")
	private String userName;

	@Column(name = "PASSWORD")
	private String password;

	@Column(name = "CONSUMER_KEY")
	private String consumerKey;

	@Column(name = "LOGIN_URL")
	private String loginUrl;

	@Column(name = "AUTHORIZATION_TYPE")
	private String authorizationType;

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

	public String getConsumerKey() {
		return consumerKey;
	}

	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getAuthorizationType() {
		return authorizationType;
	}

	public void setAuthorizationType(String authorizationType) {
		this.authorizationType = authorizationType;
	}

	/** The stored password is the encrypted one: a connection fetched back keeps it as it is when saved again. */
	public String getEncryptPassword() {
		return password;
	}
}
