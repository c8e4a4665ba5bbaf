/*
 * Carries the same three ids as the DATAFLOW_FAVOURITES entity, as a value object extending AppVO.
 * Every field is an int, so an id that was never set reads 0 rather than null.
 */
package com.evravan.appinterface.vo;

import com.evravan.appplatform.vo.AppVO;

/**
 * A data flow a user starred on the workbench.
 */
public class DataFlowWorkbenchFavoriteVO extends AppVO {

	private static final long serialVersionUID = 1L;

	private int dataFlowFavouriteId;

	private int dataFlowId;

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
