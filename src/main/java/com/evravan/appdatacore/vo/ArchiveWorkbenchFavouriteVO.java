/*
 * Carries one favourite link as plain ints: which user starred which archive record, plus the
 * common fields that come from AppVO.
 */
package com.evravan.appdatacore.vo;

import com.evravan.appplatform.vo.AppVO;

/**
 * An archive a user starred on the workbench.
 */
public class ArchiveWorkbenchFavouriteVO extends AppVO {

	private static final long serialVersionUID = 1L;

	/**
	 * All three ids are primitive ints, so an unset one reads as 0 and not as null.
	 */
	private int favouriteId;

	private int objectDataId;

	private int userId;

	public int getFavouriteId() {
		return favouriteId;
	}

	public void setFavouriteId(int favouriteId) {
		this.favouriteId = favouriteId;
	}

	public int getObjectDataId() {
		return objectDataId;
	}

	public void setObjectDataId(int objectDataId) {
		this.objectDataId = objectDataId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
