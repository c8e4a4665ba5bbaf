package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * An Oracle CPQ connection: the site (applicationURL) and its REST path (apiUrl, such as /rest/v8/), user and password. encryptPassword: the password as stored (encrypted) when it has not been changed.
 */
public class OracleCPQConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String userName;

	private String password;

	private String applicationURL;

	private String apiUrl;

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

	public String getApplicationURL() {
		return applicationURL;
	}

	public void setApplicationURL(String applicationURL) {
		this.applicationURL = applicationURL;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
	}
}
