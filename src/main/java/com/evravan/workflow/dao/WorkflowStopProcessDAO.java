/*
 * Inserts and deletes stop keys in an organisation's database. Both public methods only supply
 * their SQL to execute. execute opens a connection for the org, binds the execution id and object
 * name, runs the update, and closes the connection and statement afterwards.
 */
package com.evravan.workflow.dao;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.DatabaseUtilities;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * The stop keys of executions (WF_STOP_KEYS, one an execution and object), in the platform database where every
 * node sees them.
 */
public class WorkflowStopProcessDAO {

	public void insertStopKey(int orgId, int executionId, String objectName) throws AppException {
		// ON CONFLICT DO NOTHING skips a conflicting row instead of failing. Adding a key twice
		// for the same execution and object then does nothing.
		execute(orgId, "INSERT INTO WF_STOP_KEYS (EXECUTION_ID, OBJECT_NAME) VALUES (?, ?) ON CONFLICT DO NOTHING",
				executionId, objectName, "insertStopKey");
	}

	public void deleteStopKey(int orgId, int executionId, String objectName) throws AppException {
		// Deleting a key that is not there affects zero rows and raises no error.
		execute(orgId, "DELETE FROM WF_STOP_KEYS WHERE EXECUTION_ID = ? AND OBJECT_NAME = ?", executionId, objectName,
				"deleteStopKey");
	}

	private void execute(int orgId, String query, int executionId, String objectName, String methodName)
			throws AppException {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		try {
			connection = DatabaseUtilities.getDBConnection(orgId);
			preparedStatement = connection.prepareStatement(query);
			// Both queries must put the execution id in the first placeholder and the object name
			// in the second.
			preparedStatement.setInt(1, executionId);
			preparedStatement.setString(2, objectName);
			preparedStatement.executeUpdate();
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), methodName, exception.getMessage(), exception);
		} finally {
			try {
				// Any failure while closing is also reported as an AppException that names the
				// calling method.
				DatabaseUtilities.close(connection, preparedStatement, null);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(), methodName, exception.getMessage(), exception);
			}
		}
	}
}
