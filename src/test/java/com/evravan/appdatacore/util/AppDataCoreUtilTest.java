/*
 * Checks updateManagedByApp, which takes its input as a map of user profile, object table name,
 * record id as a string and application short code, on a value set created through
 * ValueSetFixtures. It returns true when the record is marked, false when no record has that id,
 * and throws AppException for an unknown object, and a later call must still succeed after that
 * failure.
 */
package com.evravan.appdatacore.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.ValueSetFixtures;
import com.evravan.appdatacore.contract.AppDataCoreUtilContract;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.core.vo.UserProfileVO;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AppDataCoreUtilTest {

	/**
	 * ObjectDataId is stored as a string; negating a real id gives an id no record has.
	 */
	private static Map<String, Object> arguments(int objectDataId) {
		UserProfileVO user = new UserProfileVO();
		user.setOrgId(1);
		user.setUserId(1);
		Map<String, Object> arguments = new HashMap<String, Object>();
		arguments.put("UserProfileVO", user);
		arguments.put("PfmObjectName", "COR_VALUE_SETS");
		arguments.put("ObjectDataId", String.valueOf(objectDataId));
		arguments.put("ApplicationShortCode", "APLD");
		return arguments;
	}

	@Test
	void marksTheRecordOfTheObjectAsManagedByTheApp() throws Exception {
		AppDataCoreUtilContract util = (AppDataCoreUtilContract) NodeContext.getContext(1, "APDT", 1, "appDataCoreUtil");
		int valueSetId = new ValueSetFixtures().staticValueSet("MANAGED", "Germany", "DE").getValueSetId();

		assertTrue(util.updateManagedByApp(arguments(valueSetId)));
		// The SQL count confirms that MANAGED_BY_APP now holds APLD for exactly that one row.
		assertEquals(1, ValueSetFixtures.sql("SELECT COUNT(*) FROM COR_VALUE_SETS WHERE VALUE_SET_ID = " + valueSetId
				+ " AND MANAGED_BY_APP = 'APLD'"));
		// no record of that id: nothing is marked
		assertFalse(util.updateManagedByApp(arguments(-valueSetId)));
		// an unknown object is refused, and the refused statement leaves the next ones working
		Map<String, Object> unknown = arguments(valueSetId);
		unknown.put("PfmObjectName", "NO_SUCH_OBJECT");
		assertThrows(AppException.class, () -> util.updateManagedByApp(unknown));
		assertTrue(util.updateManagedByApp(arguments(valueSetId)));
	}
}
