/*
 * Runs a generate_series query on the org 1 database connection and feeds its JDBC result set to
 * JSONConverter, once building the JSON in memory and once writing it to page files. The converter
 * helper fixes the column types, a date format for shipped and a display name for name, so both
 * tests share one column setup and differ only in row count and output file.
 */
package com.evravan.appdatacore.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evravan.appextract.dbms.business.JDBCResultSet;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.DatabaseUtilities;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class JSONConverterTest {

	/**
	 * Row g has ID g, NAME N followed by g, and SHIPPED the base date plus g days, so row 2 ships
	 * two days after it.
	 */
	private static final String ROWS = "SELECT g AS ID, 'N' || g AS NAME, DATE '2026-01-02' + g AS SHIPPED"
			+ " FROM generate_series(1, %d) g ORDER BY g";

	private static JSONConverter converter(Connection connection, int rows, String file, boolean needWriteFile)
			throws Exception {
		// A LinkedHashMap keeps the order id, Name, shipped, which is the order columnHeader shows
		// in the output.
		HashMap<String, String> dataTypes = new LinkedHashMap<String, String>();
		dataTypes.put("id", "Integer");
		dataTypes.put("Name", "String");
		dataTypes.put("shipped", "Date");
		HashMap<String, String> dateFormats = new HashMap<String, String>();
		dateFormats.put("shipped", "dd-MMM-yyyy");
		HashMap<String, String> displayNames = new HashMap<String, String>();
		displayNames.put("name", "Name");
		JDBCResultSet resultSet = new JDBCResultSet(connection.createStatement().executeQuery(String.format(ROWS, rows)));
		// The other positional arguments are the same for both tests; only the file and
		// needWriteFile differ.
		return new JSONConverter(resultSet, file, dataTypes, dateFormats, 1, "", "", displayNames, false, needWriteFile);
	}

	@Test
	void convertsTheRowsWithDisplayNamesDatesInTheirFormatAndIdRenamed() throws Exception {
		try (Connection connection = DatabaseUtilities.getDBConnection(1)) {
			JSONConverter converter = converter(connection, 2, null, false);
			converter.convertJSONFromAppResultset();
			JSONObject json = converter.getJsonObject();
			assertEquals("[\"id\",\"Name\",\"shipped\"]", json.getJSONArray("columnHeader").toString());
			JSONObject second = json.getJSONArray("data").getJSONObject(1);
			// The id column is keyed with a prefix while the header keeps id, name is keyed by its
			// display name, a running sl.no is added, and shipped is formatted with dd-MMM-yyyy
			// with the month in upper case.
			assertEquals(new JSONObject("{\"EVRAVAN_18_id\":2,\"Name\":\"N2\",\"sl.no\":2,\"shipped\":\"04-JAN-2026\"}")
					.toMap(), second.toMap());
		}
	}

	@Test
	void writesPagesOfThirtyRowsNumberedFromOne() throws Exception {
		File folder = new File(BaseConstants.NODE_INSTALL_PATH, "files/json_" + UUID.randomUUID());
		try (Connection connection = DatabaseUtilities.getDBConnection(1)) {
			// Given rows.json as the target, the converter writes numbered files rows_1.json
			// onwards next to it.
			converter(connection, 65, new File(folder, "rows.json").getPath(), true).convertJSONFromAppResultset();
		}
		// 65 rows in pages of 30 give 30 + 30 + 5.
		int[] rowsOfPage = { 30, 30, 5 };
		for (int page = 1; page <= 3; page++) {
			JSONObject json = new JSONObject(Files.readString(new File(folder, "rows_" + page + ".json").toPath()));
			assertEquals(rowsOfPage[page - 1], json.getJSONArray("data").length());
			// sl.no runs on across pages: page p starts at 30 * (p - 1) + 1, e.g. page 3 starts at
			// 61.
			assertEquals(30 * (page - 1) + 1, json.getJSONArray("data").getJSONObject(0).getInt("sl.no"));
		}
		// Exactly three files in the folder show that no rows.json and no extra page were written.
		assertEquals(3, folder.list().length);
		FileUtils.deleteDirectory(folder);
	}
}
