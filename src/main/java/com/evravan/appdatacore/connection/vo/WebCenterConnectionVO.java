/*
 * Plain holder of WebCenter connection settings. Each field is only stored and returned, and the
 * three directory paths are separate strings with no check that they differ from each other or
 * exist.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * A WebCenter connection: its URL, user, password and the folders of the files it handles. encryptPassword: the password as stored (encrypted) when it has not been changed.
 */
public class WebCenterConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String webCenterUrl;

	private String userName;

	private String password;

	/**
	 * Folder path used by default; null until set, like the other two paths.
	 */
	private String defaultDirectoryPath;

	/**
	 * Path kept apart from the default folder; because no check ties it to the others, setting it
	 * to the same path as another folder is not prevented here.
	 */
	private String processedDirectoryPath;

	/**
	 * Third folder path, held the same way as the two above.
	 */
	private String unprocessedDirectoryPath;

	private String encryptPassword;

	public String getWebCenterUrl() {
		return webCenterUrl;
	}

	public void setWebCenterUrl(String webCenterUrl) {
		this.webCenterUrl = webCenterUrl;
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

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
	}
}
