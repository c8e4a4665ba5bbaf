/*
 * Runs one parameterised SQL query against an org's database and returns every row as an ordered
 * map. Each call opens its own JDBC connection from DatabaseUtilities and closes the connection,
 * statement and result set together in the finally block. Any failure in connecting, preparing,
 * binding or reading surfaces as an AppException.
 */
package com.evravan.base.db;

import com.evravan.appplatform.exception.AppException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain JDBC queries on the platform database of an org.
 */
public class SpringUtils {

	/**
	 * The org whose database every query of this instance reaches, fixed at construction.
	 */
	private final int orgId;

	public SpringUtils(int orgId) {
		this.orgId = orgId;
	}

	/** The rows of a query with ? parameters, each a map of column label (upper case) to value. */
	public List<Map<String, Object>> queryForList(String query, Object[] parameters) throws AppException {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

		try {
			connection = DatabaseUtilities.getDBConnection(orgId);
			preparedStatement = connection.prepareStatement(query);
			// A null parameter array binds nothing, so a query without ? runs as it is; JDBC
			// parameter indexes start at 1, hence i + 1.
			for (int i = 0; parameters != null && i < parameters.length; i++) {
				preparedStatement.setObject(i + 1, parameters[i]);
			}
			resultSet = preparedStatement.executeQuery();
			ResultSetMetaData metaData = resultSet.getMetaData();
			while (resultSet.next()) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int column = 1; column <= metaData.getColumnCount(); column++) {
					// Labels are upper-cased so callers read columns by upper-case name whatever
					// case the driver reports, and LinkedHashMap keeps select order; two columns
					// with the same label collapse into one entry, the later one winning.
					row.put(metaData.getColumnLabel(column).toUpperCase(), resultSet.getObject(column));
				}
				rows.add(row);
			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "queryForList", exception.getMessage(), exception);
		} finally {
			try {
				// This runs after a failure too; an error while closing is thrown from the finally
				// block, so it replaces the rows or the pending exception with a "close"
				// AppException.
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (SQLException sqlException) {
				throw new AppException(this.getClass().getName(), "close", sqlException.getMessage(), sqlException);
			}
		}
		return rows;
	}
}
