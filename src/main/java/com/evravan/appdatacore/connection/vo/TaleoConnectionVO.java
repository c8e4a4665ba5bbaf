/*
 * Plain holder of a Taleo connection's settings: the application type, user and password, the WSDL
 * address and the authentication type. Each getter returns what its setter stored.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * An Oracle Taleo connection. encryptPassword: the password as stored (encrypted) when it has not been changed.
 */
public class TaleoConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Free text; nothing in this class limits it to a known set of types.
	 */
	private String applicationType;

	private String username;

	private String password;

	/**
	 * Held as a String with no URL check; a malformed address only shows up where it is used.
	 */
	private String wsdlUrl;

	/**
	 * Stored beside the credentials as text; this class does not read it or act on it.
	 */
	private String userAuthenticationType;

	private String encryptPassword;

	public String getApplicationType() {
		return applicationType;
	}

	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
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

	public String getWsdlUrl() {
		return wsdlUrl;
	}

	public void setWsdlUrl(String wsdlUrl) {
		this.wsdlUrl = wsdlUrl;
	}

	public String getUserAuthenticationType() {
		return userAuthenticationType;
	}

	public void setUserAuthenticationType(String userAuthenticationType) {
		this.userAuthenticationType = userAuthenticationType;
	}

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
	}
}
