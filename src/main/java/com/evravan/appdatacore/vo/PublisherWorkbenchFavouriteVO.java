/*
 * Carries one favourite link as plain ints: which user starred which published service, plus the
 * common fields that come from AppVO.
 */
package com.evravan.appdatacore.vo;

import com.evravan.appplatform.vo.AppVO;

/**
 * A published service a user starred on the workbench.
 */
public class PublisherWorkbenchFavouriteVO extends AppVO {

	private static final long serialVersionUID = 1L;

	/**
	 * The favourite's own id is named publisherFavouriteId here, not favouriteId as in the other
	 * two favourite VOs.
	 */
	private int publisherFavouriteId;

	private int userId;

	private int publishedServiceId;

	public int getPublisherFavouriteId() {
		return publisherFavouriteId;
	}

	public void setPublisherFavouriteId(int publisherFavouriteId) {
		this.publisherFavouriteId = publisherFavouriteId;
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
