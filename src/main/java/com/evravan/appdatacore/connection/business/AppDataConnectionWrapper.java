/*
 * Offers one AppConnectionContract entry point that forwards each call to the contract
 * implementation registered for the connection's endpoint, resolved per call through
 * AppDataConnectionFactory. Most methods take the endpoint name and organization id from the VO
 * they receive, while fetch(int, int) resolves by stored connection id. A BusinessException or
 * AppException raised by the resolved contract passes through unchanged; any other exception is
 * wrapped in a new AppException. Several contract methods are not forwarded and return null or
 * false directly. fetchDataMart reads straight from AppConnectionDAO.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.dao.AppConnectionDAO;
import com.evravan.core.vo.AppConnectionSettingVO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.List;
import java.util.Map;

import org.hibernate.Session;

public class AppDataConnectionWrapper implements AppConnectionContract {

	public AppVO fetch(int appConnectionId, int orgId, String _endpoint) throws AppException {

		AppVO appVO = null;
		AppConnectionContract appConnectionContract = null;

		try {
			// The contract is chosen by the endpoint name the caller gives, and the id is then
			// fetched through that endpoint's contract.
			appConnectionContract = AppDataConnectionFactory.getAppConnectionContract(_endpoint, orgId);
			appVO = appConnectionContract.fetch(appConnectionId, orgId);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppConnectionWrapper", "fetch", exception.getMessage(), exception);
		}
		return appVO;
	}

	/**
	 * This method will save a connection
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {

		String endpointName = null;
		AppVO appConnectionVO = null;
		AppConnectionContract appConnectionContract = null;

		try {
			// The argument must be an AppConnectionVO, because its endpoint name picks the
			// contract; any other AppVO fails the cast and is wrapped as AppException.
			endpointName = ((AppConnectionVO) appVO).getEndpointName();
			appConnectionContract = AppDataConnectionFactory.getAppConnectionContract(endpointName, appVO.getOrgId());
			// The result comes from the resolved contract; for AgilePLMConnection it is the same
			// object that was passed in.
			appConnectionVO = appConnectionContract.save(appVO);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			// AppException and other exceptions print a stack trace before being rethrown or
			// wrapped, while BusinessException goes back without one.
			appException.printStackTrace();
			throw appException;
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException("AppDataConnectionWrapper", "save", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	public AppConnectionContract getAppConnectionContract(String _endpoint, int orgId) throws AppException {

		AppConnectionContract appConnectionContract = null;
		try {

			appConnectionContract = AppDataConnectionFactory.getAppConnectionContract(_endpoint, orgId);

		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppDataConnectionWrapper", "getAppConnectionContract", exception.getMessage(),
					exception);
		}
		return appConnectionContract;
	}

	public AppConnectionVO getAppConnectionVO(String _endpoint, int orgId) throws AppException {

		AppConnectionVO appConnectionVO = null;
		try {
			appConnectionVO = AppDataConnectionFactory.getAppConnectionVO(_endpoint, orgId);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppDataConnectionWrapper", "getAppConnectionVO", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	/**
	 * This method will return a boolean value to specify whether connection name
	 * already exist or not
	 */
	@Override
	public boolean doesNameAlreadyExist(AppConnectionVO appConnectionVO) throws BusinessException, AppException {

		boolean doesConnectionNameAlreadyExist = false;
		AppConnectionContract appConnectionContract = null;

		try {
			// Uniqueness rules are left to the endpoint's own contract; the wrapper adds no check
			// of its own.
			appConnectionContract = AppDataConnectionFactory
					.getAppConnectionContract(appConnectionVO.getEndpointName(), appConnectionVO.getOrgId());
			doesConnectionNameAlreadyExist = appConnectionContract.doesNameAlreadyExist(appConnectionVO);

		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppConnectionWrapper", "doesNameAlreadyExist", exception.getMessage(), exception);
		}
		return doesConnectionNameAlreadyExist;
	}

	/**
	 * This method will fetch the list of connection VO based on an AppVO
	 */
	@Override
	public List<AppVO> fetch(AppVO appVO) throws AppException {

		String endpointName = null;
		List<AppVO> appConnectionVOList = null;
		AppConnectionContract appConnectionContract = null;
		try {
			// Must be an AppConnectionVO so that its endpoint name can select the contract.
			endpointName = ((AppConnectionVO) appVO).getEndpointName();
			appConnectionContract = AppDataConnectionFactory.getAppConnectionContract(endpointName, appVO.getOrgId());
			appConnectionVOList = appConnectionContract.fetch(appVO);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppDataConnectionWrapper", "fetch", exception.getMessage(), exception);
		}
		return appConnectionVOList;
	}

	/**
	 * This method will validate the connection and returns boolean value based on
	 * that
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		boolean isValid = false;
		AppConnectionContract appConnectionContract = null;
		try {

			appConnectionContract = AppDataConnectionFactory
					.getAppConnectionContract(appConnectionVO.getEndpointName(), appConnectionVO.getOrgId());
			// The resolved contract decides; for AgilePLMConnection the answer is always true.
			isValid = appConnectionContract.isValidConnection(appConnectionVO);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppConnectionWrapper", "isValidConnection", exception.getMessage(), exception);
		}
		return isValid;
	}

	/**
	 * This method will set default values in an AppConnectionVO
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {

		AppConnectionContract appConnectionContract = null;
		try {
			appConnectionContract = AppDataConnectionFactory
					.getAppConnectionContract(appConnectionVO.getEndpointName(), appConnectionVO.getOrgId());
			// The caller gets whatever object the contract returns; for AgilePLMConnection that is
			// the same VO with its active and source flags set to "Y".
			appConnectionVO = appConnectionContract.setDefaultValues(appConnectionVO);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppConnectionWrapper", "setDefaultValues", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	/**
	 * This method will establish a connection
	 */
	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {

		Object connection = null;
		AppConnectionContract appConnectionContract = null;

		try {
			appConnectionContract = AppDataConnectionFactory
					.getAppConnectionContract(appConnectionVO.getEndpointName(), appConnectionVO.getOrgId());
			// Calls the resolved contract's one-argument establishConnection. AgilePLMConnection's
			// override also takes a UserProfileVO, so that override is not the one reached here.
			connection = appConnectionContract.establishConnection(appConnectionVO);

		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppConnectionWrapper", "establishConnection", exception.getMessage(), exception);
		}
		return connection;
	}

	/**
	 * Not supported by the wrapper; always returns null
	 */
	@Override
	public Object establishConnection(int appConnectionId, int organizationId) throws BusinessException, AppException {

		return null;
	}

	/**
	 * This method will fetch the data mart id of an AppConnection
	 */
	public int fetchDataMart(int appConnectionId, int organizationId) throws AppException {

		int dataMartId = 0;
		AppConnectionDAO appConnectionDAO = null;

		try {
			appConnectionDAO = new AppConnectionDAO();
			// Reads the stored data mart id for the connection and organization without resolving
			// any endpoint contract.
			dataMartId = appConnectionDAO.getDataMartId(appConnectionId, organizationId);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchDataMart", exception.getMessage(), exception);
		}
		return dataMartId;
	}

	/**
	 * Not supported by the wrapper; always returns null
	 */
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {

		return null;
	}

	/**
	 * Not supported by the wrapper; always returns null
	 */
	public AppConnectionVO save(AppConnectionVO appConnectionVO, Session session)
			throws BusinessException, AppException {

		return null;
	}

	/**
	 * Not supported by the wrapper; always returns false
	 */
	public boolean validate(AppConnectionVO appConnectionVO, Session session) throws BusinessException, AppException {

		return false;
	}

	@Override
	public AppVO fetch(int appConnectionId, int orgId) throws AppException {

		AppVO appVO = null;
		AppConnectionContract appConnectionContract = null;

		try {
			// The contract is resolved from the stored connection id rather than an endpoint name,
			// so callers need not know the connection type.
			appConnectionContract = AppDataConnectionFactory.getAppConnectionContract(appConnectionId, orgId);
			appVO = appConnectionContract.fetch(appConnectionId, orgId);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppConnectionWrapper", "fetch", exception.getMessage(), exception);
		}
		return appVO;
	}

	/**
	 * Not forwarded to any contract; callers always receive null rather than a list.
	 */
	public List<AppVO> fetchAll(int orgId) throws AppException {

		return null;
	}

	/**
	 * Always false; validation is not forwarded to the endpoint's contract.
	 */
	public boolean validate(AppVO appVO) throws AppException, BusinessException {

		return false;
	}

	public Object establishConnection(int connectionId, UserProfileVO userProfileVO)
			throws BusinessException, AppException {

		// This id-based variant is not forwarded and always returns null, unlike the VO-based one
		// below.
		return null;
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO)
			throws BusinessException, AppException {

		Object connection = null;
		try {
			// The user profile is dropped; the call goes through the one-argument form, which
			// resolves the endpoint's contract and calls its one-argument establishConnection.
			connection = this.establishConnection(appConnectionVO);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppConnectionWrapper", "establishConnection", exception.getMessage(), exception);
		}
		return connection;
	}

	public Object establishConnection(AppConnectionVO appConnectionVO,
			AppConnectionSettingVO appConnectionSettingVO, UserProfileVO userProfileVO)
			throws BusinessException, AppException {

		// The settings-aware variant is not forwarded either and always returns null.
		return null;
	}

	public Map<String, Object> fetch(Session session, int orgId, UserProfileVO userProfileVO)
			throws BusinessException, AppException {

		// Always returns null; the session, organization id and profile are ignored.
		return null;
	}
}
