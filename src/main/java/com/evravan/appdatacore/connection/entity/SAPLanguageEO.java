/*
 * Records a language for one connection as a row of APDT_SAP_LANGUAGES, extending AppEO and tied
 * to its connection only by the integer appConnectionId. Each row carries three text columns
 * describing the language, with plain accessors. Listing a connection's languages means querying
 * rows by that id.
 */
package com.evravan.appdatacore.connection.entity;

import com.evravan.appplatform.entity.AppEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A language installed in the SAP system of a connection (APDT_SAP_LANGUAGES).
 */
@Entity
@Table(name = "APDT_SAP_LANGUAGES")
public class SAPLanguageEO extends AppEO {

	/**
	 * Drawn one at a time from APDT_SAP_LANGUAGES_SEQ because allocationSize is 1, so no block of
	 * ids is cached in memory.
	 */
	@Id
	@SequenceGenerator(name = "APDT_SAP_LANGUAGES_SEQ", sequenceName = "APDT_SAP_LANGUAGES_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "APDT_SAP_LANGUAGES_SEQ")
	@Column(name = "SAP_LANGUAGE_ID")
	private int languageId;

	/**
	 * Not a mapped relation: it defaults to 0 until set.
	 */
	@Column(name = "APP_CONNECTION_ID")
	private int appConnectionId;

	@Column(name = "LANGUAGE")
	private String language;

	@Column(name = "LANGUAGE_KEY")
	private String languageKey;

	@Column(name = "LANGUAGE_SHORT_CODE")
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
