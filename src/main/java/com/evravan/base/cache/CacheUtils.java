package com.evravan.base.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The caches of the node: one base cache per org.
 */
public final class CacheUtils {

	private static final Map<Integer, Cache> BASE_CACHES = new ConcurrentHashMap<Integer, Cache>();

	private CacheUtils() {
	}

	public static Cache getBaseCache(int orgId) {
		// computeIfAbsent gives one Cache per org even when threads ask at once; caches are never
		// dropped.
		return BASE_CACHES.computeIfAbsent(orgId, ignored -> new Cache());
	}
}
