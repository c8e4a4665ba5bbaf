/*
 * Fixed set of endpoint kinds: relational database, file system or cloud.
 */
package com.evravan.appdatacore.connection.enumeration;

public enum EndpointTypeEnum
{
	RDBMS, FILESYSTEM, CLOUD
}
