/*
 * Adds a user name and a time zone id to the profile. The zone starts as "UTC" until a setter
 * replaces it.
 */
package com.evravan.core.vo;

import com.evravan.appplatform.vo.ProfileVO;

/**
 * The signed-in user with the user's name and time zone.
 */
public class UserProfileVO extends ProfileVO {

	private static final long serialVersionUID = 1L;

	private String userName;

	private String timeZoneId = "UTC";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTimeZoneId() {
		return timeZoneId;
	}

	/**
	 * Any string, including null, is accepted; nothing checks that it names a real zone.
	 */
	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}
}
