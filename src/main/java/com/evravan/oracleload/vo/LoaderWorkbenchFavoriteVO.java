/*
 * Carries the same three values as the favourites entity (key, loader and user) as a plain value
 * object with getters and setters.
 */
package com.evravan.oracleload.vo;

import com.evravan.appplatform.vo.AppVO;

/**
 * A loader a user starred on the workbench.
 */
public class LoaderWorkbenchFavoriteVO extends AppVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 until set, for example before the row has a key.
	 */
	private int favouriteId;

	private int loaderId;

	private int userId;

	public int getFavouriteId() {
		return favouriteId;
	}

	public void setFavouriteId(int favouriteId) {
		this.favouriteId = favouriteId;
	}

	public int getLoaderId() {
		return loaderId;
	}

	public void setLoaderId(int loaderId) {
		this.loaderId = loaderId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
