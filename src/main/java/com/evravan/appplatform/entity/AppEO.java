/*
 * Holds the audit columns GUID, CREATED_BY/ON and LAST_MODIFIED_BY/ON. As a @MappedSuperclass,
 * these columns are mapped into the table of each entity that extends it, and AppEO has no table
 * of its own. The who fields are ints, so an unset user reads 0, while the timestamps stay null
 * until they are set.
 */
package com.evravan.appplatform.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * The parent of every entity: the GUID and who created and last changed the row, and when.
 */
@MappedSuperclass
public class AppEO {

	@Column(name = "GUID")
	private String GUID;

	@Column(name = "CREATED_BY")
	private int createdBy;

	@Column(name = "CREATED_ON")
	private Timestamp createdOn;

	@Column(name = "LAST_MODIFIED_BY")
	private int lastModifiedBy;

	@Column(name = "LAST_MODIFIED_ON")
	private Timestamp lastModifiedOn;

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

	public Timestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public int getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(int lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public Timestamp getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(Timestamp lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}
}
