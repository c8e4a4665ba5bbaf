/*
 * Maps one row of COR_OBJ_VERSION_DEP_TRX as a plain JPA entity with a getter and setter per
 * column. It refers to its parent transaction only through the int objVersionTrxId, with no JPA
 * association and nothing cascaded. The parent's id exists only once the parent row is saved, so
 * it has to be copied here by hand before this row is saved.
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
 * The part of a portation or versioning transaction (COR_OBJ_VERSION_TRANSACTIONS) that one dependent record took.
 */
@Entity
@Table(name = "COR_OBJ_VERSION_DEP_TRX")
public class ObjectVersiondependentTransactionEO {

	/**
	 * Drawn from COR_OBJ_VERSION_DEP_TRX_SEQ with allocationSize 1, so each insert takes the next
	 * sequence value; it reads 0 on a new instance until the row is saved.
	 */
	@Id
	@SequenceGenerator(name = "COR_OBJ_VERSION_DEP_TRX_SEQ", sequenceName = "COR_OBJ_VERSION_DEP_TRX_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "COR_OBJ_VERSION_DEP_TRX_SEQ")
	@Column(name = "OBJ_VERSION_DEP_TRX_ID")
	private int objVersionDepTrxId;

	/**
	 * Holds the parent's OBJ_VERSION_TRX_ID as a bare number; 0, the default, points to no saved
	 * parent.
	 */
	@Column(name = "OBJ_VERSION_TRX_ID")
	private int objVersionTrxId;

	/**
	 * Unlike the parent entity, a dependant's row keeps the object's name as well as its id.
	 */
	@Column(name = "OBJECT_NAME")
	private String objectName;

	@Column(name = "OBJECT_ID")
	private int objectId;

	@Column(name = "OBJECT_DATA_NAME")
	private String objectDataName;

	@Column(name = "OBJECT_DATA_GUID")
	private String objectDataGUID;

	@Column(name = "SPRINT_NAME")
	private String sprintName;

	/**
	 * Primitive int: an unset version is stored as 0.
	 */
	@Column(name = "VERSION_NO")
	private int versionNo;

	/**
	 * Operation and status are free Strings with no enum mapping, stored as the caller sets them.
	 */
	@Column(name = "OPERATION")
	private String operation;

	@Column(name = "STATUS")
	private String status;

	@Column(name = "START_TIME")
	private Timestamp startTime;

	@Column(name = "END_TIME")
	private Timestamp endTime;

	/**
	 * The user's id, 0 when not set.
	 */
	@Column(name = "CREATED_BY")
	private int createdBy;

	public int getObjVersionDepTrxId() {
		return objVersionDepTrxId;
	}

	public void setObjVersionDepTrxId(int objVersionDepTrxId) {
		this.objVersionDepTrxId = objVersionDepTrxId;
	}

	public int getObjVersionTrxId() {
		return objVersionTrxId;
	}

	public void setObjVersionTrxId(int objVersionTrxId) {
		this.objVersionTrxId = objVersionTrxId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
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
}
