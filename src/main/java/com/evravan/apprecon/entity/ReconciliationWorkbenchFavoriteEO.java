/*
 * Maps one row of INTF_RECON_FAVOURITES, which links a user id to a reconciliation id that user
 * starred. HibernateUtils finds this class among the @Entity classes whose path contains EO and
 * registers it with the session factory.
 */
package com.evravan.apprecon.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A reconciliation a user starred on the workbench.
 */
@Entity
@Table(name = "INTF_RECON_FAVOURITES")
public class ReconciliationWorkbenchFavoriteEO {

	/**
	 * The id is drawn from sequence INTF_RECON_FAV_ID_SEQ through the generator named here; it is
	 * 0 on a new instance until Hibernate assigns it.
	 */
	@SequenceGenerator(name = "generator", sequenceName = "INTF_RECON_FAV_ID_SEQ")
	@Id
	@Column(name = "FAVOURITES_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int reconciliationFavouriteId;

	@Column(name = "RECONCILIATION_ID")
	private int reconciliationId;

	@Column(name = "USER_ID")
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
