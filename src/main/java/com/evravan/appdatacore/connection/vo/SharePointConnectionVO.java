package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * A SharePoint connection: online (OAuth2 Bearer token to the site applicationURL) or ONPREMISE (NTLM with user, password and the domain organizationName). encryptPassword: the password as stored (encrypted) when it has not been changed.
 */
public class SharePointConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String accessMethod;

	private String applicationURL;

	private String organizationName;

	private String userName;

	private String password;

	private String encryptPassword;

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

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
	}
}
