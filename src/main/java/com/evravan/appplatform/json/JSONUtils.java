/*
 * Converts objects to JSON and back through one shared Gson instance, which is safe to use from
 * several threads. Any java.util.Date, including Timestamp and java.sql.Date, is written as epoch
 * milliseconds. Reading back needs an exact-type deserializer, because registerTypeAdapter does
 * not cover subclasses, so Date, Timestamp, java.sql.Date and AppTimestamp each get their own.
 * org.json arrays and objects are written by parsing their text into Gson trees. Numbers read into
 * an Object slot go through readNumber. Both conversion methods wrap any failure in an
 * AppException.
 */
package com.evravan.appplatform.json;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.type.AppTimestamp;
import com.evravan.core.vo.UserProfileVO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Objects to JSON and back. Dates travel as their UTC milliseconds.
 */
public class JSONUtils {

	/**
	 * serializeNulls keeps null fields in the output as explicit nulls instead of dropping them.
	 */
	private static final Gson GSON = new GsonBuilder().serializeNulls()
			.registerTypeHierarchyAdapter(Date.class,
					(JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
			.registerTypeAdapter(AppTimestamp.class,
					(JsonDeserializer<AppTimestamp>) (json, type, context) -> new AppTimestamp(json.getAsLong()))
			.registerTypeAdapter(Timestamp.class,
					(JsonDeserializer<Timestamp>) (json, type, context) -> new Timestamp(json.getAsLong()))
			.registerTypeAdapter(java.sql.Date.class,
					(JsonDeserializer<java.sql.Date>) (json, type, context) -> new java.sql.Date(json.getAsLong()))
			.registerTypeAdapter(Date.class,
					(JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
			.setObjectToNumberStrategy(JSONUtils::readNumber)
			.registerTypeHierarchyAdapter(org.json.JSONArray.class, (JsonSerializer<org.json.JSONArray>) (array, type,
					context) -> com.google.gson.JsonParser.parseString(array.toString()))
			.registerTypeHierarchyAdapter(org.json.JSONObject.class, (JsonSerializer<org.json.JSONObject>) (object,
					type, context) -> com.google.gson.JsonParser.parseString(object.toString()))
			.create();

	public JSONUtils() {
	}

	public JSONUtils(UserProfileVO userProfileVO) {
	}

	/** A number read where any object may stand is an Integer if it fits, else a Long, else a Double. */
	private static Number readNumber(JsonReader reader) throws IOException {
		// Any text that is not only digits becomes a Double: "1.5" gives 1.5 and "1e3" gives
		// 1000.0.
		String number = reader.nextString();
		if (number.matches("-?\\d+")) {
			long value = Long.parseLong(number);
			// For example, "42" gives Integer 42, while "3000000000" casts to int as -1294967296,
			// which differs from the long, so it gives Long. Digits beyond the long range make
			// parseLong throw a NumberFormatException.
			return value == (int) value ? (Number) Integer.valueOf((int) value) : (Number) Long.valueOf(value);
		}
		return Double.valueOf(number);
	}

	public static Gson getGson() {
		return GSON;
	}

	public String objectToJson(Object object) throws AppException {
		try {
			return GSON.toJson(object);
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "objectToJson", exception.getMessage(), exception);
		}
	}

	public Object jsonToObject(String json, Type type) throws AppException {
		try {
			return GSON.fromJson(json, type);
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "jsonToObject", exception.getMessage(), exception);
		}
	}
}
