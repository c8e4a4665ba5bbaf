/*
 * Carries one favourite link as plain ints: which user starred which migration flow, plus the
 * common fields that come from AppVO.
 */
package com.evravan.appdatacore.vo;

import com.evravan.appplatform.vo.AppVO;

/**
 * A migration flow a user starred on the workbench.
 */
public class MigrationFlowWorkbenchFavouriteVO extends AppVO {

	private static final long serialVersionUID = 1L;

	/**
	 * All ids here are primitive ints, so a favourite that has not been saved yet has favouriteId
	 * 0.
	 */
	private int favouriteId;

	private int migrationFlowId;

	private int userId;

	public int getFavouriteId() {
		return favouriteId;
	}

	public void setFavouriteId(int favouriteId) {
		this.favouriteId = favouriteId;
	}

	public int getMigrationFlowId() {
		return migrationFlowId;
	}

	public void setMigrationFlowId(int migrationFlowId) {
		this.migrationFlowId = migrationFlowId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
