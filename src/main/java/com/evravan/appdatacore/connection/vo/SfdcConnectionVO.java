/*
 * Plain holder of Salesforce connection settings. Each field is only stored and returned through
 * its accessor pair, with no validation and no derived values, so callers must supply a consistent
 * address, credentials and limits themselves.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * A Salesforce connection: the login address, user and password (kept encrypted), the Salesforce API version of
 * its client jar, the Bulk API limits, and the organization id that the login gives; sfdcUserId: the Salesforce
 * user of the signed-in user.
 */
public class SfdcConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String password;

	private String encryptPassword;

	private String username;

	private String authEndPointUrl;

	private String sfdcVersion;

	/**
	 * An int with no unit fixed by this class; it reads 0 when never set.
	 */
	private int timeOut;

	/**
	 * This byte cap and the row cap below are the per-batch Bulk API limits; both read 0 until
	 * set, and nothing here checks that they are positive.
	 */
	private int maxBytesPerBatch;

	private int bulkApiMaxRowsPerBatch;

	private String userAuthenticationType;

	/**
	 * Null until a login has filled it in.
	 */
	private String organizationId;

	/**
	 * Kept as a String rather than a boolean, so callers must compare its text; it is null until
	 * set.
	 */
	private String isValid;

	/**
	 * Reads 0 when no Salesforce user is chosen, since an unset int field defaults to 0.
	 */
	private int sfdcUserId;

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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public int getSfdcUserId() {
		return sfdcUserId;
	}

	public void setSfdcUserId(int sfdcUserId) {
		this.sfdcUserId = sfdcUserId;
	}
}
