package com.evravan.core.contract;

import com.evravan.appplatform.exception.AppException;
import com.evravan.core.vo.ParameterVO;

import java.util.Map;

/**
 * A job the platform runs (a data object, a loader, a flow, ...). Before it runs, the platform asks it for
 * its input parameters: initialize it with the job and its caller, then get the parameter structure,
 * keyed by parameter name in display order.
 */
public interface Executable {

	void initialize(int userId, int executableId, int callerExecutionId, String callerObjectType, int orgId,
			String sprintName) throws AppException;

	Map<String, ParameterVO> getInputParamStructure(int orgId) throws AppException;
}
