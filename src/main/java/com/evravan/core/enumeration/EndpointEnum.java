package com.evravan.core.enumeration;

/**
 * The endpoint names of the outside systems, as COR_ENDPOINTS holds them.
 */
public enum EndpointEnum {
	ORACLE, ORACLE_EBS, ORACLE_FUSION_APPS, ORACLE_TALEO, SAP, SFDC, MSSQL, MYSQL, SYBASE, HIVE, HANA
}
