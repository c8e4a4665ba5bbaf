package com.evravan.appplatform.vo;

import java.io.Serializable;

/**
 * A platform object: its table and the column that holds a record's id.
 */
public class PfmEntityVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tableName;

	private String idFieldName;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getIdFieldName() {
		return idFieldName;
	}

	public void setIdFieldName(String idFieldName) {
		this.idFieldName = idFieldName;
	}
}
