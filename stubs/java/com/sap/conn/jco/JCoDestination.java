/*
 * Stands in for SAP JCo 3 (interface com.sap.conn.jco.JCoDestination) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco;

/** A configured connection target: an SAP system, client, user and language. */
public interface JCoDestination {

	/** Logs on to the described system; throws on a wrong host, client, user, password or language. */
	void ping() throws JCoException;

	/** Connection attributes (after a logon); their toString() lists them. */
	JCoAttributes getAttributes() throws JCoException;

	/** The function repository of the system; needs a valid logon. */
	JCoRepository getRepository() throws JCoException;
}
