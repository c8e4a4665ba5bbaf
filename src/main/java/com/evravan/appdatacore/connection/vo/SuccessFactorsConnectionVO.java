package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * A SuccessFactors connection: the OData URL, the user, the company id (the user signs in as user@company) and password. encryptPassword: the password as stored (encrypted) when it has not been changed.
 */
public class SuccessFactorsConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String userName;

	private String password;

	private String companyId;

	private String url;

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

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
	}
}
