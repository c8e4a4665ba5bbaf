package com.evravan.appplatform.vo;

import java.io.Serializable;

/**
 * A node of the platform: its host name, entity1 the HTTP port it serves files on, entity13 the operating system
 * it runs on ("WINDOWS" or "LINUX").
 */
public class PfmNodeInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hostName;

	private String entity1;

	private String entity13;

	public String getEntity13() {
		return entity13;
	}

	public void setEntity13(String entity13) {
		this.entity13 = entity13;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getEntity1() {
		return entity1;
	}

	public void setEntity1(String entity1) {
		this.entity1 = entity1;
	}
}
