/*
 * Pairs a value set's id with the bytes of its serialized ValueSetVO. The setter stores the given
 * byte array itself and the getter returns that same array.
 */
package com.evravan.appdatacore.vo;

import java.io.Serializable;

/**
 * A value set as saved: its ValueSetVO serialized (COR_VALUE_SET_BINARIES).
 */
public class ValueSetBinariesVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int valueSetId;

	private byte[] object;

	public int getValueSetId() {
		return valueSetId;
	}

	public void setValueSetId(int valueSetId) {
		this.valueSetId = valueSetId;
	}

	public byte[] getObject() {
		return object;
	}

	public void setObject(byte[] object) {
		this.object = object;
	}
}
