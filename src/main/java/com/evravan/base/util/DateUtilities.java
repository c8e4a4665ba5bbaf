package com.evravan.base.util;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Dates and times of the platform: stored as UTC milliseconds, shown in the user's time zone.
 */
public final class DateUtilities {

	/**
	 * Milliseconds since the epoch, which are the same in every time zone, so no conversion is
	 * needed.
	 */
	public static long getCurrentTimeAsUTC() {
		return System.currentTimeMillis();
	}

	public static String getCurrentDateAsString(String format) {
		// Written in the JVM's default time zone, not the user's.
		return new SimpleDateFormat(format).format(new java.util.Date());
	}

	/** The UTC time of a date text written in the user's time zone; a text not of the format is refused. */
	public static long getTimeAsUTC(String date, String timeZoneId, String format) {
		// A new format on each call, because SimpleDateFormat keeps state while it parses or
		// formats and must not be shared between threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		// A null zone id is read as UTC, and TimeZone gives GMT for an id it does not know.
		dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId != null ? timeZoneId : "UTC"));
		// Dates that don't exist, such as 31 February, are refused rather than rolled into the
		// next month.
		dateFormat.setLenient(false);
		try {
			return dateFormat.parse(date).getTime();
		} catch (ParseException parseException) {
			throw new IllegalArgumentException("Date " + date + " is not of the format " + format, parseException);
		}
	}

	/** A UTC time written in the user's time zone. */
	public static String getTimeAsUserTimeZone(long time, String timeZoneId, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId != null ? timeZoneId : "UTC"));
		return dateFormat.format(new java.util.Date(time));
	}

	public static String convertSqlDateToString(Date date, String format) {
		// Uses the default time zone and lenient parsing, as the methods below do.
		return new SimpleDateFormat(format).format(date);
	}

	public static String convertSqlTimestampToStringTimestamp(Timestamp timestamp, String format) {
		return new SimpleDateFormat(format).format(timestamp);
	}

	public static Date convertStringDateToSql(String date, String format) throws ParseException {
		return new Date(new SimpleDateFormat(format).parse(date).getTime());
	}

	public static Timestamp convertStringTimestampToTimestamp(String timestamp, String format) throws ParseException {
		return new Timestamp(new SimpleDateFormat(format).parse(timestamp).getTime());
	}
}
