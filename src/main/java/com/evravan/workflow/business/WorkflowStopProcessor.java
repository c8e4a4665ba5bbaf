package com.evravan.workflow.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.core.vo.UserProfileVO;
import com.evravan.workflow.dao.WorkflowStopProcessDAO;

/**
 * Stops an execution on every node: its stop key, kept in the platform database, tells the processes of the
 * execution that run on any node to end; the key is removed once the execution has stopped.
 */
public class WorkflowStopProcessor {

	public void addStopKeyToNodes(UserProfileVO userProfileVO, int executionId, String objectName) throws AppException {
		new WorkflowStopProcessDAO().insertStopKey(userProfileVO.getOrgId(), executionId, objectName);
	}

	public void removeStopKeyToNodes(UserProfileVO userProfileVO, int executionId, String objectName)
			throws AppException {
		new WorkflowStopProcessDAO().deleteStopKey(userProfileVO.getOrgId(), executionId, objectName);
	}
}
