/*
 * Stands in for SAP JCo 3 (interface com.sap.conn.jco.JCoFunction) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco;

/** One call of a function module with its parameter lists. */
public interface JCoFunction {

	/** Runs the function on the given destination (logs on first). */
	void execute(JCoDestination destination) throws JCoException;

	/** Import parameters, or {@code null} if the function has none. */
	JCoParameterList getImportParameterList();

	/** Export parameters, or {@code null} if the function has none. */
	JCoParameterList getExportParameterList();

	/** Table parameters, or {@code null} if the function has none. */
	JCoParameterList getTableParameterList();
}
