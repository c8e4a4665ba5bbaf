/*
 * Seeds two user-input parameter rows for a random data object id and reads them back through the
 * user input agent. For the "Data Object" job type it expects a JSON object keyed by parameter
 * name. For an unknown job type it expects the empty object "{}".
 */
package com.evravan.appdatacore.business;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evravan.appplatform.node.NodeContext;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.core.vo.UserProfileVO;

import java.sql.Connection;
import java.sql.Statement;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class UserInputAgentTest {

	@Test
	void givesTheParametersOfTheSeededDataObjectJob() throws Exception {
		// The random id, between one million and two billion, keeps the seeded rows apart from
		// other runs and other tests.
		int dataObjectId = ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000);
		try (Connection connection = DatabaseUtilities.getDBConnection(1); Statement statement = connection.createStatement()) {
			// Values are inserted by column position. P_FROM carries 7 in the fourth column, which
			// the assertion below expects back as dataType "Date". P_DEPT carries the value-set
			// name DEPT_VS in the last column.
			statement.executeUpdate("INSERT INTO XTR_DO_USER_INPUT_PARAMS VALUES (" + dataObjectId
					+ ", 'P_DEPT', 'Department', 0, 'Y', 1, 'Filters#P_DEPT', 'DEPT_VS'), (" + dataObjectId
					+ ", 'P_FROM', 'From date', 7, 'N', 2, 'Filters#P_FROM', NULL)");
		}
		UserProfileVO user = new UserProfileVO();
		user.setOrgId(1);
		user.setUserId(1);
		UserInputAgent userInputAgent = (UserInputAgent) NodeContext.getContext(1, "APDT", 1, "userInputAgent");

		JSONObject structure = new JSONObject(userInputAgent.getInputParamStructure(dataObjectId, 0,
				"XTR_DATA_OBJECTS", "SPRINT1", user, "Data Object"));

		assertEquals(2, structure.length());
		assertEquals("Date", structure.getJSONObject("P_FROM").getString("dataType"));
		assertEquals("DEPT_VS", structure.getJSONObject("P_DEPT").getString("valueSetName"));
		assertEquals("{}", userInputAgent.getInputParamStructure(dataObjectId, 0, "XTR_DATA_OBJECTS", "SPRINT1", user,
				"No such job"));
	}
}
