/*
 * Carries a user's starred reconciliation as an AppVO. It has the same three fields, under the
 * same names, as ReconciliationWorkbenchFavoriteEO, so values copy across field by field between
 * the two.
 */
package com.evravan.apprecon.vo;

import com.evravan.appplatform.vo.AppVO;

/**
 * A reconciliation a user starred on the workbench.
 */
public class ReconciliationWorkbenchFavoriteVO extends AppVO {

	private static final long serialVersionUID = 1L;

	private int reconciliationFavouriteId;

	private int reconciliationId;

	private int userId;

	public int getReconciliationFavouriteId() {
		return reconciliationFavouriteId;
	}

	public void setReconciliationFavouriteId(int reconciliationFavouriteId) {
		this.reconciliationFavouriteId = reconciliationFavouriteId;
	}

	public int getReconciliationId() {
		return reconciliationId;
	}

	public void setReconciliationId(int reconciliationId) {
		this.reconciliationId = reconciliationId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
