/*
 * Declares variable operations across the three scopes: fetching each scope alone or all together,
 * saving lists, replacing variable references inside text, and exporting or importing variables
 * with an object. Object ids travel here as String (objectDataId), while the organization is an
 * int.
 */
package com.evravan.appdatacore.contract;

import com.evravan.appdatacore.vo.VariableVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Variables of three scopes: local to an object (1), of a sprint (2), of the environment (3).
 */
public interface VariableContract {

	/**
	 * Covers all three scopes for one object within a sprint; the three methods below fetch one
	 * scope each.
	 */
	List<VariableVO> fetchAll(UserProfileVO userProfileVO, String objectDataId, String objectName, String sprintName)
			throws AppException;

	List<VariableVO> fetchLocal(UserProfileVO userProfileVO, String objectDataId, String objectName)
			throws AppException;

	List<VariableVO> fetchSprint(UserProfileVO userProfileVO, String sprintName) throws AppException;

	List<VariableVO> fetchEnvironment(UserProfileVO userProfileVO, String objectDataId) throws AppException;

	/**
	 * Takes the whole list and returns a list, so callers should keep the returned one.
	 */
	List<VariableVO> save(UserProfileVO userProfileVO, List<VariableVO> variableVOList)
			throws BusinessException, AppException;

	/**
	 * The Session form fetches within the caller's own session and also takes the sprint name.
	 */
	List<VariableVO> fetchExecutionVariableAll(String objectDataId, String objectName, int orgId) throws AppException;

	List<VariableVO> fetchExecutionVariableAll(Session session, int orgId, String sprintName, String objectDataId,
			String objectName) throws AppException;

	/**
	 * Three forms: the first two look variables up by sprint, organization and object (the second
	 * in the caller's Session), while the third only substitutes from a list already fetched, so a
	 * caller replacing in many strings can fetch once with fetchExecutionVariableAll and reuse
	 * that list.
	 */
	String replaceVariables(String sprintName, String input, int orgId, String objectDataId, String objectName)
			throws AppException;

	String replaceVariables(Session session, String sprintName, String input, int orgId, String objectDataId,
			String objectName) throws AppException;

	String replaceVariables(List<VariableVO> variableList, String input) throws AppException;

	List<Object> convertJSONArrayToList(String jsonArrayString, Object object) throws AppException;

	/**
	 * Removes an object's local-scope variables in the caller's Session, so the delete shares the
	 * caller's transaction.
	 */
	void deleteLocal(Session session, String objectDataId, String objectName) throws BusinessException, AppException;

	/**
	 * Takes the running parameter list and an index and returns a list; callers should use the
	 * returned list.
	 */
	List<ParameterVO> doExportVariables(Session session, int parameterIndex, List<ParameterVO> parameterVOList,
			UserProfileVO userProfileVO, String objectDataId, String objectDataName, String objectDataDisplayName,
			String objectName, Map<String, Object> versioningObject) throws AppException;

	/**
	 * Import gets a map from one ParameterVO to another plus the same versioningObject map that
	 * export takes.
	 */
	void doImportVariables(Session session, Map<ParameterVO, ParameterVO> parameterMap, UserProfileVO userProfileVO,
			String objectDataId, String objectDataName, String objectName, Map<String, Object> versioningObject)
			throws AppException, BusinessException;

	List<Map<String, Object>> getVariableNames(Object[] params, ProfileVO profileVO) throws AppException;

	AppVO save(AppVO appVO) throws AppException, BusinessException;

	AppVO fetch(int id, int organizationId) throws AppException;

	AppVO fetch(int id, int organizationId, String type) throws AppException;

	List<AppVO> fetch(AppVO appVO) throws AppException;

	boolean validate(AppVO appVO) throws AppException, BusinessException;

	List<AppVO> fetchAll(int organizationId) throws AppException;
}
