package com.evravan.appdatacore.sap.business;

import com.evravan.appdatacore.connection.dao.SapConnectionDAO;
import com.evravan.base.constants.BaseConstants;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JCo destinations of the SAP connections: the jco.client and jco.destination properties of each
 * destination by name ("&lt;connection GUID&gt;_&lt;SAP user&gt;"), kept for the life of the program. The
 * provider registers itself with JCo when the class is first used, so that JCoDestinationManager finds
 * the destinations; a change of a destination's properties is told to JCo, which re-reads them. A name
 * it does not know yet makes it register the destinations of the stored SAP connections of the signed-in
 * org and their SAP users (as the node does at its start), so that a connection saved earlier is found.
 */
public class SAPDestinationDataProvider implements DestinationDataProvider {

	/** The properties of each destination by name; JCo 2 clients are created from them too. */
	public static Map<String, Properties> secureDBStorage = new ConcurrentHashMap<String, Properties>();

	private static DestinationDataEventListener eventListener;

	private static final SAPDestinationDataProvider PROVIDER = new SAPDestinationDataProvider();

	static {
		register();
	}

	/**
	 * Registers the provider with JCo, once; JCo asks it for the destinations of the SAP connections.
	 */
	public static synchronized void register() {
		if (!Environment.isDestinationDataProviderRegistered()) {
			Environment.registerDestinationDataProvider(PROVIDER);
		}
	}

	/**
	 * Sets the properties of a destination (null removes it) and tells JCo that they changed.
	 */
	public static void changeProperties(String destinationName, Properties properties) {
		DestinationDataEventListener listener;
		synchronized (SAPDestinationDataProvider.class) {
			listener = eventListener;
			if (properties == null) {
				secureDBStorage.remove(destinationName);
			} else {
				secureDBStorage.put(destinationName, properties);
			}
		}
		if (listener != null) {
			if (properties == null) {
				listener.deleted(destinationName);
			} else {
				listener.updated(destinationName);
			}
		}
	}

	@Override
	public Properties getDestinationProperties(String destinationName) {
		Properties properties = secureDBStorage.get(destinationName);
		if (properties == null) {
			registerStoredConnections();
			properties = secureDBStorage.get(destinationName);
		}
		return properties;
	}

	private static void registerStoredConnections() {
		try {
			new SapConnectionDAO().fetchAllConnections(Integer.parseInt(BaseConstants.SETTINGS.getProperty("org.id", "1")));
		} catch (Exception exception) {
			System.out.println("The stored SAP connections can't be registered: " + exception.getMessage());
		}
	}

	@Override
	public boolean supportsEvents() {
		return true;
	}

	@Override
	public void setDestinationDataEventListener(DestinationDataEventListener destinationDataEventListener) {
		synchronized (SAPDestinationDataProvider.class) {
			eventListener = destinationDataEventListener;
		}
	}
}
