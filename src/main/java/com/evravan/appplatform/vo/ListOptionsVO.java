package com.evravan.appplatform.vo;

import java.io.Serializable;

/**
 * One option of a select box: its label and its value.
 */
public class ListOptionsVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;

	private String value;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
