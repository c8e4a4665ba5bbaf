/*
 * Maps one row of APDT_VARIABLES: a named, typed value tied to an object name, an object record id
 * and an int scope. Nothing generates the id, so the caller must set variableId before the row is
 * saved.
 */
package com.evravan.appdatacore.entity;

import com.evravan.appplatform.entity.AppEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "APDT_VARIABLES")
public class VariableEO extends AppEO {

	@Id
	@Column(name = "VARIABLE_ID")
	private String variableId;

	@Column(name = "NAME")
	private String name;

	@Column(name = "TYPE")
	private String type;

	/**
	 * The value is kept as text whatever TYPE holds; this class does no conversion.
	 */
	@Column(name = "VALUE")
	private String value;

	@Column(name = "OBJECT_DATA_ID")
	private String objectDataId;

	@Column(name = "OBJECT_NAME")
	private String objectName;

	/**
	 * Scope is a primitive int, so a variable whose scope was never set is stored with 0.
	 */
	@Column(name = "SCOPE")
	private int scope;

	public String getVariableId() {
		return variableId;
	}

	public void setVariableId(String variableId) {
		this.variableId = variableId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getObjectDataId() {
		return objectDataId;
	}

	public void setObjectDataId(String objectDataId) {
		this.objectDataId = objectDataId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}
}
