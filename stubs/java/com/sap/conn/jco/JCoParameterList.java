/*
 * Stands in for SAP JCo 3 (interface com.sap.conn.jco.JCoParameterList) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco;

/** The import, export or table parameters of a function. */
public interface JCoParameterList {

	/** Iterates the parameters in their declared order. */
	JCoParameterFieldIterator getParameterFieldIterator();

	/**
	 * The structure parameter of that name.
	 *
	 * @throws IllegalArgumentException if there is no such parameter or it is not a structure
	 */
	JCoStructure getStructure(String name);

	/**
	 * The table parameter of that name.
	 *
	 * @throws IllegalArgumentException if there is no such parameter or it is not a table
	 */
	JCoTable getTable(String name);
}
