package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * A PeopleSoft connection: the host URL, user and password; one connection per host URL and user. encryptPassword: the password as stored (encrypted) when it has not been changed.
 */
public class PeopleSoftConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String hostURL;

	private String username;

	private String password;

	private String encryptPassword;

	public String getHostURL() {
		return hostURL;
	}

	public void setHostURL(String hostURL) {
		this.hostURL = hostURL;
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
