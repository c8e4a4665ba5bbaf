package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * An Oracle Fusion Applications connection (COR_FUSION_APPS_CONNECTIONS): the application type, the web
 * service WSDL checked for financials, the user and (encrypted) password.
 */
@Entity
@Table(name = "COR_FUSION_APPS_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class FusionConnectionEO extends AppConnectionEO {

	@Column(name = "APPLICATION_TYPE")
	private String applicationType;

	@Column(name = "USERNAME")
	private String username;

	@Column(name = "PASSWORD")
	private String password;

	@Column(name = "WSDL_URL")
	private String wsdlUrl;

	@Column(name = "URL")
	private String url;

	@Column(name = "IS_TIMESTAMP")
	private String isTimeStamp;

	@Column(name = "USER_AUTHENTICATION_TYPE")
	private String userAuthenticationType;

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

	/** The stored password is the encrypted one: a connection fetched back keeps it as it is when saved again. */
	public String getEncryptPassword() {
		return password;
	}
}
