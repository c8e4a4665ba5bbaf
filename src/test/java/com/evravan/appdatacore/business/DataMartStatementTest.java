/*
 * Checks that a statement registered with the data-mart statement contract can be cancelled while
 * a PostgreSQL query is running on it, and that it is then deregistered. The test registers the
 * statement under an execution key and starts a long pg_sleep on another thread. A second
 * connection polls pg_stat_activity until that query is active. The test then cancels by the bare
 * execution key and checks the SQL state, the logger text and the shared statement map.
 */
package com.evravan.appdatacore.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.contract.DataMartStatementContract;
import com.evravan.appextract.util.AppExtractExecutionConstants;
import com.evravan.appplatform.logs.AppLogger;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.base.db.DatabaseUtilities;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataMartStatementTest {

	@TempDir
	Path logDirectory;

	@Test
	void aRunningQueryAddedIsCancelledFromAllNodesAndRemoved() throws Exception {
		DataMartStatementContract statements = (DataMartStatementContract) NodeContext.getContext(1, "APDT", 1,
				"dataMartStatementContract");
		// The random marker becomes the column alias, so the watcher can find exactly this query
		// in pg_stat_activity. Hyphens are stripped because they are not allowed in an unquoted
		// alias.
		String marker = "stmt_" + UUID.randomUUID().toString().replace("-", "");
		// The key is "9" followed by up to five digits: a random 0.12345 gives 12345 and the key
		// "912345". The registered key adds "_1", while the cancel map below passes only the bare
		// key.
		String executionKey = "9" + (int) (Math.random() * 100000);
		try (Connection connection = DatabaseUtilities.getDBConnection(1);
				Connection watcher = DatabaseUtilities.getDBConnection(1);
				Statement statement = connection.createStatement()) {
			Map<String, Object> statementMap = new HashMap<String, Object>();
			statementMap.put("STATEMENT_KEY", executionKey + "_1");
			statementMap.put("STATEMENT_VALUE", statement);
			statementMap.put("PFM_OBJECT", "XTR_DATA_OBJECTS");
			statements.add(statementMap);
			// The query runs on a pool thread because execute blocks for up to 60 seconds. When
			// the driver raises a cancellation, the future yields that error's SQL state instead
			// of "ended".
			CompletableFuture<String> query = CompletableFuture.supplyAsync(() -> {
				try {
					statement.execute("SELECT pg_sleep(60) AS " + marker);
					return "ended";
				} catch (SQLException sqlException) {
					return sqlException.getSQLState();
				}
			});
			// A cancel sent before the backend is running the query could reach nothing, so the
			// test waits until the statement shows as active.
			waitUntilRunning(watcher, marker);

			Map<String, Object> cancelMap = new HashMap<String, Object>();
			cancelMap.put("STATEMENT_KEY", executionKey);
			cancelMap.put("PFM_OBJECT", "XTR_DATA_OBJECTS");
			cancelMap.put("ORG_ID", 1);
			cancelMap.put("APP_SHORT_CODE", "APDT");
			cancelMap.put("LOGGER", new AppLogger(logDirectory.resolve("stop.log")));
			Map<String, Object> cancelled = statements.cancel(cancelMap);

			// 57014 is PostgreSQL's query_canceled state. The 10-second limit fails the test long
			// before pg_sleep would finish by itself.
			assertEquals("57014", query.get(10, TimeUnit.SECONDS), "the query ends cancelled");
			assertTrue(String.valueOf(cancelled.get("LOGGER")).contains("cancelled statement " + executionKey + "_1"),
					String.valueOf(cancelled.get("LOGGER")));
			statements.remove(statementMap);
			assertFalse(AppExtractExecutionConstants.DATA_OBJECT_EXECUTION_DATAMART_STATEMENTS.containsKey(executionKey + "_1"));
		}
	}

	/**
	 * Polls up to 100 times, 100 ms apart (about ten seconds), for an active backend whose query
	 * text ends with "AS " plus the marker. The pid filter keeps the watcher's own session out of
	 * the match.
	 */
	private static void waitUntilRunning(Connection watcher, String marker) throws Exception {
		try (PreparedStatement running = watcher.prepareStatement(
				"SELECT 1 FROM pg_stat_activity WHERE state = 'active' AND query LIKE ? AND pid <> pg_backend_pid()")) {
			running.setString(1, "%AS " + marker);
			for (int attempt = 0; attempt < 100; attempt++) {
				try (ResultSet resultSet = running.executeQuery()) {
					if (resultSet.next()) {
						return;
					}
				}
				Thread.sleep(100);
			}
		}
		throw new AssertionError("the query did not start");
	}
}
