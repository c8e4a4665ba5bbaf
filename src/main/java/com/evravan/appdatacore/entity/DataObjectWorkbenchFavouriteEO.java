/*
 * Maps one row of XTR_DATA_OBJECT_FAVOURITES, which pairs a user id with a data object id, as a
 * flat entity with no associations. The key is drawn from XTR_FAV_ID_SEQ when the row is
 * persisted, so a new instance holds the int default 0 until then.
 */
package com.evravan.appdatacore.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "XTR_DATA_OBJECT_FAVOURITES")
public class DataObjectWorkbenchFavouriteEO {
	
	@SequenceGenerator(name = "generator", sequenceName = "XTR_FAV_ID_SEQ")
	@Id
	@Column(name = "FAVOURITES_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int favouriteId;

	/**
	 * Holds the DATA_OBJECT_ID column as a plain int, so it loads nothing and cascades nowhere.
	 */
	@Column(name = "DATA_OBJECT_ID")
	private int objectDataId;

	@Column(name = "USER_ID")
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
