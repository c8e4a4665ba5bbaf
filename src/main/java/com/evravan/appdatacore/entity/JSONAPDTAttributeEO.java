/*
 * Maps one row of LDR_APDT_JSON_FIELDS, a named field that belongs to a key row through
 * PARENT_KEY_ID. JSONAPDTKeyEO loads these rows as its attribute set through that same column.
 */
package com.evravan.appdatacore.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "LDR_APDT_JSON_FIELDS")
public final class JSONAPDTAttributeEO{

	/**
	 * The key is a String the caller assigns, since no generator is declared, so it must be set
	 * before persisting.
	 */
	@Id
	@Column(name = "FILED_ID")
	private String fieldId;

	@Column(name = "FIELD_NAME")
	private String fieldName;

	/**
	 * This column is also the join column of the owning key's collection.
	 */
	@Column(name = "PARENT_KEY_ID")
	private String parentKeyId;

	@Column(name = "KEY_VALUES_WHEN_NULL ")
	private String keyValuesWhenNull;

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getParentKeyId() {
		return parentKeyId;
	}

	public void setParentKeyId(String parentKeyId) {
		this.parentKeyId = parentKeyId;
	}

	public String getKeyValuesWhenNull() {
		return keyValuesWhenNull;
	}

	public void setKeyValuesWhenNull(String keyValuesWhenNull) {
		this.keyValuesWhenNull = keyValuesWhenNull;
	}

}
