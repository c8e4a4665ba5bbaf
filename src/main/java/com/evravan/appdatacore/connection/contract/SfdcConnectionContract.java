package com.evravan.appdatacore.connection.contract;

import com.evravan.appdatacore.connection.vo.SfdcConnectionVO;
import com.evravan.appdatacore.connection.vo.SfdcUserVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.List;

/**
 * The Salesforce kind of connection: besides what every kind does, the Salesforce users of a connection, the
 * organization its login reaches and the client jar generated from the org's WSDL.
 */
public interface SfdcConnectionContract extends AppConnectionContract {

	List<AppVO> fetch(AppConnectionVO appVO) throws AppException;

	AppVO saveSfdcUser(AppConnectionVO appConnectionVO, int organizationId) throws BusinessException, AppException;

	List<AppVO> fetchSfdcUser(int appConnectionId, int loggedUserId, int organizationId) throws AppException;

	boolean doesSfdcUserNameAlreadyExists(SfdcUserVO sfdcUserVO, int organizationId)
			throws BusinessException, AppException;

	SfdcConnectionVO fetchSfdcUserDetails(int appConnectionId, int endpointId, UserProfileVO userProfileVO)
			throws AppException;

	String fetchOrganizationId(int appConnectionId, UserProfileVO userProfileVO) throws AppException;

	void changeJarName(byte[] fileData, String guid, int orgId, int userId) throws AppException;

	Object establishConnection(int appConnectionId, UserProfileVO userProfileVO) throws BusinessException, AppException;
}
