/*
 * Maps one row of COR_OBJ_VERSION_TRANSACTIONS as a plain JPA entity with a getter and setter per
 * column and no defaults or derived values. A row like this can be saved through
 * VersioningDAO.saveInitialObjectVersionTransaction, which merges it in a transaction of its own;
 * merge returns a managed copy, so the generated id is read from the returned object, not from the
 * one passed in.
 */
package com.evravan.appport.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A portation or versioning transaction (export, import, check-in, check-out) of a record, with its dependants' rows in COR_OBJ_VERSION_DEP_TRX.
 */
@Entity
@Table(name = "COR_OBJ_VERSION_TRANSACTIONS")
public class ObjectVersionTransactionEO {

	/**
	 * Drawn from COR_OBJ_VERSION_TRX_SEQ with allocationSize 1, so each insert takes the next
	 * sequence value; being a primitive int, it reads 0 on a new instance until the row is saved.
	 */
	@Id
	@SequenceGenerator(name = "COR_OBJ_VERSION_TRX_SEQ", sequenceName = "COR_OBJ_VERSION_TRX_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "COR_OBJ_VERSION_TRX_SEQ")
	@Column(name = "OBJ_VERSION_TRX_ID")
	private int objVersionTrxId;

	@Column(name = "OBJECT_ID")
	private int objectId;

	@Column(name = "OBJECT_DATA_NAME")
	private String objectDataName;

	@Column(name = "OBJECT_DATA_GUID")
	private String objectDataGUID;

	@Column(name = "SPRINT_NAME")
	private String sprintName;

	/**
	 * A primitive int, so a row whose version was never set stores 0, not NULL.
	 */
	@Column(name = "VERSION_NO")
	private int versionNo;

	/**
	 * A plain String with no enum mapping: whatever value the caller sets is stored as it is.
	 */
	@Column(name = "OPERATION")
	private String operation;

	@Column(name = "STATUS")
	private String status;

	/**
	 * START_TIME and END_TIME are separate columns from OVERALL_START_TIME and OVERALL_END_TIME;
	 * nothing here fills or relates either pair, so callers set all four.
	 */
	@Column(name = "START_TIME")
	private Timestamp startTime;

	@Column(name = "END_TIME")
	private Timestamp endTime;

	/**
	 * The user's id as an int, 0 when not set.
	 */
	@Column(name = "CREATED_BY")
	private int createdBy;

	@Column(name = "OVERALL_START_TIME")
	private Timestamp overAllStartTime;

	@Column(name = "OVERALL_END_TIME")
	private Timestamp overAllEndTime;

	/**
	 * Stored as given; the entity does not count the COR_OBJ_VERSION_DEP_TRX rows that refer to
	 * it, and has no association to them.
	 */
	@Column(name = "OBJECT_COUNT")
	private int objectCount;

	public int getObjVersionTrxId() {
		return objVersionTrxId;
	}

	public void setObjVersionTrxId(int objVersionTrxId) {
		this.objVersionTrxId = objVersionTrxId;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getObjectDataName() {
		return objectDataName;
	}

	public void setObjectDataName(String objectDataName) {
		this.objectDataName = objectDataName;
	}

	public String getObjectDataGUID() {
		return objectDataGUID;
	}

	public void setObjectDataGUID(String objectDataGUID) {
		this.objectDataGUID = objectDataGUID;
	}

	public String getSprintName() {
		return sprintName;
	}

	public void setSprintName(String sprintName) {
		this.sprintName = sprintName;
	}

	public int getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(int versionNo) {
		this.versionNo = versionNo;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public int getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public Timestamp getOverAllStartTime() {
		return overAllStartTime;
	}

	public void setOverAllStartTime(Timestamp overAllStartTime) {
		this.overAllStartTime = overAllStartTime;
	}

	public Timestamp getOverAllEndTime() {
		return overAllEndTime;
	}

	public void setOverAllEndTime(Timestamp overAllEndTime) {
		this.overAllEndTime = overAllEndTime;
	}

	public int getObjectCount() {
		return objectCount;
	}

	public void setObjectCount(int objectCount) {
		this.objectCount = objectCount;
	}
}
