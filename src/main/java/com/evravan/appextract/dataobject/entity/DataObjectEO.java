/*
 * Maps the id, object name and sprint columns of XTR_DATA_OBJECTS as a JPA entity, so a data
 * object's id can be found from its name and sprint. With @Id on a field, JPA reads and writes
 * these fields directly.
 */
package com.evravan.appextract.dataobject.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A data object of AppExtract (XTR_DATA_OBJECTS), one per object name and sprint: the properties AppDataCore reads.
 */
@Entity
@Table(name = "XTR_DATA_OBJECTS")
public class DataObjectEO {

	@Id
	@Column(name = "DATA_OBJECT_ID")
	private int dataObjectId;

	@Column(name = "OBJECT_NAME")
	private String objectName;

	@Column(name = "SPRINT_NAME")
	private String sprintName;

	public int getDataObjectId() {
		return dataObjectId;
	}

	public void setDataObjectId(int dataObjectId) {
		this.dataObjectId = dataObjectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getSprintName() {
		return sprintName;
	}

	public void setSprintName(String sprintName) {
		this.sprintName = sprintName;
	}
}
