/*
 * Carries an FTP connection's settings as a value object extending AppConnectionVO, each accessor
 * reading or writing one field with no checks. The three directory paths are independent Strings,
 * and nothing here checks that they differ or exist.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * An FTP connection: the server's host and port, the user, and the user's folders that files are read
 * from (default) and moved to once processed or left unprocessed.
 */
public class FTPConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String host;

	/**
	 * An int, so an unset port reads as 0, and no range is enforced.
	 */
	private int port;

	private String username;

	private String password;

	/**
	 * Held apart from password; neither setter updates the other field.
	 */
	private String encryptPassword;

	/**
	 * Nothing ties the three paths together, so the same String may be set in more than one of
	 * them.
	 */
	private String defaultDirectoryPath;

	private String processedDirectoryPath;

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

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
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
