/*
 * Maps a COR_VALUE_SET_BINARIES row holding a byte array under a value set id.
 */
package com.evravan.appdatacore.entity;

import com.evravan.appplatform.entity.AppEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "COR_VALUE_SET_BINARIES")
public class ValueSetBinariesEO extends AppEO {

	/**
	 * No generator is declared, so the caller must set the id before persisting.
	 */
	@Id
	@Column(name = "VALUE_SET_ID")
	private int valueSetId;

	@Column(name = "OBJECT")
	private byte[] object;

	public int getValueSetId() {
		return valueSetId;
	}

	public void setValueSetId(int valueSetId) {
		this.valueSetId = valueSetId;
	}

	/**
	 * The array reference is passed through without copying.
	 */
	public byte[] getObject() {
		return object;
	}

	public void setObject(byte[] object) {
		this.object = object;
	}

}
