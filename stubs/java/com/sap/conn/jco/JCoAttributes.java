/*
 * Stands in for SAP JCo 3 (interface com.sap.conn.jco.JCoAttributes) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco;

/**
 * Attributes of a logged-on destination. AppDataCore only prints them, so the
 * stand-in declares no accessors: toString() lists system id, host, system
 * number, client, user, language and release.
 */
public interface JCoAttributes {
}
