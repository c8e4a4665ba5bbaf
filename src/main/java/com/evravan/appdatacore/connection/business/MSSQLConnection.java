/*
 * Handles Microsoft SQL Server connections on top of AppDataConnection: validating, opening,
 * checking for duplicates and persisting them. isValidConnection writes the result of
 * encryptPassword into both VO password fields, opens a probe connection through
 * MSSQLConnectionDAO and closes it, turning unexpected failures into a BusinessException with code
 * APP2_0002. establishConnection, by contrast, passes the VO to the DAO untouched and returns the
 * open java.sql.Connection. save(AppVO) owns the Hibernate session and decides between commit and
 * rollback in its finally block, while save(AppConnectionVO, Session) does the work inside that
 * transaction.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.MSSQLConnectionDAO;
import com.evravan.appdatacore.connection.entity.MSSQLConnectionEO;
import com.evravan.appdatacore.connection.vo.MSSQLConnectionVO;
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
 * The Class MSSQLConnection.
 *
 */
public final class MSSQLConnection extends AppDataConnection {

	public MSSQLConnection() {
		super();
	}
	
	@Override
	public Connection establishConnection(AppConnectionVO appConnectionVO) throws AppException {
		Connection connection = null;
		MSSQLConnectionDAO msSQLConnectionDAO = null;		
		try {
			msSQLConnectionDAO = new MSSQLConnectionDAO();
			// No password handling happens here, so whatever the VO's password fields hold,
			// including values already overwritten by isValidConnection on the same VO, reaches
			// the DAO as is.
			connection = msSQLConnectionDAO.establishConnection((MSSQLConnectionVO)appConnectionVO);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("MSSQLConnection", "establishConnection", exception.getMessage(), exception);
		}
		return connection;
	}

	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		String duplicateConnectionName = null;
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		MSSQLConnectionDAO msSQLConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			msSQLConnectionDAO = new MSSQLConnectionDAO();
			// The VO's properties are copied onto a new MSSQLConnectionEO, so the DAO receives the
			// SQL Server entity type.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO, new MSSQLConnectionEO());
			duplicateConnectionName = msSQLConnectionDAO.fetchConnection(appConnectionEO, session);
			// A non-null name means a matching connection exists and the map holds isDuplicated=Y
			// with that name; otherwise it holds isDuplicated=N and a null duplicateConnection
			// entry.
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection", duplicateConnectionName);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("MSSQLConnection", "findConnectionAlreadyExist", exception.getMessage(), exception);
		}
		return validationMap;
	}
	
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		boolean isValidConnection = false;
		String password = null;
		MessageVO messageVO = null;
		MSSQLConnectionVO mssqlConnectionVO = null;
		Connection connection = null;
		BusinessException businessException = null;
		MSSQLConnectionDAO msSQLConnectionDAO = null;		
		try {
			msSQLConnectionDAO = new MSSQLConnectionDAO();
			mssqlConnectionVO = (MSSQLConnectionVO) appConnectionVO;
			// Null or empty passwords become null in both fields; otherwise both receive
			// encryptPassword's result for the password and its stored encrypted counterpart.
			if (mssqlConnectionVO.getPassword() != null && !mssqlConnectionVO.getPassword().equals("")) {
				password = encryptPassword(mssqlConnectionVO.getPassword(), mssqlConnectionVO.getEncryptPassword());
			}
			mssqlConnectionVO.setPassword(password);
			mssqlConnectionVO.setEncryptPassword(password);
			connection = msSQLConnectionDAO.establishConnection(mssqlConnectionVO);
			// Success requires only a non-null connection from the DAO; a null return yields false
			// with no error and no status change.
			if (connection != null) {
				isValidConnection = true;
				appConnectionVO.setTestConnectionStatus("SUCCESS");
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			// Failures other than AppException become BusinessException APP2_0002, carrying the
			// original message as its first argument.
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(exception.getMessage());
			businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		} finally {
			try {
				// The probe connection is closed on every path, and a close failure throws an
				// AppException that overrides any exception already propagating.
				DatabaseUtilities.close(connection, null, null);
			} catch (Exception exception) {
				throw new AppException("MSSQLConnection", "isValidConnection", exception.getMessage(),
						exception);
			}

		}
		return isValidConnection;
	}

	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		// saveFlag is set only after the nested save returns, so the finally block commits only
		// when no exception escaped and rolls back otherwise, BusinessException included.
		boolean saveFlag = false;
		Session session = null;
		Transaction transaction = null;
		AppVO appVo = null;
		try {
			appVo = new AppVO();
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			// The result of the two-argument save replaces the empty AppVO created above and is
			// what this method returns.
			appVo = save((AppConnectionVO) appVO, session);
			saveFlag = true;
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("MSSQLConnection", "save", exception.getMessage(), exception);
		} finally {
			// The nested try makes sure the session is cleared and closed even if commit or
			// rollback itself throws.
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

	@Override
	public AppConnectionVO save(AppConnectionVO appConnectionVO, Session session)
			throws BusinessException, AppException {
		AppConnectionVO appConnectionVo = null;
		try {
			// No duplicate check is made in this method; the parent save is called directly within
			// the caller's session.
			appConnectionVo = super.save(appConnectionVO, session);
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("MSSQLConnection", "save", exception.getMessage(), exception);
		}
		return appConnectionVo;
	}

	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			super.setDefaultValues(appConnectionVO);
			// After the parent defaults, each new SQL Server connection is marked active;
			// AppExceptions keep their type and other failures are wrapped.
			appConnectionVO.setIsActive("Y");
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("MSSQLConnection", "setDefaultValues", exception.getMessage(),
					exception);
		}
		return appConnectionVO;
	}

	@Override	
	public Connection establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO) throws BusinessException, AppException {
		Connection connection = null;
		try {
			// The user profile is not used; the call goes to the single-argument form, which
			// leaves closing the connection to the caller.
			connection = establishConnection(appConnectionVO);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("MSSQLConnection", "establishConnection", exception.getMessage(), exception);
		}
		return connection;
	}

	public AppConnectionVO getAppConnectionVO(String endpointName, int orgId) throws AppException {
		// Returns null regardless of its arguments.
		return null;
	}
}
