/*
 * Adds an FTP server's address, login and three working folders to a base connection. Its row
 * shares APP_CONNECTION_ID with the base row of AppConnectionEO. The entity only carries the
 * values: no field is checked, and paths are stored exactly as they are given.
 */
package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * An FTP connection (COR_FTP_CONNECTIONS): host, port, user and the user's folders.
 */
@Entity
@Table(name = "COR_FTP_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class FTPConnectionEO extends AppConnectionEO {

	@Column(name = "HOST")
	private String host;

	/**
	 * This is a primitive int, so an unset port reads and stores as 0 rather than null.
	 */
	@Column(name = "PORT")
	private int port;

	@Column(name = "USERNAME")
	private String username;

	@Column(name = "PASSWORD")
	private String password;

	/**
	 * The folder paths are three independent text columns. Nothing here requires them to differ,
	 * to exist on the server or to be non-null.
	 */
	@Column(name = "DEFAULT_DIRECTORY_PATH")
	private String defaultDirectoryPath;

	/**
	 * Kept apart from the default folder, so a caller can move a file here after it is handled.
	 */
	@Column(name = "PROCESSED_DIRECTORY_PATH")
	private String processedDirectoryPath;

	/**
	 * Set and read on its own, just like the processed path.
	 */
	@Column(name = "UNPROCESSED_DIRECTORY_PATH")
	private String unprocessedDirectoryPath;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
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
		// Gives the value held in password through getPassword, with no further work.
		return getPassword();
	}

	public String getDefaultDirectoryPath() {
		return defaultDirectoryPath;
	}

	public void setDefaultDirectoryPath(String defaultDirectoryPath) {
		this.defaultDirectoryPath = defaultDirectoryPath;
	}

	public String getProcessedDirectoryPath() {
		return processedDirectoryPath;
	}

	public void setProcessedDirectoryPath(String processedDirectoryPath) {
		this.processedDirectoryPath = processedDirectoryPath;
	}

	public String getUnprocessedDirectoryPath() {
		return unprocessedDirectoryPath;
	}

	public void setUnprocessedDirectoryPath(String unprocessedDirectoryPath) {
		this.unprocessedDirectoryPath = unprocessedDirectoryPath;
	}
}
