package com.evravan.base.type;

import java.sql.Timestamp;
import java.util.Date;

/**
 * A timestamp of the platform, in UTC.
 */
public class AppTimestamp extends Timestamp {

	private static final long serialVersionUID = 1L;

	public AppTimestamp(long time) {
		super(time);
	}

	public AppTimestamp(Date date) {
		super(date.getTime());
	}
}
