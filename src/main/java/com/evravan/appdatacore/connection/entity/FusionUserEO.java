/*
 * Maps one row of COR_FUSION_USERS: a user name and password tied to a connection by its id. The
 * key comes from a database sequence. Unlike the connection entities, this one has no
 * getEncryptPassword, so getPassword is its only reader.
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
 * A Fusion user of a connection (COR_FUSION_USERS); the password is stored encrypted.
 */
@Entity
@Table(name = "COR_FUSION_USERS")
public class FusionUserEO extends AppEO {

	/**
	 * Each insert draws one value from COR_FUSION_USERS_SEQ (allocationSize 1). The id reads 0
	 * until the entity is persisted.
	 */
	@Id
	@SequenceGenerator(name = "COR_FUSION_USERS_SEQ", sequenceName = "COR_FUSION_USERS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "COR_FUSION_USERS_SEQ")
	@Column(name = "FUSION_USER_ID")
	private int fusionUserId;

	/**
	 * Holds only the connection's id, with no mapped relation, so the user row can be loaded
	 * without its connection.
	 */
	@Column(name = "APP_CONNECTION_ID")
	private int appConnectionId;

	@Column(name = "USERNAME")
	private String userName;

	@Column(name = "PASSWORD")
	private String password;

	public int getFusionUserId() {
		return fusionUserId;
	}

	public void setFusionUserId(int fusionUserId) {
		this.fusionUserId = fusionUserId;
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

	/**
	 * Returns the column exactly as it is stored, with nothing done to it here.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
