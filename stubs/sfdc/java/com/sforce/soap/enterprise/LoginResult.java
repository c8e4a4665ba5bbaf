/*
 * TEST STAND-IN for the login result of Salesforce's WSDL-generated client classes: what the login answered.
 */
package com.sforce.soap.enterprise;

/**
 * Holds only the four login fields that SoapBindingStub fills from the response's result element.
 */
public class LoginResult {

	private boolean passwordExpired;

	private String serverUrl;

	private String sessionId;

	private String userId;

	public boolean isPasswordExpired() {
		return passwordExpired;
	}

	public void setPasswordExpired(boolean passwordExpired) {
		this.passwordExpired = passwordExpired;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
