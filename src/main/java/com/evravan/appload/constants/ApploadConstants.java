package com.evravan.appload.constants;

import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The statements that loader and data flow executions of this node are running on the data mart, by key.
 */
public final class ApploadConstants {

	public static final Map<String, Statement> LOADER_EXECUTION_DATAMART_STATEMENTS = new ConcurrentHashMap<String, Statement>();

	public static final Map<String, Statement> DF_EXECUTION_DATAMART_STATEMENTS = new ConcurrentHashMap<String, Statement>();

	private ApploadConstants() {
	}
}
