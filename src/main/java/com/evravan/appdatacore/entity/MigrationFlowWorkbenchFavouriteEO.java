/*
 * Maps one row of MIG_MIGRATION_FLOW_FAVOURITES, which pairs a user id with a migration flow id,
 * as a flat entity with no associations. The key is drawn from MIG_FAV_ID_SEQ when the row is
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
@Table(name = "MIG_MIGRATION_FLOW_FAVOURITES")
public class MigrationFlowWorkbenchFavouriteEO {

	@SequenceGenerator(name = "generator", sequenceName = "MIG_FAV_ID_SEQ")
	@Id
	@Column(name = "FAVOURITES_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int favouriteId;

	/**
	 * A plain int with no mapped association, so setting it loads or checks no migration flow.
	 */
	@Column(name = "MIGRATION_FLOW_ID")
	private int migrationFlowId;

	@Column(name = "USER_ID")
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
