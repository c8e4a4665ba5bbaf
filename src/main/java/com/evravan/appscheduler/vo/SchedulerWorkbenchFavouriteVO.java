/*
 * Carries a user's starred scheduler as an AppVO, holding only ids: those of the favourite itself,
 * of the user and of the scheduler.
 */
package com.evravan.appscheduler.vo;

import com.evravan.appplatform.vo.AppVO;

/**
 * A scheduler a user starred on the workbench.
 */
public class SchedulerWorkbenchFavouriteVO extends AppVO {

	private static final long serialVersionUID = 1L;

	private int favouriteId;

	private int userId;

	private int schedulerId;

	public int getFavouriteId() {
		return favouriteId;
	}

	public void setFavouriteId(int favouriteId) {
		this.favouriteId = favouriteId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getSchedulerId() {
		return schedulerId;
	}

	public void setSchedulerId(int schedulerId) {
		this.schedulerId = schedulerId;
	}
}
