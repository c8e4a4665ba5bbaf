/*
 * Stands in for SAP JCo 3 (interface com.sap.conn.jco.JCoRecordMetaData) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco;

/** Metadata of a structure or table line type. */
public interface JCoRecordMetaData {

	/** The DDIC name of the structure, e.g. BAPIRET2. */
	String getName();
}
