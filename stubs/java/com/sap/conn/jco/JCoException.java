/*
 * Stands in for SAP JCo 3 (class com.sap.conn.jco.JCoException) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco;

/**
 * Checked exception raised by destinations, repositories and function calls.
 * The message starts with a key naming the kind of failure, for example
 * {@code JCO_ERROR_LOGON_FAILURE: ...}, {@code JCO_ERROR_COMMUNICATION: ...} or
 * {@code JCO_ERROR_CONFIGURATION: ...}.
 */
public class JCoException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike JCo, there is no getKey() or getGroup() here.
	 */
	public JCoException(String key, String message) {
		super(key + ": " + message);
	}
}
