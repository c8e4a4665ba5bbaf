/*
 * Carries an Oracle Fusion Applications connection's settings as a value object extending
 * AppConnectionVO, with plain accessors and no checks. wsdlUrl and url are two separate Strings.
 * isTimeStamp and userAuthenticationType are free text rather than boolean or enum types, so any
 * value passes through.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * An Oracle Fusion Applications connection. encryptPassword: the password as stored (encrypted) when it has
 * not been changed; fusionUserId: the Fusion user of the signed-in user.
 */
public class FusionConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String applicationType;

	private String username;

	private String password;

	private String wsdlUrl;

	private String url;

	/**
	 * A String rather than a boolean, so whatever flag text is set is kept as is, null included.
	 */
	private String isTimeStamp;

	private String userAuthenticationType;

	/**
	 * Held apart from password; setting one leaves the other unchanged.
	 */
	private String encryptPassword;

	/**
	 * An int, so a connection with no Fusion user set reads as 0.
	 */
	private int fusionUserId;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIsTimeStamp() {
		return isTimeStamp;
	}

	public void setIsTimeStamp(String isTimeStamp) {
		this.isTimeStamp = isTimeStamp;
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

	public int getFusionUserId() {
		return fusionUserId;
	}

	public void setFusionUserId(int fusionUserId) {
		this.fusionUserId = fusionUserId;
	}
}
