/*
 * One entered value of an input parameter. It holds the parameter's name, its display name, its
 * position and whether it is mandatory. It also holds the data type, the entered value with its
 * label, and the value set name.
 */
package com.evravan.appdatacore.vo;

import com.evravan.core.enumeration.DataTypeEnum;

import java.io.Serializable;

/**
 * One entered value of an input parameter (COR_USER_INPUT_VALUES). The data type is stored by ordinal.
 */
public class UserInputParamValueVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Like every id here this is an int, so an unsaved value reads as 0.
	 */
	private int inputParamValueId;

	private int inputParamId;

	private String parameterName;

	private String parameterValue;

	private String parameterDisplayName;

	/**
	 * This is the parameter's position among the inputs of one input-parameter record.
	 */
	private int parameterIndex;

	/**
	 * The mandatory flag is stored as a String, not a boolean.
	 */
	private String isMandatory;

	/**
	 * Since the data type is stored by ordinal, reordering or inserting DataTypeEnum constants
	 * changes the meaning of values already saved.
	 */
	private DataTypeEnum dataType;

	private String displayStructure;

	/**
	 * This label is kept alongside parameterValue, and valueSetName names the value set it goes
	 * with.
	 */
	private String parameterValueLabel;

	private String valueSetName;

	public int getInputParamValueId() {
		return inputParamValueId;
	}

	public void setInputParamValueId(int inputParamValueId) {
		this.inputParamValueId = inputParamValueId;
	}

	public int getInputParamId() {
		return inputParamId;
	}

	public void setInputParamId(int inputParamId) {
		this.inputParamId = inputParamId;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getParameterValue() {
		return parameterValue;
	}

	public void setParameterValue(String parameterValue) {
		this.parameterValue = parameterValue;
	}

	public String getParameterDisplayName() {
		return parameterDisplayName;
	}

	public void setParameterDisplayName(String parameterDisplayName) {
		this.parameterDisplayName = parameterDisplayName;
	}

	public int getParameterIndex() {
		return parameterIndex;
	}

	public void setParameterIndex(int parameterIndex) {
		this.parameterIndex = parameterIndex;
	}

	public String getIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(String isMandatory) {
		this.isMandatory = isMandatory;
	}

	public DataTypeEnum getDataType() {
		return dataType;
	}

	public void setDataType(DataTypeEnum dataType) {
		this.dataType = dataType;
	}

	public String getDisplayStructure() {
		return displayStructure;
	}

	public void setDisplayStructure(String displayStructure) {
		this.displayStructure = displayStructure;
	}

	public String getParameterValueLabel() {
		return parameterValueLabel;
	}

	public void setParameterValueLabel(String parameterValueLabel) {
		this.parameterValueLabel = parameterValueLabel;
	}

	public String getValueSetName() {
		return valueSetName;
	}

	public void setValueSetName(String valueSetName) {
		this.valueSetName = valueSetName;
	}
}
