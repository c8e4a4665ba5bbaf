/*
 * Handles Maximo connection records: saving them with the password passed through encryptPassword
 * inside one Hibernate transaction per call, and checking for a duplicate connection in the same
 * way as the other connection types. Each catch block in save rolls back explicitly before
 * rethrowing, and the session is closed in the finally block. Unknown failures are wrapped in
 * AppException using the literal source name "MaximoConnection".
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.MaximoConnectionDAO;
import com.evravan.appdatacore.connection.entity.MaximoConnectionEO;
import com.evravan.appdatacore.connection.vo.MaximoConnectionVO;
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
 * Business layer for MaximoConnection node
 */

public final class MaximoConnection extends AppDataConnection {


	/**
	 * Saves within a new session for the VO's orgId and returns the same appVO object that was
	 * passed in, after its password fields have been rewritten.
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		// Starting from "" means a null or empty password is stored as "" in both password and
		// encryptPassword, not as null as on the MySQL connect paths.
		String password = "";
		Session session = null;
		Transaction transaction = null;
		AppConnectionVO appConnectionVO = null;
		try {
			appConnectionVO = (AppConnectionVO)appVO;
			if(((MaximoConnectionVO)appConnectionVO).getPassword() != null
					&& !((MaximoConnectionVO)appConnectionVO).getPassword().equals(""))
				password = encryptPassword(((MaximoConnectionVO)appConnectionVO).getPassword(),((MaximoConnectionVO)appConnectionVO).getEncryptPassword());
			((MaximoConnectionVO) appConnectionVO).setPassword(password);
			((MaximoConnectionVO) appConnectionVO).setEncryptPassword(password);
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			appConnectionVO = super.save(appConnectionVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			// Every failure path rolls back before rethrowing, because the finally block below
			// only closes the session.
			if (transaction != null)
				transaction.rollback();
			throw businessException;
		} catch (AppException appException) {
			if (transaction != null)
				transaction.rollback();
			throw appException;
		} catch (Exception exception) {
			if (transaction != null)
				transaction.rollback();
			throw new AppException("MaximoConnection", "save",
					exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return appVO;
	}
	/**
	 * Duplicate check that builds a MaximoConnectionEO from the VO and looks it up with the
	 * caller's session. For example, an existing connection named Plant gives {isDuplicated=Y,
	 * duplicateConnection=Plant}, and no match gives {isDuplicated=N, duplicateConnection=null}.
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(
			AppConnectionVO appConnectionVO, Session session)
					throws AppException {
		String duplicateConnectionName 	= null;
		Map<String, String> 		validationMap 	= null;
		AppConnectionEO 			appConnectionEO = null;
		SpringBeanUtils 			springBeanUtils = null;
		MaximoConnectionDAO            maximoConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO	= new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			maximoConnectionDAO	= new MaximoConnectionDAO();
			appConnectionEO = (AppConnectionEO) springBeanUtils
					.populateVOToEO(appConnectionVO,
							new MaximoConnectionEO());
			duplicateConnectionName = maximoConnectionDAO.fetchConnection(
					appConnectionEO, session);
			if (duplicateConnectionName == null){
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection",
					duplicateConnectionName);

		} catch (AppException appException){
			throw appException;
		}catch (Exception exception){
			throw new AppException("MaximoConnection","findConnectionAlreadyExist",exception.getMessage(), exception);
		}
		return validationMap;
	}
	
	
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO)
			throws BusinessException, AppException {
		return true;
	}
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO)
			throws AppException {
		try {
			// Base defaults are applied first, and isActive is then forced to "Y" regardless of
			// what the base set.
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");

		}catch (Exception exception){
			throw new AppException(this.getClass().getName(),"setDefaultValues",exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO,
			UserProfileVO userProfileVO) throws BusinessException, AppException {
		return null;
	}

	public AppConnectionVO getAppConnectionVO(String connectionName, int orgId)
			throws AppException {
		return null;
	}
}
