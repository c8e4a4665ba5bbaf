/*
 * Manages Hive data-source connections. save persists a connection record inside its own Hibernate
 * transaction, and setDefaultValues marks new records active. establishConnection opens a JDBC
 * connection through HiveConnectionDAO, while isValidConnection opens one as a test and closes it
 * again. findConnectionAlreadyExist asks the DAO whether a matching stored connection exists.
 * Unexpected exceptions become AppException, except in isValidConnection, which reports connection
 * failures as a BusinessException with code APP2_0002. Both connection paths write the resolved
 * password back into the VO passed in, so the caller's object is changed by the call.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.HiveConnectionDAO;
import com.evravan.appdatacore.connection.entity.HiveConnectionEO;
import com.evravan.appdatacore.connection.vo.HiveConnectionVO;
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

public final class HiveConnection extends AppDataConnection {

	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		Session session = null;
		Transaction transaction = null;
		AppVO appVo = null;
		try {
			appVo = new AppVO();
			// The session is opened for the incoming VO's org id. The argument must also be an
			// AppConnectionVO, or the cast below throws a ClassCastException, which is wrapped as
			// AppException.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			// The parent save does the persisting in this session. Its result replaces the empty
			// AppVO created above and is what the method returns.
			appVo = super.save((AppConnectionVO) appVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		} finally {
			// Any exit before commit, including a rethrown BusinessException, leaves the
			// transaction uncommitted, so it is rolled back here before the session is released.
			if (transaction != null && !transaction.wasCommitted()) {
				transaction.rollback();
			}
			if (session != null) {
				// Clearing detaches whatever entities the save loaded before the session is
				// closed.
				session.clear();
				session.close();
			}
		}
		return appVo;
	}

	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			// Parent defaults are applied first, so the Y set next wins over any active flag the
			// parent assigns.
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
			return appConnectionVO;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "setDefaultValues", exception.getMessage(), exception);
		}
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		Connection connection = null;
		try {
			// Delegates to the single-argument overload, which opens the connection from the VO
			// alone.
			connection = (Connection) this.establishConnection(appConnectionVO);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "establishConnection", exception.getMessage(), exception);
		}
		return connection;
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		String password = null;
		HiveConnectionVO hiveConnectionVO = null;
		Connection connection = null;
		HiveConnectionDAO hiveConnectionDAO = null;
		try {
			hiveConnectionDAO = new HiveConnectionDAO();
			// The VO must be a HiveConnectionVO. Any other subtype fails this cast and surfaces as
			// AppException.
			hiveConnectionVO = (HiveConnectionVO) appConnectionVO;
			// An empty password is normalised to null, so the DAO gets either a non-empty value or
			// null. For example, "" becomes null while "abc" passes through unchanged.
			if (hiveConnectionVO.getPassword() != null && !hiveConnectionVO.getPassword().equals("")) {
				password = hiveConnectionVO.getPassword();
			}
			hiveConnectionVO.setPassword(password);
			// Both password fields hold the same resolved value when the DAO is called.
			hiveConnectionVO.setEncryptPassword(password);
			connection = hiveConnectionDAO.establishConnection(hiveConnectionVO);
		} catch (BusinessException businesException) {
			throw businesException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "establishConnection", exception.getMessage(), exception);
		}
		return connection;
	}

	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		boolean isValidConnection = false;
		String password = null;
		Connection connection = null;
		MessageVO messageVO = null;
		HiveConnectionVO hiveConnectionVO = null;
		BusinessException businessException = null;
		HiveConnectionDAO hiveConnectionDAO = null;
		try {
			hiveConnectionDAO = new HiveConnectionDAO();
			hiveConnectionVO = (HiveConnectionVO) appConnectionVO;
			// Unlike establishConnection, the test path passes the entered password and the stored
			// encrypted one to encryptPassword. Its result goes to the DAO in both fields, and
			// with no password, null is used instead.
			if (hiveConnectionVO.getPassword() != null && !hiveConnectionVO.getPassword().equals("")) {
				password = this.encryptPassword(hiveConnectionVO.getPassword(),
						hiveConnectionVO.getEncryptPassword());
			}
			hiveConnectionVO.setPassword(password);
			hiveConnectionVO.setEncryptPassword(password);
			connection = hiveConnectionDAO.establishConnection(hiveConnectionVO);
			// A null connection is not an error here: the method returns false and leaves the test
			// status unset. Only a non-null connection records SUCCESS.
			if (connection != null) {
				isValidConnection = true;
				appConnectionVO.setTestConnectionStatus("SUCCESS");
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			// Any failure that is not an AppException becomes a BusinessException with code
			// APP2_0002, carrying the original exception message as its first argument.
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(exception.getMessage());
			businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		} finally {
			try {
				// The finally block closes the test connection on every exit. The two null
				// arguments mean only the connection is passed for closing, and a failure while
				// closing is reported as AppException.
				DatabaseUtilities.close(connection, null, null);
			} catch (Exception exception) {
				throw new AppException(this.getClass().getName(), "isValidConnection", exception.getMessage(),
						exception);
			}
		}
		return isValidConnection;
	}

	public AppConnectionVO getAppConnectionVO(String connectionName, int appConnectionId) throws AppException {
		return null;
	}

	/**
	 * @see AppDataConnection#findConnectionAlreadyExist(com.evravan.core.vo.
	 *      AppConnectionVO, org.hibernate.Session)
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		String duplicateConnectionName = null;
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		HiveConnectionDAO hiveConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			hiveConnectionDAO = new HiveConnectionDAO();
			// The VO's fields are copied into a fresh HiveConnectionEO so the DAO can query with
			// an entity.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO, new HiveConnectionEO());
			// The DAO returns the name of a matching stored connection, or null when there is
			// none. It works through the caller's session rather than opening its own.
			duplicateConnectionName = hiveConnectionDAO.fetchConnection(appConnectionEO, session);
			// For example, a null result gives {isDuplicated=N, duplicateConnection=null}, while a
			// result of "sales" gives {isDuplicated=Y, duplicateConnection=sales}.
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection", duplicateConnectionName);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "findConnectionAlreadyExist", exception.getMessage(),
					exception);
		}
		return validationMap;
	}

	@Override
	public Object establishConnection(int appConnectionId, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		return null;
	}
}
