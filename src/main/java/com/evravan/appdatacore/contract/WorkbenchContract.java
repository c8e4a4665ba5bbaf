/*
 * Declares workbench operations that take the workbench definition as fileContent text, together
 * with an index into it, and return the rendered output as a String, alongside the generic AppVO
 * operations.
 */
package com.evravan.appdatacore.contract;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The workbench: the list screen of each kind of object, rendered from the workbench definition.
 */
public interface WorkbenchContract {

	/**
	 * searchMap and workbenchAllParamsMap arrive as mutable HashMaps; three checked exceptions are
	 * declared, JSONException among them.
	 */
	String fetchDetails(String fileContent, int index, UserProfileVO userProfileVO, boolean flag,
			HashMap<String, Object> searchMap, HashMap<String, Object> workbenchAllParamsMap)
			throws AppException, JSONException, BusinessException;

	/**
	 * Renders JSON for one row, given by rowId, from the same definition text, using the field
	 * maps passed in.
	 */
	String fetchJsonDetails(String fileContent, int fileIndex, boolean flag, int index,
			Map<String, String> workbenchFieldsMap, Map<String, Map<String, String>> constantFieldsMap, int rowId,
			UserProfileVO userProfileVO) throws AppException;

	/**
	 * Migration flows and process flows each have their own star call; both take the object id and
	 * the star id, and both return an AppVO.
	 */
	AppVO updateOrDeleteMigrationFlowStared(int objectId, int staredId, UserProfileVO profileVO) throws AppException;

	AppVO updateOrDeleteProcessFlowStared(int objectId, int staredId, UserProfileVO profileVO) throws AppException;

	/**
	 * Builds the search area for objectName from the definition text, scoped to orgId.
	 */
	String formSearchArea(String objectName, String fileContent, int index, int orgId) throws AppException;

	List<AppVO> fetch(AppVO appVO) throws AppException;

	AppVO fetch(int id, int orgId) throws AppException;

	AppVO fetch(int id, int orgId, String name) throws AppException;

	List<AppVO> fetchAll(int orgId) throws AppException;

	AppVO save(AppVO appVO) throws AppException, BusinessException;

	boolean validate(AppVO appVO) throws AppException, BusinessException;
}
