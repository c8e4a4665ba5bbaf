package com.evravan.fusionextract.bi.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.core.soap.ProxyClient;
import com.predic8.schema.ComplexType;
import com.predic8.schema.Element;
import com.predic8.schema.TypeDefinition;
import com.predic8.wsdl.Definitions;
import com.predic8.wsdl.PortType;
import com.predic8.wsdl.WSDLParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extraction from BI Publisher through its web services, read from their WSDLs.
 */
public class BIPublisherExtraction {

	private static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/**
	 * The xpaths of the leaf elements of an operation's request that lie in its element of that name, each with
	 * its XML Schema type (added to xpathMap when one is given), read from the WSDL; the proxy client learns the
	 * namespaces of their prefixes. portTypeName null: the first port type that has the operation.
	 */
	public Map<String, String> getXpathMap(ProxyClient proxyClient, String operationName, String elementName,
			String portTypeName, Map<String, String> xpathMap, String wsdlURL) throws AppException {
		Map<String, String> requestXpathMap = xpathMap == null ? new LinkedHashMap<String, String>() : xpathMap;
		try {
			Definitions definitions = new WSDLParser().parse(wsdlURL);
			String portType = portTypeName;
			for (PortType each : definitions.getPortTypes()) {
				if (portType == null && each.getOperation(operationName) != null) {
					portType = each.getName();
				}
			}
			Element requestElement = definitions.getInputElementForOperation(portType, operationName);
			addXpaths(definitions, proxyClient, requestElement, "", elementName, false, requestXpathMap);
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getXpathMap", exception.getMessage(), exception);
		}
		return requestXpathMap;
	}

	private void addXpaths(Definitions definitions, ProxyClient proxyClient, Element element, String parentXpath, String elementName,
			boolean inElement, Map<String, String> xpathMap) {
		String step = element.getName();
		if (element.getPrefix() != null && !element.getPrefix().isEmpty()
				&& ("qualified".equals(element.getSchema().getElementFormDefault()) || parentXpath.isEmpty())) {
			step = element.getPrefix() + ":" + step;
			proxyClient.getNamespaceMap().put(element.getPrefix(), element.getNamespaceUri());
		}
		String xpath = parentXpath + "/" + step;
		boolean inNamedElement = inElement || element.getName().equals(elementName);
		TypeDefinition type = element.getEmbeddedType();
		if (type == null && element.getType() != null && !XSD.equals(element.getType().getNamespaceURI())) {
			type = definitions.getSchemaType(element.getType());
		}
		if (type instanceof ComplexType && ((ComplexType) type).getSequence() != null) {
			for (Element child : ((ComplexType) type).getSequence().getElements()) {
				addXpaths(definitions, proxyClient, child, xpath, elementName, inNamedElement, xpathMap);
			}
		} else if (inNamedElement) {
			xpathMap.put(xpath, element.getType() == null ? "" : element.getType().getLocalPart());
		}
	}
}
