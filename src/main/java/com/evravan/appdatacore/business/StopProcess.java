/*
 * Passes stop requests for an execution on to the loader and workflow layers. Every failure except
 * a BusinessException is wrapped in an AppException named after this class and the method.
 */
package com.evravan.appdatacore.business;

import com.evravan.appload.dao.LoaderTerminateProcessDAO;
import com.evravan.appload.execution.stop.ExecutionStopValidation;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.core.vo.UserProfileVO;
import com.evravan.workflow.business.WorkflowStopProcessor;

public final class StopProcess {

	/**
	 * The loader terminate entries for the execution and org are updated before the workflow layer
	 * adds the stop key to the nodes. If that update throws, no stop key is added.
	 */
	public void addStopKeyToNodes(UserProfileVO userProfileVO, int executionId, String objectName) throws AppException {
		WorkflowStopProcessor stopProcess = null;
		LoaderTerminateProcessDAO loaderTerminateProcessDAO = new LoaderTerminateProcessDAO();

		try {
			loaderTerminateProcessDAO.updateLoaderTerminateEntries(executionId, userProfileVO.getOrgId());
			stopProcess = new WorkflowStopProcessor();
			stopProcess.addStopKeyToNodes(userProfileVO, executionId, objectName);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException("StopProcess", "addStopKeyToNodes", exception.getMessage(), exception);
		}
	}

	/**
	 * Only delegates to the workflow layer and leaves the loader terminate entries untouched.
	 */
	public void removeStopKeyToNodes(UserProfileVO userProfileVO, int executionId, String objectName)
			throws AppException {
		WorkflowStopProcessor stopProcess = null;
		try {
			stopProcess = new WorkflowStopProcessor();
			stopProcess.removeStopKeyToNodes(userProfileVO, executionId, objectName);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException("StopProcess", "removeStopKeyToNodes", exception.getMessage(), exception);
		}
	}

	/**
	 * Checks the execution's stopped processes for the user's org. A BusinessException from that
	 * check reaches the caller unwrapped, while any other failure is wrapped.
	 */
	public void validate(UserProfileVO userProfileVO, int executionId, String ObjectName)
			throws AppException, BusinessException {
		ExecutionStopValidation executionStopValidation = null;
		int orgId = 0;
		try {
			orgId = userProfileVO.getOrgId();
			executionStopValidation = new ExecutionStopValidation();
			executionStopValidation.validateApdtStoppedProcesses(orgId, executionId);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (Exception exception) {
			throw new AppException("StopProcess", "validate", exception.getMessage(), exception);
		}
	}
}
