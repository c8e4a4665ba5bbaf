/*
 * Manages HANA database connections over JDBC: opens them through HanaConnectionDAO, tests them by
 * opening and always closing one, checks for duplicate names, and saves settings inside a
 * transaction. save(AppVO) opens a Hibernate session for the organisation, runs
 * save(AppConnectionVO, Session) inside a transaction and commits; that method delegates to the
 * parent save. isValidConnection encrypts the password into both password fields before handing
 * the VO to the DAO, and marks the test status SUCCESS when a connection comes back. Both VO-based
 * establishConnection overloads end at the DAO, while the id-based overload returns null.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.HanaConnectionDAO;
import com.evravan.appdatacore.connection.entity.HanaConnectionEO;
import com.evravan.appdatacore.connection.vo.HanaConnectionVO;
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
 * @Description Hana DB specific operation of establishing connection,
 *              saving,checking if connection is valid, setting default values
 */
public final class HanaConnection extends AppDataConnection {
	/****
	 * @Description established jdbc connection
	 * @param appConnectionVO
	 * @return {@link Connection}
	 * @throws AppException
	 */
	@Override
	public Connection establishConnection(AppConnectionVO appConnectionVO) throws AppException {
		Connection connection = null;
		HanaConnectionDAO hanaConnectionDAO = null;

		try {
			hanaConnectionDAO = new HanaConnectionDAO();
			// A VO that is not a HanaConnectionVO fails this cast and is rethrown below as an
			// AppException.
			connection = hanaConnectionDAO.establishConnection((HanaConnectionVO) appConnectionVO);

		} catch (AppException appException) {
			// AppException passes through as is, so it is not nested inside another one.
			throw appException;
		} catch (Exception exception) {

			throw new AppException(this.getClass().getName(), "establishConnection", exception.getMessage(), exception);

		}
		return connection;
	}

	/******
	 * @param AppConnectionVO
	 * @return
	 * @throws AppException
	 * @exception AppException
	 */
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		String duplicateConnectionName = null;
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		HanaConnectionDAO hanaConnectionDAO = null;

		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			hanaConnectionDAO = new HanaConnectionDAO();

			// Copying the VO onto a new HanaConnectionEO makes the DAO look up the HANA-specific
			// entity type.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new HanaConnectionEO());
			duplicateConnectionName = hanaConnectionDAO.fetchConnection(appConnectionEO, session);

			// A null name from the DAO means no match; for example, an existing "db1" gives
			// {isDuplicated=Y, duplicateConnection=db1}, and no match gives {isDuplicated=N,
			// duplicateConnection=null}.
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			System.out.println();
			validationMap.put("duplicateConnection", duplicateConnectionName);
		}

		catch (AppException appException) {
			throw appException;
		}

		catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "findConnectionAlreadyExist", exception.getMessage(),
					exception);
		}
		return validationMap;
	}

	/**
	 * @purpose use jdbc connection to establish connection using jdbc driver
	 * @param appConnectionVO
	 * @return boolean
	 * @throws BusinessException
	 * @throws AppException
	 */

	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		// Stays false unless the DAO returns a non-null connection.
		boolean isValidConnection = false;
		String password = null;
		MessageVO messageVO = null;
		HanaConnectionVO hanaConnectionVO = null;
		Connection connection = null;
		BusinessException businessException = null;
		HanaConnectionDAO hanaConnectionDAO = null;
		try {
			hanaConnectionDAO = new HanaConnectionDAO();

			hanaConnectionVO = (HanaConnectionVO) appConnectionVO;

			if ((hanaConnectionVO.getPassword() != null) && (!(hanaConnectionVO.getPassword().equals("")))) {
				// A blank or null incoming password leaves this null, so both password fields are
				// set to null.
				password = encryptPassword(hanaConnectionVO.getPassword(), hanaConnectionVO.getEncryptPassword());
			}
			hanaConnectionVO.setPassword(password);
			hanaConnectionVO.setEncryptPassword(password);
			// The DAO receives the VO with both password fields already overwritten above.
			connection = hanaConnectionDAO.establishConnection(hanaConnectionVO);

			if (connection != null) {
				isValidConnection = true;
				// The status is set only on success; on failure the VO's previous status is left
				// unchanged.
				appConnectionVO.setTestConnectionStatus("SUCCESS");
			}
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {

			// Any failure other than AppException becomes business error APP2_0002, with the
			// original message passed as the first argument.
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(exception.getMessage());
			businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		} finally {
			try {
				// The test connection is closed on every path; an error while closing throws from
				// finally and replaces any exception already in flight.
				DatabaseUtilities.close(connection, null, null);
			} catch (Exception ioexception) {

				throw new AppException(this.getClass().getName(), "isValidConnection", ioexception.getMessage(),
						ioexception);
			}
		}
		return isValidConnection;
	}

	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		Session session = null;
		Transaction transaction = null;
		AppVO appVo= null;
		
		try {
			appVo = new AppVO();
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();
			// The AppVO created above is replaced by the result of the session-level save.
			appVo = save((AppConnectionVO)appVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			// The rollback discards the parent save's writes before the error is rethrown.
			if (transaction != null) transaction.rollback();
			throw appException;
		} catch (Exception exception) {

			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		} finally {
			// The session is cleared and closed after commit or failure, so it never outlives this
			// call.
			if (session != null) {
				session.clear();
				session.close();
			}
		}

		return appVo;
	}

	public AppConnectionVO save(AppConnectionVO appConnectionVO, Session session) throws AppException, BusinessException {
		AppConnectionVO appConnectionVo = null;
		
		try {
			// The parent save runs in the caller's session and transaction; a BusinessException
			// passes through unchanged and anything else caught is wrapped.
			appConnectionVo = super.save(appConnectionVO, session);
			return appConnectionVo;
		} catch (BusinessException businesException) {
			throw businesException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		}
	}
	/****
	 * set default values of Hanadatabase connection
	 * @param appConnectionVO
	 * @return AppConnectionVO
	 * @throws AppException
	 */

	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {

		try {
			// Parent defaults are applied first, so the "Y" below overrides any isActive value
			// they set.
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "setDefaultValues", exception.getMessage(), exception);
		}

		return appConnectionVO;
	}

	public AppConnectionVO getAppConnectionVO(String endpointName, int orgId) throws AppException {
		// Always returns null; no lookup by endpoint name is done.
		return null;
	}

	@Override
	public Object establishConnection(int appConnectionId,UserProfileVO userProfileVO) throws BusinessException, AppException {
		return null;
	}
	
	@Override
	public Connection establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO) throws BusinessException, AppException {
		Connection connection = null;
		try {
			// Delegates to the single-argument overload; userProfileVO is not used.
			connection = establishConnection(appConnectionVO);
		}catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {

			throw new AppException(this.getClass().getName(), "establishConnection", exception.getMessage(), exception);

		}
		return connection;
	}


}
