/*
 * Supports JD Edwards connections, where saving and duplicate detection do real work while
 * validation and connecting return fixed answers. save runs the password through encryptPassword,
 * then writes the connection through the parent save inside its own organisation-scoped Hibernate
 * transaction, rolling back on any failure. findConnectionAlreadyExist copies a VO onto a
 * JDEdwardsConnectionEO and reports the DAO's match as a two-entry result map.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.JDEdwardsConnectionDAO;
import com.evravan.appdatacore.connection.entity.JDEdwardsConnectionEO;
import com.evravan.appdatacore.connection.vo.JDEdwardsConnectionVO;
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

/**
 * The Class JDEdwardsConnection.
 *
 */
public final class JDEdwardsConnection extends AppDataConnection {

	public JDEdwardsConnection() {
		super();
	}

	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		// Reports every connection as valid without contacting the server or inspecting the VO.
		return true;
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO) throws BusinessException, AppException {
		// Never opens a connection; callers always receive null.
		return null;
	}

	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			super.setDefaultValues(appConnectionVO);
			// New JD Edwards connections are marked active once the parent defaults have been
			// applied.
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException("SfdcConnection", "setDefaultValues", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		// Because this starts as an empty string, a missing or empty password is stored as empty
		// text in both password fields rather than as null.
		String password = "";
		Session session = null;
		Transaction transaction = null;
		AppConnectionVO appConnectionVO = (AppConnectionVO) appVO;
		try {
			if (((JDEdwardsConnectionVO) appConnectionVO).getPassword() != null
					&& !((JDEdwardsConnectionVO) appConnectionVO).getPassword().equals("")) {
				// Both password fields end up holding the result of encryptPassword, so the value
				// the caller supplied on the VO is replaced before persisting.
				password = encryptPassword(((JDEdwardsConnectionVO) appConnectionVO).getPassword(),
						((JDEdwardsConnectionVO) appConnectionVO).getEncryptPassword());
			}
			((JDEdwardsConnectionVO) appConnectionVO).setPassword(password);
			((JDEdwardsConnectionVO) appConnectionVO).setEncryptPassword(password);
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			// The parent's return value replaces the local reference, but the method returns the
			// caller's original appVO.
			appConnectionVO = super.save(appConnectionVO, session);
			transaction.commit();			
		} catch (BusinessException businessException) {
			// Every failure type rolls back before propagating; BusinessException and AppException
			// keep their type, and anything else is wrapped as an AppException.
			if (transaction != null) transaction.rollback();
			throw businessException;
		} catch (AppException appException) {
			if (transaction != null) transaction.rollback();
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) transaction.rollback();
			throw new AppException("JDEdwardsConnection", "save", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return appVO;
	}

	public AppConnectionVO getAppConnectionVO(String endpointName, int orgId) throws AppException {
		// Always returns null.
		return null;
	}

	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		String duplicateConnectionName = null;
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		JDEdwardsConnectionDAO jdEdwardsConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			jdEdwardsConnectionDAO = new JDEdwardsConnectionDAO();
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new JDEdwardsConnectionEO());
			// The DAO's answer is taken as the duplicate's name, and null means no match.
			duplicateConnectionName = jdEdwardsConnectionDAO.fetchConnection(appConnectionEO, session);
			// For example, a match named Prod yields isDuplicated=Y with duplicateConnection=Prod,
			// and no match yields isDuplicated=N with duplicateConnection null, since the name
			// entry is stored even when it is null.
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection", duplicateConnectionName);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("JDEdwardsConnection", "findConnectionAlreadyExist", exception.getMessage(),
					exception);
		}
		return validationMap;
	}

}
