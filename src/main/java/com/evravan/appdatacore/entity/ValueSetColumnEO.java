package com.evravan.appdatacore.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * A column of a value set (label and/or value column); its VALUE_SET_ID is written by the value set's join column.
 * An id of "" or none is a new row: it gets a new id when saved.
 */
@Entity
@Table(name = "COR_VS_COLUMNS")
public class ValueSetColumnEO {

	@Id
	@GeneratedValue(generator = "ValueSetColumnEO_ID")
	@GenericGenerator(name = "ValueSetColumnEO_ID", strategy = "uuid2")
	@Column(name = "VS_COLUMN_ID")
	private String valueSetColumnId;

	@Column(name = "VALUE_SET_ID", insertable = false, updatable = false)
	private int valueSetId;

	@Column(name = "COLUMN_NAME")
	private String columnName;

	@Column(name = "COLUMN_VALUE")
	private String columnValue;

	@Column(name = "IS_LABEL")
	private String isLabel;

	@Column(name = "IS_VALUE")
	private String isValue;

	public String getValueSetColumnId() {
		return valueSetColumnId;
	}

	public void setValueSetColumnId(String valueSetColumnId) {
		this.valueSetColumnId = valueSetColumnId;
	}

	public int getValueSetId() {
		return valueSetId;
	}

	public void setValueSetId(int valueSetId) {
		this.valueSetId = valueSetId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnValue() {
		return columnValue;
	}

	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}

	public String getIsLabel() {
		return isLabel;
	}

	public void setIsLabel(String isLabel) {
		this.isLabel = isLabel;
	}

	public String getIsValue() {
		return isValue;
	}

	public void setIsValue(String isValue) {
		this.isValue = isValue;
	}
}
