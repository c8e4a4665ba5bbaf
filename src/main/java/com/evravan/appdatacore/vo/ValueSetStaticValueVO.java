/*
 * Holds one static label/value pair of a value set and gives it a natural order, so lists and
 * sorted sets of pairs need no separate comparator.
 */
package com.evravan.appdatacore.vo;

import java.io.Serializable;

/**
 * A label/value pair of a static value set. An id of "" is a new pair.
 */
public class ValueSetStaticValueVO implements Serializable, Comparable<ValueSetStaticValueVO> {

	private static final long serialVersionUID = 1L;

	private String valueSetStaticValueId;

	private int valueSetId;

	private String label;

	private String value;

	public String getValueSetStaticValueId() {
		return valueSetStaticValueId;
	}

	public void setValueSetStaticValueId(String valueSetStaticValueId) {
		this.valueSetStaticValueId = valueSetStaticValueId;
	}

	public int getValueSetId() {
		return valueSetId;
	}

	public void setValueSetId(int valueSetId) {
		this.valueSetId = valueSetId;
	}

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

	/** Static values sort by label, then by value. */
	@Override
	public int compareTo(ValueSetStaticValueVO other) {
		// The order ignores both ids, so pairs with equal label and value compare as 0. A sorted
		// set keeps only one of them.
		int byLabel = compare(label, other.label);
		return byLabel != 0 ? byLabel : compare(value, other.value);
	}

	/**
	 * Compares strings and allows null: null sorts before any string and two nulls are equal. For
	 * example, compare(null, "a") is -1 and compare("a", null) is 1. Two non-null strings use
	 * String.compareTo, which is case-sensitive.
	 */
	private static int compare(String one, String other) {
		if (one == null || other == null) {
			return one == null ? (other == null ? 0 : -1) : 1;
		}
		return one.compareTo(other);
	}
}
