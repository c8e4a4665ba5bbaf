/*
 * Connection handler for the Echain type, built on AppDataConnection. It saves connection records
 * in its own Hibernate transaction, tests a connection by encrypting the password and opening a
 * JDBC connection through EchainConnectionDAO, and checks a name for duplicates within a caller's
 * session. isValidConnection and establishConnection cast the incoming AppConnectionVO to
 * EchainConnectionVO, so callers must pass that subtype.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.EchainConnectionDAO;
import com.evravan.appdatacore.connection.entity.EchainConnectionEO;
import com.evravan.appdatacore.connection.vo.EchainConnectionVO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

public final class EchainConnection extends AppDataConnection 
{

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO,
			UserProfileVO userProfileVO) throws BusinessException, AppException 
	{

		return null;
	}

	/**
	 * Opens a session for the VO's organization and runs the session-based save inside a
	 * transaction. Commit or rollback is decided in finally from saveFlag, which is set only after
	 * the inner save returns, so any thrown exception leads to rollback. The nested finally clears
	 * and closes the session even if commit or rollback throws.
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		boolean saveFlag = false;
		AppVO appVo = null;
		Session session = null;
		Transaction transaction = null;
		try {
			appVo = new AppVO();
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			appVo = save((AppConnectionVO)appVO,session);
			saveFlag = true;
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("EchainConnection", "save",
					exception.getMessage(), exception);
		} finally {
			try {
				if (transaction != null) {
					if (saveFlag) {
						transaction.commit();
					} else {
						transaction.rollback();
					}
				}
			} finally {
				if (session != null) {
					session.clear();
					session.close();
				}
			}
		}
		return appVo;
	}

	/**
	 * Applies the parent defaults, then sets isActive to "Y" whatever its earlier value.
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO)
			throws AppException {
		try {
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("EchainConnection", "setDefaultValues",
					exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	/**
	 * This method is used to test the connection status by passing AppConnectionVO
	 * value object.  return boolean type if the connection is valid it return true 
	 * if it is invalid it return false.
	 **/
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO)
			throws BusinessException, AppException {


		boolean isValidConnection = false;
		String password = "";
		EchainConnectionVO echainConnectionVO = null;
		EchainConnectionDAO echainConnectionDAO = null;
		Connection connection = null;
		MessageVO messageVO = null;
		BusinessException businessException = null;
		try {
			echainConnectionDAO = new EchainConnectionDAO();
			// The double cast through Object compiles for any argument, but it throws
			// ClassCastException at runtime unless an EchainConnectionVO was passed. The generic
			// catch turns that into a BusinessException with code APP2_0002.
			echainConnectionVO = (EchainConnectionVO) (Object) appConnectionVO;
			// A null or empty password stays "" instead of being encrypted. Either way, the result
			// replaces both the password and the encrypted password on the VO before connecting.
			if (echainConnectionVO.getPassword() != null) {
				if (!echainConnectionVO.getPassword().equals("")) {
					password = encryptPassword(echainConnectionVO
							.getPassword(),echainConnectionVO.getEncryptPassword());
				}
			}
			echainConnectionVO.setPassword(password);
			echainConnectionVO.setEncryptPassword(password);
			connection = echainConnectionDAO.establishConnection(echainConnectionVO);
			// Only a non-null connection marks the test successful. A null one returns false
			// without setting a status.
			if (connection != null) {
				isValidConnection = true;
				appConnectionVO.setTestConnectionStatus("SUCCESS");
			}
		} 
		catch (BusinessException businessException1) {
			throw businessException1;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(exception.getMessage());
			businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		} finally {
			try {
				// The test connection is closed in every case, and a failure while closing is
				// reported as an AppException.
				DatabaseUtilities.close(connection, null, null);
			} catch (Exception exception) {
				throw new AppException("EchainConnection", "isValidConnection",
						exception.getMessage(), exception);
			}
		}
		return isValidConnection;

	}

	public AppConnectionVO getAppConnectionVO(String endpointName, int orgId)
			throws AppException {
		return null;
	}

	/**
	 * Copies the VO into a new EchainConnectionEO, held as an AppConnectionEO, and asks the DAO
	 * for a matching connection name within the caller's session. The outcome is reported as
	 * isDuplicated "Y" or "N", and duplicateConnection holds the name found, or null when there is
	 * none.
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(
			AppConnectionVO appConnectionVO,Session session) throws AppException {

		String duplicateConnectionName = "";
		Map<String,String> validationMap = null;
		EchainConnectionDAO echainConnectionDAO = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		try {
		
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
		validationMap = new HashMap<String, String>();
		echainConnectionDAO = new EchainConnectionDAO();
			appConnectionEO = (AppConnectionEO) springBeanUtils
					.populateVOToEO(appConnectionVO, new EchainConnectionEO());
			 duplicateConnectionName =  echainConnectionDAO
					.fetchConnection(appConnectionEO,session);

			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection", duplicateConnectionName);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("EchainConnection",
					"findConnectionAlreadyExist", exception.getMessage(),
					exception);
		}
		return validationMap;
	}
	
	/**
	 * Opens a JDBC connection for the VO as given, without processing the password, and returns it
	 * as an Object. This method does not close it.
	 */
	public Object establishConnection(AppConnectionVO appConnectionVO)throws BusinessException, AppException{
		Connection connection = null;
		EchainConnectionDAO echainConnectionDAO = null;
		try {
			echainConnectionDAO = new EchainConnectionDAO();
			connection = echainConnectionDAO.establishConnection((EchainConnectionVO) (Object) appConnectionVO);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("EchainConnection", "establishConnection",
					exception.getMessage(), exception);
		}
		return connection;
	}

	
}
