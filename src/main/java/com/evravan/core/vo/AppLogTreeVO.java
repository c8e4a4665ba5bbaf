/*
 * Serializable holder for one process entry of the log tree: its ids, its log file name and two
 * status values, each with a plain getter and setter.
 */
package com.evravan.core.vo;

import java.io.Serializable;

/**
 * One process of the log tree: its id, its log file and how far it got.
 */
public class AppLogTreeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String processId;

	private int orgId;

	private int userId;

	private String logFileName;

	/**
	 * Held as text, not as an enum; nothing here checks its value.
	 */
	private String progressionStatus;

	/**
	 * Also free text, set apart from progressionStatus.
	 */
	private String status;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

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

	public String getLogFileName() {
		return logFileName;
	}

	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}

	public String getProgressionStatus() {
		return progressionStatus;
	}

	public void setProgressionStatus(String progressionStatus) {
		this.progressionStatus = progressionStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
