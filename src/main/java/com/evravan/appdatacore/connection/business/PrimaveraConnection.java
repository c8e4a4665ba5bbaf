/*
 * Handles a Primavera connection record. setDefaultValues marks it active. save flags the record
 * as both source and destination and encrypts the password into both password fields. It then
 * stores the record through the inherited two-argument save in a session and transaction it opens
 * and closes itself. findConnectionAlreadyExist asks the vendor DAO, within the caller's session,
 * whether a matching connection exists, and the connection check, connection setup and lookup by
 * name return true, null and null.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.PrimaveraConnectionDAO;
import com.evravan.appdatacore.connection.entity.PrimaveraConnectionEO;
import com.evravan.appdatacore.connection.vo.PrimaveraConnectionVO;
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
 * PrimaveraConnection converts the connection VO to its EO and stores it in
 * the DB
 * 
 * @see AppDataConnection
 * 
 */
public final class PrimaveraConnection extends AppDataConnection {

	/**
	 * Runs the inherited defaults and then sets isActive to "Y"; any exception, including an
	 * AppException from the base class, is wrapped in a new AppException.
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
	 * Marks the connection as source and destination, encrypts the password and
	 * saves the connection in a new transaction
	 * 
	 * @see AppDataConnection#save(AppVO)
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		String password = "";
		Session session = null;
		Transaction transaction = null;
		AppConnectionVO appConnectionVO = (AppConnectionVO) appVO;
		try {
			// Both flags are set to "Y" on every save, whatever values the caller sent.
			appConnectionVO.setIsSource("Y");
			appConnectionVO.setIsDestination("Y");
			// A null or "" password leaves password as "", so both fields are stored as ""; a
			// password "abc" becomes encryptPassword("abc", current encryptPassword) in both.
			if ((((PrimaveraConnectionVO) appConnectionVO).getPassword() != null)
					&& !((PrimaveraConnectionVO) appConnectionVO).getPassword().equals("")) {
				password = encryptPassword(((PrimaveraConnectionVO) appConnectionVO).getPassword(),
						((PrimaveraConnectionVO) appConnectionVO).getEncryptPassword());
			}
			((PrimaveraConnectionVO) appConnectionVO).setPassword(password);
			((PrimaveraConnectionVO) appConnectionVO).setEncryptPassword(password);
			appConnectionVO.setDisplayName(appConnectionVO.getDisplayName());
			// Opened after encryption, so an encryption failure finds transaction null and skips
			// the rollback.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			// Every failure from here rolls the transaction back; BusinessException and
			// AppException are rethrown as is and others are wrapped.
			appConnectionVO = super.save((AppConnectionVO) appConnectionVO, session);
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
			throw new AppException("PrimaveraConnection", "save", exception.getMessage(), exception);
		}finally {
			// Clearing before closing detaches loaded entities on success and on failure alike.
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		// Returns the argument object, already carrying the encrypted password and the two flags.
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
	 * @see PrimaveraConnectionDAO
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session) throws AppException {
		String duplicateConnectionName = null;
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		PrimaveraConnectionDAO primaveraConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			primaveraConnectionDAO = new PrimaveraConnectionDAO();
			// Copies the VO into a fresh PrimaveraConnectionEO for the DAO query; this copy
			// replaces the AppConnectionEO made above.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new PrimaveraConnectionEO());
			// Runs in the caller's session and leaves it open; null means no matching connection.
			duplicateConnectionName = (String) primaveraConnectionDAO.fetchConnection(
					(AppConnectionEO) appConnectionEO, session);
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			// Both keys are always set, e.g. {isDuplicated=Y, duplicateConnection=<found name>} on
			// a match.
			validationMap.put("duplicateConnection", duplicateConnectionName);
		}catch(AppException appException){
			throw appException;
		} catch (Exception exception) {
			throw new AppException("PrimaveraConnection", "findConnectionAlreadyExist", exception.getMessage(), exception);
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
