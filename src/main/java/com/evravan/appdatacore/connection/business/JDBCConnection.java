/*
 * Manages JDBC data connections by validating, opening and persisting connection settings on top
 * of the shared AppDataConnection behaviour. isValidConnection runs the supplied password through
 * encryptPassword and opens a probe connection through JDBCConnectionDAO, closing it in a finally
 * block. establishConnection passes the password through unchanged and hands the open connection
 * back to the caller. Saving runs in two layers: save(AppVO) opens an organisation-specific
 * Hibernate session and transaction, and save(AppConnectionVO, Session) runs a duplicate check
 * through the DAO before delegating to the parent save. Both the validate and establish paths cast
 * the incoming value object to JDBCConnectionVO and overwrite its password fields in place.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.JDBCConnectionDAO;
import com.evravan.appdatacore.connection.entity.JDBCConnectionEO;
import com.evravan.appdatacore.connection.vo.JDBCConnectionVO;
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

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * The Class JDBCConnection.
 *
 */
@Deprecated
public class JDBCConnection extends AppDataConnection {

	public JDBCConnection() {
		super();
	}

	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		// Marks each new JDBC connection active after the parent has filled in its defaults; any
		// caught failure is rewrapped as a new AppException naming this class and method.
		try {
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "setDefaultValues", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		boolean isValidConnection = false;
		String password = null;
		MessageVO messageVO = null;
		JDBCConnectionVO rdbmsConnectionVO = null;
		Connection connection = null;
		BusinessException businessException = null;
		JDBCConnectionDAO jdbcConnectionDAO = null;
		try {
			jdbcConnectionDAO = new JDBCConnectionDAO();
			rdbmsConnectionVO = (JDBCConnectionVO) appConnectionVO;
			// A null or empty password leaves password null, so both password fields on the value
			// object are cleared rather than set to an empty string; otherwise the value is passed
			// to the inherited encryptPassword together with the stored encrypted value.
			if (rdbmsConnectionVO.getPassword() != null && !rdbmsConnectionVO.getPassword().equals("")) {
				password = encryptPassword(rdbmsConnectionVO.getPassword(), rdbmsConnectionVO.getEncryptPassword());
			}
			// Both fields receive the same value, so after validation the caller's VO holds the
			// result of encryptPassword in place of what it held before.
			rdbmsConnectionVO.setPassword(password);
			rdbmsConnectionVO.setEncryptPassword(password);
			connection = jdbcConnectionDAO.establishConnection(rdbmsConnectionVO);
			// Validity rests only on the DAO returning a non-null connection; a null return leaves
			// the result false and the test status untouched, without raising anything.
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
				// Runs whether or not the probe succeeded, and the connection may still be null
				// here; a failure while closing throws an AppException from the finally block,
				// which replaces any exception already propagating.
				DatabaseUtilities.close(connection, null, null);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(), "isValidConnection", exception.getMessage(), exception);
			}

		}
		return isValidConnection;
	}

	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		Session session = null;
		Transaction transaction = null;
		AppVO appVo = null;
		try {
			appVo = new AppVO();
			// The session is bound to the organisation of the object being saved, and the
			// two-argument save runs inside this transaction, so the duplicate check and the
			// parent save share it.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			appVo = save((AppConnectionVO) appVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			// A BusinessException, such as the duplicate-connection error, is rethrown without a
			// rollback call here, while an AppException calls rollback first.
			throw businessException;
		} catch (AppException appException) {
			if (transaction != null) transaction.rollback();
			throw appException;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "save", exception.getMessage(), exception);
		} finally {
			// The session is cleared and closed on every path, including after a failed commit.
			if (session != null) {
				session.clear();
				session.close();
			}
		}

		return appVo;

	}

	@Override
	public AppConnectionVO save(AppConnectionVO appConnectionVO, Session session)
			throws AppException, BusinessException {
		AppConnectionVO appConnectionVo = null;
		String isConnectionAlreadyExists = null;
		try {
			// doesConnectionUrlAlreadyExist throws a BusinessException whenever the DAO reports a
			// match, so it returns normally only with null, and the parent save then runs.
			isConnectionAlreadyExists = doesConnectionUrlAlreadyExist(appConnectionVO, session);
			if (isConnectionAlreadyExists == null)
				appConnectionVo = super.save(appConnectionVO, session);
		} catch (BusinessException businesException) {
			throw businesException;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "save", exception.getMessage(), exception);
		}
		return appConnectionVo;
	}

	/**
	 * Copies the VO onto a fresh JDBCConnectionEO through SpringBeanUtils and asks
	 * JDBCConnectionDAO for a match; a non-null answer is raised as BusinessException APP2_0001
	 * with that answer as its first argument.
	 */
	private String doesConnectionUrlAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException, BusinessException {
		String isConnectionAlreadyExists = null;
		MessageVO messageVO = null;
		BusinessException businessException = null;
		JDBCConnectionDAO jdbcConnectionDAO = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		try {
			businessException = new BusinessException();
			messageVO = new MessageVO();
			jdbcConnectionDAO = new JDBCConnectionDAO();
			appConnectionEO = new AppConnectionEO();
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO, new JDBCConnectionEO());
			isConnectionAlreadyExists = jdbcConnectionDAO.doesConnectionUrlAlreadyExists(appConnectionEO, session);
			if (isConnectionAlreadyExists != null) {
				messageVO.setCode("APP2_0001");
				messageVO.setType(MessageType.ERROR);
				messageVO.setArg1(isConnectionAlreadyExists);
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
		} catch (BusinessException businesException) {
			throw businesException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "doesConnectionAlreadyExist", exception.getMessage(),
					exception);
		}
		return isConnectionAlreadyExists;
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO) throws BusinessException, AppException {
		Object connection = null;
		try {
			// The user profile is not used; this overload delegates to the single-argument form.
			connection = establishConnection(appConnectionVO);
		} catch (BusinessException businesException) {
			throw businesException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "establishConnection", exception.getMessage(), exception);
		}
		return connection;
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		String password = null;
		JDBCConnectionVO rdbmsConnectionVO = null;
		Connection connection = null;
		JDBCConnectionDAO jdbcConnectionDAO = null;
		try {
			jdbcConnectionDAO = new JDBCConnectionDAO();
			rdbmsConnectionVO = (JDBCConnectionVO) appConnectionVO;
			// Unlike isValidConnection, the password is handed to the DAO unencrypted, with an
			// empty string normalised to null; both password fields on the VO are overwritten with
			// that value before connecting.
			if (rdbmsConnectionVO.getPassword() != null && !rdbmsConnectionVO.getPassword().equals("")){
				password = rdbmsConnectionVO.getPassword();
			}
			rdbmsConnectionVO.setPassword(password);
			rdbmsConnectionVO.setEncryptPassword(password);
			// The connection is not closed in this method; closing it is left to the caller.
			connection = jdbcConnectionDAO.establishConnection(rdbmsConnectionVO);
		} catch (BusinessException businesException) {
			throw businesException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "establishConnection", exception.getMessage(), exception);
		}
		return connection;
	}

	public AppConnectionVO getAppConnectionVO(String endpointName, int orgId) throws AppException {
		// Returns null for every endpoint and organisation, without performing a lookup.
		return null;
	}

}
