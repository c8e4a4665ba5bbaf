/*
 * Stores BoxConnection records and marks each new one active by default. Saving casts the input to
 * BoxConnectionVO and passes it to the parent's save inside a transaction this class opens and
 * closes. Validation always succeeds, and establishConnection returns null.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.vo.BoxConnectionVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import org.hibernate.Session;
import org.hibernate.Transaction;

public final class BoxConnection extends AppDataConnection {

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
	 * The cast sits inside the try, so a VO of the wrong type rolls back the open transaction and
	 * comes back as AppException. The method returns the VO that super.save produced, and the
	 * session is cleared and closed in every case.
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		Transaction transaction = null;
		Session session = null;
		BoxConnectionVO boxConnectionVO = null;
		try {
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			boxConnectionVO = (BoxConnectionVO) appVO;
			boxConnectionVO = (BoxConnectionVO) super.save(boxConnectionVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw businessException;
		} catch (AppException applicationException) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw applicationException;
		} catch (Exception exception) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException("BoxConnection", "save", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return boxConnectionVO;
	}

	public AppConnectionVO getAppConnectionVO(String endpointName, int orgId) throws AppException {
		return null;
	}

	/**
	 * Always returns true without contacting anything, so saving never fails for connectivity
	 * reasons.
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws AppException, BusinessException {
		return true;
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO) throws BusinessException, AppException {
		return null;
	}

}
