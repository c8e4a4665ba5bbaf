/*
 * Maps one row of COR_SFDC_CONNECTIONS onto an inherited connection that shares its
 * APP_CONNECTION_ID key. It holds what a Salesforce login needs, the batch limits for bulk loads,
 * the organization id and a validity flag. Accessors pass columns through unchanged, and
 * getEncryptPassword returns the same stored password.
 */
package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * A Salesforce connection (COR_SFDC_CONNECTIONS): the login address, user and (encrypted) password, the
 * Salesforce API version of its client jar, the Bulk API limits, and the organization id that the login gives.
 */
@Entity
@Table(name = "COR_SFDC_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class SfdcConnectionEO extends AppConnectionEO {

	@Column(name = "USER_NAME")
	private String username;

	@Column(name = "PASSWORD")
	private String password;

	@Column(name = "AUTH_END_POINT_URL")
	private String authEndPointUrl;

	@Column(name = "SFDC_VERSION")
	private String sfdcVersion;

	/**
	 * A primitive int whose unit is not set here; an unset value reads as 0.
	 */
	@Column(name = "TIME_OUT")
	private int timeOut;

	/**
	 * Together with bulkApiMaxRowsPerBatch, this gives two separate caps, one in bytes and one in
	 * rows; both are 0 until set, since they are primitives.
	 */
	@Column(name = "MAX_BYTES_PER_BATCH")
	private int maxBytesPerBatch;

	@Column(name = "BULK_API_MAX_ROWS_PER_BATCH")
	private int bulkApiMaxRowsPerBatch;

	@Column(name = "USER_AUTHENTICATION_TYPE")
	private String userAuthenticationType;

	@Column(name = "ORGANIZATION_ID")
	private String organizationId;

	/**
	 * Text rather than a boolean; callers decide which values it takes.
	 */
	@Column(name = "IS_VALID")
	private String isValid;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAuthEndPointUrl() {
		return authEndPointUrl;
	}

	public void setAuthEndPointUrl(String authEndPointUrl) {
		this.authEndPointUrl = authEndPointUrl;
	}

	public String getSfdcVersion() {
		return sfdcVersion;
	}

	public void setSfdcVersion(String sfdcVersion) {
		this.sfdcVersion = sfdcVersion;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public int getMaxBytesPerBatch() {
		return maxBytesPerBatch;
	}

	public void setMaxBytesPerBatch(int maxBytesPerBatch) {
		this.maxBytesPerBatch = maxBytesPerBatch;
	}

	public int getBulkApiMaxRowsPerBatch() {
		return bulkApiMaxRowsPerBatch;
	}

	public void setBulkApiMaxRowsPerBatch(int bulkApiMaxRowsPerBatch) {
		this.bulkApiMaxRowsPerBatch = bulkApiMaxRowsPerBatch;
	}

	public String getUserAuthenticationType() {
		return userAuthenticationType;
	}

	public void setUserAuthenticationType(String userAuthenticationType) {
		this.userAuthenticationType = userAuthenticationType;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	/** The stored password is the encrypted one: a connection fetched back keeps it as it is when saved again. */
	public String getEncryptPassword() {
		// Reads the field directly, unlike the JDBC and database connections that go through
		// getPassword, so an override of getPassword would not reach it.
		return password;
	}
}
