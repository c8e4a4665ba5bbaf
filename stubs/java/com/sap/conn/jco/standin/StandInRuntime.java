/*
 * Part of the stand-in for SAP JCo 3 (helper behind com.sap.conn.jco.JCoDestinationManager and com.sap.conn.jco.ext.Environment) and is not SAP's code: internal
 * helper of the small working replacement written from the calls AppDataCore makes.
 */
package com.sap.conn.jco.standin;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Shared state of the stand-in: the registered DestinationDataProvider and the
 * destinations handed out by name. Public only so that the API classes in
 * com.sap.conn.jco and com.sap.conn.jco.ext can reach it; not for other callers.
 */
public final class StandInRuntime {

	private static DestinationDataProvider provider;
	private static Listener listener;
	private static final Map<String, StandInDestination> destinations = new HashMap<>();

	private StandInRuntime() {
	}

	/** Hears the provider's change reports; ignores them once its provider is unregistered. */
	private static final class Listener implements DestinationDataEventListener {

		@Override
		public void updated(String destinationName) {
			synchronized (StandInRuntime.class) {
				if (listener != this) {
					return;
				}
				StandInDestination destination = destinations.get(destinationName);
				if (destination != null) {
					destination.markStale();
				}
			}
		}

		@Override
		public void deleted(String destinationName) {
			synchronized (StandInRuntime.class) {
				if (listener != this) {
					return;
				}
				StandInDestination destination = destinations.remove(destinationName);
				if (destination != null) {
					destination.markDeleted("was deleted by its DestinationDataProvider");
				}
			}
		}
	}

	public static void registerProvider(DestinationDataProvider newProvider) {
		if (newProvider == null) {
			throw new IllegalArgumentException("DestinationDataProvider is null");
		}
		Listener newListener;
		synchronized (StandInRuntime.class) {
			if (provider != null) {
				throw new IllegalStateException("a DestinationDataProvider is already registered: "
						+ provider.getClass().getName());
			}
			provider = newProvider;
			newListener = new Listener();
			listener = newListener;
		}
		if (newProvider.supportsEvents()) {
			newProvider.setDestinationDataEventListener(newListener);
		}
	}

	public static void unregisterProvider(DestinationDataProvider oldProvider) {
		synchronized (StandInRuntime.class) {
			if (oldProvider == null || oldProvider != provider) {
				throw new IllegalStateException("this DestinationDataProvider is not the registered one");
			}
			provider = null;
			listener = null;
			for (StandInDestination destination : destinations.values()) {
				destination.markDeleted("is gone: its DestinationDataProvider was unregistered");
			}
			destinations.clear();
		}
	}

	public static synchronized boolean isProviderRegistered() {
		return provider != null;
	}

	/**
	 * Asks the provider for the destination's properties (every time) and hands
	 * out the destination of that name, reconfigured if they changed.
	 */
	public static JCoDestination getDestination(String destinationName) throws JCoException {
		if (destinationName == null || destinationName.trim().isEmpty()) {
			throw new JCoException(SapSystem.CONFIGURATION, "destination name is empty");
		}
		DestinationConfig config = loadConfig(destinationName);
		synchronized (StandInRuntime.class) {
			StandInDestination destination = destinations.get(destinationName);
			if (destination == null) {
				destination = new StandInDestination(destinationName, config);
				destinations.put(destinationName, destination);
			} else {
				destination.configure(config);
			}
			return destination;
		}
	}

	/** The destination's current, checked properties from the provider. */
	static DestinationConfig loadConfig(String destinationName) throws JCoException {
		DestinationDataProvider current;
		synchronized (StandInRuntime.class) {
			current = provider;
		}
		// With no provider registered this stub throws, unlike JCo, which then reads the
		// destination from a file named after it with the extension .jcoDestination in the working
		// directory.
		if (current == null) {
			throw new JCoException(SapSystem.CONFIGURATION, "no DestinationDataProvider is registered (destination "
					+ destinationName + ")");
		}
		// asked outside the lock: a provider may report events while it answers
		Properties properties = current.getDestinationProperties(destinationName);
		if (properties == null) {
			throw new JCoException(SapSystem.CONFIGURATION, "destination " + destinationName + " does not exist");
		}
		return DestinationConfig.of(destinationName, properties);
	}
}
