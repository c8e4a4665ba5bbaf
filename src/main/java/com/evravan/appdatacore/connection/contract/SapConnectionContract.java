package com.evravan.appdatacore.connection.contract;

import com.evravan.appdatacore.connection.vo.SapConnectionVO;
import com.evravan.appdatacore.connection.vo.SapUserVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.vo.AppConnectionVO;

import java.util.List;

/**
 * The SAP kind of connection: besides what every kind does, the SAP users of a connection and the
 * languages installed in its SAP system.
 */
public interface SapConnectionContract extends AppConnectionContract {

	List<AppVO> fetchSapUser(int appId, int userId, int organizationId) throws AppException;

	AppVO saveSapUser(AppConnectionVO appVO, int organizationId) throws BusinessException, AppException;

	boolean doesUserNameAlreadyExists(SapUserVO sapUserVO, int organizationId) throws BusinessException, AppException;

	List<AppVO> fetch(AppConnectionVO appVO) throws AppException;

	SapConnectionVO getSAPLanguagesList(AppConnectionVO appConnectionVO) throws AppException;

	SapConnectionVO refreshSAPLanguagesList(AppConnectionVO appConnectionVO) throws AppException, BusinessException;
}
