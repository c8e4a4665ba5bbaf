/*
 * Handles a Primavera P6 connection record. setDefaultValues marks it active. save encrypts the
 * password into both password fields, then stores the record through the inherited two-argument
 * save in a session and transaction it opens and closes itself. findConnectionAlreadyExist asks
 * the vendor DAO, within the caller's session, whether a matching connection is already stored.
 * The connection check, connection setup and lookup by name return true, null and null.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.PrimaveraP6ConnectionDAO;
import com.evravan.appdatacore.connection.entity.PrimaveraP6ConnectionEO;
import com.evravan.appdatacore.connection.vo.PrimaveraP6ConnectionVO;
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
 * PrimaveraP6Connection converts the connection VO to its EO and stores it in
 * the DB
 * 
 * @see AppDataConnection
 * 
 */
public final class PrimaveraP6Connection extends AppDataConnection{
	
	/**
	 * Base defaults run first so that isActive "Y" replaces them; any exception, including an
	 * AppException, is wrapped in a new AppException.
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException("SfdcConnection", "setDefaultValues", exception.getMessage(),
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
		// Stays "" for a null or "" password, so both fields are stored as ""; "abc" becomes
		// encryptPassword("abc", current encryptPassword) in both.
		String password = "";
		Session session = null;
		Transaction transaction = null;
		AppConnectionVO appConnectionVO = (AppConnectionVO) appVO;
		try {
			if ((((PrimaveraP6ConnectionVO) appConnectionVO).getPassword() != null)
					&& !((PrimaveraP6ConnectionVO) appConnectionVO).getPassword().equals("")) {
				password = encryptPassword(((PrimaveraP6ConnectionVO) appConnectionVO).getPassword(),
						((PrimaveraP6ConnectionVO) appConnectionVO).getEncryptPassword());
			}
			((PrimaveraP6ConnectionVO) appConnectionVO).setPassword(password);
			((PrimaveraP6ConnectionVO) appConnectionVO).setEncryptPassword(password);
			// The session opens after encryption, so an encryption failure leaves transaction null
			// and nothing is rolled back.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			// A BusinessException or AppException here rolls back and is rethrown as is; any other
			// exception rolls back and is wrapped.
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
			throw new AppException("PrimaveraP6Connection", "save", exception.getMessage(), exception);
		}finally {
			// Clearing before closing detaches loaded entities; this runs on every path.
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		// Returns the argument object with its password fields replaced.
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
	 * @see PrimaveraP6ConnectionDAO
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session) throws AppException {
		String duplicateConnectionName = null;
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		PrimaveraP6ConnectionDAO primaveraP6ConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			primaveraP6ConnectionDAO = new PrimaveraP6ConnectionDAO();
			// Copies the VO into a fresh PrimaveraP6ConnectionEO for the DAO; this copy replaces
			// the AppConnectionEO made above.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new PrimaveraP6ConnectionEO());
			// Uses the caller's session and leaves it open; a null name means no match.
			duplicateConnectionName = (String) primaveraP6ConnectionDAO.fetchConnection(
					(AppConnectionEO) appConnectionEO, session);
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			// Both keys are always present; duplicateConnection is null when isDuplicated is N.
			validationMap.put("duplicateConnection", duplicateConnectionName);
		}catch(AppException appException){
			throw appException;
		} catch (Exception exception) {
			throw new AppException("PrimaveraP6Connection", "findConnectionAlreadyExist", exception.getMessage(), exception);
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
