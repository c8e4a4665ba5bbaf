package com.evravan.appdatacore.connection.contract;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.ProfileVO;

import java.util.List;
import java.util.Map;

/**
 * The popups of AppDataCore's screens: each takes the popup's values (what the user typed, then the popup's own
 * arguments) and gives rows of a label and a RESULT ("label$$value..."), limited to what the user may read.
 */
public interface AppdatacorePopupContract {

	AppVO save(AppVO appVO) throws AppException, BusinessException;

	AppVO fetch(int appConnectionId, int orgId) throws AppException;

	AppVO fetch(int appVOId, int orgId, String guid) throws AppException;

	List<AppVO> fetch(AppVO appVO) throws AppException;

	boolean validate(AppVO appVO) throws AppException, BusinessException;

	List<AppVO> fetchAll(int orgId) throws AppException;

	/** Active connections of a sprint: [name typed, value set type (query: RDBMS ones, dataObject: sources), sprint]. */
	List<Map<String, Object>> getConnectionNames(Object[] values, ProfileVO profileVO) throws AppException;

	/** Compiled data objects of a connection and sprint that the user may execute: [name typed, connection id, sprint]. */
	List<Map<String, Object>> getDataObjectNames(Object[] values, ProfileVO profileVO) throws AppException;

	/** The pairs of a value set: [value set name, value of the parameter it depends on or %, text typed, sprint]. */
	List<Map<String, Object>> getDependentValueSet(Object[] values, ProfileVO profileVO) throws AppException;

	/** Active FTP connections: [name typed, user id]. */
	List<Map<String, Object>> fetchActiveFtpConnection(Object[] values, ProfileVO profileVO) throws AppException;

	/** Active value sets: [display name typed, sprint (optional, every sprint without it)]. */
	List<Map<String, Object>> getValueSetNames(Object[] values, ProfileVO profileVO) throws AppException;

	/** Active value sets of a sprint, for a value set to depend on: [value set name, sprint]. */
	List<Map<String, Object>> fetchDependentValueSetNames(Object[] values, ProfileVO profileVO) throws AppException;
}
