/*
 * Maps one row of INTF_PROCESS_FLOW_FAVOURITES with JPA, pairing one workflow with one user. The
 * Java field processFlowId is stored in the column WORKFLOW_ID. FAVOURITES_ID comes from the
 * generator on the sequence INTF_PF_FAV_ID_SEQ, so a new instance holds the int default 0 until it
 * is persisted. User and workflow are plain int ids, not mapped relations.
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
 * A process flow (a workflow) a user starred on the workbench.
 */
@Entity
@Table(name = "INTF_PROCESS_FLOW_FAVOURITES")
public class ProcessFlowWorkbenchFavoriteEO {

	@SequenceGenerator(name = "generator", sequenceName = "INTF_PF_FAV_ID_SEQ")
	@Id
	@Column(name = "FAVOURITES_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int processFlowFavouriteId;

	@Column(name = "WORKFLOW_ID")
	private int processFlowId;

	@Column(name = "USER_ID")
	private int userId;

	public int getProcessFlowFavouriteId() {
		return processFlowFavouriteId;
	}

	public void setProcessFlowFavouriteId(int processFlowFavouriteId) {
		this.processFlowFavouriteId = processFlowFavouriteId;
	}

	public int getProcessFlowId() {
		return processFlowId;
	}

	public void setProcessFlowId(int processFlowId) {
		this.processFlowId = processFlowId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
