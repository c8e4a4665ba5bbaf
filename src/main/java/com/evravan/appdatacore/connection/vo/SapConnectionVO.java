/*
 * Carries an SAP connection's logon settings, pool limits and language list as plain fields. The
 * first use of the class runs the static block, so the destination provider is registered before
 * any instance is built or read. Getters hand back what setters stored with no checks or copies.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.appdatacore.sap.business.SAPDestinationDataProvider;
import com.evravan.core.vo.AppConnectionVO;

import java.util.List;

/**
 * An SAP connection: where and how it logs on (see SapConnectionEO), the encrypted password kept beside
 * the password to tell an unchanged one from a new one, the SAP user being saved for it (sapUserId), and
 * the languages installed in its system.
 */
public class SapConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	static {
		// JCo finds the destinations of SAP connections only through the registered provider
		SAPDestinationDataProvider.register();
	}

	private String sapconnectionType;

	private String host;

	/**
	 * Held as a long, so it keeps no leading zeros: a system number entered as 00 is stored and
	 * returned as 0.
	 */
	private long systemNumber;

	private String systemId;

	private String groupName;

	/**
	 * The same holds for the client: 001 is kept as 1, and an unset client reads 0.
	 */
	private long client;

	private String userName;

	private String password;

	private String encryptPassword;

	private String language;

	/**
	 * Pool capacity and the peak limit below are longs that read 0 when never set; nothing here
	 * checks that the peak is at least the capacity.
	 */
	private long poolCapacity;

	private long peakLimit;

	private String userAuthenticationType;

	/**
	 * Reads 0 when no SAP user has been set, since an unset int field defaults to 0.
	 */
	private int sapUserId;

	/**
	 * Null until set. The getter returns the same list object that was passed in, so adding to or
	 * removing from it changes this connection's list.
	 */
	private List<SAPLanguageVO> sapLanguageVOList;

	public String getSapconnectionType() {
		return sapconnectionType;
	}

	public void setSapconnectionType(String sapconnectionType) {
		this.sapconnectionType = sapconnectionType;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public long getSystemNumber() {
		return systemNumber;
	}

	public void setSystemNumber(long systemNumber) {
		this.systemNumber = systemNumber;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public long getClient() {
		return client;
	}

	public void setClient(long client) {
		this.client = client;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public long getPoolCapacity() {
		return poolCapacity;
	}

	public void setPoolCapacity(long poolCapacity) {
		this.poolCapacity = poolCapacity;
	}

	public long getPeakLimit() {
		return peakLimit;
	}

	public void setPeakLimit(long peakLimit) {
		this.peakLimit = peakLimit;
	}

	public String getUserAuthenticationType() {
		return userAuthenticationType;
	}

	public void setUserAuthenticationType(String userAuthenticationType) {
		this.userAuthenticationType = userAuthenticationType;
	}

	public int getSapUserId() {
		return sapUserId;
	}

	public void setSapUserId(int sapUserId) {
		this.sapUserId = sapUserId;
	}

	public List<SAPLanguageVO> getSapLanguageVOList() {
		return sapLanguageVOList;
	}

	public void setSapLanguageVOList(List<SAPLanguageVO> sapLanguageVOList) {
		this.sapLanguageVOList = sapLanguageVOList;
	}
}
