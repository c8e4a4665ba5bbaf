package com.evravan.base.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept by key for the life of the node.
 */
public class Cache {

	/**
	 * ConcurrentHashMap refuses null keys and values: put(key, null) and retrieve(null) throw
	 * NullPointerException.
	 */
	private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

	public void put(String key, Object value) {
		values.put(key, value);
	}

	/** The value of the key, or null. */
	public Object retrieve(String key) {
		return values.get(key);
	}
}
