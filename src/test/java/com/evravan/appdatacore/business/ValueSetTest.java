/*
 * Tests the value set business logic through a new ValueSetFixtures object per test, whose
 * valueSet bean does the work. The tests cover the defaults of a new value set, parsing a query on
 * the platform's own connection and on a JDBC connection, typing a query's bracketed parameters,
 * sorting and deleting static values, dependent columns, refusing taken names, and data object
 * value sets. Names the fixtures create carry data.suffix, so the tests rebuild such names with
 * that suffix.
 */
package com.evravan.appdatacore.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.ValueSetFixtures;
import com.evravan.appdatacore.vo.ValueSetColumnVO;
import com.evravan.appdatacore.vo.ValueSetDependentColumnVO;
import com.evravan.appdatacore.vo.ValueSetStaticValueVO;
import com.evravan.appdatacore.vo.ValueSetVO;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ValueSetTest {

	private ValueSetFixtures data;

	/**
	 * Each test builds its own fixtures here, so one test's value sets and connections are never
	 * the handle another test starts from.
	 */
	@BeforeEach
	void setUp() throws Exception {
		data = new ValueSetFixtures();
	}

	private static List<String> columnNames(List<ValueSetColumnVO> columns) {
		return columns.stream().map(ValueSetColumnVO::getColumnName).collect(Collectors.toList());
	}

	/**
	 * Keeps only the non-null message codes of a refusal, so a test can compare the codes alone.
	 * For example, one coded message plus one uncoded message gives a one-element list.
	 */
	private static List<String> codes(BusinessException businessException) {
		return businessException.getMessageVOList().stream().map(MessageVO::getCode).filter(code -> code != null)
				.collect(Collectors.toList());
	}

	/**
	 * A value set with only its org and user set should come back as an active query popup, with a
	 * record privilege whose canCreate is the string "1".
	 */
	@Test
	void defaultValuesMakeAnActiveQueryPopup() throws Exception {
		ValueSetVO valueSetVO = new ValueSetVO();
		valueSetVO.setOrgId(1);
		valueSetVO.setLoggedUserId(1);
		valueSetVO = data.valueSet.setDefaultValues(valueSetVO);
		assertEquals(List.of("query", "popUp", "Y"),
				List.of(valueSetVO.getValueSetType(), valueSetVO.getComponentType(), valueSetVO.getIsActive()));
		assertEquals("1", valueSetVO.getRecordPrivilegeVO().getCanCreate());
	}

	/**
	 * The same two-column query is parsed twice, once with isMdConnection Y and once on a JDBC
	 * connection from the fixtures. Both runs must give the column names in lower case, and the
	 * bracketed parameter must not stop the parse.
	 */
	@Test
	void parseQueryReadsTheColumnsOnThePlatformAndOnAConnectionAndGivesTheRefusalsCode() throws Exception {
		String table = data.countriesTable();
		ValueSetVO query = data.newValueSet("Q", "query");
		query.setQuery("SELECT CODE, NAME FROM " + table + " WHERE CODE LIKE [1:CODE:VARCHAR2:N]");
		query.setIsMdConnection("Y");
		assertEquals(List.of("code", "name"), columnNames(data.valueSet.parseQuery(query, 1)));

		query.setIsMdConnection("N");
		query.setConnectionId(data.jdbcConnection("PARSE", "N", 0).getAppConnectionId());
		assertEquals(List.of("code", "name"), columnNames(data.valueSet.parseQuery(query, 1)));

		// The test switches back to the platform connection, so the refusal comes only from the
		// unknown column, with the single code APP4_0014.
		query.setIsMdConnection("Y");
		query.setQuery("SELECT NO_SUCH_COLUMN FROM " + table);
		BusinessException refused = assertThrows(BusinessException.class, () -> data.valueSet.parseQuery(query, 1));
		assertEquals(List.of("APP4_0014"), codes(refused));
	}

	/**
	 * A parameter marker reads [position:name:type:flag]. VARCHAR2 should map to String and NUMBER
	 * to Double. Only CODE matches the dependent column's parameter name, so it alone gets CODES,
	 * and RATE gets null.
	 */
	@Test
	void aQuerysParametersComeWithTheirJavaTypesAndDependentValueSets() throws Exception {
		ValueSetDependentColumnVO dependent = new ValueSetDependentColumnVO();
		dependent.setParameterName("CODE");
		dependent.setDependentValueSetName("CODES");
		List<ValueSetDependentColumnVO> parameters = data.valueSet.getInputParamMap(
				"SELECT NAME FROM T WHERE CODE LIKE [1:CODE:VARCHAR2:N] AND RATE > [2:RATE:NUMBER:Y]", List.of(dependent));
		assertEquals(List.of("String CODES", "Double null"), parameters.stream()
				.map(each -> each.getDataType() + " " + each.getDependentValueSetName()).collect(Collectors.toList()));
	}

	/**
	 * The values are saved as Red, Blue, Green but must be fetched sorted by label. The delete is
	 * keyed by the label "Green", so only that value disappears.
	 */
	@Test
	void staticValuesComeBackSortedAndOneIsDeleted() throws Exception {
		ValueSetVO saved = data.staticValueSet("COLORS", "Red", "R", "Blue", "B", "Green", "G");
		ValueSetVO fetched = data.valueSet.fetch(saved.getValueSetId(), 1, 1);
		assertEquals(List.of("Blue", "Green", "Red"), fetched.getValueSetStaticValueVOList().stream()
				.map(ValueSetStaticValueVO::getLabel).collect(Collectors.toList()));

		data.valueSet.delete("Green", saved.getValueSetId(), 1);
		assertEquals(List.of("Blue", "Red"), data.valueSet.fetch(saved.getValueSetId(), 1, 1)
				.getValueSetStaticValueVOList().stream().map(ValueSetStaticValueVO::getLabel).collect(Collectors.toList()));
	}

	/**
	 * The dependent column must keep the static value set's id, and the list fetch must include
	 * the saved query value set.
	 */
	@Test
	void aQueryKeepsItsDependentColumnAndATakenNameOrDisplayNameIsRefused() throws Exception {
		ValueSetVO codes = data.staticValueSet("CODES", "Germany", "DE");
		ValueSetVO saved = data.queryValueSet("COUNTRIES", data.countriesTable(), codes.getValueSetId());

		ValueSetVO fetched = data.valueSet.fetch(saved.getValueSetId(), 1, 1);
		assertEquals(codes.getValueSetId(), fetched.getValueSetDependentColumnVOList().get(0).getDependentValueSetId());
		assertEquals(2, fetched.getValueSetColumnVOList().size());
		List<AppVO> listed = data.valueSet.fetch(saved);
		assertTrue(listed.stream().anyMatch(each -> ((ValueSetVO) each).getValueSetId() == saved.getValueSetId()));

		// The name clashes only by case, with "countries" against COUNTRIES. The display name is
		// set apart, so the name check alone fires APP1_0024.
		ValueSetVO sameName = data.newValueSet("countries", "static");
		sameName.setDisplayName("other " + data.suffix);
		assertEquals(List.of("APP1_0024"), codes(assertThrows(BusinessException.class, () -> data.valueSet.save(sameName))));
		// This time the display name is only lower-cased from the saved one, so the display name
		// check alone fires APP1_0003.
		ValueSetVO sameDisplayName = data.newValueSet("OTHER", "static");
		sameDisplayName.setDisplayName(saved.getDisplayName().toLowerCase());
		assertEquals(List.of("APP1_0003"),
				codes(assertThrows(BusinessException.class, () -> data.valueSet.save(sameDisplayName))));
	}

	/**
	 * The data object's columns are sorted before comparing, so the check does not rest on their
	 * order. Saving by data object name must then resolve to the id that the fixtures created.
	 */
	@Test
	void aDataObjectValueSetKnowsItsDataObjectAndTheDataObjectsColumns() throws Exception {
		int connectionId = data.jdbcConnection("DO_SOURCE", "Y", 0).getAppConnectionId();
		int dataObjectId = data.dataObject("COUNTRIES", connectionId, data.countriesTable(), -1);
		String dataObjectName = "COUNTRIES_" + data.suffix;
		assertEquals(List.of("Country code", "Country name"),
				columnNames(data.valueSet.getDataObjectColumns(dataObjectName, 1, data.sprint)).stream().sorted()
						.collect(Collectors.toList()));

		ValueSetVO valueSetVO = data.newValueSet("DO", "dataObject");
		valueSetVO.setConnectionId(connectionId);
		valueSetVO.setDataObjectName(dataObjectName);
		valueSetVO.setValueSetColumnVOList(ValueSetFixtures.labelAndValue("Country name", "NAME", "Country code", "CODE"));
		ValueSetVO saved = (ValueSetVO) data.valueSet.save(valueSetVO);
		assertEquals(dataObjectId, data.valueSet.fetch(saved.getValueSetId(), 1, 1).getDataObjectId());
	}
}
