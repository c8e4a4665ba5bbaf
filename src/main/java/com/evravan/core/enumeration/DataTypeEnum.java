package com.evravan.core.enumeration;

/**
 * The platform's data types. Entities store them by ordinal: new types go at the end.
 */
public enum DataTypeEnum {
	String, Integer, Long, Double, Float, BigDecimal, Boolean, Date, Time, Timestamp, Blob, Clob, Object, AppIterator
}
