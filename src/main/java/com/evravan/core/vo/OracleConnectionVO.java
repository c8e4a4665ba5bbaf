/*
 * Adds to the shared connection fields what is needed to reach one Oracle database and where its
 * data files go. Every field is a plain property with no checks, so the caller must supply
 * consistent values.
 */
package com.evravan.core.vo;

/**
 * An Oracle database connection (also of Oracle EBS): host, port, SID or service name (connectDataBy
 * "SID" or "SERVICE", connectDataName), user, and where its data files go.
 */
public class OracleConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String host;

	/**
	 * An int field, so it is 0 until a port is set.
	 */
	private int port;

	/**
	 * Nothing here restricts it to SID or SERVICE; any string is accepted.
	 */
	private String connectDataBy;

	/**
	 * Read together with connectDataBy: it is the SID or the service name, depending on that
	 * field.
	 */
	private String connectDataName;

	private String username;

	private String password;

	private String encryptPassword;

	/**
	 * The two location fields hold paths as plain text; nothing here checks that they exist.
	 */
	private String dataFileLocation;

	private String sharedMountPoint;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getConnectDataBy() {
		return connectDataBy;
	}

	public void setConnectDataBy(String connectDataBy) {
		this.connectDataBy = connectDataBy;
	}

	public String getConnectDataName() {
		return connectDataName;
	}

	public void setConnectDataName(String connectDataName) {
		this.connectDataName = connectDataName;
	}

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

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
	}

	public String getDataFileLocation() {
		return dataFileLocation;
	}

	public void setDataFileLocation(String dataFileLocation) {
		this.dataFileLocation = dataFileLocation;
	}

	public String getSharedMountPoint() {
		return sharedMountPoint;
	}

	public void setSharedMountPoint(String sharedMountPoint) {
		this.sharedMountPoint = sharedMountPoint;
	}
}
