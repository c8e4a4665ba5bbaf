/*
 * TEST STAND-IN for the user info of Salesforce's WSDL-generated client classes: the signed-in user and the
 * organization it belongs to.
 */
package com.sforce.soap.enterprise;

public class GetUserInfoResult {

	private String organizationId;

	private String userId;

	private String userName;

	public String getOrganizationId() {
		return organizationId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	void set(String organizationId, String userId, String userName) {
		this.organizationId = organizationId;
		this.userId = userId;
		this.userName = userName;
	}
}
