package com.evravan.appdatacore.sap.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A BAPI as the loaders and extracts see it: the kinds of parameter list it has (IMPORT, EXPORT, TABLE).
 */
public class SAPBAPIVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> bapiStructureTypeList;

	public List<String> getBapiStructureTypeList() {
		return bapiStructureTypeList;
	}

	public void setBapiStructureTypeList(List<String> bapiStructureTypeList) {
		this.bapiStructureTypeList = bapiStructureTypeList;
	}
}
