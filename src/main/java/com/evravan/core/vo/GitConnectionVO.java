/*
 * Adds a repository location and credentials to the shared connection fields, as plain properties
 * with no checks.
 */
package com.evravan.core.vo;

/**
 * A Git connection: the repository at protocol://username@host repositoryPath, reached with the password.
 */
public class GitConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String protocol;

	private String host;

	private String repositoryPath;

	private String username;

	/**
	 * Stored and returned exactly as given.
	 */
	private String password;

	/**
	 * Kept next to password as a separate value; this class neither encrypts nor decrypts either
	 * of them.
	 */
	private String encryptPassword;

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

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
	}
}
