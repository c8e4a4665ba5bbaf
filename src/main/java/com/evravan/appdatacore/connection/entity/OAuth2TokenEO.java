/*
 * Stores one OAuth2 token per row in APDT_OAUTH2_TOKENS, keyed by its own sequence value and tied
 * to a connection only through the integer appConnectionId. It holds the access and refresh
 * tokens, along with when the token was created and how long it lasts. The class computes nothing
 * itself, so checking for expiry is left to callers.
 */
package com.evravan.appdatacore.connection.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The OAuth2 token of a connection; CREATED_AT is in epoch seconds.
 */
@Entity
@Table(name = "APDT_OAUTH2_TOKENS")
public class OAuth2TokenEO {

	@Id
	@SequenceGenerator(name = "APDT_OAUTH2_TOKENS_S", sequenceName = "APDT_OAUTH2_TOKENS_S", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "APDT_OAUTH2_TOKENS_S")
	@Column(name = "OAUTH2_TOKEN_ID")
	private int oAuthTokenId;

	@Column(name = "APP_CONNECTION_ID")
	private int appConnectionId;

	@Column(name = "TOKEN_NAME")
	private String tokenName;

	@Column(name = "ACCESS_TOKEN")
	private String accessToken;

	@Column(name = "REFRESH_TOKEN")
	private String refreshToken;

	/**
	 * Epoch seconds stored as text, so the value must be parsed before any arithmetic: a value of
	 * "1000" with expiresInSec 3600 ends at second 4600.
	 */
	@Column(name = "CREATED_AT")
	private String createdAt;

	/**
	 * A primitive long, so a token saved without a lifetime reads back as 0.
	 */
	@Column(name = "EXPIRES_IN_SEC")
	private long expiresInSec;

	public int getoAuthTokenId() {
		return oAuthTokenId;
	}

	public void setoAuthTokenId(int oAuthTokenId) {
		this.oAuthTokenId = oAuthTokenId;
	}

	public int getAppConnectionId() {
		return appConnectionId;
	}

	public void setAppConnectionId(int appConnectionId) {
		this.appConnectionId = appConnectionId;
	}

	public String getTokenName() {
		return tokenName;
	}

	public void setTokenName(String tokenName) {
		this.tokenName = tokenName;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public long getExpiresInSec() {
		return expiresInSec;
	}

	public void setExpiresInSec(long expiresInSec) {
		this.expiresInSec = expiresInSec;
	}
}
