package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * A Concur connection: its token is asked for at the login URL (accesstoken.ashx) with the user, password and consumer key; authorizationType BASIC. encryptPassword: the password as stored (encrypted) when it has not been changed.
 */
public class ConcurConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String userName;

	private String password;

	private String consumerKey;

	private String loginUrl;

	private String authorizationType;

	private String encryptPassword;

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

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
	}
}
