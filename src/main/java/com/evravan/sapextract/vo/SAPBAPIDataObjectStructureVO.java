package com.evravan.sapextract.vo;

import com.evravan.appdatacore.sap.vo.SAPBAPIStructureVO;

/**
 * A structure of a BAPI that an SAP extract (data object) reads.
 */
public class SAPBAPIDataObjectStructureVO extends SAPBAPIStructureVO {

	private static final long serialVersionUID = 1L;
}
