package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * An Agile PLM connection: the URL of its web service's WSDL, user and password. encryptPassword: the password as stored (encrypted) when it has not been changed.
 */
public class AgilePLMConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String url;

	private String username;

	private String password;

	private String encryptPassword;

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
}
