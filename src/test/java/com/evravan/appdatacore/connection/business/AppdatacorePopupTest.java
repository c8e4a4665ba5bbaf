/*
 * Checks the lookup queries of the appdatacorePopup bean. Each test creates its own rows through
 * ValueSetFixtures, whose sprint and suffix keep the names unique. It then calls one popup method
 * with an Object[] of search arguments and a user profile of org 1, and compares the "RESULT"
 * column. Each result joins a display value and ids with "$$", such as a display name followed by
 * a connection id.
 */
package com.evravan.appdatacore.connection.business;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evravan.appdatacore.ValueSetFixtures;
import com.evravan.appdatacore.connection.contract.AppdatacorePopupContract;
import com.evravan.appdatacore.vo.ValueSetVO;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.core.vo.UserProfileVO;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AppdatacorePopupTest {

	private AppdatacorePopupContract popup;

	private ValueSetFixtures data;

	private UserProfileVO user;

	@BeforeEach
	void setUp() throws Exception {
		popup = (AppdatacorePopupContract) NodeContext.getContext(1, "APDT", 1, "appdatacorePopup");
		data = new ValueSetFixtures();
		user = new UserProfileVO();
		user.setOrgId(1);
		user.setUserId(1);
		user.setLoggedUserId(1);
	}

	/**
	 * Keeps only the RESULT value of each row, in the order the query returned the rows.
	 */
	private static List<Object> results(List<Map<String, Object>> rows) {
		return rows.stream().map(row -> row.get("RESULT")).collect(Collectors.toList());
	}

	/**
	 * Sorting makes the assertions independent of row order: ["Germany$$DE","France$$FR"] becomes
	 * ["France$$FR","Germany$$DE"].
	 */
	private static List<String> sorted(List<Object> results) {
		return results.stream().map(String::valueOf).sorted().collect(Collectors.toList());
	}

	@Test
	void connectionNamesAreTheDatabasesForAQueryAndTheSourcesForADataObject() throws Exception {
		// One JDBC connection made with "N" and one FTP connection made with "Y": the "query"
		// lookup returns only the first, and the "dataObject" lookup returns only the second.
		int database = data.jdbcConnection("DB", "N", 0).getAppConnectionId();
		int ftp = data.ftpConnection("FILES", "Y");
		// The arguments are a "%" pattern that matches any name, the lookup context, and the
		// sprint.
		assertEquals(List.of("DB " + data.suffix + "$$" + database),
				results(popup.getConnectionNames(new Object[] { "%", "query", data.sprint }, user)));
		assertEquals(List.of("FILES " + data.suffix + "$$" + ftp),
				results(popup.getConnectionNames(new Object[] { "%", "dataObject", data.sprint }, user)));
	}

	@Test
	void activeFtpConnectionsLeaveOutTheInactive() throws Exception {
		// The pattern "FTP_%_suffix" matches both connections, so the inactive one is left out by
		// its flag, not by its name.
		int active = data.ftpConnection("FTP_ON", "Y");
		data.ftpConnection("FTP_OFF", "N");
		assertEquals(List.of("FTP_ON_" + data.suffix + "$$" + active),
				results(popup.fetchActiveFtpConnection(new Object[] { "FTP_%_" + data.suffix, 1 }, user)));
	}

	@Test
	void dataObjectNamesAreThoseTheUserMayExecute() throws Exception {
		int connectionId = data.jdbcConnection("SRC", "Y", 0).getAppConnectionId();
		String table = data.countriesTable();
		// The two data objects differ only in the last argument, and only the one made with 1 is
		// listed.
		int executable = data.dataObject("RUNS", connectionId, table, 1);
		data.dataObject("READS", connectionId, table, 0);
		// A data object result has three parts: the display name, the object name and the id.
		assertEquals(List.of("RUNS " + data.suffix + "$$RUNS_" + data.suffix + "$$" + executable),
				results(popup.getDataObjectNames(new Object[] { "", connectionId, data.sprint }, user)));
	}

	@Test
	void valueSetNamesOfTheSprint() throws Exception {
		ValueSetVO colors = data.staticValueSet("COLORS", "Red", "R");
		String expected = colors.getDisplayName() + "$$" + colors.getName() + "$$" + colors.getValueSetId();
		// The lookup finds the set by the name part "COLORS" within the sprint.
		assertEquals(List.of(expected), results(popup.getValueSetNames(new Object[] { "COLORS", data.sprint }, user)));
		// the sets that a set may depend on: the others of the sprint, not the named one itself
		ValueSetVO sizes = data.staticValueSet("SIZES", "Small", "S");
		assertEquals(List.of(sizes.getDisplayName() + "$$" + sizes.getName() + "$$" + sizes.getValueSetId()),
				results(popup.fetchDependentValueSetNames(new Object[] { colors.getName(), data.sprint }, user)));
	}

	@Test
	void dependentValueSetGivesThePairsOfEachKind() throws Exception {
		// One table of countries feeds all three kinds of value set below.
		String table = data.countriesTable();
		ValueSetVO codes = data.staticValueSet("CODES", "Germany", "DE", "France", "FR");
		// A query set on the table, tied to the static set by that set's id.
		ValueSetVO query = data.queryValueSet("BY_CODE", table, codes.getValueSetId());
		int mart = data.jdbcConnection("MART", "N", 0).getAppConnectionId();
		// The source connection is linked to the mart's id, where the other connections in this
		// class pass 0.
		int source = data.jdbcConnection("SOURCE", "Y", mart).getAppConnectionId();
		data.dataObject("COUNTRIES", source, table, -1);
		ValueSetVO dataObject = data.newValueSet("DO", "dataObject");
		dataObject.setConnectionId(source);
		dataObject.setDataObjectName("COUNTRIES_" + data.suffix);
		dataObject.setValueSetColumnVOList(ValueSetFixtures.labelAndValue("Country name", "NAME", "Country code", "CODE"));
		// Saved directly through the fixture's value set bean, after its connection, object name
		// and label/value columns are set.
		data.valueSet.save(dataObject);

		// The arguments are the set name, a value filter, a second pattern and the sprint. A
		// static set with "%" gives all of its label$$value pairs.
		assertEquals(List.of("France$$FR", "Germany$$DE"), sorted(
				results(popup.getDependentValueSet(new Object[] { codes.getName(), "%", "%", data.sprint }, user))));
		// The filter "FR" narrows the query set to the France row.
		assertEquals(List.of("France$$FR"),
				results(popup.getDependentValueSet(new Object[] { query.getName(), "FR", "%", data.sprint }, user)));
		// The data object set reads the NAME and CODE columns as label and value.
		assertEquals(List.of("France$$FR", "Germany$$DE"), sorted(
				results(popup.getDependentValueSet(new Object[] { dataObject.getName(), "%", "%", data.sprint }, user))));
	}
}
