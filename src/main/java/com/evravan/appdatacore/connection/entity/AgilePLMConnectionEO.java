package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * An Agile PLM connection: the URL of its web service's WSDL, user and password.
 */
@Entity
@Table(name = "COR_AGILE_PLM_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class AgilePLMConnectionEO extends AppConnectionEO {

	@Column(name = "URL")
	private String url;

	@Column(name = "USERNAME")
	private String username;

	@Column(name = "PASSWORD")
	private String password;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	/** The stored password is the encrypted one: a connection fetched back keeps it as it is when saved again. */
	public String getEncryptPassword() {
		return password;
	}
}
