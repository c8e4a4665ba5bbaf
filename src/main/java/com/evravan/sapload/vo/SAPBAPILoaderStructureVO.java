package com.evravan.sapload.vo;

import com.evravan.appdatacore.sap.vo.SAPBAPIStructureVO;

/**
 * A structure of a BAPI that an SAP loader fills.
 */
public class SAPBAPILoaderStructureVO extends SAPBAPIStructureVO {

	private static final long serialVersionUID = 1L;
}
