package com.evravan.base.db;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.constants.BaseConstants;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC connections to the platform database of the settings.
 */
public final class DatabaseUtilities {

	private DatabaseUtilities() {
	}

	/**
	 * orgId is not read: every call opens a new connection to db.url; the caller closes it.
	 */
	public static Connection getDBConnection(int orgId) throws AppException {
		try {
			return DriverManager.getConnection(BaseConstants.SETTINGS.getProperty("db.url"),
					BaseConstants.SETTINGS.getProperty("db.user"), BaseConstants.SETTINGS.getProperty("db.password"));
		} catch (Exception exception) {
			throw new AppException(DatabaseUtilities.class.getName(), "getDBConnection", exception.getMessage(),
					exception);
		}
	}

	/** The platform database's type, as the code names it. */
	public static String getDBType() {
		// Fixed to match the PostgreSQL driver and dialect that HibernateUtils sets.
		return "POSTGRES";
	}

	/** Closes what is given; the callers catch either a SQLException or an AppException. */
	public static void close(Connection connection, Statement statement, ResultSet resultSet)
			throws AppException, SQLException {
		// Result set, then statement, then connection: the reverse of the order they were opened
		// in.
		if (resultSet != null) {
			resultSet.close();
		}
		if (statement != null) {
			statement.close();
		}
		if (connection != null) {
			connection.close();
		}
	}
}
