/*
 * Declares the lookups, saving and duplicate check for a connection's EBS user rows, with an
 * organization id passed to most calls.
 */
package com.evravan.appdatacore.connection.contract;

import com.evravan.appdatacore.connection.vo.EbsUserVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.core.vo.AppConnectionVO;

import java.util.List;

/**
 * The users of an Oracle EBS connection: which EBS user each platform user works as.
 */
public interface EbsConnectionContract {

	/**
	 * Lists the EBS users of a single connection within the given organization.
	 */
	List<AppVO> fetchAllEBSUsers(int appConnectionId, int organizationId) throws AppException;

	AppVO saveEBSUser(AppConnectionVO appConnectionVO, EbsUserVO ebsUserValueObject, String haveToDeleteRows,
			int organizationId) throws BusinessException, AppException;

	/**
	 * Takes a whole list of users, so several names are checked in one call.
	 */
	boolean doesEBSUserNameAlreadyExist(List<EbsUserVO> ebsUserVOList) throws BusinessException, AppException;

	/**
	 * Finds EBS users that match the given value object, limited to the organization.
	 */
	List<AppVO> fetchEBSUser(EbsUserVO ebsUserVO, int organizationId) throws AppException;
}
