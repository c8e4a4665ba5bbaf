/*
 * Carries the same three ids as the LDR_CROSS_REFERENCE_FAVOURITES entity, as a value object
 * extending AppVO. Every field is an int, so an unset id reads 0.
 */
package com.evravan.appload.vo;

import com.evravan.appplatform.vo.AppVO;

/**
 * A cross reference a user starred on the workbench.
 */
public class CrossReferenceWorkbenchFavouriteVO extends AppVO {

	private static final long serialVersionUID = 1L;

	private int favouriteId;

	private int crossReferenceId;

	private int userId;

	public int getFavouriteId() {
		return favouriteId;
	}

	public void setFavouriteId(int favouriteId) {
		this.favouriteId = favouriteId;
	}

	public int getCrossReferenceId() {
		return crossReferenceId;
	}

	public void setCrossReferenceId(int crossReferenceId) {
		this.crossReferenceId = crossReferenceId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
