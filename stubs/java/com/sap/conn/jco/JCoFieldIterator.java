/*
 * Stands in for SAP JCo 3 (interface com.sap.conn.jco.JCoFieldIterator) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco;

/** Iterates the fields of a structure or table line. */
public interface JCoFieldIterator {

	boolean hasNextField();

	/** @throws java.util.NoSuchElementException past the last field */
	JCoField nextField();
}
