/*
 * Drives the workbench listing service against seeded rows. setUp inserts a source connection, a
 * data object with one execution, a loader with one execution and a data-object scheduler with one
 * execution, all under one random id and the prefix "WB" plus that id. The tests render a tab's
 * list page and JSON rows from the definition given by fetchFile, refuse an inverted date range,
 * build the search area, and export a tab to a workbook and read it back. They also star and
 * unstar each object kind by reflection and fill the lookup popups. The search map filters on the
 * prefix, so only this test's rows match.
 */
package com.evravan.appdatacore.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.core.vo.UserProfileVO;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorkbenchTest {

	private Workbench workbench;

	private UserProfileVO user;

	/**
	 * A random key used as the primary key of every seeded row and as the basis of the prefix.
	 */
	private int id;

	private String prefix;

	@BeforeEach
	void setUp() throws Exception {
		workbench = (Workbench) NodeContext.getContext(1, "APDT", 1, "workbench");
		user = new UserProfileVO();
		user.setOrgId(1);
		user.setUserId(1);
		user.setLoggedUserId(1);
		// The range from one to two billion stays within int, and setUp gives a new id to each
		// test.
		id = ThreadLocalRandom.current().nextInt(1_000_000_000, 2_000_000_000);
		prefix = "WB" + id;
		// Order matters: the data object points at the connection, and the executions point at the
		// data object and the loader. The scheduler takes its job type from the PFM_OBJECTS row
		// for XTR_DATA_OBJECTS. The "<A>" in the display name checks HTML escaping, and the fixed
		// modification time lies inside the search range.
		sql("INSERT INTO COR_APP_CONNECTIONS (APP_CONNECTION_ID, APP_CONNECTION_NAME, DISPLAY_NAME, ENDPOINT_ID, SPRINT_NAME,"
				+ " IS_ACTIVE, IS_SOURCE, IS_DESTINATION, GUID) VALUES (" + id + ", '" + prefix + "', '" + prefix
				+ " Source', 1, 'S1', 'Y', 'Y', 'N', 'g-con-" + id + "')",
				"INSERT INTO XTR_DATA_OBJECTS (DATA_OBJECT_ID, OBJECT_NAME, DISPLAY_NAME, APP_CONNECTION_ID, SPRINT_NAME, GUID,"
						+ " LAST_MODIFIED_BY, LAST_MODIFIED_ON) VALUES (" + id + ", 'OBJ_" + id + "', '" + prefix + " Orders <A>', " + id
						+ ", 'S1', 'g-do-" + id + "', 1, TIMESTAMP '2024-12-30 05:06:07')",
				"INSERT INTO XTR_DO_EXECUTIONS (DO_EXECUTION_ID, DATA_OBJECT_ID, DATA_SYNC_STATUS, EXECUTED_BY, CALLER_OBJECT_TYPE)"
						+ " VALUES (" + id + ", " + id + ", 'Completed', 1, 'FORM')",
				"INSERT INTO LDR_LOADERS VALUES (" + id + ", 'LDR_" + id + "', '" + prefix + " Loader', 'LOADER', " + id
						+ ", 'S1', 'Y', 'g-ldr-" + id + "')",
				"INSERT INTO LDR_EXECUTIONS VALUES (" + id + ", " + id + ", 0, 'COMPLETED', 1, 'LDR_LOADERS')",
				"INSERT INTO SCH_SCHEDULERS (SCHEDULER_ID, DISPLAY_NAME, JOB_NAME_ID, JOB_TYPE_ID, RECURRENCE, STATUS, SPRINT_NAME,"
						+ " IS_ACTIVE, GUID, LAST_MODIFIED_BY, LAST_MODIFIED_ON) SELECT " + id + ", '" + prefix + " Nightly', "
						+ id + ", OBJECT_ID, 'Daily', 'SCHEDULED', 'S1', 'Y', 'g-sch-" + id
						+ "', 1, TIMESTAMP '2024-12-30 05:06:07' FROM PFM_OBJECTS WHERE OBJECT_NAME = 'XTR_DATA_OBJECTS'",
				"INSERT INTO SCH_SCHEDULER_EXECUTIONS (SCHEDULER_EXECUTION_ID, SCHEDULER_ID, SCHEDULER_STATUS, EXECUTED_BY)"
						+ " VALUES (" + id + ", " + id + ", 'COMPLETED', 1)");
	}

	/**
	 * Runs the given statements in order on a single connection and statement.
	 */
	private static void sql(String... statements) throws Exception {
		try (Connection connection = DatabaseUtilities.getDBConnection(1); Statement statement = connection.createStatement()) {
			for (String each : statements) {
				statement.execute(each);
			}
		}
	}

	/**
	 * Returns the first column of the first row. The query must return a row, or getInt fails on
	 * an empty result.
	 */
	private static int count(String query) throws Exception {
		try (Connection connection = DatabaseUtilities.getDBConnection(1);
				PreparedStatement statement = connection.prepareStatement(query);
				ResultSet resultSet = statement.executeQuery()) {
			resultSet.next();
			return resultSet.getInt(1);
		}
	}

	/**
	 * Filters on the display-name prefix. The date bounds use day, short month name and year, and
	 * the seeded modification time lies between them.
	 */
	private HashMap<String, Object> search() {
		HashMap<String, Object> searchMap = new HashMap<String, Object>();
		searchMap.put("displayName", prefix);
		searchMap.put("lastModifiedDateFrom", "01-Dec-2024");
		searchMap.put("lastModifiedDateTo", "31-Dec-2024");
		return searchMap;
	}

	/**
	 * Builds the parameter map that fetchDetails reads. It holds the tab's field names, empty
	 * constant-field and favourite-count maps, and "N" for a plain search.
	 */
	private static HashMap<String, Object> params(String pfmObjectName, String alias, String objectName) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("pfmObjectName", pfmObjectName);
		fields.put("pfmTableAliasName", alias);
		fields.put("objectName", objectName);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("workbenchFieldsMap", fields);
		params.put("constantFieldMap", new HashMap<String, Map<String, String>>());
		params.put("favouriteCountMap", new HashMap<String, Integer>());
		params.put("isAdvanceSearch", "N");
		return params;
	}

	@SuppressWarnings("unchecked")
	@Test
	void rendersTheDataObjectPageAndItsRows() throws Exception {
		// The tab definition is fetched by name and passed on as text to each workbench call.
		String tabs = workbench.fetchFile("DataObject").toString();
		HashMap<String, Object> params = params("XTR_DATA_OBJECTS", "XTRDO", "DataObject");
		// The tab heading and listCount of 1 show that exactly the one seeded data object matched.
		String page = workbench.fetchDetails(tabs, 1, user, true, search(), params);
		assertTrue(page.contains("<span>All Data Objects</span>"), page);
		assertTrue(page.contains("var listCount=1;"), page);

		// The row text must show the display name HTML-escaped and the timestamp as day-month-year
		// with time. It must also hold a star link carrying the object id and an empty staredId.
		String rows = workbench.fetchJsonDetails(tabs, 1, false, 1, (Map<String, String>) params.get("workbenchFieldsMap"),
				new HashMap<String, Map<String, String>>(), 0, user);
		assertTrue(rows.contains(">" + prefix + " Orders &lt;A&gt;</span>"), rows);
		assertTrue(rows.contains(">30-Dec-2024 05:06:07</span>"), rows);
		assertTrue(rows.contains("updateFavourites('updateOrDeleteDataObjectStared.echn?objectId=" + id + "&staredId='"), rows);
	}

	@Test
	void rendersTheSchedulerPageThroughItsSubquery() throws Exception {
		String tabs = workbench.fetchFile("Scheduler").toString();
		// The scheduler tab matches the one seeded scheduler, which counts as a data-object job
		// through its job type.
		String page = workbench.fetchDetails(tabs, 1, user, true, search(), params("SCH_SCHEDULERS", "SCH", "Scheduler"));
		assertTrue(page.contains("var listCount=1;"), page);
	}

	@Test
	void refusesASearchFromAfterTo() throws Exception {
		HashMap<String, Object> searchMap = search();
		// Moving the lower bound past the upper bound is refused, with APP2_0021 as the first
		// message.
		searchMap.put("lastModifiedDateFrom", "10-Apr-2026");
		BusinessException refused = assertThrows(BusinessException.class, () -> workbench.fetchDetails(
				workbench.fetchFile("DataObject").toString(), 1, user, true, searchMap,
				params("XTR_DATA_OBJECTS", "XTRDO", "DataObject")));
		assertEquals("APP2_0021", refused.getMessageVOList().get(0).getCode());
	}

	@Test
	void formsTheSearchArea() throws Exception {
		// The search area lists its field names in order inside the <f> element, with a trailing
		// comma, and notes the 1000-record limit.
		String area = workbench.formSearchArea("DataObject", workbench.fetchFile("DataObject").toString(), 1, 1);
		assertTrue(area.contains("<f>displayName,displayNameId,appConnectionName,appConnectionId,sprintName,"
				+ "lastModifiedDateFrom,lastModifiedDateTo,sortFields,sortBy,</f>"), area);
		assertTrue(area.contains("Only the top 1000 records"), area);
	}

	@Test
	void downloadsTheTabAsAWorkbook() throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("pfmObjectName", "XTR_DATA_OBJECTS");
		fields.put("pfmTableAliasName", "XTRDO");
		// Only the object name and alias fields are passed. The returned location is then read
		// back as bytes.
		String location = workbench.frameWorkbenchDownloadFile(workbench.fetchFile("DataObject").toString(), 1, fields,
				search(), user);
		byte[] bytes = workbench.getFileFromServer(location, 1, 1, true);
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
			Sheet sheet = workbook.getSheetAt(0);
			// The export has one header row and one data row. The user id 1 shows as "admin", and
			// the name appears unescaped in the sheet.
			assertEquals("Name|Connection|Sprint|Last Modified By|Last Modified On", cells(sheet.getRow(0)));
			assertEquals(prefix + " Orders <A>|" + prefix + " Source|S1|admin|30-Dec-2024 05:06:07", cells(sheet.getRow(1)));
			assertEquals(1, sheet.getLastRowNum());
		}
		// Reading the same location again with the last argument false fails.
		assertThrows(Exception.class, () -> workbench.getFileFromServer(location, 1, 1, false));
	}

	/**
	 * Joins a row's cells with "|". Every cell must be a string cell, or getStringCellValue fails.
	 */
	private static String cells(Row row) {
		StringBuilder text = new StringBuilder();
		row.forEach(cell -> text.append(text.length() > 0 ? "|" : "").append(cell.getStringCellValue()));
		return text.toString();
	}

	@Test
	void starsAndUnstarsEachKind() throws Exception {
		// Each entry names the star method, its favourites table and the key column of the starred
		// object.
		String[][] kinds = { { "updateOrDeleteDataObjectStared", "XTR_DATA_OBJECT_FAVOURITES", "DATA_OBJECT_ID" },
				{ "updateOrDeleteLoaderStared", "LDR_LOADER_FAVOURITES", "LOADER_ID" },
				{ "updateOrDeleteDataFlowStared", "DATAFLOW_FAVOURITES", "DATA_FLOW_ID" },
				{ "updateOrDeleteMigrationFlowStared", "MIG_MIGRATION_FLOW_FAVOURITES", "MIGRATION_FLOW_ID" },
				{ "updateOrDeleteProcessFlowStared", "INTF_PROCESS_FLOW_FAVOURITES", "WORKFLOW_ID" },
				{ "deleteOrUpdatePublisherStared", "APDT_PUBLISHER_FAVOURITES", "PUBLISHED_SERVICE_ID" },
				{ "updateOrDeleteSchedulerStared", "SCH_SCHEDULER_FAVOURITES", "SCHEDULER_ID" },
				{ "updateOrDeleteReconciliationStared", "INTF_RECON_FAVOURITES", "RECONCILIATION_ID" },
				{ "updateOrDeleteArchiveStared", "COR_ARCHIVE_FAVOURITES", "ARCHIVE_ID" },
				{ "updateOrDeleteCrossReferenceStared", "LDR_CROSS_REFERENCE_FAVOURITES", "CROSS_REFERENCE_ID" } };
		for (String[] kind : kinds) {
			// All ten methods take the same arguments (object id, favourite id, user), so a single
			// reflective call fits every kind.
			Method method = Workbench.class.getMethod(kind[0], int.class, int.class, UserProfileVO.class);
			String starred = "SELECT COUNT(*) FROM " + kind[1] + " WHERE " + kind[2] + " = " + id + " AND USER_ID = 1";
			// A favourite id of 0 stars the object. Passing back the id of the row just created
			// unstars it and must return a non-null AppVO.
			method.invoke(workbench, id, 0, user);
			assertEquals(1, count(starred), kind[0]);
			// count reads the new favourite's id as its first column.
			int favouriteId = count("SELECT FAVOURITES_ID FROM " + kind[1] + " WHERE " + kind[2] + " = " + id);
			AppVO unstarred = (AppVO) method.invoke(workbench, id, favouriteId, user);
			assertFalse(unstarred == null, kind[0]);
			assertEquals(0, count(starred), kind[0]);
		}
	}

	@Test
	void fillsThePopupsByNamePrefix() throws Exception {
		// Each popup entry is a RESULT string of a label, "$$" and the id. With the last flag N
		// the label is the display name. With Y, a blank name and the object name given, it is the
		// object name.
		assertEquals(List.of(prefix + " Orders <A>$$" + id), results(workbench.getDataObjectList(
				new Object[] { prefix, "%", "%", "%", "%", "N" }, user)));
		assertEquals(List.of("OBJ_" + id + "$$" + id), results(workbench.getDataObjectList(
				new Object[] { "", "%", "S1", String.valueOf(id), "OBJ_" + id, "Y" }, user)));
		assertEquals(List.of(prefix + " Loader$$" + id), results(workbench.getLoaderList(
				new Object[] { prefix, "%", "%", "%", "%", "N" }, user)));
		assertEquals(List.of(prefix + " Nightly$$" + id), results(workbench.getSchedulerList(
				new Object[] { prefix, "%", "%", "%", "%", "%" }, user)));
		assertEquals(List.of(prefix + " Source$$" + id), results(workbench.getConnectionList(
				new Object[] { prefix, "%", "%", "DataObject" }, user)));
		// The seeded source connection is listed for the DataObject tab but not for Loader.
		assertEquals(List.of(), results(workbench.getConnectionList(new Object[] { prefix, "%", "%", "Loader" }, user)));
		// The same filters find the seeded data-object, loader and scheduler execution in
		// execution history. The MyActive filter finds none for the completed data-object
		// execution.
		Object[] history = { String.valueOf(id), "%", "%", "%", "%", "ExecutionHistory" };
		assertEquals(List.of(id + "$$" + id), results(workbench.getExecutionIdDataObjectList(history, user)));
		assertEquals(List.of(id + "$$" + id), results(workbench.getExecutionIdLoaderList(history, user)));
		assertEquals(List.of(id + "$$" + id), results(workbench.getSchedulerExecutionIdList(history, user)));
		assertEquals(List.of(), results(workbench.getExecutionIdDataObjectList(
				new Object[] { String.valueOf(id), "%", "%", "%", "%", "MyActive" }, user)));
		// a user who sees no connection gets an empty list, not a query with an empty IN ()
		UserProfileVO stranger = new UserProfileVO();
		stranger.setOrgId(1);
		stranger.setLoggedUserId(id);
		assertEquals(List.of(), results(workbench.getDataObjectList(new Object[] { prefix, "%", "%", "%", "%", "N" }, stranger)));
	}

	/**
	 * Keeps only the RESULT value of each popup row, in order.
	 */
	private static List<Object> results(List<Map<String, Object>> popup) {
		return popup.stream().map(each -> each.get("RESULT")).collect(Collectors.toList());
	}
}
