/*
 * Builds the data that value set tests need in the platform database, partly through the value set
 * and connection beans and partly with plain SQL. Each instance draws one random suffix when it is
 * built, and every name, display name and sprint it makes carries that suffix, so tests and runs
 * do not collide on unique names. The value set bean is looked up once in the constructor and
 * reused by the save calls. The static helpers sql and labelAndValue need no instance.
 */
package com.evravan.appdatacore;

import com.evravan.appdatacore.connection.vo.JDBCConnectionVO;
import com.evravan.appdatacore.contract.ValueSetContract;
import com.evravan.appdatacore.vo.ValueSetColumnVO;
import com.evravan.appdatacore.vo.ValueSetDependentColumnVO;
import com.evravan.appdatacore.vo.ValueSetStaticValueVO;
import com.evravan.appdatacore.vo.ValueSetVO;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.vo.AppConnectionVO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Data that the value set and popup tests make: value sets of each kind, a JDBC connection to the platform
 * database, a data object with its staged table, an FTP connection row. Names end with the test's own suffix.
 */
public final class ValueSetFixtures {

	/**
	 * The first eight characters of a random UUID in upper case, such as 3F2A9C1B. They are hex
	 * digits only, because a UUID string's first dash comes after its eighth character.
	 */
	public final String suffix = UUID.randomUUID().toString().substring(0, 8).toUpperCase();

	public final String sprint = "SPRINT_" + suffix;

	public final ValueSetContract valueSet;

	public ValueSetFixtures() throws Exception {
		valueSet = (ValueSetContract) NodeContext.getContext(1, "APDT", 1, "valueSet");
	}

	/**
	 * Runs one statement on a new connection, which try-with-resources closes on return or on
	 * failure. Text that starts with SELECT, after trimming and in any case, runs as a query and
	 * gives the int in the first column of its first row, as for a COUNT, MAX or NEXTVAL. Any
	 * other text gives the update count, such as 2 for the insert in countriesTable.
	 */
	public static int sql(String statementText) throws Exception {
		try (Connection connection = DatabaseUtilities.getDBConnection(1);
				Statement statement = connection.createStatement()) {
			if (statementText.trim().toUpperCase().startsWith("SELECT")) {
				try (ResultSet resultSet = statement.executeQuery(statementText)) {
					resultSet.next();
					return resultSet.getInt(1);
				}
			}
			return statement.executeUpdate(statementText);
		}
	}

	/** A table of two countries (CODE, NAME), to query or to stage a data object in. */
	public String countriesTable() throws Exception {
		String table = "STG_COUNTRIES_" + suffix;
		sql("CREATE TABLE " + table + " (CODE VARCHAR(10), NAME VARCHAR(100))");
		// One insert with two row tuples, so sql returns 2.
		sql("INSERT INTO " + table + " VALUES ('DE', 'Germany'), ('FR', 'France')");
		return table;
	}

	/**
	 * Only fills fields and saves nothing, so callers can set more before saving. The name gets
	 * "_" plus the suffix and the display name gets a space plus the suffix: with suffix 3F2A9C1B,
	 * ("CODES", "static") gives CODES_3F2A9C1B and "CODES 3F2A9C1B".
	 */
	public ValueSetVO newValueSet(String name, String type) {
		ValueSetVO valueSetVO = new ValueSetVO();
		valueSetVO.setOrgId(1);
		valueSetVO.setLoggedUserId(1);
		valueSetVO.setName(name + "_" + suffix);
		valueSetVO.setDisplayName(name + " " + suffix);
		valueSetVO.setValueSetType(type);
		valueSetVO.setComponentType("popUp");
		valueSetVO.setIsActive("Y");
		valueSetVO.setSprintName(sprint);
		return valueSetVO;
	}

	public ValueSetVO staticValueSet(String name, String... labelsAndValues) throws Exception {
		ValueSetVO valueSetVO = newValueSet(name, "static");
		List<ValueSetStaticValueVO> values = new ArrayList<ValueSetStaticValueVO>();
		// Reads the arguments in pairs, label then value: "Germany", "DE", "France", "FR" gives
		// two values. An odd count makes labelsAndValues[i + 1] run past the end and throw.
		for (int i = 0; i < labelsAndValues.length; i += 2) {
			ValueSetStaticValueVO value = new ValueSetStaticValueVO();
			value.setValueSetStaticValueId("");
			value.setLabel(labelsAndValues[i]);
			value.setValue(labelsAndValues[i + 1]);
			values.add(value);
		}
		valueSetVO.setValueSetStaticValueVOList(values);
		return (ValueSetVO) valueSet.save(valueSetVO);
	}

	/**
	 * The first column is flagged as label only and the second as value only, "Y" against "".
	 */
	public static List<ValueSetColumnVO> labelAndValue(String labelColumn, String labelValue, String valueColumn,
			String valueValue) {
		List<ValueSetColumnVO> columns = new ArrayList<ValueSetColumnVO>();
		columns.add(column(labelColumn, labelValue, "Y", ""));
		columns.add(column(valueColumn, valueValue, "", "Y"));
		return columns;
	}

	private static ValueSetColumnVO column(String name, String value, String isLabel, String isValue) {
		ValueSetColumnVO column = new ValueSetColumnVO();
		column.setColumnName(name);
		column.setColumnValue(value);
		column.setIsLabel(isLabel);
		column.setIsValue(isValue);
		return column;
	}

	/** A query value set on the platform database whose CODE parameter takes its value from another value set. */
	public ValueSetVO queryValueSet(String name, String table, int dependentValueSetId) throws Exception {
		ValueSetVO valueSetVO = newValueSet(name, "query");
		valueSetVO.setIsMdConnection("Y");
		valueSetVO.setQuery("SELECT CODE, NAME FROM " + table + " WHERE CODE LIKE [1:CODE:VARCHAR2:N]");
		valueSetVO.setValueSetColumnVOList(labelAndValue("name", "name", "code", "code"));
		ValueSetDependentColumnVO dependentColumn = new ValueSetDependentColumnVO();
		dependentColumn.setValueSetDependentColumnId("");
		dependentColumn.setParameterName("CODE");
		dependentColumn.setDataType("String");
		dependentColumn.setIsMandatory("N");
		// Ties the CODE parameter of the query to the other value set.
		dependentColumn.setDependentValueSetId(dependentValueSetId);
		List<ValueSetDependentColumnVO> dependentColumns = new ArrayList<ValueSetDependentColumnVO>();
		dependentColumns.add(dependentColumn);
		valueSetVO.setValueSetDependentColumnVOList(dependentColumns);
		return (ValueSetVO) valueSet.save(valueSetVO);
	}

	/** A JDBC connection to the platform database, saved through the connections' bean. */
	public AppConnectionVO jdbcConnection(String name, String isSource, int dataMartId) throws Exception {
		AppConnectionContract wrapper = (AppConnectionContract) NodeContext.getContext(1, "APDT", 1,
				"appDataConnectionWrapper");
		JDBCConnectionVO connection = new JDBCConnectionVO();
		connection.setOrgId(1);
		connection.setLoggedUserId(1);
		connection.setEndpointId(1);
		connection.setEndpointName("JDBC");
		connection.setSprintName(sprint);
		connection.setAppConnectionName(name + "_" + suffix);
		connection.setDisplayName(name + " " + suffix);
		connection.setIsActive("Y");
		connection.setIsSource(isSource);
		connection.setIsDestination("N");
		connection.setDataMartId(dataMartId);
		// Appends ApplicationName carrying the name and suffix after a "?", so the db.url setting
		// is expected to have no query string of its own.
		connection.setUrl(BaseConstants.SETTINGS.getProperty("db.url") + "?ApplicationName=" + name + suffix);
		connection.setUsername(BaseConstants.SETTINGS.getProperty("db.user"));
		connection.setPassword(BaseConstants.SETTINGS.getProperty("db.password"));
		connection.setJdbcDatabaseDriverName("org.postgresql.Driver");
		connection.setJarName("postgresql-42.7.4.jar");
		return (AppConnectionVO) wrapper.save(connection);
	}

	/**
	 * A compiled data object of the connection staged in the table, with CODE and NAME columns, shared with the
	 * administrator's group with the private privileges given (EXECUTE is bit 1); none: not shared.
	 */
	public int dataObject(String name, int connectionId, String table, Integer privatePrivilege) throws Exception {
		// The next id is one past the largest, or 1 on an empty table through COALESCE.
		int dataObjectId = sql("SELECT COALESCE(MAX(DATA_OBJECT_ID), 0) + 1 FROM XTR_DATA_OBJECTS");
		String guid = UUID.randomUUID().toString();
		sql("INSERT INTO XTR_DATA_OBJECTS (DATA_OBJECT_ID, OBJECT_NAME, DISPLAY_NAME, SPRINT_NAME, APP_CONNECTION_ID,"
				+ " DYNAMIC_TABLE_NAME, IS_COMPILED, SYNC_OPTION, STAGE_DATA, GUID) VALUES (" + dataObjectId + ", '"
				+ name + "_" + suffix + "', '" + name + " " + suffix + "', '" + sprint + "', " + connectionId + ", '"
				+ table + "', 'Y', 'FULL', 'Y', '" + guid + "')");
		// columnId and columnId + 1 go to CODE and NAME: with 41 as the largest existing id they
		// get 42 and 43. The insert names no columns, so its values follow the table's column
		// order.
		int columnId = sql("SELECT COALESCE(MAX(DO_COLUMN_ID), 0) + 1 FROM XTR_DO_COLUMNS");
		sql("INSERT INTO XTR_DO_COLUMNS VALUES (" + columnId + ", " + dataObjectId + ", 'Country code', 'CODE', 'Y'), ("
				+ (columnId + 1) + ", " + dataObjectId + ", 'Country name', 'NAME', 'Y')");
		// A null privilege writes no share row. Otherwise the guid drawn above ties the share row
		// to this data object.
		if (privatePrivilege != null) {
			sql("INSERT INTO XTR_DATA_OBJECT_S VALUES ('" + guid + "', 1, 1, 1, 1, 1, " + privatePrivilege + ")");
		}
		return dataObjectId;
	}

	/** A connection row of the FTP endpoint (the FTP kind is not part of the value sets), shared with the administrator. */
	public int ftpConnection(String name, String isActive) throws Exception {
		// Adds the FTP endpoint only when there is none. The aggregate forms a single group, and
		// HAVING NOT EXISTS drops that group when an FTP row exists, so the insert then writes no
		// rows. A new endpoint's id is one past the largest.
		sql("INSERT INTO COR_ENDPOINTS (ENDPOINT_ID, ENDPOINT_NAME, IS_RDBMS) SELECT COALESCE(MAX(ENDPOINT_ID), 0) + 1,"
				+ " 'FTP', 'N' FROM COR_ENDPOINTS HAVING NOT EXISTS (SELECT 1 FROM COR_ENDPOINTS WHERE ENDPOINT_NAME = 'FTP')");
		// The connection id comes from the sequence rather than from MAX + 1.
		int connectionId = sql("SELECT NEXTVAL('COR_APP_CONNECTIONS_SEQ')");
		String guid = UUID.randomUUID().toString();
		// Takes ENDPOINT_ID from the FTP endpoint row, so the endpoint insert above must run
		// first. isActive is written exactly as given.
		sql("INSERT INTO COR_APP_CONNECTIONS (APP_CONNECTION_ID, APP_CONNECTION_NAME, DISPLAY_NAME, ENDPOINT_ID,"
				+ " SPRINT_NAME, IS_ACTIVE, IS_SOURCE, IS_DESTINATION, GUID) SELECT " + connectionId + ", '" + name + "_" + suffix + "', '"
				+ name + " " + suffix + "', ENDPOINT_ID, '" + sprint + "', '" + isActive + "', 'Y', 'N', '" + guid
				+ "' FROM COR_ENDPOINTS WHERE ENDPOINT_NAME = 'FTP'");
		// Shares the connection through its guid, as dataObject does for data objects.
		sql("INSERT INTO COR_APP_CONNECTION_S VALUES ('" + guid + "', 1, 1, 1, 1, 1, -1)");
		return connectionId;
	}
}
