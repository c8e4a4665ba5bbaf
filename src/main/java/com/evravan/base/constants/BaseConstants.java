package com.evravan.base.constants;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of this node, read once from the settings file: the classpath's appdatacore.properties,
 * or the file that the system property appdatacore.settings names.
 */
public final class BaseConstants {

	/**
	 * Must stay first: the fields below read SETTINGS during class init, in declaration order.
	 */
	public static final Properties SETTINGS = loadSettings();

	public static final String NODE_INSTALL_PATH = SETTINGS.getProperty("node.install.path", "node");

	public static final String SERIAL_NUMBER = SETTINGS.getProperty("serial.number", "");

	private BaseConstants() {
	}

	private static Properties loadSettings() {
		Properties properties = new Properties();
		// The system property wins over the classpath file; a named file that doesn't exist throws
		// FileNotFoundException.
		String settingsFile = System.getProperty("appdatacore.settings");
		try (InputStream inputStream = settingsFile != null ? new FileInputStream(settingsFile)
				: BaseConstants.class.getResourceAsStream("/appdatacore.properties")) {
			// No classpath file: SETTINGS stays empty and every property falls to its default or
			// null.
			if (inputStream != null) {
				properties.load(inputStream);
			}
		} catch (IOException ioException) {
			// Thrown during class init: the first use of BaseConstants fails with
			// ExceptionInInitializerError, later ones with NoClassDefFoundError.
			throw new IllegalStateException("Settings file can't be read: " + ioException.getMessage(), ioException);
		}
		return properties;
	}
}
