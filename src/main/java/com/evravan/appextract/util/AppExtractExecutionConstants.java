package com.evravan.appextract.util;

import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The statements that data object and extract executions of this node are running on the data mart, by key.
 */
public final class AppExtractExecutionConstants {

	public static final Map<String, Statement> DATA_OBJECT_EXECUTION_DATAMART_STATEMENTS = new ConcurrentHashMap<String, Statement>();

	public static final Map<String, Statement> EXTRACT_EXECUTION_DATAMART_STATEMENTS = new ConcurrentHashMap<String, Statement>();

	private AppExtractExecutionConstants() {
	}
}
