/*
 * Carries one connection's OAuth2 client settings and, beside them, the fields of a token, as a
 * Serializable value object. It does not extend AppConnectionVO and links to its connection only
 * through the appConnectionId number. Every field is plain, and the times and the expiry flag are
 * Strings, so this class does no parsing or comparison of them.
 */
package com.evravan.appdatacore.connection.vo;

import java.io.Serializable;

/**
 * The OAuth2 client settings of a connection and, when fetched, its token: when it was made and expires (in the user's time zone) and whether it is expired (Y/N).
 */
public class OAuth2ConnectionVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The client settings run from here to oAuth2TokenGenerationType; the int ids read as 0 until
	 * set.
	 */
	private int oAuthId;
	private int appConnectionId;
	private String oAuthURL;
	private String oAuthClientID;
	private String oAuthClientSecret;
	private String oAuthScope;
	private String oAuthAccessTokenURL;
	private String oAuthGrantType;
	private String oAuth2TokenGenerationType;
	/**
	 * From here on the fields describe a token, and they stay at 0 or null when only the client
	 * settings are filled.
	 */
	private int oAuthTokenId;
	private String oAuthTokenName;
	private String oAuthAccessToken;
	private String oAuthRefreshToken;
	/**
	 * Times are kept as text, not as a date type or number, so their format is whatever the setter
	 * was given.
	 */
	private String tokenGeneratedAt;
	private String tokenExpiresAt;
	/**
	 * A String flag rather than a boolean, and it is not computed from tokenExpiresAt here.
	 */
	private String isTokenExpired;

	/**
	 * Accessor names keep the field's lowercase o after get or set, so JavaBeans introspection
	 * reads the property as oAuthId. A getOAuthId name would make it OAuthId instead and change
	 * the name that code binding by property sees.
	 */
	public int getoAuthId() {
		return oAuthId;
	}

	public void setoAuthId(int oAuthId) {
		this.oAuthId = oAuthId;
	}

	public int getAppConnectionId() {
		return appConnectionId;
	}

	public void setAppConnectionId(int appConnectionId) {
		this.appConnectionId = appConnectionId;
	}

	public String getoAuthURL() {
		return oAuthURL;
	}

	public void setoAuthURL(String oAuthURL) {
		this.oAuthURL = oAuthURL;
	}

	public String getoAuthClientID() {
		return oAuthClientID;
	}

	public void setoAuthClientID(String oAuthClientID) {
		this.oAuthClientID = oAuthClientID;
	}

	public String getoAuthClientSecret() {
		return oAuthClientSecret;
	}

	public void setoAuthClientSecret(String oAuthClientSecret) {
		this.oAuthClientSecret = oAuthClientSecret;
	}

	public String getoAuthScope() {
		return oAuthScope;
	}

	public void setoAuthScope(String oAuthScope) {
		this.oAuthScope = oAuthScope;
	}

	public String getoAuthAccessTokenURL() {
		return oAuthAccessTokenURL;
	}

	public void setoAuthAccessTokenURL(String oAuthAccessTokenURL) {
		this.oAuthAccessTokenURL = oAuthAccessTokenURL;
	}

	public String getoAuthGrantType() {
		return oAuthGrantType;
	}

	public void setoAuthGrantType(String oAuthGrantType) {
		this.oAuthGrantType = oAuthGrantType;
	}

	public String getoAuth2TokenGenerationType() {
		return oAuth2TokenGenerationType;
	}

	public void setoAuth2TokenGenerationType(String oAuth2TokenGenerationType) {
		this.oAuth2TokenGenerationType = oAuth2TokenGenerationType;
	}

	public int getoAuthTokenId() {
		return oAuthTokenId;
	}

	public void setoAuthTokenId(int oAuthTokenId) {
		this.oAuthTokenId = oAuthTokenId;
	}

	public String getoAuthTokenName() {
		return oAuthTokenName;
	}

	public void setoAuthTokenName(String oAuthTokenName) {
		this.oAuthTokenName = oAuthTokenName;
	}

	public String getoAuthAccessToken() {
		return oAuthAccessToken;
	}

	public void setoAuthAccessToken(String oAuthAccessToken) {
		this.oAuthAccessToken = oAuthAccessToken;
	}

	public String getoAuthRefreshToken() {
		return oAuthRefreshToken;
	}

	public void setoAuthRefreshToken(String oAuthRefreshToken) {
		this.oAuthRefreshToken = oAuthRefreshToken;
	}

	public String getTokenGeneratedAt() {
		return tokenGeneratedAt;
	}

	public void setTokenGeneratedAt(String tokenGeneratedAt) {
		this.tokenGeneratedAt = tokenGeneratedAt;
	}

	public String getTokenExpiresAt() {
		return tokenExpiresAt;
	}

	public void setTokenExpiresAt(String tokenExpiresAt) {
		this.tokenExpiresAt = tokenExpiresAt;
	}

	public String getIsTokenExpired() {
		return isTokenExpired;
	}

	public void setIsTokenExpired(String isTokenExpired) {
		this.isTokenExpired = isTokenExpired;
	}
}
