package com.evravan.appdatacore.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * A label/value pair of a static value set; its VALUE_SET_ID is written by the value set's join column.
 * An id of "" or none is a new row: it gets a new id when saved.
 */
@Entity
@Table(name = "COR_VS_STATIC_VALUES")
public class ValueSetStaticValueEO {

	@Id
	@GeneratedValue(generator = "ValueSetStaticValueEO_ID")
	@GenericGenerator(name = "ValueSetStaticValueEO_ID", strategy = "uuid2")
	@Column(name = "VS_STATIC_VALUE_ID")
	private String valueSetStaticValueId;

	@Column(name = "VALUE_SET_ID", insertable = false, updatable = false)
	private int valueSetId;

	@Column(name = "LABEL")
	private String label;

	@Column(name = "VALUE")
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
}
