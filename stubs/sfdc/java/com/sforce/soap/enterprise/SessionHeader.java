/*
 * TEST STAND-IN for the session header of Salesforce's WSDL-generated client classes: the session a call runs in.
 */
package com.sforce.soap.enterprise;

public class SessionHeader {

	private String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
