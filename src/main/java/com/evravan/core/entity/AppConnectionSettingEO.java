/*
 * Maps the table of connection retry settings. EndpointDAO reads only its lowest-id row.
 */
package com.evravan.core.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The settings for opening connections (COR_APP_CONNECTION_SETTINGS): retries of a failed attempt.
 */
@Entity
@Table(name = "COR_APP_CONNECTION_SETTINGS")
public class AppConnectionSettingEO {

	/**
	 * The id has no generator, so whoever inserts a row must assign it.
	 */
	@Id
	@Column(name = "APP_CONNECTION_SETTING_ID")
	private int appConnectionSettingId;

	/**
	 * Held as an int, so it can never be null in memory.
	 */
	@Column(name = "RETRY_ATTEMPTS")
	private int retryAttempts;

	@Column(name = "RETRY_INTERVAL")
	private int retryInterval;

	/**
	 * Kept as a string flag rather than a boolean.
	 */
	@Column(name = "IS_AUTO_RETRY_ENABLED")
	private String isAutoRetryEnabled;

	public int getAppConnectionSettingId() {
		return appConnectionSettingId;
	}

	public void setAppConnectionSettingId(int appConnectionSettingId) {
		this.appConnectionSettingId = appConnectionSettingId;
	}

	public int getRetryAttempts() {
		return retryAttempts;
	}

	public void setRetryAttempts(int retryAttempts) {
		this.retryAttempts = retryAttempts;
	}

	public int getRetryInterval() {
		return retryInterval;
	}

	public void setRetryInterval(int retryInterval) {
		this.retryInterval = retryInterval;
	}

	public String getIsAutoRetryEnabled() {
		return isAutoRetryEnabled;
	}

	public void setIsAutoRetryEnabled(String isAutoRetryEnabled) {
		this.isAutoRetryEnabled = isAutoRetryEnabled;
	}
}
