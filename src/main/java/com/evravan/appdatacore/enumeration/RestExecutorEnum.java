package com.evravan.appdatacore.enumeration;

/**
 * The keys of the authentication map that a REST call is made with (see RestExecutor).
 */
public enum RestExecutorEnum {
	/** "BASIC" for HTTP Basic with USERNAME and PASSWORD; absent or anything else for none */
	AUTHENTICATION_TYPE,
	USERNAME,
	PASSWORD,
	/** the URL to call */
	URL,
	/** a LinkedHashMap of the request headers */
	HEADER_KEY
}
