/*
 * Saves and checks SOAP connections on top of AppDataConnection. save marks the connection as both
 * source and destination and encrypts any supplied password. It then writes the connection through
 * the parent's save in a Hibernate transaction on the organization's session, rolling back on
 * every failure. Duplicate detection copies the VO onto a SOAPConnectionEO and asks
 * SOAPConnectionDAO for a clashing connection name. Validation always passes, and the connection
 * methods return null.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.SOAPConnectionDAO;
import com.evravan.appdatacore.connection.entity.SOAPConnectionEO;
import com.evravan.appdatacore.connection.vo.SOAPConnectionVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

public final class SOAPConnection extends AppDataConnection {

	/**
	 * Parent defaults are applied first, then isActive is forced to Y.
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException("SOAPConnection", "setDefaultValues", exception.getMessage(),
					exception);
		}
		return appConnectionVO;
	}

	/**
	 * The argument must be a SOAPConnectionVO. Flags and password are set before the session
	 * opens, so a failure there is thrown with no transaction to roll back. Returns the caller's
	 * own object, now carrying the flags and encrypted password, rather than the parent save's
	 * result.
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		String password = "";
		Session session = null;
		Transaction transaction = null;
		AppConnectionVO appConnectionVO = (AppConnectionVO) appVO;
		try {
			appConnectionVO.setIsSource("Y");
			appConnectionVO.setIsDestination("Y");
			// A null or empty password skips encryption, and both password fields then receive the
			// initial default.
			if (((SOAPConnectionVO) appConnectionVO).getPassword() != null
					&& !((SOAPConnectionVO) appConnectionVO).getPassword().equals("")) {
				password = encryptPassword(((SOAPConnectionVO) appConnectionVO).getPassword(),
						((SOAPConnectionVO) appConnectionVO).getEncryptPassword());
			}
			((SOAPConnectionVO) appConnectionVO).setPassword(password);
			((SOAPConnectionVO) appConnectionVO).setEncryptPassword(password);
			// The session comes from HibernateUtils for the VO's org id, not from a DAO.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			appConnectionVO = super.save(appConnectionVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw businessException;
		} catch (AppException appException) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException("SOAPConnection", "save", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return appVO;
	}

	/**
	 * Returns isDuplicated as Y when the DAO names an existing connection and N when it returns
	 * null. The name, or null, goes under duplicateConnection. The session belongs to the caller
	 * and is left open.
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		String duplicateConnectionName = null;
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		SOAPConnectionDAO soapConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<>();
			soapConnectionDAO = new SOAPConnectionDAO();
			// The VO is copied into a new SOAPConnectionEO, which replaces the empty
			// AppConnectionEO created above.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new SOAPConnectionEO());
			duplicateConnectionName = soapConnectionDAO.fetchConnection(appConnectionEO, session);
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection", duplicateConnectionName);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("SOAPConnection", "findConnectionAlreadyExist",
					exception.getMessage(), exception);
		}
		return validationMap;
	}

	/**
	 * Accepts any SOAP connection without contacting the service.
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		return true;
	}

	/**
	 * Returns null; no connection object is built for SOAP.
	 */
	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO currentUserProfileVO)
			throws BusinessException, AppException {
		// nothing to implement here
		return null;
	}

	/**
	 * Returns null for any token and organization id.
	 */
	public AppConnectionVO getAppConnectionVO(String token, int organizationId) throws AppException {
		return null;
	}

}
