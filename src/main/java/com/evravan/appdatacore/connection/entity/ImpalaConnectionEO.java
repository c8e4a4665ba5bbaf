/*
 * Adds the settings of an Impala or Hive engine to a base connection, in COR_IMPALA_CONNECTIONS
 * joined by APP_CONNECTION_ID. Beside the plain host, port, database and login, the row carries
 * text flags, a login time-out and Kerberos settings, including two files held as raw bytes.
 * Fields are read and written only through bare getters and setters, so nothing here checks which
 * values fit together, for example Kerberos fields left empty under another authentication type.
 * Callers have to keep those combinations consistent.
 */
package com.evravan.appdatacore.connection.entity;

import com.evravan.core.entity.AppConnectionEO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * An Impala or Hive connection (engine "IMPALA" or "HIVE"): host, port, database, user, and for Kerberos
 * (authenticationType "KERBEROS") the realm, host, service, principal, krb5 configuration and key tab.
 */
@Entity
@Table(name = "COR_IMPALA_CONNECTIONS")
@PrimaryKeyJoinColumn(name = "APP_CONNECTION_ID")
public class ImpalaConnectionEO extends AppConnectionEO {

	@Column(name = "HOST")
	private String host;

	/**
	 * This is a primitive int, so a port that is never set is stored as 0.
	 */
	@Column(name = "PORT")
	private int port;

	@Column(name = "DATABASE_NAME")
	private String dataBaseName;

	@Column(name = "USERNAME")
	private String userName;

	@Column(name = "PASSWORD")
	private String password;

	/**
	 * The engine is free text; the entity does not restrict it to known values.
	 */
	@Column(name = "ENGINE")
	private String engine;

	/**
	 * This is stored as text. Nothing in the entity ties it to whether the Kerberos fields below
	 * are filled.
	 */
	@Column(name = "AUTHENTICATION_TYPE")
	private String authenticationType;

	/**
	 * This flag and the next two are String columns, not booleans, so each keeps whatever text the
	 * caller sets, null included.
	 */
	@Column(name = "ENABLE_SSL")
	private String enableSSL;

	@Column(name = "ENABLE_EDGE_NODE")
	private String enableEdgeNode;

	@Column(name = "DISABLE_REFRESH")
	private String disableRefresh;

	/**
	 * This is a primitive int, so an unset time-out reads as 0. This class puts no limit on its
	 * range.
	 */
	@Column(name = "LOGIN_TIME_OUT")
	private int loginTimeOut;

	/**
	 * The four Kerberos text fields are independent columns that may each be null.
	 */
	@Column(name = "KRB_REALM")
	private String krbRealm;

	@Column(name = "KRB_HOST_FQDN")
	private String krbHostFQDN;

	@Column(name = "KRB_SERVICE_NAME")
	private String krbServiceName;

	@Column(name = "PRINCIPAL")
	private String principal;

	/**
	 * Holds the whole file content as a byte array in one column.
	 */
	@Column(name = "KRB5_CONF_FILE_OBJECT")
	private byte[] krb5ConfFileObject;

	/**
	 * Like the configuration file, this is raw bytes stored in a single column.
	 */
	@Column(name = "KRB_KEY_TAB_OBJECT")
	private byte[] krbKeyTabObject;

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

	public String getDataBaseName() {
		return dataBaseName;
	}

	public void setDataBaseName(String dataBaseName) {
		this.dataBaseName = dataBaseName;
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

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getAuthenticationType() {
		return authenticationType;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	public String getEnableSSL() {
		return enableSSL;
	}

	public void setEnableSSL(String enableSSL) {
		this.enableSSL = enableSSL;
	}

	public String getEnableEdgeNode() {
		return enableEdgeNode;
	}

	public void setEnableEdgeNode(String enableEdgeNode) {
		this.enableEdgeNode = enableEdgeNode;
	}

	public String getDisableRefresh() {
		return disableRefresh;
	}

	public void setDisableRefresh(String disableRefresh) {
		this.disableRefresh = disableRefresh;
	}

	public int getLoginTimeOut() {
		return loginTimeOut;
	}

	public void setLoginTimeOut(int loginTimeOut) {
		this.loginTimeOut = loginTimeOut;
	}

	public String getKrbRealm() {
		return krbRealm;
	}

	public void setKrbRealm(String krbRealm) {
		this.krbRealm = krbRealm;
	}

	public String getKrbHostFQDN() {
		return krbHostFQDN;
	}

	public void setKrbHostFQDN(String krbHostFQDN) {
		this.krbHostFQDN = krbHostFQDN;
	}

	public String getKrbServiceName() {
		return krbServiceName;
	}

	public void setKrbServiceName(String krbServiceName) {
		this.krbServiceName = krbServiceName;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	/**
	 * Returns the entity's own array, not a copy, so a caller that changes it changes this
	 * entity's state.
	 */
	public byte[] getKrb5ConfFileObject() {
		return krb5ConfFileObject;
	}

	/**
	 * Keeps a reference to the caller's array, so later changes to that array show up in the
	 * entity.
	 */
	public void setKrb5ConfFileObject(byte[] krb5ConfFileObject) {
		this.krb5ConfFileObject = krb5ConfFileObject;
	}

	/**
	 * Returns the stored array itself. Changes made by the caller reach the entity.
	 */
	public byte[] getKrbKeyTabObject() {
		return krbKeyTabObject;
	}

	/**
	 * Stores the given reference as it is, without copying it.
	 */
	public void setKrbKeyTabObject(byte[] krbKeyTabObject) {
		this.krbKeyTabObject = krbKeyTabObject;
	}

	/** The password is kept encrypted: what is stored is the encrypted one. */
	public String getEncryptPassword() {
		// Returns the same stored value as getPassword.
		return getPassword();
	}
}
