package com.evravan.appdatacore.vo;

import java.io.Serializable;

/**
 * A column of a value set's query or data object; the label column and the value column give the pairs.
 * An id of "" is a new column.
 */
public class ValueSetColumnVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String valueSetColumnId;

	private int valueSetId;

	private String columnName;

	private String columnValue;

	private String isLabel;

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
