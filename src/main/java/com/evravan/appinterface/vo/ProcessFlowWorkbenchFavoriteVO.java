/*
 * Carries the same three ids as the INTF_PROCESS_FLOW_FAVOURITES entity, where processFlowId
 * corresponds to the WORKFLOW_ID column. Every field is an int, so an unset id reads 0, never
 * null.
 */
package com.evravan.appinterface.vo;

import com.evravan.appplatform.vo.AppVO;

/**
 * A process flow (a workflow) a user starred on the workbench.
 */
public class ProcessFlowWorkbenchFavoriteVO extends AppVO {

	private static final long serialVersionUID = 1L;

	private int processFlowFavouriteId;

	private int processFlowId;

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
