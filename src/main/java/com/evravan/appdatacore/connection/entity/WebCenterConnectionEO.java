/*
 * Maps a WebCenter connection's settings onto APDT_WEBCENTER_CONNECTIONS as a JPA entity extending
 * AppConnectionEO, whose primary key column APP_CONNECTION_ID ties each row to the parent entity's
 * row. Each field is a String column that its accessors read and write as given, with no checks,
 * so null or empty values reach the table unchanged.
 */
package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * A WebCenter connection: its URL, user, password and the folders of the files it handles.
 */
@Entity
@Table(name = "APDT_WEBCENTER_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class WebCenterConnectionEO extends AppConnectionEO {

	@Column(name = "WEB_CENTER_URL")
	private String webCenterUrl;

	@Column(name = "USERNAME")
	private String userName;

	@Column(name = "PASSWORD")
	private String password;

	/**
	 * The three directory paths are separate columns, and nothing here checks that they differ or
	 * that they exist.
	 */
	@Column(name = "DEFAULT_DIRECTORY_PATH")
	private String defaultDirectoryPath;

	@Column(name = "PROCESSED_DIRECTORY_PATH")
	private String processedDirectoryPath;

	@Column(name = "UNPROCESSED_DIRECTORY_PATH")
	private String unprocessedDirectoryPath;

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

	/** The stored password is the encrypted one: a connection fetched back keeps it as it is when saved again. */
	public String getEncryptPassword() {
		// Reads the same password field as getPassword, so both return one value and setPassword
		// changes both; there is no column of its own behind it.
		return password;
	}
}
