/*
 * Saves and checks Workday connection records through the shared AppDataConnection flow. save
 * encrypts a non-empty password, then persists the connection in its own Hibernate session and
 * transaction, rolling back on any failure and always closing the session.
 * findConnectionAlreadyExist copies the VO into a WorkdayConnectionEO and reports through
 * WorkdayConnectionDAO whether a matching connection is already stored. Connection validation and
 * establishment do no remote work here: one accepts every connection and the others return null.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.WorkdayConnectionDAO;
import com.evravan.appdatacore.connection.entity.WorkdayConnectionEO;
import com.evravan.appdatacore.connection.vo.WorkdayConnectionVO;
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
 * The <Code> WorkdayConnection </Code>This class contains methods to perform
 * CRUD operations on Workday connections.
 * 
 */
public final class WorkdayConnection extends AppDataConnection {

	/**
	 * To set required values
	 * 
	 * @param appConnectionVO - Attributes mainly used for this function
	 *            isActive
	 * @return appConnectionVO
	 * @throws AppException
	 *             if any error.
	 */
	
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		// Runs the parent's defaults first and then forces the active flag to "Y", so a value set
		// by the parent or the caller is overwritten. Any failure, including one from the parent,
		// comes back as an AppException.
		try {
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException("SfdcConnection", "setDefaultValues", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}


	/**
	 * Method used to Insert Connection details to DB
	 * 
	 * @param appVO
	 * 
	 * @return AppVO
	 * 
	 * @throws AppException, BusinessException
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		AppConnectionVO appConnectionVO = null;
		String password = "";
		Session session = null;
		Transaction transaction = null;
		// This cast runs before the try, so an argument that is not an AppConnectionVO fails with
		// an unwrapped ClassCastException. The WorkdayConnectionVO casts below fail inside the try
		// and are wrapped in an AppException.
		appConnectionVO = (AppConnectionVO) appVO;
		try {
			// Only a non-empty password is encrypted. Otherwise password stays "", so both
			// password fields are cleared. When it is encrypted, both fields receive the same
			// value.
			if (((WorkdayConnectionVO) appConnectionVO).getPassword() != null
					&& !((WorkdayConnectionVO) appConnectionVO).getPassword().equals("")) {
				password = encryptPassword(((WorkdayConnectionVO) appConnectionVO).getPassword(),
						((WorkdayConnectionVO) appConnectionVO).getEncryptPassword());
			}
			((WorkdayConnectionVO) appConnectionVO).setPassword(password);
			((WorkdayConnectionVO) appConnectionVO).setEncryptPassword(password);
			// The session is opened only after the VO is prepared. A failure during encryption
			// therefore leaves the transaction null, and the rollback branches skip it.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			// The parent's result is kept only in this local variable. The caller gets back its
			// own argument, whose password fields were changed in place.
			appConnectionVO = (AppConnectionVO) super.save(appConnectionVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			// Each catch rolls back only if a transaction was begun. BusinessException and
			// AppException are rethrown unchanged, and anything else is wrapped in an
			// AppException.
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
			throw new AppException("WorkdayConnection", "save", exception.getMessage(), exception);
		} finally {
			// The session is cleared and closed on success and on failure alike, so no entities
			// stay attached after the call.
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return appVO;
	}


	/**
	 * Method used to check whether Connection Configurations already exist or not
	 * 
	 * @param appConnectionVO
	 * @param Session
	 * 
	 * @return Map
	 * 
	 * @throws AppException
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session) throws AppException {
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		WorkdayConnectionDAO workdayConnectionDAO = null;
		Map<String, String> validationMap = null;
		String duplicateConnectionName = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<>();
			workdayConnectionDAO = new WorkdayConnectionDAO();

			// The VO's fields are copied into a new WorkdayConnectionEO, so the DAO receives the
			// Workday-specific entity type.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO, new WorkdayConnectionEO());

			duplicateConnectionName = workdayConnectionDAO.fetchConnection(appConnectionEO, session);
			// A null from the DAO means no match. Any other value, even an empty string, is
			// reported as a duplicate.
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			// This key is put even when the name is null, so callers always find it in the map.
			validationMap.put("duplicateConnection", duplicateConnectionName);
		} catch (AppException appException) {
			throw (appException);
		} catch (Exception exception) {
			throw new AppException("WorkdayConnection", "findConnectionAlreadyExist", exception.getMessage(), exception);
		}
		return validationMap;
	}


	/**
	 * 
	 * @param    AppConnectionVO appConnectionVO
	 *
	 * @return   always true
	 * 
	 * @throws   BusinessException, AppException 
	 */
	@Override
 	public boolean isValidConnection(AppConnectionVO appConnectionVO)
 			throws BusinessException, AppException {
 		// No check is made, so the result is the same for any argument.
 		return true;
 	}

	 /**
	 * 
	 * @param     AppConnectionVO appConnectionVO
	 *            UserProfileVO userProfileVO
	 * @return    always null 
	 * 
	 * @throws    BusinessException, AppException 
	 */
	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		return null;
	}

	
	
	 /**
	 * 
	 * @param    connectionName
	 *           orgId
	 * @return   always null 
	 * @throws   AppException 
	 */
	public AppConnectionVO getAppConnectionVO(String connectionName, int orgId) throws AppException {
		return null;
	}

}
