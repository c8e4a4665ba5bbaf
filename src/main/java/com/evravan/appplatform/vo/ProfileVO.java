package com.evravan.appplatform.vo;

import java.io.Serializable;

/**
 * Who is signed in: the org, the user, and the user who acts.
 */
public class ProfileVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int orgId;

	private int userId;

	private int loggedUserId;

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getLoggedUserId() {
		return loggedUserId;
	}

	public void setLoggedUserId(int loggedUserId) {
		this.loggedUserId = loggedUserId;
	}
}
