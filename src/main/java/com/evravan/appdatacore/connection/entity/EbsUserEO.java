/*
 * Maps one row of COR_EBS_USERS, which pairs a userName with an ebsUserName under one connection.
 * The id comes from a database sequence, the connection is held only as an id, and no field is
 * checked here.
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
 * A user of an Oracle EBS connection (COR_EBS_USERS).
 */
@Entity
@Table(name = "COR_EBS_USERS")
public class EbsUserEO extends AppEO {

	/**
	 * Each insert takes one value from COR_EBS_USERS_SEQ, because allocationSize 1 reserves no
	 * block of ids in memory. On a new entity the id stays 0 until it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "COR_EBS_USERS_SEQ")
	@SequenceGenerator(name = "COR_EBS_USERS_SEQ", sequenceName = "COR_EBS_USERS_SEQ", allocationSize = 1)
	@Column(name = "EBS_USER_ID")
	private int ebsUserId;

	/**
	 * This is a plain int column, not a mapped relation. The connection has to be loaded on its
	 * own, and nothing in this entity checks that it exists.
	 */
	@Column(name = "APP_CONNECTION_ID")
	private int appConnectionId;

	@Column(name = "USER_NAME")
	private String userName;

	@Column(name = "EBS_USER_NAME")
	private String ebsUserName;

	public int getEbsUserId() {
		return ebsUserId;
	}

	public void setEbsUserId(int ebsUserId) {
		this.ebsUserId = ebsUserId;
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

	public String getEbsUserName() {
		return ebsUserName;
	}

	public void setEbsUserName(String ebsUserName) {
		this.ebsUserName = ebsUserName;
	}
}
