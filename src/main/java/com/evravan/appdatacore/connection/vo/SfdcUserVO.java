package com.evravan.appdatacore.connection.vo;

import com.evravan.appplatform.vo.AppVO;

/**
 * A Salesforce user of a connection that a platform user logs on as (its password encrypted; the encrypted
 * password is kept beside it to tell an unchanged password from a new one).
 */
public class SfdcUserVO extends AppVO {

	private static final long serialVersionUID = 1L;

	private int sfdcUserId;

	private int appConnectionId;

	private String userName;

	private String password;

	private String encryptPassword;

	private String organizationId;

	private String defaultUser;

	public int getSfdcUserId() {
		return sfdcUserId;
	}

	public void setSfdcUserId(int sfdcUserId) {
		this.sfdcUserId = sfdcUserId;
	}

	public int getAppConnectionId() {
		return appConnectionId;
	}

	public void setAppConnectionId(int appConnectionId) {
		this.appConnectionId = appConnectionId;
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

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public String getDefaultUser() {
		return defaultUser;
	}

	public void setDefaultUser(String defaultUser) {
		this.defaultUser = defaultUser;
	}
}
