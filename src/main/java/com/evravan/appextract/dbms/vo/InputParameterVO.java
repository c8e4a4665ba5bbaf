package com.evravan.appextract.dbms.vo;

import java.io.Serializable;

/**
 * An input parameter of an SQL extract query: its name, data type and the value the user gave.
 */
public class InputParameterVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String parameterName;

	private String parameterDataType = "STRING";

	private String parameterValue;

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getParameterDataType() {
		return parameterDataType;
	}

	public void setParameterDataType(String parameterDataType) {
		this.parameterDataType = parameterDataType;
	}

	public String getParameterValue() {
		return parameterValue;
	}

	public void setParameterValue(String parameterValue) {
		this.parameterValue = parameterValue;
	}
}
