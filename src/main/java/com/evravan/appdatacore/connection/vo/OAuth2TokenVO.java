/*
 * Carries one stored OAuth2 token of a connection, tied to it by appConnectionId, as a
 * Serializable value object with plain accessors and no checks.
 */
package com.evravan.appdatacore.connection.vo;

import java.io.Serializable;

/**
 * The OAuth2 token of a connection: createdAt in epoch seconds, expiresInSec its life.
 */
public class OAuth2TokenVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int oAuthTokenId;
	private int appConnectionId;
	private String tokenName;
	private String accessToken;
	private String refreshToken;
	/**
	 * Text, while expiresInSec is a long, so working out the expiry needs a parse first: a
	 * createdAt of "1000" and an expiresInSec of 3600 give 4600 once "1000" is read as a number.
	 */
	private String createdAt;
	/**
	 * A long, so a life that was never set reads as 0.
	 */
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
