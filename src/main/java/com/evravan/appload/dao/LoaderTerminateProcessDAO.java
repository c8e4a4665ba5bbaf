/*
 * Marks executions as terminated and checks that mark, one row per execution in
 * LDR_TERMINATE_PROCESSES of the organisation's database. Writing goes through a JDBC statement
 * and reading through SpringUtils. A stop request calls updateLoaderTerminateEntries, and
 * isTerminated answers later checks on the same table.
 */
package com.evravan.appload.dao;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.SpringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * The terminate entries of executions (LDR_TERMINATE_PROCESSES): an execution found there is being stopped, and
 * the loader processes of it that run on any node end.
 */
public class LoaderTerminateProcessDAO {

	public void updateLoaderTerminateEntries(int executionId, int orgId) throws AppException {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		try {
			connection = DatabaseUtilities.getDBConnection(orgId);
			// ON CONFLICT (EXECUTION_ID) DO NOTHING makes a repeated stop a no-op that keeps the
			// first TERMINATED_TIME; PostgreSQL accepts this only where EXECUTION_ID has a unique
			// index or constraint.
			preparedStatement = connection.prepareStatement("INSERT INTO LDR_TERMINATE_PROCESSES (EXECUTION_ID, TERMINATED_TIME)"
					+ " VALUES (?, CURRENT_TIMESTAMP) ON CONFLICT (EXECUTION_ID) DO NOTHING");
			preparedStatement.setInt(1, executionId);
			preparedStatement.executeUpdate();
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "updateLoaderTerminateEntries", exception.getMessage(), exception);
		} finally {
			// A failure to close is wrapped like a failure of the insert; if the insert had
			// already failed, it is the close failure that leaves the method.
			try {
				DatabaseUtilities.close(connection, preparedStatement, null);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(), "updateLoaderTerminateEntries", exception.getMessage(), exception);
			}
		}
	}

	/**
	 * Any row for the execution id gives true, however many there are; with no row the list is
	 * empty and the answer is false.
	 */
	public boolean isTerminated(int executionId, int orgId) throws AppException {
		return !new SpringUtils(orgId).queryForList("SELECT 1 FROM LDR_TERMINATE_PROCESSES WHERE EXECUTION_ID = ?",
				new Object[] { executionId }).isEmpty();
	}
}
