/*
 * Connection handler for the Facebook type. It saves records through the parent's session-based
 * save inside its own Hibernate transaction and marks connections active by default.
 * isValidConnection returns true for any input, and both establishConnection and
 * getAppConnectionVO return null.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import org.hibernate.Session;
import org.hibernate.Transaction;

public final class FacebookConnection extends AppDataConnection {
	/**
	 * Commits after the parent save returns. In finally, the transaction is rolled back whenever
	 * it was not committed, which covers every thrown exception, and then the session is cleared
	 * and closed.
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		Session session = null;
		Transaction transaction = null;
		AppVO returnAppVO = null;

		try {
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			returnAppVO = super.save((AppConnectionVO) appVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("FacebookConnection", "save",
					exception.getMessage(), exception);
		} finally {
			if (transaction != null) {
				if (!transaction.wasCommitted())
					transaction.rollback();
			}
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return returnAppVO;
	}

	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO)
			throws AppException {
		try {
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(),
					"setDefaultValues", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO)
			throws BusinessException, AppException {
		return true;
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO,
			UserProfileVO userProfileVO) throws BusinessException,
			AppException {
		return null;
	}

	public AppConnectionVO getAppConnectionVO(String endpointName, int orgId)
			throws AppException {
		return null;
	}

}
