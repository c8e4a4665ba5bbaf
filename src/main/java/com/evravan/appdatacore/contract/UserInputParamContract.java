/*
 * Declares the operations on job input parameters, from building the form JSON through saving the
 * entered values to tying them to executions. It holds no state of its own, so storage and lookup
 * are left to the implementation.
 */
package com.evravan.appdatacore.contract;

import com.evravan.appdatacore.vo.UserInputParamVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The input parameters of a job: the JSON the user fills in before a job runs (parameters, value sets,
 * select boxes, the values last entered), the values the user saves, and the values each execution used.
 */
public interface UserInputParamContract {

	/**
	 * Returns the form as JSON text for one job and caller, built for the user given by
	 * loggedUserId.
	 */
	String getInputParamJSON(String jobDisplayName, int loggedUserId, int jobNameId, int callerId, String jobName,
			String callerObjectName, String sprintName, UserProfileVO userProfileVO) throws AppException;

	int inputParamsSave(UserInputParamVO userInputParamVO, UserProfileVO userProfileVO, String objectName)
			throws AppException;

	/**
	 * Both lookups return a LinkedHashMap, so the parameters come back in the order they were put
	 * in, keyed by name.
	 */
	LinkedHashMap<String, ParameterVO> fetchAllParams(int objectDataId, String objectName, int loggedUserId,
			int orgId) throws AppException;

	LinkedHashMap<String, ParameterVO> fetchAllParams(int inputParamId, int orgId) throws AppException;

	/**
	 * Links entered values to an execution and to its caller execution, and returns an int.
	 */
	int inputParamExecutionSave(int inputParamId, int orgId, int executionId, int loggedUserId,
			int userInputExecutionId, int callerExecutionId, LinkedHashMap<String, ParameterVO> userInputMap)
			throws AppException;

	/**
	 * The child form below takes lastCallerExecutionId in place of the object id and name.
	 */
	LinkedHashMap<String, ParameterVO> getUserInputParamMap(int executionId, int orgId, int objectDataId,
			String objectName) throws AppException;

	LinkedHashMap<String, ParameterVO> getChildUserInputParamMap(int executionId, int orgId,
			int lastCallerExecutionId) throws AppException;

	void updateExecutionId(int userInputExecutionId, int executionId, int orgId) throws AppException;

	void saveOrUpdateUserInputParamExecution(LinkedHashMap<String, Object> executionMap) throws AppException;

	/**
	 * The generic AppVO save, fetch and validate operations that the other contracts declare as
	 * well.
	 */
	AppVO save(AppVO appVO) throws AppException, BusinessException;

	List<AppVO> fetch(AppVO appVO) throws AppException;

	boolean validate(AppVO appVO) throws AppException, BusinessException;

	AppVO fetch(int id, int organizationId) throws AppException;

	AppVO fetch(int id, int organizationId, String type) throws AppException;

	List<AppVO> fetchAll(int organizationId) throws AppException;
}
