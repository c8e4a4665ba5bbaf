/*
 * Describes one job input: its name, label, value and type, how it is displayed, and its popup
 * settings. Identity rests only on parameterName, so a set or map of parameters keeps one entry
 * per name, and the last value put in wins.
 */
package com.evravan.core.vo;

import com.evravan.core.enumeration.DataTypeEnum;

import java.io.Serializable;

/**
 * One input parameter of a job. Parameters are map keys: two are equal when their names are.
 */
public class ParameterVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String parameterName;

	private String parameterDisplayName;

	/**
	 * May hold any object; nothing here checks it against dataType.
	 */
	private Object parameterValue;

	private String parameterValueLabel;

	/**
	 * May be null; ParameterVO never derives it from the value.
	 */
	private DataTypeEnum dataType;

	private String isMandatory;

	private int parameterIndex;

	private String displayStructure;

	private String valueSetName;

	private int inputParamValueId;

	private String popupName;

	private int popUpFieldCount;

	/**
	 * Both popup arrays are stored and returned as the same object, not as copies.
	 */
	private String[] staticPopupParameter;

	private String[] dynamicPopupParameter;

	public String getParameterName() {
		return parameterName;
	}

	/**
	 * Renaming a parameter that already sits in a hash set or map changes its hash, so that
	 * collection will no longer find it.
	 */
	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getParameterDisplayName() {
		return parameterDisplayName;
	}

	public void setParameterDisplayName(String parameterDisplayName) {
		this.parameterDisplayName = parameterDisplayName;
	}

	public Object getParameterValue() {
		return parameterValue;
	}

	public void setParameterValue(Object parameterValue) {
		this.parameterValue = parameterValue;
	}

	public String getParameterValueLabel() {
		return parameterValueLabel;
	}

	public void setParameterValueLabel(String parameterValueLabel) {
		this.parameterValueLabel = parameterValueLabel;
	}

	public DataTypeEnum getDataType() {
		return dataType;
	}

	public void setDataType(DataTypeEnum dataType) {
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

	public String getDisplayStructure() {
		return displayStructure;
	}

	public void setDisplayStructure(String displayStructure) {
		this.displayStructure = displayStructure;
	}

	public String getValueSetName() {
		return valueSetName;
	}

	public void setValueSetName(String valueSetName) {
		this.valueSetName = valueSetName;
	}

	public int getInputParamValueId() {
		return inputParamValueId;
	}

	public void setInputParamValueId(int inputParamValueId) {
		this.inputParamValueId = inputParamValueId;
	}

	public String getPopupName() {
		return popupName;
	}

	public void setPopupName(String popupName) {
		this.popupName = popupName;
	}

	public int getPopUpFieldCount() {
		return popUpFieldCount;
	}

	public void setPopUpFieldCount(int popUpFieldCount) {
		this.popUpFieldCount = popUpFieldCount;
	}

	public String[] getStaticPopupParameter() {
		return staticPopupParameter;
	}

	public void setStaticPopupParameter(String[] staticPopupParameter) {
		this.staticPopupParameter = staticPopupParameter;
	}

	public String[] getDynamicPopupParameter() {
		return dynamicPopupParameter;
	}

	public void setDynamicPopupParameter(String[] dynamicPopupParameter) {
		this.dynamicPopupParameter = dynamicPopupParameter;
	}

	@Override
	public boolean equals(Object other) {
		// A null argument gives false. Two parameters with null names are equal, and so is a
		// subclass instance that has the same name.
		return other instanceof ParameterVO
				&& java.util.Objects.equals(parameterName, ((ParameterVO) other).parameterName);
	}

	@Override
	public int hashCode() {
		// Hashes only the name, so it agrees with equals; a null name hashes to 0.
		return java.util.Objects.hashCode(parameterName);
	}
}
