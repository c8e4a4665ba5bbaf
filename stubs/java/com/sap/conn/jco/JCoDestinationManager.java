/*
 * Stands in for SAP JCo 3 (class com.sap.conn.jco.JCoDestinationManager) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco;

import com.sap.conn.jco.standin.StandInRuntime;

/**
 * Hands out destinations by name. The properties of a name are asked from the
 * DestinationDataProvider registered through
 * {@link com.sap.conn.jco.ext.Environment#registerDestinationDataProvider}.
 */
public final class JCoDestinationManager {

	private JCoDestinationManager() {
	}

	/**
	 * @throws JCoException JCO_ERROR_CONFIGURATION when no provider is registered,
	 *                      the provider knows no such destination, or its
	 *                      properties are incomplete or malformed
	 */
	public static JCoDestination getDestination(String destinationName) throws JCoException {
		return StandInRuntime.getDestination(destinationName);
	}
}
