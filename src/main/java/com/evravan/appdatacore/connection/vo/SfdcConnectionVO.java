package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * A Salesforce connection: its password, kept encrypted (the Salesforce kind adds the rest).
 */
public class SfdcConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String password;

	private String encryptPassword;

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
