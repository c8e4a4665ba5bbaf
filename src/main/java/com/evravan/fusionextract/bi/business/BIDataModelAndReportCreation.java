/*
 * Asks BI Publisher's catalog web service whether an object exists. A ProxyClient is built on the
 * CatalogService WSDL, and getXpathMap runs with it before createSOAPBody reads the client's
 * namespace map. The request carries the object's path and the credentials; the reply's boolean is
 * then read from the response.
 */
package com.evravan.fusionextract.bi.business;

import com.evravan.appextract.util.ExtractBusinessExceptionUtil;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.core.soap.ProxyClient;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.NodeList;

/**
 * The data models and reports of BI Publisher's catalog, reached through its CatalogService.
 */
public class BIDataModelAndReportCreation {

	/**
	 * Whether the catalog of the BI Publisher at host holds the object of that absolute path, asked with the
	 * catalog operation of that name (its answer: the element operationName + "Return").
	 */
	public boolean isObjectExist(String host, String operationName, String objectAbsolutePath, String userName,
			String password) throws BusinessException, AppException {
		String wsdlURL = "https://" + host + "/xmlpserver/services/v2/CatalogService?wsdl";
		ProxyClient proxyClient = new ProxyClient(wsdlURL);
		new BIPublisherExtraction().getXpathMap(proxyClient, operationName, operationName, null, null, wsdlURL);
		Map<String, String> nameSpaceMap = new LinkedHashMap<String, String>();
		// The keys are xpaths and the values are their texts. A LinkedHashMap keeps the elements
		// in the order path, userID, password, so operation objectExist gives
		// /v2:objectExist/v2:userID.
		nameSpaceMap.put("/v2:" + operationName + "/v2:reportObjectAbsolutePath", objectAbsolutePath);
		nameSpaceMap.put("/v2:" + operationName + "/v2:userID", userName);
		nameSpaceMap.put("/v2:" + operationName + "/v2:password", password);
		// With isWSDLURL true, the "?wsdl" query is cut, so the post goes to .../CatalogService;
		// the credentials travel in the body, not in a header.
		Map<String, String> response = proxyClient.invokeService(wsdlURL,
				proxyClient.createSOAPBody(nameSpaceMap, proxyClient.getNamespaceMap()), userName, password, true,
				"NO_AUTHENTICATION");
		// Any status but 200 leaves only ERROR_MESSAGE; the text between the faultstring tags
		// (null if there is none) becomes the business error.
		if (!response.containsKey("MESSAGE")) {
			throw new ExtractBusinessExceptionUtil().formBusinessException("APP2_0002",
					StringUtils.substringBetween(response.get("ERROR_MESSAGE"), "<faultstring>", "</faultstring>"));
		}
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setNamespaceAware(true);
			// Parsing fails on any DOCTYPE in the response, and entity references stay unexpanded.
			documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			documentBuilderFactory.setExpandEntityReferences(false);
			NodeList answer = documentBuilderFactory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(response.get("MESSAGE").getBytes(StandardCharsets.UTF_8)))
					.getElementsByTagNameNS("*", operationName + "Return");
			// The element is matched by local name in any namespace; if it is missing, or its text
			// is anything but "true" in any case, the result is false.
			return answer.getLength() > 0 && Boolean.parseBoolean(answer.item(0).getTextContent().trim());
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "isObjectExist", exception.getMessage(), exception);
		}
	}
}
