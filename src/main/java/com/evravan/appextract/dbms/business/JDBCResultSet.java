package com.evravan.appextract.dbms.business;

import com.evravan.appextract.contract.AppResultSet;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.DatabaseUtilities;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The rows of a JDBC query. The data map holds every column of the query by name, in the query's order,
 * with the value of the current row.
 */
public class JDBCResultSet implements AppResultSet {

	private final ResultSet resultSet;

	private final LinkedHashMap<String, Object> dataHashMap = new LinkedHashMap<String, Object>();

	public JDBCResultSet(ResultSet resultSet) throws AppException {
		this.resultSet = resultSet;
		try {
			ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
			for (int column = 1; column <= resultSetMetaData.getColumnCount(); column++) {
				dataHashMap.put(resultSetMetaData.getColumnLabel(column), null);
			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "JDBCResultSet", exception.getMessage(), exception);
		}
	}

	@Override
	public boolean next() throws AppException {
		try {
			if (resultSet.isClosed() || !resultSet.next()) {
				return false;
			}
			for (String columnName : dataHashMap.keySet()) {
				dataHashMap.put(columnName, resultSet.getObject(columnName));
			}
			return true;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "next", exception.getMessage(), exception);
		}
	}

	@Override
	public Object getObject(String columnName) {
		return dataHashMap.get(columnName);
	}

	public HashMap<String, Object> getDataHashMap() {
		return dataHashMap;
	}

	/** Closes the rows and their statement; the connection stays with whoever opened it. */
	@Override
	public void close(int orgId) throws AppException {
		try {
			if (!resultSet.isClosed()) {
				DatabaseUtilities.close(null, resultSet.getStatement(), resultSet);
			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "close", exception.getMessage(), exception);
		}
	}
}
