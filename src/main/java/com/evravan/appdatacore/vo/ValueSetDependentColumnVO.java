/*
 * Carries one input parameter of a value set between layers, as a plain serializable bean with no
 * logic. The flags are strings, not booleans. The links to other records are int ids, with the
 * dependent value set's name kept beside its id.
 */
package com.evravan.appdatacore.vo;

import java.io.Serializable;

/**
 * An input parameter ([name:index:type] in the query) of a value set, whose value may come from another value set
 * (the dependent value set) or from what the user types (wild char search). An id of "" is a new one.
 */
public class ValueSetDependentColumnVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A String id, unlike the int ids of the owning value set and the dependent value set.
	 */
	private String valueSetDependentColumnId;

	/**
	 * The id of the value set whose query declares this parameter.
	 */
	private int valueSetId;

	private String parameterName;

	private String dataType;

	private String isMandatory;

	/**
	 * Matches the index part of the [name:index:type] placeholder in the query.
	 */
	private int parameterIndex;

	/**
	 * The value set that supplies this parameter's value. As an int it reads 0 when it was never
	 * set.
	 */
	private int dependentValueSetId;

	/**
	 * Set apart from the id above, and nothing in this class keeps the two in step.
	 */
	private String dependentValueSetName;

	/**
	 * A string flag for taking the value from what the user types.
	 */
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

	public int getParameterIndex() {
		return parameterIndex;
	}

	public void setParameterIndex(int parameterIndex) {
		this.parameterIndex = parameterIndex;
	}

	public int getDependentValueSetId() {
		return dependentValueSetId;
	}

	public void setDependentValueSetId(int dependentValueSetId) {
		this.dependentValueSetId = dependentValueSetId;
	}

	public String getDependentValueSetName() {
		return dependentValueSetName;
	}

	public void setDependentValueSetName(String dependentValueSetName) {
		this.dependentValueSetName = dependentValueSetName;
	}

	public String getIsWildCharSearchEnabled() {
		return isWildCharSearchEnabled;
	}

	public void setIsWildCharSearchEnabled(String isWildCharSearchEnabled) {
		this.isWildCharSearchEnabled = isWildCharSearchEnabled;
	}
}
