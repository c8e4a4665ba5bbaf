/*
 * TEST STAND-IN for the SOAP binding stub of Salesforce's WSDL-generated client classes: login, getUserInfo and
 * logout as SOAP 1.1 calls over HTTP to the endpoint address it is given (here stubs.http.SaasSoap). A SOAP
 * fault comes back as a RemoteException with the fault's code and text.
 */
package com.sforce.soap.enterprise;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Sends login, getUserInfo and logout as SOAP 1.1 POSTs to the endpoint given through
 * _setProperty, using the setTimeout value for both connect and read. It then reads the answer's
 * fields from the response's result element. A fault, an HTTP error without a body, or any other
 * failure becomes a RemoteException.
 */
public class SoapBindingStub {

	static final String NAMESPACE = "urn:enterprise.soap.sforce.com";

	private static final String ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";

	private String endpoint;

	private int timeout;

	private final Map<String, Object> headers = new LinkedHashMap<>();

	/**
	 * Every property but the endpoint address is ignored here, whereas Axis stubs keep any
	 * property they are given.
	 */
	public void _setProperty(String name, Object value) {
		if ("javax.xml.rpc.service.endpoint.address".equals(name)) {
			endpoint = String.valueOf(value);
		}
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * The namespace is ignored, and call sends only a SessionHeader from all the headers set.
	 */
	public void setHeader(String namespace, String partName, Object value) {
		headers.put(partName, value);
	}

	public LoginResult login(String username, String password) throws RemoteException {
		Element result = call("login", "<username>" + escape(username) + "</username><password>" + escape(password)
				+ "</password>");
		LoginResult loginResult = new LoginResult();
		loginResult.setPasswordExpired(Boolean.parseBoolean(text(result, "passwordExpired")));
		loginResult.setServerUrl(text(result, "serverUrl"));
		loginResult.setSessionId(text(result, "sessionId"));
		loginResult.setUserId(text(result, "userId"));
		return loginResult;
	}

	public GetUserInfoResult getUserInfo() throws RemoteException {
		Element result = call("getUserInfo", "");
		GetUserInfoResult userInfo = new GetUserInfoResult();
		userInfo.set(text(result, "organizationId"), text(result, "userId"), text(result, "userName"));
		return userInfo;
	}

	public void logout() throws RemoteException {
		call("logout", "");
	}

	/** Posts the operation in an envelope with the headers set so far; the response's result element. */
	private Element call(String operation, String parameters) throws RemoteException {
		StringBuilder envelope = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"")
				.append(ENVELOPE).append("\" xmlns=\"").append(NAMESPACE).append("\"><soapenv:Header>");
		Object sessionHeader = headers.get("SessionHeader");
		if (sessionHeader instanceof SessionHeader) {
			envelope.append("<SessionHeader><sessionId>").append(escape(((SessionHeader) sessionHeader).getSessionId()))
					.append("</sessionId></SessionHeader>");
		}
		envelope.append("</soapenv:Header><soapenv:Body><").append(operation).append('>').append(parameters)
				.append("</").append(operation).append("></soapenv:Body></soapenv:Envelope>");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"\"");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
			}
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				throw new RemoteException("HTTP " + status + " from " + endpoint);
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = child(factory.newDocumentBuilder().parse(in).getDocumentElement(), "Body");
			Element answer = body == null ? null : child(body, null);
			if (answer == null) {
				throw new RemoteException("HTTP " + status + " from " + endpoint + " without a SOAP body");
			}
			if ("Fault".equals(answer.getLocalName())) {
				throw new RemoteException(text(answer, "faultcode") + ": " + text(answer, "faultstring"));
			}
			Element result = child(answer, "result");
			return result == null ? answer : result;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new RemoteException(exception.toString(), exception);
		}
	}

	/** The first child element of that local name (any name if null). */
	private static Element child(Element parent, String localName) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String text(Element parent, String localName) {
		Element element = child(parent, localName);
		return element == null ? null : element.getTextContent();
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
