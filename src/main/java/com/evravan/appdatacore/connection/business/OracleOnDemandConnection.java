/*
 * Handles an Oracle On Demand connection record. setDefaultValues marks the record active. save
 * encrypts the password into both password fields, then stores the record through the inherited
 * two-argument save in a session and transaction it opens and closes itself.
 * findConnectionAlreadyExist asks the vendor DAO, within the caller's session, whether a matching
 * connection is already stored. The connection check, connection setup and lookup by name return
 * true, null and null.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.OracleOnDemandConnectionDAO;
import com.evravan.appdatacore.connection.entity.OracleOnDemandConnectionEO;
import com.evravan.appdatacore.connection.vo.OracleOnDemandConnectionVO;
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
 * 
 * @see AppDataConnection
 * 
 */
public final class OracleOnDemandConnection extends AppDataConnection {

	/**
	 * Runs the inherited defaults first and then sets isActive to "Y", so this value replaces
	 * whatever the base class set; any exception, including an AppException from the base class,
	 * is wrapped in a new AppException.
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException("OracleOnDemandConnection", "setDefaultValues", exception.getMessage(),
					exception);
		}

		return appConnectionVO;
	}

	/**
	 * Encrypts the password and saves the connection in a new transaction
	 * 
	 * @see AppDataConnection#save(AppVO)
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		// Stays "" unless a non-empty password arrives, so a null or "" password is stored as ""
		// in both fields; a password "abc" becomes encryptPassword("abc", current encryptPassword)
		// in both fields.
		String password = "";
		Session session = null;
		Transaction transaction = null;
		AppConnectionVO appConnectionVO = (AppConnectionVO) appVO;
		try {
			if ((((OracleOnDemandConnectionVO) appConnectionVO).getPassword() != null)
					&& !((OracleOnDemandConnectionVO) appConnectionVO).getPassword().equals("")) {
				password = encryptPassword(((OracleOnDemandConnectionVO) appConnectionVO).getPassword(),
						((OracleOnDemandConnectionVO) appConnectionVO).getEncryptPassword());
			}
			((OracleOnDemandConnectionVO) appConnectionVO).setPassword(password);
			((OracleOnDemandConnectionVO) appConnectionVO).setEncryptPassword(password);
			// The session is opened only after encryption, so an encryption failure leaves
			// transaction null and the catch blocks skip the rollback.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			// A BusinessException or AppException from the inherited save rolls the transaction
			// back and is rethrown as is; any other exception is rolled back and wrapped.
			appConnectionVO = super.save((AppConnectionVO) appConnectionVO, session);
			transaction.commit();			
		} catch (BusinessException businessException) {
			if (transaction != null) transaction.rollback();
			throw businessException;
		} catch (AppException appException) {
			if (transaction != null) transaction.rollback();
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) transaction.rollback();
			throw new AppException("OracleOnDemandConnection", "save", exception.getMessage(), exception);
		}finally {
			// Clearing before closing detaches every loaded entity; this runs on success and on
			// failure alike.
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		// Returns the argument object, whose password fields now hold the encrypted value.
		return appVO;
	}

	/**
	 * Make a DAO call to check whether the App connection has an existing connection
	 * If returns the existing connection name
	 * 
	 * @param appConnectionVO
	 * @param session
	 * @return Map<String, String> Contains the data of existing connection name and
	 *         an flag to indicate the existence
	 * @see OracleOnDemandConnectionDAO
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session) throws AppException {
		String duplicateConnectionName = null;
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		OracleOnDemandConnectionDAO oracleOnDemandConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			oracleOnDemandConnectionDAO = new OracleOnDemandConnectionDAO();
			// Copies the VO into a fresh OracleOnDemandConnectionEO so the DAO queries the vendor
			// entity; this copy replaces the AppConnectionEO created above.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new OracleOnDemandConnectionEO());
			// Uses the caller's session and leaves it open; a null name means no match.
			duplicateConnectionName = (String) oracleOnDemandConnectionDAO.fetchConnection(
					(AppConnectionEO) appConnectionEO, session);
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			// Both keys are always present, e.g. {isDuplicated=N, duplicateConnection=null} when
			// nothing matches.
			validationMap.put("duplicateConnection", duplicateConnectionName);
		}catch(AppException appException){
			throw appException;
		} catch (Exception exception) {
			throw new AppException("OracleOnDemandConnection", "findConnectionAlreadyExist", exception.getMessage(), exception);
		}
		return validationMap;
	}

	/**
	 * Accepts every connection without a check.
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionDetailsVO) throws BusinessException, AppException {
		return true;
		
	}

	/**
	 * Opens nothing; returns null for every input.
	 */
	@Override
	public Object establishConnection(AppConnectionVO appConnectionDetailsVO, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		return null;
	}

	public AppConnectionVO getAppConnectionVO(String connectionName, int orgId) throws AppException {
		return null;
	}
	
}
