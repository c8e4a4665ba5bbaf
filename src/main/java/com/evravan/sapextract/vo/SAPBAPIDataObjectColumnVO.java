package com.evravan.sapextract.vo;

import com.evravan.appdatacore.sap.vo.SAPBAPIFieldVO;

/**
 * A field of a BAPI that an SAP extract (data object) reads as a column.
 */
public class SAPBAPIDataObjectColumnVO extends SAPBAPIFieldVO {

	private static final long serialVersionUID = 1L;
}
