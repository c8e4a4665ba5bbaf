/*
 * Maps a COR_USER_INPUT_VALUES row: one parameter of a user input, with its name, display name,
 * value and value label, position, mandatory flag, data type, display structure and value set
 * name. Rows belong to a UserInputParamEO through USER_INPUT_ID, which that entity's collection
 * also uses as its join column. Values are kept as Strings whatever the declared data type.
 */
package com.evravan.appdatacore.entity;

import com.evravan.core.enumeration.DataTypeEnum;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "COR_USER_INPUT_VALUES")
public class UserInputParamValueEO {

	/**
	 * Drawn from USER_INPUT_VALUE_ID_SEQ on persist; execution value rows refer to this key
	 * through USER_INPUT_VALUE_ID.
	 */
	@SequenceGenerator(name = "generator", sequenceName = "USER_INPUT_VALUE_ID_SEQ")
	@Id
	@Column(name = "USER_INPUT_VALUE_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int inputParamValueId;
	
	/**
	 * The parent collection writes this column as well, so it and the parent's key should agree.
	 */
	@Column(name = "USER_INPUT_ID")
	private int inputParamId;

	@Column(name = "PARAMETER_NAME")
	private String parameterName;

	@Column(name = "PARAMETER_VALUE")
	private String parameterValue;

	@Column(name = "PARAMETER_DISPLAY_NAME")
	private String parameterDisplayName;

	/**
	 * A primitive int, so an unset index is stored as 0. The parent's Set keeps no order, so any
	 * ordering by index is left to the reader.
	 */
	@Column(name = "PARAMETER_INDEX")
	private int parameterIndex;
	
	/**
	 * Held as a String rather than a boolean; the code here does not check which values it
	 * accepts.
	 */
	@Column(name = "IS_MANDATORY")
	private String isMandatory;

	@Column(name = "DATA_TYPE")
	private DataTypeEnum dataType;
	
	@Column(name = "DISPLAY_STRUCTURE")
	private String displayStructure;

	@Column(name = "PARAMETER_VALUE_LABEL")
	private String parameterValueLabel;
	
	@Column(name = "VALUE_SET_NAME")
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
