package com.evravan.base.util;

import java.util.UUID;

/**
 * Text helpers of the platform.
 */
public final class StringUtils {

	private StringUtils() {
	}

	public static String generateUUID() {
		return UUID.randomUUID().toString();
	}
}
