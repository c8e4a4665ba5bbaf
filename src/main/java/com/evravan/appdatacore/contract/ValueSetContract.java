/*
 * Declares value-set operations. Several come in pairs where one form takes a Hibernate Session,
 * so a caller can run the work inside its own session and transaction, while the other form leaves
 * session handling to the implementation.
 */
package com.evravan.appdatacore.contract;

import com.evravan.appdatacore.vo.ValueSetColumnVO;
import com.evravan.appdatacore.vo.ValueSetDependentColumnVO;
import com.evravan.appdatacore.vo.ValueSetVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.List;

import org.hibernate.Session;

/**
 * Value sets: named lists of label/value pairs from static values, a query or a data object.
 */
public interface ValueSetContract {

	ValueSetVO setDefaultValues(ValueSetVO valueSetVO) throws AppException;

	/**
	 * Returns the columns the set's query yields, scoped to orgId; BusinessException is declared
	 * alongside AppException.
	 */
	List<ValueSetColumnVO> parseQuery(ValueSetVO valueSetVO, int orgId) throws AppException, BusinessException;

	List<ValueSetDependentColumnVO> getInputParamMap(String query,
			List<ValueSetDependentColumnVO> valueSetDependentColumnVOList) throws AppException;

	AppVO save(AppVO appVO) throws AppException, BusinessException;

	/**
	 * The Session form of save returns a boolean rather than the saved AppVO that the form above
	 * returns.
	 */
	boolean save(AppVO appVO, Session session) throws AppException, BusinessException;

	/**
	 * This form reports a failure only by throwing; the boolean form below can also answer false.
	 */
	void validate(ValueSetVO valueSetVO, Session session) throws BusinessException, AppException;

	boolean validate(AppVO appVO) throws AppException, BusinessException;

	ValueSetVO fetch(int valueSetId, int organizationId, int loggedUserId) throws AppException;

	List<AppVO> fetch(AppVO appVO) throws AppException;

	ValueSetVO fetch(Session session, int valueSetId) throws AppException;

	AppVO fetch(int id, int organizationId) throws AppException;

	AppVO fetch(int id, int organizationId, String type) throws AppException;

	int fetchValueSetId(Session session, int valueSetId) throws AppException;

	/**
	 * Name and display name are checked by separate calls, and both declare BusinessException.
	 */
	boolean doesNameAlreadyExist(ValueSetVO valueSetVO) throws BusinessException, AppException;

	boolean doesDisplayNameAlreadyExist(ValueSetVO valueSetVO) throws BusinessException, AppException;

	List<ValueSetColumnVO> getDataObjectColumns(String dataObjectName, int organizationId, String sprintName)
			throws AppException;

	/**
	 * Deletes by label within one value set and organization.
	 */
	void delete(String label, int valueSetId, int organizationId) throws AppException;

	ValueSetVO fetchValueSetVO(ValueSetVO valueSetVO, Session session) throws AppException, BusinessException;

	/**
	 * One lookup takes the user profile, sprint and set name; the other takes a ValueSetVO and the
	 * caller's Session.
	 */
	ValueSetVO getValueSetVO(UserProfileVO userProfileVO, String sprintName, String valueSetName) throws AppException;

	ValueSetVO getValueSetVO(ValueSetVO valueSetVO, Session session) throws AppException, BusinessException;
}
