/*
 * Stands in for SAP JCo 3 (interface com.sap.conn.jco.JCoStructure) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco;

/** A record of named fields. */
public interface JCoStructure {

	/** Iterates the fields of the structure (of the line type, for a table). */
	JCoFieldIterator getFieldIterator();
}
