/*
 * Maps one row of APDT_PUBLISHER_FAVOURITES, which pairs a user id with a published service id, as
 * a flat entity with no associations. The key is drawn from PUBLISHER_FAVOURITES_ID_SEQ when the
 * row is persisted, so a new instance holds the int default 0 until then.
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
@Table(name = "APDT_PUBLISHER_FAVOURITES")
public class PublisherWorkbenchFavouriteEO {

	@SequenceGenerator(name = "generator", sequenceName = "PUBLISHER_FAVOURITES_ID_SEQ")
	@Id
	@Column(name = "FAVOURITES_ID")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "generator")
	private int publisherFavouriteId;

	@Column(name = "USER_ID")
	private int userId;

	@Column(name = "PUBLISHED_SERVICE_ID")
	private int publishedServiceId;

	public int getPublisherFavouriteId() {
		return publisherFavouriteId;
	}

	/**
	 * The parameter name differs from the field; it still sets publisherFavouriteId.
	 */
	public void setPublisherFavouriteId(int favouriteId) {
		this.publisherFavouriteId = favouriteId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getPublishedServiceId() {
		return publishedServiceId;
	}

	public void setPublishedServiceId(int publishedServiceId) {
		this.publishedServiceId = publishedServiceId;
	}

}
