/*
 * Maps one row of COR_VS_DEPENDENT_COLUMNS to fields that Hibernate reads and writes directly. The
 * row's own id is a generated UUID string. Its owning value set is held as a read-only int that is
 * filled only when the row is loaded. A second int, dependentValueSetId, is an ordinary writable
 * column that points at another value set.
 */
package com.evravan.appdatacore.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * An input parameter of a value set's query and the value set its value comes from; its VALUE_SET_ID is written
 * by the value set's join column. An id of "" or none is a new row: it gets a new id when saved.
 */
@Entity
@Table(name = "COR_VS_DEPENDENT_COLUMNS")
public class ValueSetDependentColumnEO {

	/**
	 * The uuid2 generator runs only on the first save and stores the UUID in its text form, so the
	 * id is a String and not an int.
	 */
	@Id
	@GeneratedValue(generator = "ValueSetDependentColumnEO_ID")
	@GenericGenerator(name = "ValueSetDependentColumnEO_ID", strategy = "uuid2")
	@Column(name = "VS_DEPENDENT_COLUMN_ID")
	private String valueSetDependentColumnId;

	/**
	 * Hibernate never writes this mapping, so setValueSetId changes only the object, never the
	 * stored row; the owner's join column keeps the two from being written twice.
	 */
	@Column(name = "VALUE_SET_ID", insertable = false, updatable = false)
	private int valueSetId;

	@Column(name = "PARAMETER_NAME")
	private String parameterName;

	@Column(name = "DATA_TYPE")
	private String dataType;

	@Column(name = "IS_MANDATORY")
	private String isMandatory;

	/**
	 * This is a primitive int, so an unset reference reads as 0 and not as null.
	 */
	@Column(name = "DEPENDENT_VS_ID")
	private int dependentValueSetId;

	@Column(name = "IS_WILD_CHAR_SEARCH_ENABLED")
	private String isWildCharSearchEnabled;

	public String getValueSetDependentColumnId() {
		return valueSetDependentColumnId;
	}

	public void setValueSetDependentColumnId(String valueSetDependentColumnId) {
		this.valueSetDependentColumnId = valueSetDependentColumnId;
	}

	public int getValueSetId() {
		return valueSetId;
	}

	public void setValueSetId(int valueSetId) {
		this.valueSetId = valueSetId;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(String isMandatory) {
		this.isMandatory = isMandatory;
	}

	public int getDependentValueSetId() {
		return dependentValueSetId;
	}

	public void setDependentValueSetId(int dependentValueSetId) {
		this.dependentValueSetId = dependentValueSetId;
	}

	public String getIsWildCharSearchEnabled() {
		return isWildCharSearchEnabled;
	}

	public void setIsWildCharSearchEnabled(String isWildCharSearchEnabled) {
		this.isWildCharSearchEnabled = isWildCharSearchEnabled;
	}
}
