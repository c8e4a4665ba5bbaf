/*
 * Reads the COR_DATA_TYPE_MAPS and COR_ENDPOINTS tables to translate data type names between
 * endpoints, and builds column descriptions for a live table. Most lookups first turn endpoint
 * names into numeric ids through getEndPointId, then query the mapping rows for those ids and
 * return them as maps keyed by the source type. The getDataType overloads take such a map and add
 * length, precision or scale suffixes to build a column type string. The JDBC methods open their
 * own connection per call from the organization id and close it in a finally block, while
 * getNumericDataTypeList runs on a Hibernate session supplied by the caller. Errors are rethrown
 * as AppException carrying the class and method name.
 */
package com.evravan.appdatacore.util;

import com.evravan.appdatacore.connection.business.AppDataConnectionFactory;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.enumeration.DataTypeEnum;
import com.evravan.core.enumeration.EndpointEnum;
import com.evravan.core.util.DataTypeConversion;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.keyvalue.MultiKey;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * 
 * Utility used to read the Data Type Mapping Table
 * 
 * 
 */
public class DataTypeUtil {

	/**
	 * Returns a map from source data type to target data type for one source and target endpoint
	 * pair. It makes three separate connections: one for each of the two getEndPointId calls, then
	 * one for the mapping query. If several rows share a SOURCE_DATA_TYPE, the row read last
	 * overwrites the others.
	 */
	public HashMap<String, String> fetchDataType(String SourceEndpoint, String targetEndpointName, int organizationId) throws AppException, SQLException {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		HashMap<String, String> dataTypeMap = null;
		int sourceEndPointId = 0;
		int targetEndPointId = 0;
		try {
			// ORACLE_EBS has no mapping rows of its own here and is treated as ORACLE. A null
			// source fails at this equals call and comes back as an AppException.
			if (SourceEndpoint.equals(EndpointEnum.ORACLE_EBS.toString())) {
				SourceEndpoint = EndpointEnum.ORACLE.toString();
			}
			// A null or empty target is not remapped; it is passed on to getEndPointId unchanged.
			if (targetEndpointName != null && !targetEndpointName.equals("")
					&& targetEndpointName.equals(EndpointEnum.ORACLE_EBS.toString())) {
				targetEndpointName = EndpointEnum.ORACLE.toString();
			}
			// An unknown endpoint name gives id 0, so the query matches only rows stored with id
			// 0, which usually means an empty map.
			sourceEndPointId = getEndPointId(SourceEndpoint, organizationId);
			targetEndPointId = getEndPointId(targetEndpointName, organizationId);
			connection = DatabaseUtilities.getDBConnection(organizationId);

			dataTypeMap = new HashMap<String, String>();
			String sql = "SELECT SOURCE_DATA_TYPE,TARGET_DATA_TYPE FROM COR_DATA_TYPE_MAPS  "
					+ "WHERE SOURCE_ENDPOINT_ID = ? "
					+ "AND TARGET_ENDPOINT_ID = ?";
			preparedStatement = connection.prepareStatement(sql);
			preparedStatement.setInt(1, sourceEndPointId);
			preparedStatement.setInt(2, targetEndPointId);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				dataTypeMap.put(resultSet.getString("SOURCE_DATA_TYPE"), resultSet.getString("TARGET_DATA_TYPE"));
			}

			return dataTypeMap;
		} catch (Exception e) {
			// Every failure, including SQLException, is logged to stderr and wrapped in
			// AppException, so callers do not see the raw exception type.
			e.printStackTrace();
			throw new AppException(this.getClass().getName(), "fetchDataType",
					e.getMessage(), e);
		} finally {
			// This runs on success and on failure, after the map has been built and the return
			// value fixed.
			DatabaseUtilities.close(connection, preparedStatement, resultSet);
		}
	}
	/**
	 * Works like the three-argument overload. When isFetchJavaGenericMap is true, it also picks up
	 * rows whose SOURCE_OBJECT_TYPE is JAVAGENERICTYPE, whatever their source endpoint, as long as
	 * they have the same target endpoint.
	 */
	public HashMap<String, String> fetchDataType(String sourceEndpoint, String targetEndpointName,
			int organizationId, boolean isFetchJavaGenericMap) throws AppException, SQLException {

		int sourceEndPointId = 0;
		int targetEndPointId = 0;
		HashMap<String, String> dataTypeMap = null;
		StringBuffer query = null;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			query = new StringBuffer();
			if (sourceEndpoint.equals(EndpointEnum.ORACLE_EBS.toString())) {
				sourceEndpoint = EndpointEnum.ORACLE.toString();
			}
			if (targetEndpointName != null && !targetEndpointName.equals("")
					&& targetEndpointName.equals(EndpointEnum.ORACLE_EBS.toString())) {
				targetEndpointName = EndpointEnum.ORACLE.toString();
			}
			sourceEndPointId = getEndPointId(sourceEndpoint, organizationId);
			targetEndPointId = getEndPointId(targetEndpointName, organizationId);
			connection = DatabaseUtilities.getDBConnection(organizationId);

			dataTypeMap = new HashMap<String, String>();
			query.append(" SELECT SOURCE_DATA_TYPE, TARGET_DATA_TYPE ");
			query.append(" FROM COR_DATA_TYPE_MAPS ");
			query.append(" WHERE ");
			// The parentheses are needed so that the AND on the target id applies to both
			// alternatives. Without them, generic rows for every target would be included.
			if (isFetchJavaGenericMap) {
				query.append(" (SOURCE_ENDPOINT_ID = ? OR SOURCE_OBJECT_TYPE = 'JAVAGENERICTYPE') ");
			} else {
				query.append(" SOURCE_ENDPOINT_ID = ? ");
			}
			// The placeholder order stays the same in both branches: source id first, target id
			// second. That keeps the setInt calls below valid.
			query.append(" AND TARGET_ENDPOINT_ID = ? ");
			preparedStatement = connection.prepareStatement(query.toString());
			preparedStatement.setInt(1, sourceEndPointId);
			preparedStatement.setInt(2, targetEndPointId);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				dataTypeMap.put(resultSet.getString("SOURCE_DATA_TYPE"), resultSet.getString("TARGET_DATA_TYPE"));
			}

			return dataTypeMap;
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException(this.getClass().getName(), "fetchDataType",
					e.getMessage(), e);
		} finally {
			DatabaseUtilities.close(connection, preparedStatement, resultSet);
		}
	}

	/**
	 * Same query as the generic form of fetchDataType. Each target type name is passed through
	 * DataTypeConversion.getDataTypeEnum, so the values are DataTypeEnum constants rather than
	 * strings. The enum a name maps to depends on that conversion.
	 */
	public HashMap<String, DataTypeEnum> fetchJavaDataTypeEnumMap(String sourceEndpointName, String targetEndpointName,
			int organizationId) throws AppException, SQLException {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		HashMap<String, DataTypeEnum> dataTypeMap = null;
		int sourceEndPointId = 0;
		int targetEndPointId = 0;
		DataTypeConversion dataTypeConversion = null;
		DataTypeEnum dataTypeEnum = null;

		try {
			dataTypeConversion = new DataTypeConversion();
			if (sourceEndpointName.equals(EndpointEnum.ORACLE_EBS.toString())) {
				sourceEndpointName = EndpointEnum.ORACLE.toString();
			}
			if (targetEndpointName != null && !targetEndpointName.equals("")
					&& targetEndpointName.equals(EndpointEnum.ORACLE_EBS.toString())) {
				targetEndpointName = EndpointEnum.ORACLE.toString();
			}
			sourceEndPointId = getEndPointId(sourceEndpointName, organizationId);
			targetEndPointId = getEndPointId(targetEndpointName, organizationId);
			connection = DatabaseUtilities.getDBConnection(organizationId);

			dataTypeMap = new HashMap<String, DataTypeEnum>();
			String sql = "SELECT SOURCE_DATA_TYPE,TARGET_DATA_TYPE FROM COR_DATA_TYPE_MAPS  "
					+ "WHERE (SOURCE_ENDPOINT_ID = ? OR SOURCE_OBJECT_TYPE = 'JAVAGENERICTYPE') "
					+ "AND TARGET_ENDPOINT_ID = ?";
			preparedStatement = connection.prepareStatement(sql);
			preparedStatement.setInt(1, sourceEndPointId);
			preparedStatement.setInt(2, targetEndPointId);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				// The target type is converted before the put. Unlike the other fetch methods,
				// this catch does not print the stack trace before wrapping.
				dataTypeEnum = dataTypeConversion.getDataTypeEnum(resultSet.getString("TARGET_DATA_TYPE"));

				dataTypeMap.put(resultSet.getString("SOURCE_DATA_TYPE"), dataTypeEnum);
			}
			return dataTypeMap;
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "fetchJavaDataTypeEnumMap",
					e.getMessage(), e);
		} finally {
			DatabaseUtilities.close(connection, preparedStatement, resultSet);
		}

	}

	/**
	 * Resolves an endpoint name to its ENDPOINT_ID, matched in upper case, so "oracle" and
	 * "ORACLE" find the same row. It returns 0 when no row matches. If several rows match, the
	 * loop leaves the id of the last row read.
	 */
	public int getEndPointId(String endPointName, int organizationId) throws AppException, SQLException {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		int endPointId = 0;
		try {
			connection = DatabaseUtilities.getDBConnection(organizationId);
			String sql = "SELECT ENDPOINT_ID FROM COR_ENDPOINTS WHERE ENDPOINT_NAME = ? ";
			preparedStatement = connection.prepareStatement(sql);
			preparedStatement.setString(1, endPointName.toUpperCase());
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				endPointId = resultSet.getInt("ENDPOINT_ID");
			}

			return endPointId;
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException(this.getClass().getName(), "getEndPointId",
					e.getMessage(), e);
		} finally {
			DatabaseUtilities.close(connection, preparedStatement, resultSet);
		}
	}

	/**
	 * Returns the set of source type names known for an endpoint, plus all JAVAGENERICTYPE rows,
	 * with no filter on the target. Each key maps to itself, both in lower case. For example, the
	 * rows VARCHAR2 and varchar2 collapse into the single entry varchar2→varchar2.
	 */
	public HashMap<String, String> fetchSourceDataType(String sourceEndPoint, int organizationId) throws AppException, SQLException {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		HashMap<String, String> dataTypes = null;
		int sourceEndPointId = 0;
		try {
			if (sourceEndPoint.equals(EndpointEnum.ORACLE_EBS.toString())) {
				sourceEndPoint = EndpointEnum.ORACLE.toString();
			}
			sourceEndPointId = getEndPointId(sourceEndPoint, organizationId);
			connection = DatabaseUtilities.getDBConnection(organizationId);

			dataTypes = new HashMap<String, String>();
			// The OR is not parenthesised, but the WHERE holds only these two conditions, so
			// generic rows are added regardless of the source id.
			String sql = "SELECT SOURCE_DATA_TYPE," + "TARGET_DATA_TYPE FROM COR_DATA_TYPE_MAPS "
					+ "WHERE SOURCE_ENDPOINT_ID = ? OR SOURCE_OBJECT_TYPE = 'JAVAGENERICTYPE'";
			preparedStatement = connection.prepareStatement(sql);
			preparedStatement.setInt(1, sourceEndPointId);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				dataTypes.put(resultSet.getString("SOURCE_DATA_TYPE").toLowerCase(),
						resultSet.getString("SOURCE_DATA_TYPE").toLowerCase());
			}

			return dataTypes;
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException(this.getClass().getName(), "fetchDataType",
					e.getMessage(), e);
		} finally {
			DatabaseUtilities.close(connection, preparedStatement, resultSet);
		}
	}

	/**
	 * Maps each SOURCE_DATA_TYPE to its SOURCE_MAX_LENGTH, kept as a string, for rows whose
	 * SOURCE_OBJECT_TYPE equals the given value. Unlike the other fetch methods, it matches the
	 * object type column directly and does not look up an endpoint id. The match uses the caller's
	 * exact casing.
	 */
	public HashMap<String, String> fetchDataLength(String sourceObjectType, int organizationId)
			throws AppException, SQLException {
		String sql = "";
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		HashMap<String, String> dataTypeMap = null;
		try {
			if (sourceObjectType.equals(EndpointEnum.ORACLE_EBS.toString())) {
				sourceObjectType = EndpointEnum.ORACLE.toString();
			}
			connection = DatabaseUtilities.getDBConnection(organizationId);

			dataTypeMap = new HashMap<String, String>();
			sql = "SELECT SOURCE_DATA_TYPE, SOURCE_MAX_LENGTH FROM COR_DATA_TYPE_MAPS  "
					+ "WHERE SOURCE_OBJECT_TYPE = ?";

			preparedStatement = connection.prepareStatement(sql);
			preparedStatement.setString(1, sourceObjectType);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				// SOURCE_MAX_LENGTH is read as a string. getColumnDetailsByResultSetMetaData later
				// parses it with Integer.parseInt, so a non-numeric value there makes that call
				// fail.
				dataTypeMap.put(resultSet.getString("SOURCE_DATA_TYPE"), resultSet.getString("SOURCE_MAX_LENGTH"));
			}

			return dataTypeMap;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException(this.getClass().getName(), "fetchDataLength",
					ex.getMessage(), ex);
		} finally {
			DatabaseUtilities.close(connection, preparedStatement, resultSet);
		}
	}

	/**
	 * Builds a column type string from the mapped type of javaDataType. String columns get a
	 * length and Oracle Booleans get "(5)"; all other types come back bare. On Oracle, a String
	 * with maxLength 0 becomes e.g. "VARCHAR2(4000 CHAR )", with a space before the parenthesis,
	 * while 9000 is capped to 4000. On other endpoints, 255 gives "(255)", and 0 or any value from
	 * 10485760 up gives no suffix.
	 */
	public String getDataType(Map<String, String> dataTypeMap, String javaDataType, int maxLength,
			String enpointName) throws AppException {
		String dataType = "";
		try {
			dataType = dataTypeMap.get(javaDataType);
			// The String test ignores case, but the Boolean test below uses equals and is
			// case-sensitive.
			if (javaDataType.equalsIgnoreCase(DataTypeEnum.String.toString())) {
				if ((enpointName.equalsIgnoreCase(EndpointEnum.ORACLE.toString()))
						|| (enpointName.equalsIgnoreCase(EndpointEnum.ORACLE_EBS.toString()))) {
					if ((maxLength == 0) || (maxLength > 4000)) {
						maxLength = 4000;
					}
					dataType += "(" + maxLength + " CHAR )";
				} else if ((maxLength != 0) && (maxLength < 10485760)) {
					dataType = dataType + "(" + maxLength + ")";
				}

			} else if ((javaDataType.equals(DataTypeEnum.Boolean.toString()))
					&& ((enpointName.equalsIgnoreCase(EndpointEnum.ORACLE.toString()))
							|| (enpointName.equalsIgnoreCase(EndpointEnum.ORACLE_EBS.toString())))) {
				dataType += "(5)";
			}
			return dataType;
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "getDataType",
					e.getMessage(), e);
		}
	}

	/**
	 * Same length rules as the other overload, except that the Oracle String suffix has no space
	 * ("(4000 CHAR)"). Note the parameter order differs: endpoint name comes before javaDataType.
	 * It also adds precision and scale to Integer, BigDecimal, Float and Double.
	 */
	public String getDataType(Map<String, String> dataTypeMap, String enpointName, String javaDataType,
			int maxLength, int numericPrecision, int numericScale) throws AppException {
		String dataType = "";
		try {
			dataType = dataTypeMap.get(javaDataType);
			if (javaDataType.equalsIgnoreCase(DataTypeEnum.String.toString())) {
				if ((enpointName.equalsIgnoreCase(EndpointEnum.ORACLE.toString()))
						|| (enpointName.equalsIgnoreCase(EndpointEnum.ORACLE_EBS.toString()))) {
					if ((maxLength == 0) || (maxLength > 4000)) {
						maxLength = 4000;
					}
					dataType += "(" + maxLength + " CHAR)";
				} else if ((maxLength != 0) && (maxLength < 10485760)) {
					dataType = dataType + "(" + maxLength + ")";
				}

			} else if ((javaDataType.equalsIgnoreCase(DataTypeEnum.Integer.toString()))
					|| (javaDataType.equalsIgnoreCase(DataTypeEnum.BigDecimal.toString()))
					|| (javaDataType.equalsIgnoreCase(DataTypeEnum.Float.toString()))
					|| (javaDataType.equalsIgnoreCase(DataTypeEnum.Double.toString()))) {
				if ((enpointName.equalsIgnoreCase(EndpointEnum.ORACLE.toString()))
						|| (enpointName.equalsIgnoreCase(EndpointEnum.ORACLE_EBS.toString()))) {
					// Oracle accepts precision 1–38 and scale −83–127. For example, precision 10
					// with scale 2 gives "(10,2)", while precision 0 leaves the type bare.
					if ((numericPrecision > 0) && (numericPrecision < 39)
							&& (numericScale > -84) && (numericScale < 128)) {
						dataType = dataType + "(" + numericPrecision + "," + numericScale + ")";
					}
				} else if ((numericPrecision > 0) && (numericPrecision < 1001) && (numericScale > -1)
						&& (numericScale < 11)) {
					// On non-Oracle endpoints the allowed ranges are precision 1–1000 and scale
					// 0–10. Values outside them, such as scale 12, leave the type without a
					// suffix.
					dataType = dataType + "(" + numericPrecision + "," + numericScale + ")";
				}

			} else if ((javaDataType.equals(DataTypeEnum.Boolean.toString()))
					&& ((enpointName.equalsIgnoreCase(EndpointEnum.ORACLE.toString()))
							|| (enpointName.equalsIgnoreCase(EndpointEnum.ORACLE_EBS.toString())))) {
				dataType += "(5)";
			}
			return dataType;
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "getDataType",
					e.getMessage(), e);
		}
	}

	/**
	 * Loads every mapping row joined to its source endpoint, keyed by the pair (ENDPOINT_NAME,
	 * SOURCE_DATA_TYPE) and valued by TARGET_DATA_TYPE. Because of the inner join, a row is
	 * returned only if its SOURCE_ENDPOINT_ID exists in COR_ENDPOINTS.
	 */
	public HashMap<MultiKey<String>, Object> fetchJavaDataTypeMap(int organizationId) throws AppException {
		StringBuffer selectQuery = null;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		HashMap<MultiKey<String>, Object> dataTypeMap = null;
		try {

			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT ");
			selectQuery.append(" ENDPT.ENDPOINT_NAME, DTYPEMAP.SOURCE_DATA_TYPE, DTYPEMAP.TARGET_DATA_TYPE ");
			selectQuery.append(" FROM COR_DATA_TYPE_MAPS DTYPEMAP ");
			selectQuery.append(" INNER JOIN COR_ENDPOINTS ENDPT ");
			selectQuery.append(" ON DTYPEMAP.SOURCE_ENDPOINT_ID = ENDPT.ENDPOINT_ID ");
			selectQuery.append(" WHERE ");
			// Rows pass if they are generic, or if their endpoint is both active and relational.
			selectQuery.append(" SOURCE_OBJECT_TYPE = 'JAVAGENERICTYPE' OR (ENDPT.IS_ACTIVE = 'Y' AND ENDPT.IS_RDBMS = 'Y') ");
			connection = DatabaseUtilities.getDBConnection(organizationId);
			dataTypeMap = new HashMap<MultiKey<String>, Object>();
			preparedStatement = connection.prepareStatement(selectQuery.toString());
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				MultiKey<String> key = new MultiKey<>(resultSet.getString("ENDPOINT_NAME"), resultSet.getString("SOURCE_DATA_TYPE"));
				dataTypeMap.put(key, resultSet.getString("TARGET_DATA_TYPE"));
			}
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "fetchJavaDataTypeMap", e.getMessage(), e);
		} finally {
			// A failure while closing is also turned into AppException. If the body has already
			// thrown, this second exception replaces the first.
			try {
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (Exception e) {
				throw new AppException(this.getClass().getName(), "fetchJavaDataTypeMap", e.getMessage(), e);
			}
		}
		// The map is returned only after the finally block has completed.
		return dataTypeMap;
	}

	/**
	 * Describes each column of tableName as a LinkedHashMap. The keys, in insertion order, are
	 * COLUMN_NAME, JAVA_DATA_TYPE, IS_NULLABLE, IS_PRIMARY and COLUMN_SIZE, all with string
	 * values. The list follows the column order of the result set. The connection comes from the
	 * app connection contract, not from the organization's own database.
	 */
	public List<Map<String, String>> getColumnDetailsByResultSetMetaData(String tableName, int appConnectionId,
			int organizationId, String endpointName) throws AppException {
		List<Map<String, String>> columnDetailsMapList = null;
		Map<String, String> columnDetailsMap = null;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		ResultSetMetaData resultSetMetaData = null;
		AppConnectionContract appConnectionContract = null;
		int columnCount = 0;
		String columnNativeDataType = "";
		String columnDisplaySize = "";
		int sourceMaxLength = 0;
		int metaLength = 0;
		String columnTypeName = "";

		HashMap<String, String> dataLengthMap = null;
		DataTypeUtil dataTypeUtil = null;
		DatabaseMetaData mtdt = null;
		ResultSet rsMtdt = null;
		String primaryColumnName = null;
		List<String> primaryColumnNameList = null;
		String currColumnName = "";
		String schemaName = "";
		try {
			columnDetailsMapList = new LinkedList<Map<String, String>>();
			dataTypeUtil = new DataTypeUtil();

			appConnectionContract = AppDataConnectionFactory.getAppConnectionContract(appConnectionId,
					organizationId);
			connection = (Connection) appConnectionContract.establishConnection(appConnectionId, organizationId);
			schemaName = connection.getSchema();
			// The WHERE 1 = 2 condition returns no rows, so only the result set metadata is read.
			// The schema comes from the connection; the table name is passed through
			// quoteIdentifier.
			preparedStatement = connection.prepareStatement(" SELECT * FROM " + schemaName + " . "
					+ quoteIdentifier(connection, tableName) + " WHERE 1 = 2 ");
			resultSet = preparedStatement.executeQuery();
			resultSetMetaData = resultSet.getMetaData();
			columnCount = resultSetMetaData.getColumnCount();

			// The length map is loaded only for POSTGRESQL. The capping step below checks the same
			// condition, so the map is never read while it is null.
			if ("POSTGRESQL".equalsIgnoreCase(endpointName)) {
				dataLengthMap = dataTypeUtil.fetchDataLength(endpointName, organizationId);
			}
			mtdt = connection.getMetaData();
			// The primary keys are looked up with the raw table name, not the quoted one, and are
			// collected before the column loop so each column can be tested against them.
			rsMtdt = mtdt.getPrimaryKeys(null, schemaName, tableName);

			primaryColumnNameList = new ArrayList<String>();

			while (rsMtdt.next()) {
				primaryColumnName = rsMtdt.getString("COLUMN_NAME");
				primaryColumnNameList.add(primaryColumnName);
			}

			for (int i = 1; i <= columnCount; i++) {
				columnDetailsMap = new LinkedHashMap<String, String>();
				columnNativeDataType = resultSetMetaData.getColumnTypeName(i);
				currColumnName = resultSetMetaData.getColumnName(i);
				columnTypeName = resultSetMetaData.getColumnClassName(i);

				// The native type name overrides the driver's class name for large-object, date
				// and timestamp columns. Note that "text" and "CLOB" are matched case-sensitively,
				// while the others ignore case.
				if (columnNativeDataType.equalsIgnoreCase("bytea") || columnNativeDataType.equalsIgnoreCase("BLOB")) {
					columnTypeName = "java.sql.Blob";
				}

				if (columnNativeDataType.equals("text") || columnNativeDataType.equals("CLOB")) {
					columnTypeName = "java.sql.Clob";
				}

				if (columnNativeDataType.equalsIgnoreCase("DATE")) {
					columnTypeName = "java.sql.Date";
				}

				if (columnNativeDataType.equalsIgnoreCase("TIMESTAMP")) {
					columnTypeName = "java.sql.Timestamp";
				}

				columnDetailsMap.put("COLUMN_NAME", currColumnName);
				columnDetailsMap.put("JAVA_DATA_TYPE", columnTypeName);

				columnDisplaySize = String.valueOf(resultSetMetaData.getColumnDisplaySize(i));

				// Boolean columns always report size "0".
				if ("java.lang.Boolean".equalsIgnoreCase(columnTypeName)) {
					columnDisplaySize = "0";
				}
				// The value 1 is ResultSetMetaData.columnNullable. Both columnNoNulls and
				// columnNullableUnknown are recorded as "N".
				if (resultSetMetaData.isNullable(i) == 1) {
					columnDetailsMap.put("IS_NULLABLE", "Y");
				} else {
					columnDetailsMap.put("IS_NULLABLE", "N");
				}
				if (primaryColumnNameList != null && !primaryColumnNameList.isEmpty()) {
					if (primaryColumnNameList.contains(currColumnName)) {
						columnDetailsMap.put("IS_PRIMARY", "Y");
					} else {
						columnDetailsMap.put("IS_PRIMARY", "N");
					}
				} else {
					columnDetailsMap.put("IS_PRIMARY", "N");
				}

				// For PostgreSQL types that have a SOURCE_MAX_LENGTH, an oversized display size is
				// replaced by that maximum. For example, a display size of 500 against a maximum
				// of 255 is stored as "255", while 100 stays "100".
				if ("POSTGRESQL".equalsIgnoreCase(endpointName)) {
					if (dataLengthMap.get(columnNativeDataType) != null) {
						metaLength = resultSetMetaData.getColumnDisplaySize(i);
						sourceMaxLength = Integer.parseInt(dataLengthMap.get(columnNativeDataType));
						if (metaLength > sourceMaxLength) {
							columnDisplaySize = dataLengthMap.get(columnNativeDataType);
						}
					}
				}
				columnDetailsMap.put("COLUMN_SIZE", columnDisplaySize);
				columnDetailsMapList.add(columnDetailsMap);
			}
			return columnDetailsMapList;

		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "getColumnDetailsByResultSetMetaData", e.getMessage(), e);
		} finally {
			// A close failure is only printed, so it never hides the result or an earlier
			// AppException.
			try {
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the name unchanged if it starts with a letter followed only by letters, digits, _, $
	 * or #. Otherwise it wraps the name in the driver's quote string and doubles any embedded
	 * quotes. For example, with the quote ", the name my"tab becomes "my""tab".
	 */
	private static String quoteIdentifier(Connection connection, String identifier) throws SQLException {
		if (identifier.matches("[A-Za-z][A-Za-z0-9_$#]*")) {
			return identifier;
		}
		String quote = connection.getMetaData().getIdentifierQuoteString();
		// A blank quote string from the driver means names cannot be quoted, so any other name is
		// rejected with an SQLException.
		if (quote == null || quote.trim().isEmpty()) {
			throw new SQLException("Invalid table name: " + identifier);
		}
		quote = quote.trim();
		return quote + identifier.replace(quote, quote + quote) + quote;
	}

	/**
	 * Use to get the Commonly used Numeric DataType List from the
	 * COR_DATA_TYPE_MAPS table.
	 * 
	 * 
	 * @param session
	 * @return list of numeric datatype as a string
	 * @throws AppException
	 */
	public List<String> getNumericDataTypeList(Session session) throws AppException {
		StringBuffer selectQuery = null;
		SQLQuery sqlQuery = null;
		List<String> dataTypeList = null;
		try {
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT ");
			selectQuery.append(" SOURCE_DATA_TYPE ");
			selectQuery.append(" FROM COR_DATA_TYPE_MAPS ");
			selectQuery.append(" WHERE ");
			// The rows are limited to numeric types from the JAVA and JAVAGENERICTYPE object
			// types; GROUP BY returns each type name once.
			selectQuery.append(" SOURCE_OBJECT_TYPE IN ('JAVA','JAVAGENERICTYPE')" + " AND IS_NUMERIC_TYPE = 'Y' ");
			selectQuery.append(" GROUP BY SOURCE_DATA_TYPE ");
			// The session is neither opened nor closed here; the caller owns it and its
			// transaction.
			sqlQuery = session.createSQLQuery(selectQuery.toString());
			// The list is returned without a type check on its elements; they are whatever the
			// driver returns for SOURCE_DATA_TYPE.
			dataTypeList = sqlQuery.list();
			return dataTypeList;

		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getNumericDataTypeList", exception.getMessage(),
					exception);
		}
	}
}
