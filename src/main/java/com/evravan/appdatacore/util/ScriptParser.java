package com.evravan.appdatacore.util;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.constants.AppConstants;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ScriptParser extends DefaultHandler {
	private StringBuffer query;
	private String statementType;
	private ArrayList queryList = null;

	/**
	 * Method used to parse the XML file.
	 * 
	 * @param filePath
	 *            the path relative to the application's real path
	 */
	public void parseFile(String filePath) throws AppException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace-aware parsing.
		spf.setNamespaceAware(true);
		// Validate the document while parsing.
		spf.setValidating(true);
		try {
			// External entities are not resolved.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = spf.newSAXParser();
			filePath = AppConstants.REAL_PATH + "/" + filePath;
			saxParser.parse(filePath, this);
		} catch (IOException ie) {
			throw new AppException(getClass().getName(), "parseFile", ie.getMessage(), ie);
		} catch (SAXException se) {
			throw new AppException(getClass().getName(), "parseFile", se.getMessage(), se);
		} catch (ParserConfigurationException pce) {
			throw new AppException(getClass().getName(), "parseFile", pce.getMessage(), pce);
		}
		SAXParser saxParser = null;
	}

	/**
	 * Method used to get values between starting and ending tags.
	 *
	 * @param buf
	 *            the char[]
	 * @param offset
	 *            the offset
	 * @param len
	 *            the length
	 */
	@Override
	public void characters(final char[] buf, final int offset, final int len) throws SAXException {
		query.append(buf, offset, len);
	}

	/**
	 * Method called at ending a node; adds the collected text to the query list.
	 *
	 * @param namespaceURI
	 *            the String value
	 * @param localName
	 *            the String value
	 * @param rawName
	 *            the String value
	 */
	@Override
	public void endElement(final String namespaceURI, final String localName, final String rawName)
			throws SAXException {
		queryList.add(query.toString());
	}

	/**
	 * Method called at starting an document.
	 */
	@Override
	public void startDocument() throws SAXException {
		queryList = new ArrayList();

	}

	/**
	 * Method called at starting a node in document.
	 *
	 * @param namespaceURI
	 *            the String value
	 * @param localName
	 *            the String value
	 * @param rawName
	 *            the String value
	 * @param attributes
	 *            the attributes
	 */
	@Override
	public void startElement(final String namespaceURI, final String localName, final String rawName,
			final Attributes attributes) throws SAXException {
		query = new StringBuffer();
	}

	/**
	 * Method called at ending an document.
	 */
	@Override
	public void endDocument() throws SAXException {
	}

	/**
	 * Gets the statement type.
	 * 
	 * @return the statement type
	 */
	public String getStatementType() {
		return statementType;
	}

	/**
	 * Sets the statement type.
	 * 
	 * @param statementType
	 *            the statement type
	 */
	public void setStatementType(final String statementType) {
		this.statementType = statementType;
	}

	/**
	 * Gets the query list.
	 *
	 * @return the query list
	 */
	public ArrayList getQueryList() {
		return queryList;
	}

	/**
	 * Sets the query list.
	 *
	 * @param queryList
	 *            the new query list
	 */
	public void setQueryList(final ArrayList queryList) {
		this.queryList = queryList;
	}
}
