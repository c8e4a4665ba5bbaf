package com.evravan.sapload.vo;

import com.evravan.appdatacore.sap.vo.SAPBAPIFieldVO;

/**
 * A field of a BAPI that an SAP loader fills.
 */
public class SAPBAPILoaderFieldVO extends SAPBAPIFieldVO {

	private static final long serialVersionUID = 1L;
}
