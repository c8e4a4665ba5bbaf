/*
 * Stores a Salesforce user for one connection as a row of COR_SFDC_USERS, extending AppEO. The row
 * holds a sequence key, an integer link to the connection, the user's name and stored password,
 * its organization id and a default-user flag. It has no logic of its own: every accessor passes
 * its column through unchanged.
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
 * A Salesforce user of a connection (COR_SFDC_USERS) with the Salesforce organization it logs on to; the
 * password is stored encrypted.
 */
@Entity
@Table(name = "COR_SFDC_USERS")
public class SfdcUserEO extends AppEO {

	/**
	 * An allocationSize of 1 means each insert takes one value from COR_SFDC_USERS_SEQ directly.
	 */
	@Id
	@SequenceGenerator(name = "COR_SFDC_USERS_SEQ", sequenceName = "COR_SFDC_USERS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "COR_SFDC_USERS_SEQ")
	@Column(name = "SFDC_USER_ID")
	private int sfdcUserId;

	/**
	 * A plain int rather than a relation, so it is 0 until set, and nothing checks that the
	 * connection exists.
	 */
	@Column(name = "APP_CONNECTION_ID")
	private int appConnectionId;

	@Column(name = "USER_NAME")
	private String userName;

	@Column(name = "PASSWORD")
	private String password;

	/**
	 * Kept per user, separately from the connection's own ORGANIZATION_ID, so the two can differ.
	 */
	@Column(name = "ORGANIZATION_ID")
	private String organizationId;

	@Column(name = "DEFAULT_USER")
	private String defaultUser;

	public int getSfdcUserId() {
		return sfdcUserId;
	}

	public void setSfdcUserId(int sfdcUserId) {
		this.sfdcUserId = sfdcUserId;
	}

	public int getAppConnectionId() {
		return appConnectionId;
	}

	public void setAppConnectionId(int appConnectionId) {
		this.appConnectionId = appConnectionId;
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

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public String getDefaultUser() {
		return defaultUser;
	}

	public void setDefaultUser(String defaultUser) {
		this.defaultUser = defaultUser;
	}
}
