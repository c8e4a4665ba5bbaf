/*
 * Holds the org, the acting user and the audit columns that other value objects share. Each field
 * is a plain get/set pair with no checks, so the int fields stay 0 and the others stay null until
 * they are set.
 */
package com.evravan.appplatform.vo;

import com.evravan.base.type.AppTimestamp;

import java.io.Serializable;

/**
 * The parent of every value object: the record's GUID and who created and last changed it, and when.
 */
public class AppVO implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable while the class changes only in
	 * compatible ways.
	 */
	private static final long serialVersionUID = 1L;

	private int orgId;

	/**
	 * Kept apart from createdBy and lastModifiedBy, and nothing here keeps these values in step.
	 */
	private int loggedUserId;

	private String GUID;

	private int createdBy;

	private AppTimestamp createdOn;

	private int lastModifiedBy;

	private AppTimestamp lastModifiedOn;

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public int getLoggedUserId() {
		return loggedUserId;
	}

	public void setLoggedUserId(int loggedUserId) {
		this.loggedUserId = loggedUserId;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String GUID) {
		this.GUID = GUID;
	}

	public int getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public AppTimestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(AppTimestamp createdOn) {
		this.createdOn = createdOn;
	}

	public int getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(int lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public AppTimestamp getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(AppTimestamp lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}
}
