package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * A Procore connection: the API URL, the company, the login URL; authorizedType oAuth2 (the token of the connection's OAuth2 settings) or basic (user and password).
 */
@Entity
@Table(name = "COR_PROCORE_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class ProcoreConnectionEO extends AppConnectionEO {

	@Column(name = "AUTHORIZED_TYPE")
	private String authorizedType;

	@Column(name = "URL")
	private String url;

	@Column(name = "COMPANY_ID")
	private String companyId;

	@Column(name = "LOGIN_URL")
	private String loginUrl;

	@Column(name = "USERNAME")
	private String userName;

	@Column(name = "PASSWORD")
	private String password;

	public String getAuthorizedType() {
		return authorizedType;
	}

	public void setAuthorizedType(String authorizedType) {
		this.authorizedType = authorizedType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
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
