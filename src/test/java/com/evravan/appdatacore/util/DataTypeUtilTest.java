/*
 * Tests the dataTypeUtil bean on three tasks: type maps between two endpoint names for org 1, a
 * map from endpoint and native type pairs to Java type names, and column metadata of a table read
 * over a JDBC connection. ORACLE_EBS is expected to share ORACLE's mapping in both directions it
 * is used.
 */
package com.evravan.appdatacore.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evravan.appdatacore.ValueSetFixtures;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.core.enumeration.DataTypeEnum;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.keyvalue.MultiKey;
import org.junit.jupiter.api.Test;

class DataTypeUtilTest {

	private final DataTypeUtil dataTypeUtil;

	/**
	 * JUnit creates a new instance for each test method by default, so this lookup runs before
	 * every test.
	 */
	DataTypeUtilTest() throws Exception {
		dataTypeUtil = (DataTypeUtil) NodeContext.getContext(1, "APDT", 1, "dataTypeUtil");
	}

	@Test
	void mapsTheTypesOfTwoEndpointsAnEbsBeingOracle() throws Exception {
		// fetchDataType(from, to, org) maps source type names to target ones, e.g. MYSQL INT to
		// Integer.
		assertEquals("Integer", dataTypeUtil.fetchDataType("MYSQL", "JAVA", 1).get("INT"));
		assertEquals(dataTypeUtil.fetchDataType("JAVA", "ORACLE", 1), dataTypeUtil.fetchDataType("JAVA", "ORACLE_EBS", 1));
		assertEquals("VARCHAR2", dataTypeUtil.fetchDataType("JAVA", "ORACLE_EBS", 1).get("String"));
		assertEquals(DataTypeEnum.BigDecimal, dataTypeUtil.fetchJavaDataTypeEnumMap("ORACLE_EBS", "JAVA", 1).get("NUMBER"));
	}

	@Test
	void mapsTheNativeTypesOfEachDatabaseAndJavasClassesToJavaTypes() throws Exception {
		Map<MultiKey<String>, Object> javaTypes = dataTypeUtil.fetchJavaDataTypeMap(1);
		// MultiKey equality compares all its parts, so a newly built pair finds the stored entry.
		assertEquals("Integer", javaTypes.get(new MultiKey<String>("JDBC", "int4")));
		assertEquals("Timestamp", javaTypes.get(new MultiKey<String>("JAVA", "java.sql.Timestamp")));
	}

	@Test
	void readsTheColumnsOfATableOnAConnectionCappingSizesAtTheDatabasesMaximum() throws Exception {
		ValueSetFixtures fixtures = new ValueSetFixtures();
		int connectionId = fixtures.jdbcConnection("TYPES", "Y", 0).getAppConnectionId();
		// PostgreSQL folds unquoted identifiers to lower case, so the name is lowercased to match
		// what the metadata lookup sees.
		String table = "stg_amounts_" + fixtures.suffix.toLowerCase();
		ValueSetFixtures.sql("CREATE TABLE " + table + " (code varchar(10) PRIMARY KEY, amount numeric)");
		try {
			// Columns come back in table order, each as a map of name, Java class, nullability,
			// primary-key flag and size.
			List<Map<String, String>> columns = dataTypeUtil.getColumnDetailsByResultSetMetaData(table, connectionId, 1,
					"POSTGRESQL");
			assertEquals("{COLUMN_NAME=code, JAVA_DATA_TYPE=java.lang.String, IS_NULLABLE=N, IS_PRIMARY=Y, COLUMN_SIZE=10}",
					columns.get(0).toString());
			// numeric without precision reports 131089 digits; PostgreSQL's map caps it at 1000
			assertEquals("{COLUMN_NAME=amount, JAVA_DATA_TYPE=java.math.BigDecimal, IS_NULLABLE=Y, IS_PRIMARY=N, COLUMN_SIZE=1000}",
					columns.get(1).toString());
		} finally {
			// Dropping in finally removes the table even when an assertion fails.
			ValueSetFixtures.sql("DROP TABLE " + table);
		}
	}
}
