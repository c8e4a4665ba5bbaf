/*
 * Resolves one JDBC Driver instance per endpoint name and caches it for the life of the program.
 * The first request for a name reads the driver class name from a properties file under the node's
 * install path, creates the driver and stores it. Later requests for the same name return the
 * stored instance without reading the file again.
 */
package com.evravan.core.util;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.constants.BaseConstants;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Driver;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JDBC driver of an endpoint. The node's driver file (NODE_INSTALL_PATH/resources/dbdriverinfo.properties)
 * names each endpoint's driver class as {@code <endpoint name in lower case>.driver}; the class is loaded from
 * the program's class path, once.
 */
public final class ExternalDriverLoader {

	private static final String DRIVER_INFO_FILE = "/resources/dbdriverinfo.properties";

	/**
	 * Shared by every caller and every thread, so lookups and stores can happen at the same time.
	 */
	private static final Map<String, Driver> DRIVERS = new ConcurrentHashMap<String, Driver>();

	private ExternalDriverLoader() {
	}

	public static Driver getDriver(String endpointName) throws AppException {
		// The cache key is the name exactly as passed, so "Oracle" and "ORACLE" are cached
		// separately even though both read the same property.
		Driver driver = DRIVERS.get(endpointName);
		if (driver != null) {
			return driver;
		}
		String driverClass = null;
		try (InputStream inputStream = new FileInputStream(BaseConstants.NODE_INSTALL_PATH + DRIVER_INFO_FILE)) {
			Properties properties = new Properties();
			properties.load(inputStream);
			// The name is lower-cased to form the key, so ORACLE_EBS reads the property
			// oracle_ebs.driver.
			driverClass = properties.getProperty(endpointName.toLowerCase() + ".driver");
			// A value that is only blanks counts as missing, just as an absent key does.
			if (driverClass == null || driverClass.trim().equals("")) {
				throw new AppException(ExternalDriverLoader.class.getName(), "getDriver",
						"No driver for endpoint " + endpointName + " in " + DRIVER_INFO_FILE);
			}
			// The driver class must have a public no-argument constructor, because it is created
			// by reflection.
			driver = (Driver) Class.forName(driverClass.trim()).getDeclaredConstructor().newInstance();
			DRIVERS.put(endpointName, driver);
		} catch (AppException appException) {
			// The endpoint message is rethrown as it is, so the general catch below does not wrap
			// it a second time.
			throw appException;
		} catch (Exception exception) {
			throw new AppException(ExternalDriverLoader.class.getName(), "getDriver",
					"Driver " + driverClass + " of endpoint " + endpointName + " can't be loaded: "
							+ exception.getMessage(), exception);
		}
		return driver;
	}
}
