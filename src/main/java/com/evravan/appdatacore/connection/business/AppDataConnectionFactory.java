/*
 * Turns an endpoint name or a stored connection id into the concrete classes for that connection
 * type. AppConnectionDAO.getClassPath returns a fully qualified class name for a given kind:
 * "BUSINESS" for the contract implementation, "VO" for the value object and "EO" for the entity.
 * The class is then loaded with Class.forName and built through its no-argument constructor, so
 * each call returns a new instance. The id-based VO and EO overloads first fetch the stored
 * connection to learn its endpoint name and then reuse the name-based lookups. The id-based
 * contract lookup instead passes the id straight to getClassPath.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.dao.AppConnectionDAO;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.vo.AppConnectionVO;

public class AppDataConnectionFactory {

	/**
	 * Every failure is wrapped in a new AppException, even an AppException from the DAO. This
	 * covers a lookup error, an unknown class, or a class that does not implement
	 * AppConnectionContract.
	 */
	public static AppConnectionContract getAppConnectionContract(String _endpoint, int orgId) throws AppException {

		AppConnectionContract appConnectionContract = null;
		AppConnectionDAO appConnectionDAO = null;
		Class classObject = null;
		String classPath = null;

		try {
			appConnectionDAO = new AppConnectionDAO();
			classPath = appConnectionDAO.getClassPath(orgId, _endpoint, "BUSINESS");
			classObject = Class.forName(classPath);
			appConnectionContract = (AppConnectionContract) classObject.newInstance();
		} catch (Exception exception) {
			throw new AppException("AppDataConnectionFactory", "getAppConnectionContract", exception.getMessage(),
					exception);
		}
		return appConnectionContract;
	}

	/**
	 * Same lookup with the "VO" kind; a class that does not extend AppConnectionVO fails the cast
	 * and is wrapped.
	 */
	public static AppConnectionVO getAppConnectionVO(String _endpoint, int orgId) throws AppException {

		AppConnectionVO appConnectionVO = null;
		AppConnectionDAO appConnectionDAO = null;
		Class classObject = null;
		String classPath = null;
		try {
			appConnectionDAO = new AppConnectionDAO();
			classPath = appConnectionDAO.getClassPath(orgId, _endpoint, "VO");
			classObject = Class.forName(classPath);
			appConnectionVO = (AppConnectionVO) classObject.newInstance();
		} catch (Exception exception) {
			throw new AppException("AppDataConnectionFactory", "getAppConnectionVO", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	/**
	 * A bare AppConnectionVO carrying only the organization id is built because the VO-based
	 * overload reads nothing else from it.
	 */
	public static AppConnectionEO getAppConnectionEO(String _endpoint, int organizationId) throws AppException {

		AppConnectionEO appConnectionEO = null;
		AppConnectionVO appConnectionVO = null;

		try {
			appConnectionVO = new AppConnectionVO();
			appConnectionVO.setOrgId(organizationId);
			appConnectionEO = AppDataConnectionFactory.getAppConnectionEO(_endpoint, appConnectionVO);
		} catch (Exception exception) {
			throw new AppException("AppDataConnectionFactory", "getAppConnectionEO", exception.getMessage(), exception);
		}
		return appConnectionEO;
	}

	/**
	 * Only the organization id is read from the VO; the "EO" class name is resolved for that
	 * organization and endpoint.
	 */
	public static AppConnectionEO getAppConnectionEO(String _endpoint, AppConnectionVO appConnectionVO) throws AppException {

		AppConnectionEO appConnectionEO = null;
		AppConnectionDAO appConnectionDAO = null;
		Class classObject = null;
		String classPath = null;

		try {
			appConnectionDAO = new AppConnectionDAO();
			classPath = appConnectionDAO.getClassPath(appConnectionVO.getOrgId(), _endpoint, "EO");
			classObject = Class.forName(classPath);
			appConnectionEO = (AppConnectionEO) classObject.newInstance();
		} catch (Exception exception) {
			throw new AppException("AppDataConnectionFactory", "getAppConnectionEO", exception.getMessage(), exception);
		}
		return appConnectionEO;
	}

	/**
	 * Unlike the name-based overload, this asks getClassPath by connection id and organization. An
	 * AppException from it passes through unchanged instead of being wrapped.
	 */
	public static AppConnectionContract getAppConnectionContract(int appConnectionId, int organizationId)
			throws AppException {

		String classPath = "";
		Class classObject = null;
		AppConnectionContract appConnectionContract = null;
		AppConnectionDAO appConnectionDAO = null;

		try {
			appConnectionDAO = new AppConnectionDAO();
			classPath = appConnectionDAO.getClassPath(appConnectionId, organizationId, "BUSINESS");
			classObject = Class.forName(classPath);
			appConnectionContract = (AppConnectionContract) classObject.newInstance();
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppDataConnectionFactory", "getAppConnectionContract", exception.getMessage(),
					exception);
		}
		return appConnectionContract;
	}

	public static AppConnectionVO getAppConnectionVO(int appConnectionId, int organizationId) throws AppException {

		AppConnectionEO appConnectionEO = null;
		AppConnectionVO appConnectionVO = null;
		AppConnectionDAO appConnectionDAO = null;

		try {
			appConnectionDAO = new AppConnectionDAO();
			appConnectionVO = new AppConnectionVO();
			// The stored record is used only for its endpoint name; if fetch returns null,
			// getEndpointName throws and the error is wrapped. The result is a new, empty VO of
			// the endpoint's class, not the stored connection's data.
			appConnectionEO = appConnectionDAO.fetch(appConnectionId, organizationId);
			appConnectionVO = AppDataConnectionFactory.getAppConnectionVO(appConnectionEO.getEndpointName(),
					organizationId);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppDataConnectionFactory", "getAppConnectionVO", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	public static AppConnectionEO getAppConnectionEO(int appConnectionId, int organizationId) throws AppException {

		AppConnectionEO appConnectionEO = null;
		AppConnectionDAO appConnectionDAO = null;

		try {
			appConnectionDAO = new AppConnectionDAO();
			appConnectionEO = appConnectionDAO.fetch(appConnectionId, organizationId);
			// Likewise returns a new, empty EO of the endpoint's entity class rather than the
			// fetched record.
			appConnectionEO = AppDataConnectionFactory.getAppConnectionEO(appConnectionEO.getEndpointName(),
					organizationId);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("AppDataConnectionFactory", "getAppConnectionEO", exception.getMessage(), exception);
		}
		return appConnectionEO;
	}
}
