package com.evravan.appdatacore.connection.vo;

import com.evravan.appplatform.vo.AppVO;

/**
 * A Fusion user of a connection that a platform user logs on as (its password encrypted; the encrypted
 * password is kept beside it to tell an unchanged password from a new one).
 */
public class FusionUserVO extends AppVO {

	private static final long serialVersionUID = 1L;

	private int fusionUserId;

	private int appConnectionId;

	private String userName;

	private String password;

	private String encryptPassword;

	public int getFusionUserId() {
		return fusionUserId;
	}

	public void setFusionUserId(int fusionUserId) {
		this.fusionUserId = fusionUserId;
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
}
