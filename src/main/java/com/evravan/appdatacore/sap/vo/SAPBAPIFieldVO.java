package com.evravan.appdatacore.sap.vo;

import java.io.Serializable;

/**
 * A field of a BAPI structure or table, or a scalar parameter (structure name IMPORT_FIELDS,
 * EXPORT_FIELDS or TABLE_FIELDS), with the data types the loaders and extracts handle it as.
 */
public class SAPBAPIFieldVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String structureName;

	private String fieldName;

	private String description;

	private String nativeDataType;

	private String dataType;

	public String getStructureName() {
		return structureName;
	}

	public void setStructureName(String structureName) {
		this.structureName = structureName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNativeDataType() {
		return nativeDataType;
	}

	public void setNativeDataType(String nativeDataType) {
		this.nativeDataType = nativeDataType;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
