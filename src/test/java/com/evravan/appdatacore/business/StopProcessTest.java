/*
 * Covers the stop-key cycle for one execution. Validation passes while no stop key exists, and
 * adding a key writes one WF_STOP_KEYS row. A second validation is then refused with APP2_0030,
 * and removing the key deletes the row.
 */
package com.evravan.appdatacore.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.base.db.SpringUtils;
import com.evravan.core.vo.UserProfileVO;

import org.junit.jupiter.api.Test;

class StopProcessTest {

	@Test
	void aStoppedProcessIsRefusedAndItsStopKeyRemoved() throws Exception {
		StopProcess stopProcess = (StopProcess) NodeContext.getContext(1, "APDT", 1, "stopProcess");
		UserProfileVO user = new UserProfileVO();
		user.setOrgId(1);
		user.setUserId(1);
		// The id falls between 800000 and about 100.8 million, so repeated runs rarely meet an
		// existing stop key for the same execution.
		int executionId = 800000 + (int) (Math.random() * 100000000);

		stopProcess.validate(user, executionId, "XTR_DATA_OBJECTS");
		stopProcess.addStopKeyToNodes(user, executionId, "XTR_DATA_OBJECTS");
		assertEquals(1, stopKeys(executionId));
		BusinessException refused = assertThrows(BusinessException.class,
				() -> stopProcess.validate(user, executionId, "XTR_DATA_OBJECTS"));
		assertEquals("APP2_0030", refused.getMessageVO().getCode());
		stopProcess.removeStopKeyToNodes(user, executionId, "XTR_DATA_OBJECTS");
		assertEquals(0, stopKeys(executionId));
	}

	/**
	 * Counts the WF_STOP_KEYS rows for the execution on org 1, passing the id as a bind parameter.
	 */
	private static int stopKeys(int executionId) throws Exception {
		return new SpringUtils(1).queryForList("SELECT 1 FROM WF_STOP_KEYS WHERE EXECUTION_ID = ?",
				new Object[] { executionId }).size();
	}
}
