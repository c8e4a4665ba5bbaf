/*
 * Stands in for SAP JCo 3 (interface com.sap.conn.jco.ext.DestinationDataEventListener) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco.ext;

/** Told by a DestinationDataProvider when a destination's properties change. */
public interface DestinationDataEventListener {

	/** The destination's properties changed: destinations already handed out re-read them. */
	void updated(String destinationName);

	/** The destination no longer exists: destinations already handed out stop working. */
	void deleted(String destinationName);
}
