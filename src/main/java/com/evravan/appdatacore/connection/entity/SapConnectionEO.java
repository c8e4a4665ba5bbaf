package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * An SAP connection (COR_SAP_CONNECTIONS, joined to COR_APP_CONNECTIONS on APP_CONNECTION_ID): a direct
 * logon to an application server (CUSTOM_APPLICATION_SERVER: host and system number) or a group logon
 * through a message server (GROUP_SERVER: host, system id and group), the client, the default SAP user
 * and its encrypted password, the logon language, the pool sizes, and how platform users log on to SAP
 * (user authentication type 0: all as the default user; 1: as their own SAP user, else the default one;
 * otherwise: only as their own SAP user).
 */
@Entity
@Table(name = "COR_SAP_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class SapConnectionEO extends AppConnectionEO {

	@Column(name = "SAP_CONNECTION_TYPE")
	private String sapconnectionType;

	@Column(name = "HOST")
	private String host;

	@Column(name = "SYSTEM_NUMBER")
	private long systemNumber;

	@Column(name = "SYSTEM_ID")
	private String systemId;

	@Column(name = "GROUP_NAME")
	private String groupName;

	@Column(name = "CLIENT")
	private long client;

	@Column(name = "USER_NAME")
	private String userName;

	@Column(name = "PASSWORD")
	private String password;

	@Column(name = "LANGUAGE")
	private String language;

	@Column(name = "POOL_CAPACITY")
	private long poolCapacity;

	@Column(name = "PEAK_LIMIT")
	private long peakLimit;

	@Column(name = "USER_AUTHENTICATION_TYPE")
	private String userAuthenticationType;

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

	/** The password is kept encrypted: what is stored is the encrypted one. */
	public String getEncryptPassword() {
		return getPassword();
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
}
