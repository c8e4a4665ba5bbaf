package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * A Microsoft Dynamics connection: ONLINE (OAuth2 Bearer token to applicationURL + apiUrl) or ONPREMISE (NTLM with user and password to /organizationName + apiUrl on the host of applicationURL).
 */
@Entity
@Table(name = "APDT_MSDYNAMICS_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class MicrosoftDynamicsConnectionEO extends AppConnectionEO {

	@Column(name = "ACCESS_METHOD")
	private String accessMethod;

	@Column(name = "APPLICATION_URL")
	private String applicationURL;

	@Column(name = "API_URL")
	private String apiUrl;

	@Column(name = "ORGANIZATION_NAME")
	private String organizationName;

	@Column(name = "USERNAME")
	private String userName;

	@Column(name = "PASSWORD")
	private String password;

	public String getAccessMethod() {
		return accessMethod;
	}

	public void setAccessMethod(String accessMethod) {
		this.accessMethod = accessMethod;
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

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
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

	/** The stored password is the encrypted one: a connection fetched back keeps it as it is when saved again. */
	public String getEncryptPassword() {
		return password;
	}
}
