package com.evravan.appplatform.node;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.fileserver.service.IConfigurationService;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The beans of this node. The bean list (beans.properties) maps an app short code and a bean id to a
 * class; each bean is created once and handed out for the program's life.
 */
public final class NodeContext {

	private static final Properties BEAN_LIST = loadBeanList();

	private static final Map<String, Object> BEANS = new ConcurrentHashMap<String, Object>();

	private static HttpsServer fileServerHttp;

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

	/**
	 * The node that serves the org's files: this one, over HTTPS at the setting file.server.host (127.0.0.1) and
	 * the port of file.server.http.port (0: a free port), where GET /&lt;path&gt; gives the file server's file.
	 */
	public static PfmNodeInfoVO getFileServerNodeInfoVO(int orgId, int userId) {
		PfmNodeInfoVO pfmNodeInfoVO = new PfmNodeInfoVO();
		pfmNodeInfoVO.setHostName(BaseConstants.SETTINGS.getProperty("file.server.host", "127.0.0.1"));
		pfmNodeInfoVO.setEntity1(String.valueOf(fileServerHttp(orgId, userId).getAddress().getPort()));
		pfmNodeInfoVO.setEntity13(System.getProperty("os.name").toUpperCase().startsWith("WINDOWS") ? "WINDOWS" : "LINUX");
		return pfmNodeInfoVO;
	}

	private static synchronized HttpsServer fileServerHttp(int orgId, int userId) {
		if (fileServerHttp == null) {
			try {
				IConfigurationService files = (IConfigurationService) getContext(orgId, "file", userId, "configuration");
				fileServerHttp = HttpsServer.create(new InetSocketAddress(BaseConstants.SETTINGS.getProperty(
						"file.server.host", "127.0.0.1"), Integer.parseInt(BaseConstants.SETTINGS.getProperty(
						"file.server.http.port", "0"))), 0);
				fileServerHttp.setHttpsConfigurator(new HttpsConfigurator(fileServerSSLContext()));
				fileServerHttp.createContext("/", exchange -> {
					byte[] content;
					try {
						content = files.readFile(exchange.getRequestURI().getPath());
						exchange.sendResponseHeaders(200, content.length);
					} catch (AppException missing) {
						content = new byte[0];
						exchange.sendResponseHeaders(404, -1);
					}
					exchange.getResponseBody().write(content);
					exchange.close();
				});
			} catch (AppException | IOException | GeneralSecurityException exception) {
				throw new IllegalStateException("The file server can't be served over HTTPS: " + exception.getMessage(),
						exception);
			}
			fileServerHttp.start();
		}
		return fileServerHttp;
	}

	/** The node's key for HTTPS: the PKCS12 file of the setting file.server.keystore, with file.server.keystore.password. */
	private static SSLContext fileServerSSLContext() throws IOException, GeneralSecurityException {
		char[] password = BaseConstants.SETTINGS.getProperty("file.server.keystore.password", "").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream inputStream = new FileInputStream(BaseConstants.SETTINGS.getProperty("file.server.keystore"))) {
			keyStore.load(inputStream, password);
		}
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(keyStore, password);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
		return sslContext;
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
