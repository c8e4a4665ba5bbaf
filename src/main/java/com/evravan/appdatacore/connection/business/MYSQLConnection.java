/*
 * Implements the MySQL-specific connection operations on top of AppDataConnection: opening a JDBC
 * connection through MYSQLConnectionDAO, test-connecting, saving a connection record in a
 * Hibernate transaction, and checking for duplicate connections. Before connecting, each connect
 * path rewrites the password fields of the caller's VO in place. BusinessException and
 * AppException pass through unchanged. Any other exception is wrapped in an AppException that
 * carries this class name and the method name, except in isValidConnection, which turns it into a
 * BusinessException.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.MYSQLConnectionDAO;
import com.evravan.appdatacore.connection.entity.MYSQLConnectionEO;
import com.evravan.appdatacore.connection.vo.MYSQLConnectionVO;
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

/**
 * Business layer of node - MYSQL Connection 
 */
public final class MYSQLConnection extends AppDataConnection {

	/**
	 * Opens a connection with the password as given, without passing it through encryptPassword. A
	 * null or empty password leaves both password and encryptPassword null on the caller's VO; a
	 * non-empty one is copied unchanged into encryptPassword. The open Connection is returned as
	 * an Object, and nothing in this method closes it.
	 */
	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO)
			throws BusinessException, AppException {
		String password = null;
		MYSQLConnectionVO mysqlVO = null;
		Connection connection = null;
		MYSQLConnectionDAO mysqlConnectionDAO = null;
		try {
			mysqlConnectionDAO = new MYSQLConnectionDAO();
			// A VO that is not a MYSQLConnectionVO fails this cast with ClassCastException, which
			// the generic catch below wraps into an AppException.
			mysqlVO = (MYSQLConnectionVO)appConnectionVO;
			if(((MYSQLConnectionVO)mysqlVO).getPassword() != null
					&& !((MYSQLConnectionVO)mysqlVO).getPassword().equals(""))
				password = ((MYSQLConnectionVO)mysqlVO).getPassword();
			
			((MYSQLConnectionVO)mysqlVO).setPassword(password);
			((MYSQLConnectionVO)mysqlVO).setEncryptPassword(password);
			connection = mysqlConnectionDAO.establishConnection(mysqlVO);
		} catch(BusinessException businesException){

			throw businesException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(),
					"establishConnection", exception.getMessage(), exception);
		}
		return connection;
	}

	/**
	 * Probes the settings by opening and then closing a connection. Unlike establishConnection, a
	 * non-empty password is replaced by encryptPassword(password, encryptPassword) before
	 * connecting. A null or empty password becomes null in both fields. Returns true and sets the
	 * test status to "SUCCESS" only when the DAO returns a non-null connection; a null connection
	 * returns false and leaves the status as it was.
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO)
			throws BusinessException, AppException {
		boolean isValidConnection = false;
		String password = null;
		Connection connection = null;
		MessageVO messageVO = null;
		MYSQLConnectionVO mysqlVO = null;
		BusinessException businessException = null;
		MYSQLConnectionDAO mysqlConnectionDAO = null;
		try {
			mysqlConnectionDAO = new MYSQLConnectionDAO();
			mysqlVO = (MYSQLConnectionVO)appConnectionVO;
			if(((MYSQLConnectionVO)mysqlVO).getPassword() != null
					&& !((MYSQLConnectionVO)mysqlVO).getPassword().equals(""))
				password = encryptPassword(((MYSQLConnectionVO)mysqlVO).getPassword(),((MYSQLConnectionVO)mysqlVO).getEncryptPassword());
			
			((MYSQLConnectionVO)mysqlVO).setPassword(password);
			((MYSQLConnectionVO)mysqlVO).setEncryptPassword(password);
			connection = mysqlConnectionDAO.establishConnection(mysqlVO);
			if (connection != null) {
				isValidConnection = true;
				appConnectionVO.setTestConnectionStatus("SUCCESS");
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			// A connection failure is not reported as false but raised as a BusinessException with
			// code APP2_0002, whose first argument is the underlying exception's message.
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(exception.getMessage());
			businessException = new BusinessException();
			businessException.setMessageVO(messageVO);

			throw businessException;
		} finally {
			try {
				// The probe connection is closed on every path. If closing throws, the
				// AppException thrown from this finally replaces any exception already leaving the
				// try block.
				DatabaseUtilities.close(connection, null, null);
			} catch (Exception exception) {
				throw new AppException(this.getClass().getName(),
						"isValidConnection", exception.getMessage(), exception);
			}
		}
		return isValidConnection;
	}

	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		Session session = null;
		Transaction transaction = null;
		AppVO appVo 		= null;
		try {
			appVo = new AppVO();
			// The Hibernate session is chosen by the VO's orgId, so the record is written to that
			// organisation's database.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			appVo 		= super.save((AppConnectionVO)appVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "save",
					exception.getMessage(), exception);
		} finally {
			// Rolls back whenever the commit was not reached, for example when super.save throws,
			// so a failed save leaves nothing half-written.
			if (transaction != null && !transaction.wasCommitted())
				transaction.rollback();
			if (session != null) {
				// Clearing before closing detaches every entity this session loaded.
				session.clear();
				session.close();
			}
		}
		return appVo;
	}
	
	/**
	 * Asks the DAO for an existing connection that matches this one, using the caller's session.
	 * The result is a two-key map: with a match named Sales it is {isDuplicated=Y,
	 * duplicateConnection=Sales}; with no match it is {isDuplicated=N, duplicateConnection=null}.
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(
			AppConnectionVO appConnectionVO, Session session)
					throws AppException {
		String duplicateConnectionName 	= null;
		Map<String, String> 		validationMap 	= null;
		AppConnectionEO 			appConnectionEO = null;
		SpringBeanUtils 			springBeanUtils = null;
		MYSQLConnectionDAO 		mysqlConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO	= new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			mysqlConnectionDAO	= new MYSQLConnectionDAO();
			// The VO's properties are copied onto a MYSQLConnectionEO, so the DAO receives the
			// MySQL entity type viewed as its AppConnectionEO base.
			appConnectionEO = (AppConnectionEO) springBeanUtils
					.populateVOToEO(appConnectionVO, new MYSQLConnectionEO());
			duplicateConnectionName = mysqlConnectionDAO.fetchConnection(appConnectionEO, session);
			if (duplicateConnectionName == null){
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection", duplicateConnectionName);
		} catch (AppException appException){
			throw appException;
		}catch (Exception exception){
			throw new AppException(this.getClass().getName(),"findConnectionAlreadyExist",exception.getMessage(), exception);
		}
		return validationMap;
	}

	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO)
			throws AppException {
		try {
			// Base defaults are applied first, and isActive is then forced to "Y", overriding any
			// value the base set.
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
		Connection connection = null;
		try {
			// The user profile is ignored; this overload behaves exactly like the single-argument
			// establishConnection.
			connection = (Connection) this.establishConnection(appConnectionVO);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(),"establishConnection", exception.getMessage(), exception);
		}
		return connection;
	}

	@Override
	public Object establishConnection(int appConnectionId,
			UserProfileVO userProfileVO) throws BusinessException, AppException {
		return null;
	}

	public AppConnectionVO getAppConnectionVO(String connectionName, int orgId)
			throws AppException {
		return null;
	}

}
