/*
 * Maps one row of SCH_SCHEDULER_FAVOURITES, which pairs a user id with a scheduler id, as a flat
 * entity with no associations. The key is drawn from SCH_FAVOURITES_ID_SEQ when the row is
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
@Table(name = "SCH_SCHEDULER_FAVOURITES")
public class SchedulerWorkbenchFavouriteEO {

	@SequenceGenerator(name = "generator", sequenceName = "SCH_FAVOURITES_ID_SEQ")
	@Id
	@Column(name = "FAVOURITES_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int favouriteId;

	@Column(name = "USER_ID")
	private int userId;

	/**
	 * A plain int with no mapped association, so setting it loads no scheduler.
	 */
	@Column(name = "SCHEDULER_ID")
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
