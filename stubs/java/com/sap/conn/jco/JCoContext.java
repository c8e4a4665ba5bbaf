/*
 * Stands in for SAP JCo 3 (class com.sap.conn.jco.JCoContext) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco;

/**
 * Stateful call sequences. AppDataCore only ends contexts, and the stand-in
 * keeps no connection open between calls (each ping, lookup and execute logs
 * on for itself), so ending has nothing to release.
 */
public final class JCoContext {

	private JCoContext() {
	}

	/** Ends the stateful context of the destination, if any; {@code null} is ignored. */
	public static void end(JCoDestination destination) throws JCoException {
		// nothing is held open between calls in the stand-in
	}
}
