/*
 * Stands in for SAP JCo 3 (interface com.sap.conn.jco.ext.DestinationDataProvider) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco.ext;

import java.util.Properties;

/**
 * Supplies the properties of named destinations. Register one with
 * {@link Environment#registerDestinationDataProvider(DestinationDataProvider)}.
 */
public interface DestinationDataProvider {

	/** Application server host (direct logon; with {@link #JCO_SYSNR}). */
	String JCO_ASHOST = "jco.client.ashost";
	/** System number of the application server, two digits ("0" is read as "00"). */
	String JCO_SYSNR = "jco.client.sysnr";
	/** Message server host (group logon; with {@link #JCO_R3NAME} and {@link #JCO_GROUP}). */
	String JCO_MSHOST = "jco.client.mshost";
	/** System id (SID) for group logon. */
	String JCO_R3NAME = "jco.client.r3name";
	/** Logon group for group logon; PUBLIC if absent. */
	String JCO_GROUP = "jco.client.group";
	/** Client, three digits ("1" is read as "001"). */
	String JCO_CLIENT = "jco.client.client";
	/** Logon user. */
	String JCO_USER = "jco.client.user";
	/** Logon password (case sensitive). */
	String JCO_PASSWD = "jco.client.passwd";
	/** Logon language: one-letter SAP key or two-letter ISO code; the system default if absent. */
	String JCO_LANG = "jco.client.lang";
	/** Connections kept open in the pool (number, checked only). */
	String JCO_POOL_CAPACITY = "jco.destination.pool_capacity";
	/** Connections open at most (number, checked only). */
	String JCO_PEAK_LIMIT = "jco.destination.peak_limit";
	/** Idle time in ms before a pooled connection closes (number, checked only). */
	String JCO_EXPIRATION_TIME = "jco.destination.expiration_time";

	/** The properties of the destination, or {@code null} if there is no such destination. */
	Properties getDestinationProperties(String destinationName);

	/** Whether the provider reports changes through a {@link DestinationDataEventListener}. */
	boolean supportsEvents();

	/** Called at registration (only if {@link #supportsEvents()}) with the listener to report changes to. */
	void setDestinationDataEventListener(DestinationDataEventListener eventListener);
}
