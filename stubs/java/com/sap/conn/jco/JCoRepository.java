/*
 * Stands in for SAP JCo 3 (interface com.sap.conn.jco.JCoRepository) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco;

/** Function metadata of a system. */
public interface JCoRepository {

	/**
	 * A new function object (fresh, empty parameter lists) for the named
	 * function module, or {@code null} if the system has no such function.
	 *
	 * @throws JCoException when the destination cannot log on
	 */
	JCoFunction getFunction(String functionName) throws JCoException;

	/** Drops cached metadata; the next lookup re-reads the system description. */
	void clear();
}
