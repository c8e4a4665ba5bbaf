package com.evravan.appdatacore.connection.contract;

import com.evravan.appdatacore.connection.vo.FusionConnectionVO;
import com.evravan.appdatacore.connection.vo.FusionUserVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.List;

/**
 * The Oracle Fusion Applications kind of connection: besides what every kind does, the Fusion users of a
 * connection and its list with the application type of each.
 */
public interface FusionConnectionContract extends AppConnectionContract {

	List<AppVO> fetch(AppConnectionVO connectionVO) throws AppException;

	AppVO saveFusionUser(AppConnectionVO appConnectionVO, int tenantId) throws BusinessException, AppException;

	List<AppVO> fetchFusionUser(int appConnectionId, int loggedUserId, int tenantId) throws AppException;

	boolean doesUserNameAlreadyExists(FusionUserVO fusionUserVO) throws BusinessException, AppException;

	FusionConnectionVO fetchFusionUserDetails(int appConnectionId, int endpointId, UserProfileVO userProfileVO)
			throws AppException;

	List<AppVO> fetchAll(AppVO appVO) throws AppException;
}
