package com.evravan.core.soap;

import com.evravan.appplatform.exception.AppException;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A SOAP 1.1 client of one web service, formed at run time from its WSDL: the request of an operation is written
 * from the xpaths of its elements (prefix:name steps, the prefixes those of the namespace map that the WSDL's
 * reader fills) with their values, and posted to the service.
 */
public class ProxyClient {

	private static final String SOAP_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String wsdlURL;

	private final Map<String, String> namespaceMap = new LinkedHashMap<String, String>();

	public ProxyClient(String wsdlURL) {
		this.wsdlURL = wsdlURL;
	}

	public String getWsdlURL() {
		return wsdlURL;
	}

	/** The namespaces of the service's elements by the prefixes of their xpaths. */
	public Map<String, String> getNamespaceMap() {
		return namespaceMap;
	}

	/** The SOAP envelope whose body holds the elements of the xpaths, each leaf with its value. */
	public String createSOAPBody(Map<String, String> xpathValueMap, Map<String, String> namespaceMap)
			throws AppException {
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setNamespaceAware(true);
			Document document = documentBuilderFactory.newDocumentBuilder().newDocument();
			Element envelope = document.createElementNS(SOAP_ENVELOPE, "soapenv:Envelope");
			document.appendChild(envelope);
			envelope.appendChild(document.createElementNS(SOAP_ENVELOPE, "soapenv:Header"));
			Element body = document.createElementNS(SOAP_ENVELOPE, "soapenv:Body");
			envelope.appendChild(body);
			for (Map.Entry<String, String> xpathValue : xpathValueMap.entrySet()) {
				Element parent = body;
				for (String step : xpathValue.getKey().split("/")) {
					if (!step.isEmpty()) {
						parent = child(document, parent, step, namespaceMap);
					}
				}
				parent.setTextContent(xpathValue.getValue());
			}
			StringWriter writer = new StringWriter();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(writer));
			return writer.toString();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "createSOAPBody", exception.getMessage(), exception);
		}
	}

	/** The element of the step (prefix:name) under the parent, added if it has none yet. */
	private static Element child(Document document, Element parent, String step, Map<String, String> namespaceMap) {
		String namespace = step.contains(":") ? namespaceMap.get(step.substring(0, step.indexOf(':'))) : null;
		String localName = step.substring(step.indexOf(':') + 1);
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (localName.equals(node.getLocalName()) && Objects.equals(namespace, node.getNamespaceURI())) {
				return (Element) node;
			}
		}
		Element element = namespace == null ? document.createElementNS(null, localName)
				: document.createElementNS(namespace, step);
		parent.appendChild(element);
		return element;
	}

	/**
	 * Posts the request to the service: at the URL, or, when it is the WSDL's URL (isWSDLURL), at that URL
	 * without its query. authenticationType NO_AUTHENTICATION sends no credentials, BASIC the user and password.
	 * Gives the response as MESSAGE, or a fault or refusal as ERROR_MESSAGE, with the HTTP STATUS_CODE.
	 */
	public Map<String, String> invokeService(String url, String requestPayload, String userName, String password,
			boolean isWSDLURL, String authenticationType) throws AppException {
		Map<String, String> responseMap = new HashMap<String, String>();
		HttpURLConnection connection = null;
		try {
			String endpoint = isWSDLURL && url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
			connection = (HttpURLConnection) new URL(endpoint).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			connection.setRequestProperty("SOAPAction", "\"\"");
			if ("BASIC".equals(authenticationType)) {
				connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
						.encodeToString((userName + ":" + password).getBytes(StandardCharsets.UTF_8)));
			}
			try (OutputStream outputStream = connection.getOutputStream()) {
				outputStream.write(requestPayload.getBytes(StandardCharsets.UTF_8));
			}
			int statusCode = connection.getResponseCode();
			InputStream inputStream = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			String response = inputStream == null ? "" : new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
			responseMap.put(statusCode == HttpURLConnection.HTTP_OK ? "MESSAGE" : "ERROR_MESSAGE", response);
			responseMap.put("STATUS_CODE", String.valueOf(statusCode));
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "invokeService", exception.getMessage(), exception);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return responseMap;
	}
}
