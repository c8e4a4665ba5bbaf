/*
 * Saves generic REST connections through the shared AppDataConnection save, inside a Hibernate
 * transaction opened by RESTConnectionDAO, with no password handling. Validation always succeeds
 * and the connection lookup returns null, so this subclass adds only the transaction, defaults and
 * exception wrapping.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.RESTConnectionDAO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class RESTConnection extends AppDataConnection {

	/**
	 * The argument must be an AppConnectionVO. Only unexpected exceptions roll back here;
	 * BusinessException and AppException are rethrown as they are. In every case the finally block
	 * clears and closes the session.
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		RESTConnectionDAO restConnectionDAO = null;
		Transaction transaction = null;
		Session session = null;
		AppVO appVo = null;
		try {
			appVo = new AppVO();
			restConnectionDAO = new RESTConnectionDAO();
			session = restConnectionDAO.getSession(appVO);
			transaction = session.beginTransaction();
			appVo = super.save((AppConnectionVO) appVO, session);
			transaction.commit();

		} catch (BusinessException businessException) {
			throw businessException;

		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException("RESTConnection", "save", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return appVo;
	}

	/**
	 * Accepts every REST connection without contacting the endpoint.
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO connectionVO) throws BusinessException, AppException {
		return true;
	}

	/**
	 * Parent defaults are applied first, then isActive is forced to Y.
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "setDefaultValues", exception.getMessage(), exception);
		}

		return appConnectionVO;
	}

	/**
	 * Returns null; no connection object is built for REST.
	 */
	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO currentUserProfileVO)
			throws BusinessException, AppException {
		// nothing to implement here
		return null;
	}

	/**
	 * Returns null for any token and org id.
	 */
	public AppConnectionVO getAppConnectionVO(String token, int orgId) throws AppException {
		return null;
	}

}
