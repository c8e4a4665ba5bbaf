/*
 * JPA entity for one row of LDR_LOADER_FAVOURITES: the row's key, the starred loader and the user
 * who starred it.
 */
package com.evravan.oracleload.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A loader a user starred on the workbench.
 */
@Entity
@Table(name = "LDR_LOADER_FAVOURITES")
public class LoaderWorkbenchFavoriteEO {

	/**
	 * The key is filled on persist from the sequence LDR_FAV_ID_SEQ through the generator named
	 * here. As an int it reads 0 until the row has been persisted.
	 */
	@SequenceGenerator(name = "generator", sequenceName = "LDR_FAV_ID_SEQ")
	@Id
	@Column(name = "FAVOURITES_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int favouriteId;

	/**
	 * Plain int columns; no relation to the loader or user tables is mapped here.
	 */
	@Column(name = "LOADER_ID")
	private int loaderId;

	@Column(name = "USER_ID")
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
