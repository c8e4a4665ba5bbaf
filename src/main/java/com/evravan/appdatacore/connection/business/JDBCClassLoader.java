/*
 * Builds a class loader over a comma-separated list of jar files and instantiates JDBC driver
 * classes from it. loadClass must run first, so that getDriver resolves classes through that
 * loader.
 */
package com.evravan.appdatacore.connection.business;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads JDBC driver classes from external jar files through a separate class
 * loader.
 */
@Deprecated
public class JDBCClassLoader {
	/**
	 * Set by loadClass and read by getDriver. While it is still null, Class.forName uses the
	 * bootstrap loader.
	 */
	URLClassLoader urlClassLoader = null;

	public void loadClass(String filePath, String jar) throws Exception {
		String[] jarArray = null;
		List<URL> urlList = new ArrayList<URL>();
		try {
			jarArray = jar.split(",");
			if (jarArray != null && jarArray.length > 0) {
				for (String jarName : jarArray) {
					// The path is joined by plain concatenation, so filePath needs a trailing
					// separator. For example, "/opt/lib/" + "a.jar" gives /opt/lib/a.jar.
					urlList.add(new File(filePath + jarName).toURI().toURL());
				}
			}
			if (urlList.size() > 0) {
				URL[] urlArray = new URL[urlList.size()];
				urlList.toArray(urlArray);
				// The parent is the platform loader, so classes on the application classpath are
				// not visible to drivers loaded here.
				urlClassLoader = new URLClassLoader(urlArray, ClassLoader.getPlatformClassLoader());
			}
		} catch (Exception exception) {
			throw exception;
		}
	}

	public Driver getDriver(String driverName) throws Exception {
		Driver driver = null;
		String[] driverArray = null;
		try {
			driverArray = driverName.split(",");
			if (driverArray != null && driverArray.length > 0) {
				for (String className : driverArray) {
					// Each listed class is loaded and instantiated, but only the last one is kept.
					// For example, "a.Driver,b.Driver" returns the b.Driver instance.
					driver = (Driver) Class.forName(className, true, urlClassLoader).newInstance();
				}
			}
		} catch (Exception exception) {
			throw exception;
		}
		return driver;
	}
}
