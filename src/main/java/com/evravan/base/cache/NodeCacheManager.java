package com.evravan.base.cache;

import com.evravan.base.constants.BaseConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The node's cache: values the node keeps by name for as long as it runs (SERIAL_NUMBER: the node's serial
 * number of the settings, the key of stored passwords).
 */
public final class NodeCacheManager {

	/**
	 * Map.of throws on a null value; BaseConstants gives SERIAL_NUMBER a default, so it is never
	 * null.
	 */
	private static final Map<String, Object> CACHE = new ConcurrentHashMap<String, Object>(
			Map.of("SERIAL_NUMBER", BaseConstants.SERIAL_NUMBER));

	private NodeCacheManager() {
	}

	/**
	 * The live map: a caller's put changes it for the whole node.
	 */
	public static Map<String, Object> getCache() {
		return CACHE;
	}
}
