/*
 * The operations each kind of connection implements, taking a connection as a VO or by its id and
 * org. Every establishConnection returns a plain Object, so callers cast it to whatever that kind
 * opens. One overload also takes the user's profile.
 */
package com.evravan.core.contract;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.List;

/**
 * What every kind of connection does: default values, save, check, fetch and open a connection.
 */
public interface AppConnectionContract {

	AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException;

	/**
	 * save takes and returns the general AppVO rather than an AppConnectionVO, so callers cast the
	 * result back.
	 */
	AppVO save(AppVO appVO) throws AppException, BusinessException;

	boolean doesNameAlreadyExist(AppConnectionVO appConnectionVO) throws BusinessException, AppException;

	boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException;

	AppVO fetch(int appConnectionId, int organizationId) throws AppException;

	List<AppVO> fetch(AppVO appVO) throws AppException;

	Object establishConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException;

	Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO)
			throws BusinessException, AppException;

	/**
	 * Opening by id takes the org too, as fetch(int, int) does.
	 */
	Object establishConnection(int appConnectionId, int organizationId) throws BusinessException, AppException;
}
