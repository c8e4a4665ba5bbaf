package com.evravan.appdatacore.sap.vo;

import java.io.Serializable;

/**
 * A parameter of a BAPI that holds fields: a structure or table parameter (sub type STRUCTURE; for a table
 * also the DDIC name of its line type), or the scalar parameters of one list taken together (name and
 * sub type FIELDS). The structure type is the list it belongs to: IMPORT, EXPORT or TABLE.
 */
public class SAPBAPIStructureVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String structureName;

	private String sapStructureName;

	private String structureType;

	private String structureSubType;

	public String getStructureName() {
		return structureName;
	}

	public void setStructureName(String structureName) {
		this.structureName = structureName;
	}

	public String getSapStructureName() {
		return sapStructureName;
	}

	public void setSapStructureName(String sapStructureName) {
		this.sapStructureName = sapStructureName;
	}

	public String getStructureType() {
		return structureType;
	}

	public void setStructureType(String structureType) {
		this.structureType = structureType;
	}

	public String getStructureSubType() {
		return structureSubType;
	}

	public void setStructureSubType(String structureSubType) {
		this.structureSubType = structureSubType;
	}
}
