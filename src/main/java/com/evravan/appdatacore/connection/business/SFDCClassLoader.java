/*
 * Builds a class loader over a connection-specific jar fetched over HTTPS from the file-server
 * node, plus every file in a local API-version folder, then loads and instantiates classes by name
 * from it. The constructor creates the loader, getObjectValue and getObject resolve classes
 * through it, and close releases the jar handles it holds. Lookups print errors and return null
 * rather than throwing, so callers must check results; close belongs after the last lookup.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.base.constants.BaseConstants;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.jar.JarFile;

public class SFDCClassLoader {

	/**
	 * Stays null if construction fails after the node lookup succeeds, in which case Class.forName
	 * falls back to the bootstrap loader.
	 */
	URLClassLoader urlClassLoader = null;

	public SFDCClassLoader(String connectionGUID, int orgId, int userId, String sfdcVersion)
			throws BusinessException {

		PfmNodeInfoVO node = null;
		URL url = null;
		BusinessException businessException = null;
		MessageVO messageVO = null;
		List<URL> urlList = new ArrayList<>();
		File folder = null;
		try {
			node = NodeContext.getFileServerNodeInfoVO(orgId, userId);

			folder = new File(BaseConstants.NODE_INSTALL_PATH + "/extlib/sfdc/apiversion/" + sfdcVersion);
			// The remote jar is listed first, so it is searched before the local version files
			// (after the parent loader).
			url = new URL("https://" + node.getHostName() + ":" + node.getEntity1() + "/lib/sfdc/" + connectionGUID
					+ ".jar");
			urlList.add(url);
			// listFiles returns null when the folder is absent; the resulting exception is handled
			// by the catch below.
			for (File fileEntry : folder.listFiles()) {
				urlList.add(new File(folder.getPath() + "/" + fileEntry.getName()).toURI().toURL());
			}

			System.out.println("urllist:::::::::::::::::::::::::::::::::::::::::::::::::::::" + urlList);
			if (urlList.size() > 0) {
				URL[] urlArr = new URL[urlList.size()];
				urlList.toArray(urlArr);
				urlClassLoader = new URLClassLoader(urlArr, SFDCClassLoader.class.getClassLoader());
			}

		} catch (Exception exception) {
			// Only a failed node lookup becomes a BusinessException; any other failure is printed
			// and leaves the object without a loader.
			if (node == null) {
				businessException = new BusinessException();
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0002");
				messageVO.setArg1("Unable to read SFDC Jar");
				businessException.setMessageVO(messageVO);
				throw businessException;
			} else {
				exception.printStackTrace();
			}
		}
	}

	public Object getObject(String className) {
		Object object = null;
		Class<?> classObject = null;
		try {
			classObject = getObjectValue(className);
			// Needs an accessible no-argument constructor; any failure, including a null class,
			// prints the trace and returns null.
			object = classObject.newInstance();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return object;

	}

	public Class<?> getObjectValue(String className) {
		Class<?> classObject = null;
		try {
			// Passing false defers static initialization until the class is first used.
			classObject = Class.forName(className, false, urlClassLoader);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return classObject;
	}

	public void close() {

		Class clazz = null;
		Field ucpField = null;
		Field loadersField = null;
		Object urlClassPath = null;
		Object loaderList = null;

		try {
			clazz = URLClassLoader.class;
			// Reaches into private URLClassLoader state (ucp, then its loaders list, then each
			// loader's jar) to close the open JarFile handles.
			ucpField = clazz.getDeclaredField("ucp");
			ucpField.setAccessible(true);
			urlClassPath = ucpField.get(urlClassLoader);
			loadersField = urlClassPath.getClass().getDeclaredField("loaders");
			loadersField.setAccessible(true);
			loaderList = loadersField.get(urlClassPath);
			for (Object urlClassPathJarLoader : ((Collection<?>) loaderList).toArray()) {
				try {
					// A loader without a jar field fails here and is skipped, so the remaining
					// loaders are still closed.
					Field jarField = urlClassPathJarLoader.getClass().getDeclaredField("jar");
					jarField.setAccessible(true);
					Object jarFile = jarField.get(urlClassPathJarLoader);
					((JarFile) jarFile).close();
				} catch (Throwable exception) {
					exception.printStackTrace();
				}
			}
		} catch (Throwable exception) {
			exception.printStackTrace();
		}
	}
}
