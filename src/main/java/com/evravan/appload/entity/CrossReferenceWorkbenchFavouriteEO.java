/*
 * Maps one row of LDR_CROSS_REFERENCE_FAVOURITES with JPA, pairing a cross reference with a user.
 * FAVOURITES_ID is drawn through the generator on LDR_CRF_FAV_ID_SEQ, so a new instance holds the
 * int default 0 until it is persisted. CROSS_REFERENCE_ID and USER_ID are stored as plain int ids,
 * with no JPA relation behind them.
 */
package com.evravan.appload.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A cross reference a user starred on the workbench.
 */
@Entity
@Table(name = "LDR_CROSS_REFERENCE_FAVOURITES")
public class CrossReferenceWorkbenchFavouriteEO {

	@SequenceGenerator(name = "generator", sequenceName = "LDR_CRF_FAV_ID_SEQ")
	@Id
	@Column(name = "FAVOURITES_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int favouriteId;

	@Column(name = "CROSS_REFERENCE_ID")
	private int crossReferenceId;

	@Column(name = "USER_ID")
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
