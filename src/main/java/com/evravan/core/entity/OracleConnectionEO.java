/*
 * Stores Oracle connection details as a JOINED subclass keyed by APP_CONNECTION_ID. Host, port,
 * connect mode, connect name, username and password feed the URL and credentials that
 * OracleConnectionDAO builds.
 */
package com.evravan.core.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * An Oracle database connection, also of Oracle EBS (COR_ORACLE_CONNECTIONS).
 */
@Entity
@Table(name = "COR_ORACLE_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class OracleConnectionEO extends AppConnectionEO {

	@Column(name = "HOST")
	private String host;

	/**
	 * A primitive int, so it defaults to 0 when unset. The duplicate lookup compares it exactly.
	 */
	@Column(name = "PORT")
	private int port;

	/**
	 * In OracleConnectionDAO, the exact value "SERVICE" selects the service-name URL template and
	 * anything else selects the SID template.
	 */
	@Column(name = "CONNECT_DATA_BY")
	private String connectDataBy;

	/**
	 * Fills the <CONNECTDATANAME> placeholder of the URL. It is either the SID or the service
	 * name, depending on connectDataBy.
	 */
	@Column(name = "CONNECT_DATA_NAME")
	private String connectDataName;

	/**
	 * Together with host, port, connect name, endpoint and sprint, this is one of the keys
	 * OracleConnectionDAO compares to find a duplicate.
	 */
	@Column(name = "USERNAME")
	private String username;

	/**
	 * OracleConnectionDAO passes the VO copy of this value to StringEncrypter.decrypt before
	 * connecting, so it must hold the encrypted form.
	 */
	@Column(name = "PASSWORD")
	private String password;

	@Column(name = "DATA_FILE_LOCATION")
	private String dataFileLocation;

	@Column(name = "SHARED_MOUNT_POINT")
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

	/** The password is kept encrypted: what is stored is the encrypted one. */
	public String getEncryptPassword() {
		return getPassword();
	}
}
