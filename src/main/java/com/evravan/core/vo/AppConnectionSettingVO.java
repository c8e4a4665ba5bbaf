/*
 * Plain holder for retry settings, with one getter and one setter for each field and no checks on
 * the values.
 */
package com.evravan.core.vo;

import com.evravan.appplatform.vo.AppVO;

/**
 * The settings for opening connections: how often and how long apart a failed attempt is retried.
 */
public class AppConnectionSettingVO extends AppVO {

	private static final long serialVersionUID = 1L;

	private int appConnectionSettingId;

	/**
	 * An int field, so it reads 0 until it is set.
	 */
	private int retryAttempts;

	private int retryInterval;

	/**
	 * Kept as text rather than a boolean; nothing in this class checks which values it may hold.
	 */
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
