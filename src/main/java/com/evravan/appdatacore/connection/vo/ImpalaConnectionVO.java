/*
 * Carries an Impala or Hive connection's settings as a value object extending AppConnectionVO,
 * each accessor reading or writing one field with no checks. The Kerberos fields sit beside the
 * plain user and password, and nothing here requires or clears either group, whatever
 * authenticationType holds. The flags enableSSL, enableEdgeNode and disableRefresh are free
 * Strings, not booleans. The two byte arrays are shared by reference between the caller and the
 * object, not copied.
 */
package com.evravan.appdatacore.connection.vo;

import com.evravan.core.vo.AppConnectionVO;

/**
 * An Impala or Hive connection (engine "IMPALA" or "HIVE"): host, port, database, user, and for Kerberos
 * (authenticationType "KERBEROS") the realm, host, service, principal, krb5 configuration and key tab.
 */
public class ImpalaConnectionVO extends AppConnectionVO {

	private static final long serialVersionUID = 1L;

	private String host;

	/**
	 * An int, so an unset port reads as 0.
	 */
	private int port;

	private String dataBaseName;

	private String userName;

	private String password;

	private String encryptPassword;

	private String engine;

	private String authenticationType;

	/**
	 * String flags: any text, or null, is kept as set, and nothing here maps them to true or
	 * false.
	 */
	private String enableSSL;

	private String enableEdgeNode;

	private String disableRefresh;

	/**
	 * An int with no unit or range fixed here; when unset it reads as 0.
	 */
	private int loginTimeOut;

	private String krbRealm;

	private String krbHostFQDN;

	private String krbServiceName;

	private String principal;

	private byte[] krb5ConfFileObject;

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

	public String getEncryptPassword() {
		return encryptPassword;
	}

	public void setEncryptPassword(String encryptPassword) {
		this.encryptPassword = encryptPassword;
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

	public byte[] getKrb5ConfFileObject() {
		// Returns the stored array itself, not a copy, so a caller that writes into it changes
		// this object's contents.
		return krb5ConfFileObject;
	}

	public void setKrb5ConfFileObject(byte[] krb5ConfFileObject) {
		// Keeps the caller's array without copying, so later changes to that array show up here.
		this.krb5ConfFileObject = krb5ConfFileObject;
	}

	public byte[] getKrbKeyTabObject() {
		// Like the krb5 getter, returns the stored array itself, so writes through it change this
		// object.
		return krbKeyTabObject;
	}

	public void setKrbKeyTabObject(byte[] krbKeyTabObject) {
		this.krbKeyTabObject = krbKeyTabObject;
	}
}
