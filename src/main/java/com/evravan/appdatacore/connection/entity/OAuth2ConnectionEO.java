/*
 * Stores the OAuth2 client settings for a connection as a standalone row in
 * APDT_OAUTH2_CONNECTIONS, with its own sequence-generated key and a plain integer link to the
 * connection. Unlike the connection subclasses, it inherits nothing and has no JPA relationship.
 * The caller must therefore copy the connection's id into appConnectionId before saving, or the
 * row cannot be found by that id. Accessors pass each column through unchanged.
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
 * The OAuth2 client settings of a connection.
 */
@Entity
@Table(name = "APDT_OAUTH2_CONNECTIONS")
public class OAuth2ConnectionEO {

	/**
	 * An allocationSize of 1 makes each new row take the next sequence value straight from the
	 * database, with no block of ids cached in memory.
	 */
	@Id
	@SequenceGenerator(name = "APDT_OAUTH2_CONNECTIONS_S", sequenceName = "APDT_OAUTH2_CONNECTIONS_S", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "APDT_OAUTH2_CONNECTIONS_S")
	@Column(name = "OAUTH2_CONNECTION_ID")
	private int oAuthId;

	/**
	 * A bare int, not a mapped association: it defaults to 0, and nothing here checks that a
	 * connection with this id exists.
	 */
	@Column(name = "APP_CONNECTION_ID")
	private int appConnectionId;

	@Column(name = "AUTH_URL")
	private String oAuthURL;

	@Column(name = "CLIENT_ID")
	private String oAuthClientID;

	/**
	 * Held as given in CLIENT_SECRET; this class neither encrypts nor hides it.
	 */
	@Column(name = "CLIENT_SECRET")
	private String oAuthClientSecret;

	@Column(name = "SCOPE")
	private String oAuthScope;

	@Column(name = "ACCESS_TOKEN_URL")
	private String oAuthAccessTokenURL;

	@Column(name = "GRANT_TYPE")
	private String oAuthGrantType;

	@Column(name = "TOKEN_GENERATION_TYPE")
	private String oAuth2TokenGenerationType;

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
}
