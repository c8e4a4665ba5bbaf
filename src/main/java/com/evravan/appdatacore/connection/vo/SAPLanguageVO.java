/*
 * Plain value object with no behaviour: each getter returns exactly what its setter last stored,
 * and both int ids read 0 until they are set.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.appplatform.vo.AppVO;

/**
 * A language installed in the SAP system of a connection: its name, one-letter SAP key and ISO code.
 */
public class SAPLanguageVO extends AppVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Key of this language row; as an int it reads 0, not null, on a row that has not been given
	 * one.
	 */
	private int languageId;

	/**
	 * The connection whose SAP system has this language; SapConnectionVO holds these rows in its
	 * language list.
	 */
	private int appConnectionId;

	private String language;

	private String languageKey;

	private String languageShortCode;

	public int getLanguageId() {
		return languageId;
	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public int getAppConnectionId() {
		return appConnectionId;
	}

	public void setAppConnectionId(int appConnectionId) {
		this.appConnectionId = appConnectionId;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguageKey() {
		return languageKey;
	}

	public void setLanguageKey(String languageKey) {
		this.languageKey = languageKey;
	}

	public String getLanguageShortCode() {
		return languageShortCode;
	}

	public void setLanguageShortCode(String languageShortCode) {
		this.languageShortCode = languageShortCode;
	}
}
