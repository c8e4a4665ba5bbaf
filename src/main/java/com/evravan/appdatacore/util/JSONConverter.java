package com.evravan.appdatacore.util;

import com.evravan.appextract.contract.AppResultSet;
import com.evravan.appextract.dbms.business.JDBCResultSet;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.util.DateUtilities;
import com.evravan.core.enumeration.DataTypeEnum;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONObject;

/**
 * Converts the rows of an AppResultSet into JSON, optionally writing them to
 * numbered files.
 */
public final class JSONConverter {
	/** The app resultset. */
	private AppResultSet appResultSet; // holds the data that is converted to JSON

	/** The file path to write the converted data file. */
	private String fileName;

	/** The column name with data type. */
	private HashMap<String, String> columnNameWithDataType;

	/** The column name with date format. */
	private HashMap<String, String> columnNameWithDateFormat;

	/** The number appended to the name of the next split file. */
	private int fileCount = 1;

	/** The total record count is used to assign to the sl.no column */
	private int totalRecordCount = 1;

	/** The organization id. */
	private int orgId = 0;

	private String jsonColumnHeaderKey = "";
	private String jsonDataKey = "";

	private Map<String, Object> dataMap = null; // Data map to hold column name with data for one row.

	/** The data object list which holds columns name with data. */
	ArrayList<Map<String, Object>> dataObjectList = null;

	private Map<String, String> columnNameWithDisplayNameMap = null; // Holds columns name as key and column display name
																	// as value

	/** The flag to stop after 1000 records. */
	private boolean isLimitedRecords = false;

	/** The JSON object. */
	public JSONObject jsonObject = null;

	/** The flag to write JSON in file */
	public boolean needWriteFile = false;

	/**
	 * Instantiates a new JSON converter.
	 *
	 * @param appresultSet
	 *            the appresultset
	 * @param filePath
	 *            the file path
	 * @param columnNameWithDataType
	 *            the column name with data type
	 * @param columnNameWithDateFormat
	 *            the column name with date format
	 * @param organizationID
	 *            the organization id
	 * @param columnHeaderKey
	 *            the column header key
	 * @param dataKey
	 *            the data key
	 * @param columnNameWithDisplayNameMap
	 *            the column name with display name
	 * @param isLimitedRecords
	 *            whether to stop after 1000 records
	 * @param needWriteFile
	 *            whether to write the JSON to files
	 */
	public JSONConverter(final AppResultSet appresultSet, final String filePath, final HashMap<String, String> columnNameWithDataType,
			final HashMap<String, String> columnNameWithDateFormat, final int organizationID, final String columnHeaderKey, final String dataKey,
			final Map<String, String> columnNameWithDisplayNameMap, final boolean isLimitedRecords, final boolean needWriteFile) {
		appResultSet = appresultSet;
		fileName = filePath;
		this.columnNameWithDataType = columnNameWithDataType;
		this.columnNameWithDateFormat = columnNameWithDateFormat;
		orgId = organizationID;
		this.columnNameWithDisplayNameMap = columnNameWithDisplayNameMap;
		this.isLimitedRecords = isLimitedRecords;
		this.needWriteFile = needWriteFile;
		// A null or empty key falls back to "columnHeader" or "data", so the JSON never uses an
		// empty key.
		if (columnHeaderKey != null && !columnHeaderKey.equals("")) {
			this.jsonColumnHeaderKey = columnHeaderKey;
		} else {
			this.jsonColumnHeaderKey = "columnHeader";
		}
		if (dataKey != null && !dataKey.equals("")) {
			this.jsonDataKey = dataKey;
		} else {
			this.jsonDataKey = "data";
		}
	}

	/**
	 * Failures are printed and not rethrown, so a caller of run() cannot tell whether the
	 * conversion or the file writes succeeded.
	 */
	public void run() {
		try {
			convertJSONFromAppResultset();
		} catch (AppException ae) {
			ae.printStackTrace();
		}
	}

	/**
	 * Writes the remaining records to JSON files in chunks of 30.
	 *
	 * @throws AppException
	 */
	private void writeJSONFileForChildRecords() throws AppException {
		// Continues from where convertJSONFromAppResultset left the cursor. totalRecordCount keeps
		// numbering sl.no and fileCount keeps numbering files. For example, 65 remaining rows give
		// three files of 30, 30 and 5 rows, each holding only the data key without the column
		// header.
		String columnName = "";
		String dataType = "";
		Object data = "";
		String format = "";
		int recordCount = 0;
		dataObjectList = new ArrayList<Map<String, Object>>();
		JSONObject jsonObject = null;
		HashMap<String, Object> appResultSetMap = null;
		try {
			// The column key set is read once, and its HashMap iteration order fixes the key order
			// of every row.
			appResultSetMap = ((JDBCResultSet) appResultSet).getDataHashMap();
			while (appResultSet.next()) {
				dataMap = new LinkedHashMap<String, Object>();
				dataMap.put("sl.no", totalRecordCount);
				recordCount++;
				for (Map.Entry<String, Object> columnMapEntry : appResultSetMap.entrySet()) {
					columnName = columnMapEntry.getKey();
					data = appResultSet.getObject(columnName);
					// The display name replaces the column name before the data type and date
					// format lookups, so those maps must be keyed by display name.
					if (columnNameWithDisplayNameMap.containsKey(columnName)) {
						columnName = columnNameWithDisplayNameMap.get(columnName);
					}

					dataType = columnNameWithDataType.get(columnName);
					// Null and empty values become an empty string, which also makes the date and
					// timestamp branches below skip them.
					if (data == null || data.equals("")) {
						data = new String();
					}
					// Date
					if (dataType != null && dataType.equalsIgnoreCase(DataTypeEnum.Date.toString()) && !data.equals("")) {
						format = columnNameWithDateFormat.get(columnName);
						if (data instanceof Timestamp) {
							data = new Date(((Timestamp) data).getTime());
							data = DateUtilities.convertSqlDateToString((Date) data, format);
						} else if (data instanceof String) {
							// Only strings containing "+" are reparsed, and the part before "+"
							// must read as yyyy-MM-dd. Other strings pass through unchanged apart
							// from upper-casing.
							if (((String) data).indexOf("+") != -1) {
								data = ((String) data).substring(0, ((String) data).indexOf("+"));
								data = DateUtilities.convertStringDateToSql(data.toString().trim(), "yyyy-MM-dd");
								data = DateUtilities.convertSqlDateToString((Date) data, format);
							}
						} else if (data instanceof Date) {
							data = DateUtilities.convertSqlDateToString((Date) data, format);
						}
						// Upper-casing applies to every formatted date, so month or day names in
						// the format appear in capitals.
						data = data.toString().toUpperCase();
					}
					// Time stamp
					else if (dataType != null && dataType.equalsIgnoreCase(DataTypeEnum.Timestamp.toString())
							&& !data.equals("")) {
						format = columnNameWithDateFormat.get(columnName);
						// Strings without "+" are kept as they are; the part before "+" must read
						// as yyyy-MM-dd HH:mm:ss.
						if (data instanceof String) {
							if (((String) data).indexOf("+") != -1) {
								data = ((String) data).substring(0, ((String) data).indexOf("+"));
								data = DateUtilities.convertStringTimestampToTimestamp(data.toString(),
										"yyyy-MM-dd HH:mm:ss");
								data = DateUtilities.convertSqlTimestampToStringTimestamp((Timestamp) data, format);
							}

						} else {
							// Any non-string value is cast to Timestamp; a value of another type
							// fails the whole conversion with an AppException.
							data = DateUtilities.convertSqlTimestampToStringTimestamp((Timestamp) data, format);
						}
					}
					// The prefix is matched case-insensitively and applied only to the output key,
					// after the type lookups, so the maps use the plain name.
					if (columnName.equalsIgnoreCase("ID")) {
						columnName = "EVRAVAN_18_" + columnName;
					}
					dataMap.put(columnName, data);
				}
				dataObjectList.add(dataMap);
				totalRecordCount++;
				// A file is written after every 30th row of this pass. fileCount advances after
				// each write, so no two chunks share a name.
				if (recordCount % 30 == 0) {
					jsonObject = new JSONObject();
					jsonObject.put(jsonDataKey, dataObjectList);
					writeJSONFile(jsonObject.toString());
					fileCount++;
					dataObjectList = new ArrayList<Map<String, Object>>();
				}
			}
			// The trailing partial chunk is written only if it has rows; an exact multiple of 30
			// was already written inside the loop.
			if (recordCount > 0 && recordCount % 30 != 0) {
				jsonObject = new JSONObject();
				jsonObject.put(jsonDataKey, dataObjectList);
				writeJSONFile(jsonObject.toString());
				fileCount++;
			}
		} catch (Exception ex) {
			throw new AppException("JSONConverter", "writeJSONFileForChildRecords", ex.getMessage(), ex);
		} finally {
			// The result set is closed even when a write fails.
			appResultSet.close(orgId);
		}
	}

	/**
	 * Writes JSON file
	 *
	 * @param jsonObjString
	 *            the json string
	 * @throws AppException
	 */
	private void writeJSONFile(final String jsonObjString) throws AppException {
		String baseName = "";
		FileWriter fileWriter = null;
		String fileExtension = "";
		String childFileName = "";
		String fullPath = null;
		try {
			fullPath = FilenameUtils.getFullPath(fileName);
			File file = new File(fullPath);
			// Missing parent directories are created before the first write.
			if (!file.exists()) {
				file.mkdirs();
			}
			baseName = FilenameUtils.getBaseName(fileName);
			fileExtension = FilenameUtils.getExtension(fileName);
			// For example, "/out/report.json" with fileCount 2 gives "/out/report_2.json".
			// getFullPath keeps the trailing separator, so none is added here.
			childFileName = fullPath + baseName + "_" + fileCount + "." + fileExtension;
			// The writer appends, so an existing file with the same name gets the new JSON added
			// after its content.
			fileWriter = new FileWriter(new File(childFileName), true);
			fileWriter.write(jsonObjString);
		} catch (Exception e) {
			throw new AppException("JSONConverter", "writeJSONFile", e.getMessage(), e);
		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException e) {
					throw new AppException("JSONConverter", "writeJSONFile", e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Converts the result set rows to JSON and, if requested, writes them to
	 * files.
	 *
	 * @throws AppException
	 */
	public void convertJSONFromAppResultset() throws AppException {
		String columnName = "";
		String dataType = "";
		Object data = "";
		String format = "";
		int recordCount = 0;

		dataObjectList = new ArrayList<Map<String, Object>>();
		HashMap<String, Object> appResultSetMap = null;

		try {
			// Building JSON head based on column name with data type.
			JSONObject jsonObject = new JSONObject();
			// The header lists the keys of columnNameWithDataType in HashMap order, not in the
			// result set's column order.
			jsonObject = buildColumnsJSON(columnNameWithDataType);

			while (appResultSet.next()) {
				// The column key set is taken on the first row and reused for every later row.
				if (recordCount == 0) {
					appResultSetMap = ((JDBCResultSet) appResultSet).getDataHashMap();
				}
				dataMap = new LinkedHashMap<String, Object>();
				dataMap.put("sl.no", totalRecordCount);
				recordCount++;
				for (Map.Entry<String, Object> columnMapEntry : appResultSetMap.entrySet()) {
					columnName = columnMapEntry.getKey();
					data = appResultSet.getObject(columnName);
					if (columnNameWithDisplayNameMap.containsKey(columnName)) {
						columnName = columnNameWithDisplayNameMap.get(columnName);
					}
					dataType = columnNameWithDataType.get(columnName);
					if (data == null || data.equals("")) {
						data = new String();
					}
					// Date
					if (dataType != null && dataType.equalsIgnoreCase(DataTypeEnum.Date.toString()) && !data.equals("")) {
						format = columnNameWithDateFormat.get(columnName);
						if (data instanceof Timestamp) {
							data = new Date(((Timestamp) data).getTime());
							data = DateUtilities.convertSqlDateToString((Date) data, format);
						} else if (data instanceof String) {
							if (((String) data).indexOf("+") != -1) {
								data = ((String) data).substring(0, ((String) data).indexOf("+"));
								data = DateUtilities.convertStringDateToSql(data.toString().trim(), "yyyy-MM-dd");
								data = DateUtilities.convertSqlDateToString((Date) data, format);
							}
						} else if (data instanceof Date) {
							data = DateUtilities.convertSqlDateToString((Date) data, format);
						}
						data = data.toString().toUpperCase();
					}
					// Time stamp
					else if (dataType != null && dataType.equalsIgnoreCase(DataTypeEnum.Timestamp.toString())
							&& !data.equals("")) {
						format = columnNameWithDateFormat.get(columnName);
						if (data instanceof String) {
							if (((String) data).indexOf("+") != -1) {
								data = ((String) data).substring(0, ((String) data).indexOf("+"));
								data = DateUtilities.convertStringTimestampToTimestamp(data.toString(),
										"yyyy-MM-dd HH:mm:ss");
								data = DateUtilities.convertSqlTimestampToStringTimestamp((Timestamp) data, format);
							}

						} else {
							data = DateUtilities.convertSqlTimestampToStringTimestamp((Timestamp) data, format);
						}
					}
					if (columnName.equalsIgnoreCase("ID")) {
						columnName = "EVRAVAN_18_" + columnName;
					}
					dataMap.put(columnName, data);
				}
				dataObjectList.add(dataMap);
				totalRecordCount++;
				// && binds tighter than ||, so the loop stops at 1000 rows when limited, or at 30
				// rows when writing files. With both flags set, 30 is reached first.
				if (isLimitedRecords && recordCount == 1000 ||  needWriteFile && recordCount == 30) {
					break;
				}
			}
			// With an empty result set the data list is empty, but the header is still present.
			jsonObject.put(jsonDataKey, dataObjectList);
			// When files are written, this object holds only the first batch of up to 30 rows.
			this.jsonObject = jsonObject;
			// Only this path closes the result set, through writeJSONFileForChildRecords. The
			// first file is the only one carrying the column header.
			if (needWriteFile) {
				writeJSONFile(jsonObject.toString());
				fileCount++;
				writeNextRecords();
			}
		} catch (Exception ex) {
			throw new AppException("JSONConverter", "convertJSONFromAppResultset", ex.getMessage(), ex);
		}
	}

	/**
	 * Writes the remaining records to files.
	 * 
	 * @throws AppException
	 */
	private void writeNextRecords() throws AppException {
		writeJSONFileForChildRecords();
	}

	/**
	 * Builds the columns JSON.
	 *
	 * @param columnMap
	 *            the column map
	 * @return the JSON object
	 * @throws AppException
	 */
	private JSONObject buildColumnsJSON(final HashMap<String, String> columnMap) throws AppException {
		JSONObject jsonObject = new JSONObject();
		ArrayList<String> columnList = new ArrayList<String>();
		try {
			for (String columnName : columnMap.keySet()) {
				columnList.add(columnName);
			}
			jsonObject.put(jsonColumnHeaderKey, columnList);
		} catch (Exception ex) {
			throw new AppException("JSONConverter", "buildColumnsJSON", ex.getMessage(), ex);
		}
		return jsonObject;
	}

	/**
	 * Gets the json object.
	 *
	 * @return the json object
	 */
	public JSONObject getJsonObject() {
		return jsonObject;
	}

	/**
	 * Sets the json object.
	 *
	 * @param jsonObject
	 *            the new json object
	 */
	public void setJsonObject(final JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	/**
	 * Converts all rows to JSON, merging the values of the PV_ and error columns
	 * into a single ERROR_MESSAGE entry per row.
	 *
	 * @throws AppException
	 */
	public void writeJSONFilesForAllColumnsInOracleDM() throws AppException {
		// This reads every row, writes no file, adds no column header and leaves the result set
		// open. sl.no continues from any earlier call on this instance.
		String columnName = "";
		String dataType = "";
		Object data = "";
		String format = "";
		int recordCount = 0;

		dataObjectList = new ArrayList<Map<String, Object>>();
		HashMap<String, Object> appResultSetMap = null;
		String errorMessage = new String();
		try {
			while (appResultSet.next()) {
				if (recordCount == 0) {
					appResultSetMap = ((JDBCResultSet) appResultSet).getDataHashMap();
				}
				dataMap = new LinkedHashMap<String, Object>();
				dataMap.put("sl.no", totalRecordCount);
				recordCount++;
				for (Map.Entry<String, Object> columnMapEntry : appResultSetMap.entrySet()) {
					columnName = columnMapEntry.getKey();
					data = appResultSet.getObject(columnName);
					// PV_ is matched case-sensitively and the error column names
					// case-insensitively. These columns skip display-name mapping and date
					// formatting.
					if (columnName.startsWith("PV_") || "CONSTRAINT_ERROR".equalsIgnoreCase(columnName)
							|| "FORMAT_ERROR".equalsIgnoreCase(columnName) || "CASCADE_ERROR".equalsIgnoreCase(columnName)
							|| "ERROR_MESSAGE".equalsIgnoreCase(columnName)) {
						// The cast holds because only this branch stores ERROR_MESSAGE. Values are
						// joined with no separator in map iteration order, and null or empty ones
						// are skipped. For example, CONSTRAINT_ERROR "Bad key;", FORMAT_ERROR null
						// and PV_X "Too long" give "Bad key;Too long" when visited in that order.
						errorMessage = dataMap.containsKey("ERROR_MESSAGE") ? (String) dataMap.get("ERROR_MESSAGE")
								: new String();
						errorMessage = data != null && !"".equals(data) ? errorMessage + data : errorMessage;
						// The key is placed where the first such column is met, and is present
						// even when all of them are empty.
						dataMap.put("ERROR_MESSAGE", errorMessage);
						continue;
					}
					if (columnNameWithDisplayNameMap.containsKey(columnName)) {
						columnName = columnNameWithDisplayNameMap.get(columnName);
					}

					dataType = columnNameWithDataType.get(columnName);
					if (data == null || data.equals("")) {
						data = new String();
					}
					// Date
					if (dataType != null && dataType.equalsIgnoreCase(DataTypeEnum.Date.toString()) && !data.equals("")) {
						format = columnNameWithDateFormat.get(columnName);
						if (data instanceof Timestamp) {
							data = new Date(((Timestamp) data).getTime());
							data = DateUtilities.convertSqlDateToString((Date) data, format);
						} else if (data instanceof String) {
							if (((String) data).indexOf("+") != -1) {
								data = ((String) data).substring(0, ((String) data).indexOf("+"));
								data = DateUtilities.convertStringDateToSql(data.toString().trim(), "yyyy-MM-dd");
								data = DateUtilities.convertSqlDateToString((Date) data, format);
							}
						} else if (data instanceof Date) {
							data = DateUtilities.convertSqlDateToString((Date) data, format);
						}
						data = data.toString().toUpperCase();
					}
					// Time stamp
					else if (dataType != null && dataType.equalsIgnoreCase(DataTypeEnum.Timestamp.toString())
							&& !data.equals("")) {
						format = columnNameWithDateFormat.get(columnName);
						if (data instanceof String) {
							if (((String) data).indexOf("+") != -1) {
								data = ((String) data).substring(0, ((String) data).indexOf("+"));
								data = DateUtilities.convertStringTimestampToTimestamp(data.toString(),
										"yyyy-MM-dd HH:mm:ss");
								data = DateUtilities.convertSqlTimestampToStringTimestamp((Timestamp) data, format);
							}

						} else {
							data = DateUtilities.convertSqlTimestampToStringTimestamp((Timestamp) data, format);
						}
					}
					if (columnName.equalsIgnoreCase("ID")) {
						columnName = "EVRAVAN_18_" + columnName;
					}
					dataMap.put(columnName, data);
				}
				dataObjectList.add(dataMap);
				totalRecordCount++;
			}
			jsonObject = new JSONObject().put(jsonDataKey, dataObjectList);
		} catch (Exception ex) {
			throw new AppException(this.getClass().getName(), "writeJSONFilesForAllColumnsInOracleDM", ex.getMessage(), ex);
		}
	}
}
