/*
 * Runs the user-input parameter service against the database. setUp seeds two definitions, P_DEPT
 * and P_REGION, whose value-set names are made unique by a random data object id. Each test saves
 * entered values through inputParamsSave and then reads them back in a different way. The tests
 * cover fetching saved values, building the input JSON with value sets, select boxes and dependent
 * value sets, leaving out a value whose data type no longer matches, and moving saved values
 * between execution ids.
 */
package com.evravan.appdatacore.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.contract.UserInputParamContract;
import com.evravan.appdatacore.vo.UserInputParamVO;
import com.evravan.appdatacore.vo.UserInputParamValueVO;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.core.enumeration.DataTypeEnum;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UserInputParamTest {

	private UserInputParamContract userInputParam;

	private UserProfileVO user;

	/**
	 * A new random id for each test. It also serves as the first value-set id and as the base
	 * execution id in later tests.
	 */
	private int dataObjectId;

	@BeforeEach
	void setUp() throws Exception {
		userInputParam = (UserInputParamContract) NodeContext.getContext(1, "APDT", 1, "userInputParam");
		user = new UserProfileVO();
		user.setOrgId(1);
		user.setUserId(1);
		// The range from one million to two billion stays within int and makes clashes with
		// leftover rows unlikely.
		dataObjectId = ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000);
		// P_DEPT carries 'Y' and P_REGION 'N' in the fifth column. Each row has a "Filters#"
		// display structure and a value-set name ending in the data object id, which value() below
		// rebuilds.
		sql("INSERT INTO XTR_DO_USER_INPUT_PARAMS VALUES (" + dataObjectId + ", 'P_DEPT', 'Department', 0, 'Y', 1, "
				+ "'Filters#P_DEPT', 'DEPT_VS_" + dataObjectId + "'), (" + dataObjectId + ", 'P_REGION', 'Region', 0, 'N', 2, "
				+ "'Filters#P_REGION', 'REGION_VS_" + dataObjectId + "')");
	}

	private static void sql(String statementText) throws Exception {
		try (Connection connection = DatabaseUtilities.getDBConnection(1); Statement statement = connection.createStatement()) {
			statement.executeUpdate(statementText);
		}
	}

	/**
	 * Builds one entered value that mirrors its seeded definition. substring(2) drops the "P_"
	 * prefix, so "P_DEPT" maps to the value set "DEPT_VS_" plus the data object id.
	 */
	private UserInputParamValueVO value(String name, String value, String label, DataTypeEnum dataType) {
		UserInputParamValueVO valueVO = new UserInputParamValueVO();
		valueVO.setParameterName(name);
		valueVO.setParameterValue(value);
		valueVO.setParameterValueLabel(label);
		valueVO.setDataType(dataType);
		valueVO.setDisplayStructure("Filters#" + name);
		valueVO.setValueSetName(name.substring(2) + "_VS_" + dataObjectId);
		return valueVO;
	}

	/**
	 * Saves P_DEPT=10 (label Sales) with the given data type and P_REGION=E (label East) as a
	 * string. The result is the saved input-param id; the tests expect 0 when the object name
	 * matches nothing.
	 */
	private int save(String objectName, DataTypeEnum deptType) throws Exception {
		UserInputParamVO userInputParamVO = new UserInputParamVO();
		userInputParamVO.setObjectDataId(dataObjectId);
		userInputParamVO.setLoggedUserId(1);
		userInputParamVO.setInputParamValueVOList(Arrays.asList(value("P_DEPT", "10", "Sales", deptType),
				value("P_REGION", "E", "East", DataTypeEnum.String)));
		return userInputParam.inputParamsSave(userInputParamVO, user, objectName);
	}

	/**
	 * Passes the data object id both as the object id and as the data id, with the object name
	 * "DO_" plus the id. The result string is parsed so that its keys can be asserted.
	 */
	private JSONObject inputJSON() throws Exception {
		return new JSONObject(userInputParam.getInputParamJSON("Data Object", 1, dataObjectId, dataObjectId,
				"DO_" + dataObjectId, "XTR_DATA_OBJECTS", "SPRINT1", user));
	}

	@Test
	void savesTheEnteredValuesAndFetchesThemBack() throws Exception {
		int inputParamId = save("XTR_DATA_OBJECTS", DataTypeEnum.String);

		assertTrue(inputParamId > 0);
		// The fetch by data object and platform object returns values keyed by parameter name. The
		// fetch by input-param id on the next line returns both saved parameters.
		assertEquals("10", userInputParam.fetchAllParams(dataObjectId, "XTR_DATA_OBJECTS", 1, 1).get("P_DEPT")
				.getParameterValue());
		assertEquals(Set.of("P_DEPT", "P_REGION"), userInputParam.fetchAllParams(inputParamId, 1).keySet());
		// An unknown object name makes the save return 0 rather than throw.
		assertEquals(0, save("NO_SUCH_OBJECT_" + dataObjectId, DataTypeEnum.String));
	}

	@Test
	void buildsTheInputJSONWithValueSetsSelectBoxesAndTheLastValues() throws Exception {
		// The DEPT value set reuses the data object id as its id, and the REGION set takes the
		// next id, so both stay unique to this test.
		int regionValueSetId = dataObjectId + 1;
		// DEPT is a query value set shown as a popUp, and REGION is a static set shown as a
		// selectBox. All of them belong to sprint SPRINT1, which inputJSON asks for.
		sql("INSERT INTO COR_VALUE_SETS (VALUE_SET_ID, NAME, VALUE_SET_TYPE, COMPONENT_TYPE, QUERY, SPRINT_NAME, IS_ACTIVE, DISPLAY_NAME, LAST_MODIFIED_ON) "
				+ "VALUES (" + dataObjectId + ", 'DEPT_VS_" + dataObjectId + "', 'query', 'popUp', 'SELECT DEPT_NAME, DEPT_ID FROM DEPTS', "
				+ "'SPRINT1', 'Y', 'DEPT_VS_" + dataObjectId + "', CURRENT_TIMESTAMP), (" + regionValueSetId + ", 'REGION_VS_" + dataObjectId
				+ "', 'static', 'selectBox', NULL, 'SPRINT1', 'Y', 'REGION_VS_" + dataObjectId + "', CURRENT_TIMESTAMP)");
		// DEPT_NAME is flagged as a label column and not as a value column. The assertion below
		// expects it under valueSetColumnVOList.
		sql("INSERT INTO COR_VS_COLUMNS (VS_COLUMN_ID, VALUE_SET_ID, COLUMN_NAME, IS_LABEL, IS_VALUE) VALUES ('C" + dataObjectId
				+ "', " + dataObjectId + ", 'DEPT_NAME', 'Y', 'N')");
		// Makes P_REGION depend on the DEPT value set through the REGION value set. The result
		// shows up in the dependentMap under P_DEPT.
		sql("INSERT INTO COR_VS_DEPENDENT_COLUMNS (VS_DEPENDENT_COLUMN_ID, VALUE_SET_ID, PARAMETER_NAME, DEPENDENT_VS_ID) VALUES ('D"
				+ dataObjectId + "', " + dataObjectId + ", 'P_REGION', " + regionValueSetId + ")");
		sql("INSERT INTO COR_VS_STATIC_VALUES (VS_STATIC_VALUE_ID, VALUE_SET_ID, LABEL, VALUE) VALUES ('S" + dataObjectId + "', "
				+ regionValueSetId + ", 'East', 'E')");
		// The values are saved only after the value sets exist; the saved id must come back as
		// inputParamId in the JSON.
		int inputParamId = save("XTR_DATA_OBJECTS", DataTypeEnum.String);

		JSONObject json = inputJSON();

		assertEquals(inputParamId, json.getInt("inputParamId"));
		assertEquals("10", json.getJSONArray("P_DEPT").getJSONObject(0).getString("parameterValue"));
		// The select box maps each static label to its value, here East to E.
		assertEquals("E", json.getJSONObject("selectBoxMap").getJSONObject("P_REGION").getString("East"));
		JSONObject valueSets = json.getJSONObject("valueSetMap");
		assertEquals("DEPT_NAME", valueSets.getJSONObject("valueSetMap").getJSONObject("P_DEPT")
				.getJSONArray("valueSetColumnVOList").getJSONObject(0).getString("columnName"));
		// The dependent entry sits under the parameter name plus "#dependent". Inside it, the key
		// is the dependent parameter name joined directly to its value-set name, e.g.
		// "P_REGIONREGION_VS_" plus the id.
		assertEquals(regionValueSetId, valueSets.getJSONObject("dependentMap").getJSONObject("P_DEPT#dependent")
				.getJSONObject("P_REGIONREGION_VS_" + dataObjectId).getInt("valueSetId"));
	}

	@Test
	void aParameterWhoseDataTypeChangedSinceTheSaveIsNotFilled() throws Exception {
		// P_DEPT is saved as Integer, which the seeded definition does not have. The JSON then
		// reports inputParamId 0 and a null P_DEPT value, while P_REGION still shows E.
		save("XTR_DATA_OBJECTS", DataTypeEnum.Integer);

		JSONObject json = inputJSON();

		assertEquals(0, json.getInt("inputParamId"));
		assertTrue(json.getJSONArray("P_DEPT").getJSONObject(0).isNull("parameterValue"));
		assertEquals("E", json.getJSONArray("P_REGION").getJSONObject(0).getString("parameterValue"));
	}

	@Test
	void recordsTheValuesOfAnExecutionAndReadsThemBack() throws Exception {
		int inputParamId = save("XTR_DATA_OBJECTS", DataTypeEnum.String);
		// The data object id is reused as the execution id, so the execution rows stay unique per
		// test.
		int executionId = dataObjectId;
		LinkedHashMap<String, Object> executionMap = new LinkedHashMap<>();
		executionMap.put("executionId", executionId);
		executionMap.put("orgId", 1);
		executionMap.put("userId", 1);
		executionMap.put("inputParamId", inputParamId);

		// userInputExecutionSave is reached through the concrete class, and the empty map adds no
		// extra values. The returned id names the execution record that the later calls move.
		int userInputExecutionId = ((UserInputParam) userInputParam).userInputExecutionSave(executionMap,
				new LinkedHashMap<>());
		assertEquals(Set.of("P_DEPT", "P_REGION"),
				userInputParam.getUserInputParamMap(executionId, 1, dataObjectId, "XTR_DATA_OBJECTS").keySet());

		// Moving the record to executionId+1 leaves nothing under the old execution id.
		userInputParam.updateExecutionId(userInputExecutionId, executionId + 1, 1);
		assertEquals(0, userInputParam.getUserInputParamMap(executionId, 1, dataObjectId, "XTR_DATA_OBJECTS").size());

		// With userInputParamExecutionId present, saveOrUpdate moves that same record again, to
		// executionId+2, where both values are found.
		executionMap = new LinkedHashMap<>();
		executionMap.put("userInputParamExecutionId", userInputExecutionId);
		executionMap.put("executionId", executionId + 2);
		executionMap.put("orgId", 1);
		userInputParam.saveOrUpdateUserInputParamExecution(executionMap);
		assertEquals(2, userInputParam.getUserInputParamMap(executionId + 2, 1, dataObjectId, "XTR_DATA_OBJECTS").size());

		// With caller ids and a ParameterVO stored under CHILD_DEPT, the save records a value
		// handed to a child execution. It is read back for execution +5 using the last caller id
		// +4.
		ParameterVO handedOn = userInputParam.fetchAllParams(inputParamId, 1).get("P_DEPT");
		executionMap = new LinkedHashMap<>();
		executionMap.put("callerExecutionId", executionId + 3);
		executionMap.put("lastCallerExecutionId", executionId + 4);
		executionMap.put("executionId", executionId + 5);
		executionMap.put("orgId", 1);
		executionMap.put("userId", 1);
		executionMap.put("CHILD_DEPT", handedOn);
		userInputParam.saveOrUpdateUserInputParamExecution(executionMap);
		assertEquals("10", userInputParam.getChildUserInputParamMap(executionId + 5, 1, executionId + 4)
				.get("CHILD_DEPT").getParameterValue());
	}
}
