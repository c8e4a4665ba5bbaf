/*
 * Maps one row of DATAFLOW_FAVOURITES with JPA, pairing one data flow with one user. FAVOURITES_ID
 * comes from the generator named "generator" on the sequence DATAFLOW_FAV_ID_SEQ, so a new
 * instance keeps the int default 0 until it is persisted. DATA_FLOW_ID and USER_ID hold plain ids,
 * not mapped relations.
 */
package com.evravan.appinterface.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A data flow a user starred on the workbench.
 */
@Entity
@Table(name = "DATAFLOW_FAVOURITES")
public class DataFlowWorkbenchFavoriteEO {

	@SequenceGenerator(name = "generator", sequenceName = "DATAFLOW_FAV_ID_SEQ")
	@Id
	@Column(name = "FAVOURITES_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int dataFlowFavouriteId;

	@Column(name = "DATA_FLOW_ID")
	private int dataFlowId;

	@Column(name = "USER_ID")
	private int userId;

	public int getDataFlowFavouriteId() {
		return dataFlowFavouriteId;
	}

	public void setDataFlowFavouriteId(int dataFlowFavouriteId) {
		this.dataFlowFavouriteId = dataFlowFavouriteId;
	}

	public int getDataFlowId() {
		return dataFlowId;
	}

	public void setDataFlowId(int dataFlowId) {
		this.dataFlowId = dataFlowId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
