package com.evravan.appplatform.node;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.PfmNodeInfoVO;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The beans of this node. The bean list (beans.properties) maps an app short code and a bean id to a
 * class; each bean is created once and handed out for the program's life.
 */
public final class NodeContext {

	private static final Properties BEAN_LIST = loadBeanList();

	private static final Map<String, Object> BEANS = new ConcurrentHashMap<String, Object>();

	private NodeContext() {
	}

	public static Object getContext(int orgId, String appShortCode, int userId, String beanId) throws AppException {
		String key = appShortCode + "." + beanId;
		if (!BEAN_LIST.containsKey(key) && appShortCode != null) {
			// app short codes are named in either case (the code lower-cases them)
			key = appShortCode.toUpperCase() + "." + beanId;
		}
		String className = BEAN_LIST.getProperty(key);
		if (className == null) {
			throw new AppException(NodeContext.class.getName(), "getContext", "No bean " + key + " in the bean list");
		}
		try {
			return BEANS.computeIfAbsent(key, ignored -> {
				try {
					return Class.forName(className).getDeclaredConstructor().newInstance();
				} catch (Exception exception) {
					throw new IllegalStateException(exception);
				}
			});
		} catch (IllegalStateException exception) {
			throw new AppException(NodeContext.class.getName(), "getContext",
					"Bean " + key + " can't be created: " + exception.getCause(), exception.getCause());
		}
	}

	/** A bean of the given node: this node is the only one, so the bean is this node's. */
	public static Object getContext(PfmNodeInfoVO pfmNodeInfoVO, int orgId, String appShortCode, String beanId)
			throws AppException {
		return getContext(orgId, appShortCode, 0, beanId);
	}

	/** The app short codes of the bean list: the apps this node serves. */
	static Set<String> getAppShortCodes() {
		Set<String> appShortCodes = new TreeSet<String>();
		for (String key : BEAN_LIST.stringPropertyNames()) {
			appShortCodes.add(key.substring(0, key.indexOf('.')));
		}
		return appShortCodes;
	}

	/** The node that serves the org's files: this one. */
	public static PfmNodeInfoVO getFileServerNodeInfoVO(int orgId, int userId) {
		PfmNodeInfoVO pfmNodeInfoVO = new PfmNodeInfoVO();
		pfmNodeInfoVO.setEntity13(System.getProperty("os.name").toUpperCase().startsWith("WINDOWS") ? "WINDOWS" : "LINUX");
		return pfmNodeInfoVO;
	}

	private static Properties loadBeanList() {
		Properties properties = new Properties();
		try (InputStream inputStream = NodeContext.class.getResourceAsStream("/beans.properties")) {
			properties.load(inputStream);
		} catch (Exception exception) {
			throw new IllegalStateException("The bean list can't be read: " + exception.getMessage(), exception);
		}
		return properties;
	}
}
