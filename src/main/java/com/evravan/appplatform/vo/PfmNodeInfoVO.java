package com.evravan.appplatform.vo;

import java.io.Serializable;

/**
 * A node of the platform: entity13 is the operating system it runs on ("WINDOWS" or "LINUX").
 */
public class PfmNodeInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String entity13;

	public String getEntity13() {
		return entity13;
	}

	public void setEntity13(String entity13) {
		this.entity13 = entity13;
	}
}
