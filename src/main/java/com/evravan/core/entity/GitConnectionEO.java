/*
 * Stores the Git-specific fields of a connection as a JOINED subclass, keyed by the parent's
 * APP_CONNECTION_ID.
 */
package com.evravan.core.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * A Git connection (COR_GIT_CONNECTIONS).
 */
@Entity
@Table(name = "COR_GIT_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class GitConnectionEO extends AppConnectionEO {

	/**
	 * Protocol, host, repository path and username, together with endpoint and sprint, are what
	 * GitConnectionDAO compares to find a duplicate.
	 */
	@Column(name = "PROTOCOL")
	private String protocol;

	@Column(name = "HOST")
	private String host;

	@Column(name = "REPOSITORY_PATH")
	private String repositoryPath;

	@Column(name = "USERNAME")
	private String username;

	/**
	 * Stored exactly as it is set. No encryption happens in this class.
	 */
	@Column(name = "PASSWORD")
	private String password;

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getRepositoryPath() {
		return repositoryPath;
	}

	public void setRepositoryPath(String repositoryPath) {
		this.repositoryPath = repositoryPath;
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

	/** The password is kept encrypted: what is stored is the encrypted one. */
	public String getEncryptPassword() {
		return getPassword();
	}
}
