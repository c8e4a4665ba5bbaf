/*
 * Part of the stand-in for SAP JCo 3 (helper without JCo counterpart: checked jco.client.* / jco.destination.* properties) and is not SAP's code: internal
 * helper of the small working replacement written from the calls AppDataCore makes.
 */
package com.sap.conn.jco.standin;

import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.ext.DestinationDataProvider;

import java.util.Locale;
import java.util.Properties;

/**
 * The properties of one destination, checked and normalised: either direct
 * logon (ashost + sysnr) or group logon (mshost + r3name + group), then
 * client, user, password and language. Pool settings are only checked to be
 * numbers: the stand-in keeps no pool.
 */
final class DestinationConfig {

	final String name;
	final String asHost;
	final String sysnr;
	final String msHost;
	final String r3Name;
	final String group;
	final String client;
	final String user;
	final String password;
	final String language;

	private DestinationConfig(String name, Properties properties) throws JCoException {
		this.name = name;
		asHost = value(properties, DestinationDataProvider.JCO_ASHOST);
		msHost = value(properties, DestinationDataProvider.JCO_MSHOST);
		if (asHost != null) { // direct logon; an mshost beside it is ignored
			sysnr = digits(properties, DestinationDataProvider.JCO_SYSNR, 2);
			r3Name = null;
			group = null;
		} else if (msHost != null) {
			sysnr = null;
			r3Name = value(properties, DestinationDataProvider.JCO_R3NAME);
			if (r3Name == null) {
				throw error("group logon through " + DestinationDataProvider.JCO_MSHOST + " needs "
						+ DestinationDataProvider.JCO_R3NAME);
			}
			String g = value(properties, DestinationDataProvider.JCO_GROUP);
			group = g == null ? "PUBLIC" : g;
		} else {
			throw error("neither " + DestinationDataProvider.JCO_ASHOST + " nor " + DestinationDataProvider.JCO_MSHOST
					+ " is set");
		}
		client = digits(properties, DestinationDataProvider.JCO_CLIENT, 3);
		user = value(properties, DestinationDataProvider.JCO_USER);
		password = properties.getProperty(DestinationDataProvider.JCO_PASSWD);
		String lang = value(properties, DestinationDataProvider.JCO_LANG);
		language = lang == null ? null : lang.toUpperCase(Locale.ROOT);
		if (language != null && language.length() > 2) {
			throw error(DestinationDataProvider.JCO_LANG + " must be a 1-letter SAP key or 2-letter ISO code, not '"
					+ lang + "'");
		}
		number(properties, DestinationDataProvider.JCO_POOL_CAPACITY);
		number(properties, DestinationDataProvider.JCO_PEAK_LIMIT);
		number(properties, DestinationDataProvider.JCO_EXPIRATION_TIME);
	}

	static DestinationConfig of(String name, Properties properties) throws JCoException {
		Properties copy = new Properties();
		for (String key : properties.stringPropertyNames()) {
			copy.setProperty(key, properties.getProperty(key));
		}
		return new DestinationConfig(name, copy);
	}

	/** Where the destination points, for messages and attributes. */
	String target() {
		return asHost != null ? asHost + " (system number " + sysnr + ")"
				: msHost + " (system " + r3Name + ", group " + group + ")";
	}

	private JCoException error(String message) {
		return new JCoException(SapSystem.CONFIGURATION, "destination " + name + ": " + message);
	}

	private static String value(Properties properties, String key) {
		String value = properties.getProperty(key);
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		return value.trim();
	}

	private String digits(Properties properties, String key, int width) throws JCoException {
		String value = value(properties, key);
		if (value == null) {
			throw error(key + " is not set");
		}
		try {
			return width == 2 ? SapSystem.twoDigits(value, key) : SapSystem.threeDigits(value, key);
		} catch (IllegalArgumentException exception) {
			throw error(exception.getMessage());
		}
	}

	private void number(Properties properties, String key) throws JCoException {
		String value = value(properties, key);
		if (value != null) {
			try {
				if (Long.parseLong(value) < 0) {
					throw error(key + " must not be negative: " + value);
				}
			} catch (NumberFormatException exception) {
				throw error(key + " must be a number, not '" + value + "'");
			}
		}
	}
}
