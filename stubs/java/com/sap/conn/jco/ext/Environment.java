/*
 * Stands in for SAP JCo 3 (class com.sap.conn.jco.ext.Environment) and is not SAP's code: a small working
 * replacement written from the calls AppDataCore makes, backed by the SAP system
 * description in stubs/resources/sap-system.json (see com.sap.conn.jco.standin).
 */
package com.sap.conn.jco.ext;

import com.sap.conn.jco.standin.StandInRuntime;

/** Registration of the destination data provider (one at a time). */
public final class Environment {

	private Environment() {
	}

	/**
	 * Registers the provider that JCoDestinationManager asks for destination
	 * properties. If it supports events, it is given a listener.
	 *
	 * @throws IllegalStateException    if a provider is already registered
	 * @throws IllegalArgumentException if provider is null
	 */
	public static void registerDestinationDataProvider(DestinationDataProvider provider) {
		StandInRuntime.registerProvider(provider);
	}

	/**
	 * Unregisters the provider; destinations already handed out stop working.
	 *
	 * @throws IllegalStateException if this provider is not the registered one
	 */
	public static void unregisterDestinationDataProvider(DestinationDataProvider provider) {
		StandInRuntime.unregisterProvider(provider);
	}

	/** Whether a provider is registered. */
	public static boolean isDestinationDataProviderRegistered() {
		return StandInRuntime.isProviderRegistered();
	}
}
