/*
 * Enumerates four supported source system types for connections.
 */
package com.evravan.appdatacore.connection.enumeration;

public enum SystemType {
	ORACLE,
	ORACLE_EBS,
	FTP,
	SFDC
}
