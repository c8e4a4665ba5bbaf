/*
 * Handles Sybase-type connection records: preparing defaults, testing that a database connection
 * can be opened, saving with a duplicate-URL check, and opening a JDBC connection for callers.
 * Saving runs in two layers. save(AppVO) opens a Hibernate session for the organisation and starts
 * a transaction. save(AppConnectionVO, Session) then asks the DAO for a conflicting connection and
 * only afterwards delegates to the parent save inside that same session. Both isValidConnection
 * and establishConnection cast the incoming VO to SYBASEConnectionVO and set its password and
 * encrypt-password fields to one value before the DAO connects, so the VO passed in is changed in
 * place.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.SYBASEConnectionDAO;
import com.evravan.appdatacore.connection.entity.SYBASEConnectionEO;
import com.evravan.appdatacore.connection.vo.SYBASEConnectionVO;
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

public class SYBASEConnection extends AppDataConnection {

	/**
	 * This method is used to set default values for Sybase connection
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {

		try {
			// The parent's defaults are applied first, and the active flag is then forced to "Y"
			// on top of them. Any failure, including one from the parent, is rethrown as an
			// AppException.
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {

			throw new AppException(this.getClass().getName(), "setDefaultValues", exception.getMessage(),
					exception);
		}
		return appConnectionVO;
	}

	/**
	 * This method is used to check if the connection is valid one or not.
	 *
	 * @param appConnectionVO
	 *            [INPUT] Connection Details.
	 * @return Is it a valid one ?
	 * @throws BusinessException
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		boolean isValidConnection = false;
		String password = null;
		MessageVO messageVO = null;
		SYBASEConnectionVO sybaseConnectionVO = null;
		Connection connection = null;
		BusinessException businessException = null;
		SYBASEConnectionDAO sybaseConnectionDAO = null;

		try {
			sybaseConnectionDAO = new SYBASEConnectionDAO();

			// The cast throws ClassCastException for any other VO subtype, and the generic catch
			// turns that into a BusinessException with code APP2_0002.
			sybaseConnectionVO = (SYBASEConnectionVO) appConnectionVO;

			// A null or empty password leaves password as null, so both password fields are set to
			// null below. Otherwise both fields receive the result of encryptPassword on the
			// password and the current encrypt-password value.
			if (sybaseConnectionVO.getPassword() != null && !sybaseConnectionVO.getPassword().equals(""))
				password = encryptPassword(sybaseConnectionVO.getPassword(),
						sybaseConnectionVO.getEncryptPassword());

			sybaseConnectionVO.setPassword(password);
			sybaseConnectionVO.setEncryptPassword(password);

			connection = sybaseConnectionDAO.establishConnection(sybaseConnectionVO);

			// A null connection from the DAO yields false and leaves the test status unset. A
			// non-null connection is opened only to prove it works and is closed in the finally
			// block.
			if (connection != null) {
				isValidConnection = true;
				appConnectionVO.setTestConnectionStatus("SUCCESS");
			}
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
			// If closing throws, the resulting AppException replaces whatever exception or return
			// value was in flight.
			try {
				DatabaseUtilities.close(connection, null, null);
			} catch (Exception exception) {
				throw new AppException(this.getClass().getName(), "isValidConnection", exception.getMessage(),
						exception);
			}

		}

		return isValidConnection;
	}

	/**
	 * This method is used to save Sybase connection information
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		Session session = null;
		Transaction transaction = null;
		AppVO appVo = null;

		try {
			appVo = new AppVO();

			// The session is bound to the VO's organisation id. The transaction is committed only
			// after the overload below has run the duplicate check and the parent save.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
			transaction = session.beginTransaction();

			appVo = save((AppConnectionVO) appVO, session);

			transaction.commit();
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			if (transaction != null) transaction.rollback();
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		} finally {
			// Clearing and then closing the session runs on every path, so entities loaded during
			// the save are detached whether or not the commit happened.
			if (session != null) {
				session.clear();
				session.close();
			}
		} // end of finally

		return appVo;
	}// end of save

	/**
	 * This method is used to save Sybase connection information
	 */
	@Override
	public AppConnectionVO save(AppConnectionVO appConnectionVO, Session session)
			throws AppException, BusinessException {
		AppConnectionVO appConnectionVo = null;
		String isConnectionAlreadyExists = null;

		try {
			// The helper throws a BusinessException whenever it finds a duplicate. A normal return
			// therefore means it returned null, and the parent save runs.
			isConnectionAlreadyExists = doesConnectionUrlAlreadyExist(appConnectionVO, session);

			if (isConnectionAlreadyExists == null)
				appConnectionVo = super.save(appConnectionVO, session);
		} catch (BusinessException businesException) {
			throw businesException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		}

		return appConnectionVo;
	}

	/**
	 * This method is used to check if the given access url already existed for
	 * this connection name. if so, do not allow this connection to be saved.
	 *
	 * @param appConnectionVO
	 *            [INPUT] connection information
	 * @return what is the duplicate connection
	 * @throws AppException
	 */
	private String doesConnectionUrlAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException, BusinessException {
		String isConnectionAlreadyExists = null;
		MessageVO messageVO = null;
		BusinessException businessException = null;
		SYBASEConnectionDAO sybaseConnectionDAO = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;

		try {
			businessException = new BusinessException();
			messageVO = new MessageVO();
			sybaseConnectionDAO = new SYBASEConnectionDAO();
			appConnectionEO = new AppConnectionEO();
			springBeanUtils = new SpringBeanUtils();
			// The VO's properties are copied into a fresh SYBASEConnectionEO so the DAO can query
			// by entity fields.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new SYBASEConnectionEO());

			isConnectionAlreadyExists = sybaseConnectionDAO.doesConnectionUrlAlreadyExists(appConnectionEO, session);
			// A non-null result is the name of the conflicting connection, and it becomes argument
			// 1 of message APP2_0001. For example, a clash with "SalesDB" produces APP2_0001 with
			// arg "SalesDB".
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
			throw new AppException(this.getClass().getName(), "doesConnectionAlreadyExist", exception.getMessage(),
					exception);
		}

		return isConnectionAlreadyExists;
	}

	/*
	 * Not supported for this connection type; always returns null.
	 */
	public AppConnectionVO getAppConnectionVO(String name, int index) throws AppException {
		return null;

	}

	/**
	 * This method is used to Establish the connection and get the connection
     * OBject
     */

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		// userProfileVO is not used; the call goes to the single-argument overload. Business and
		// application exceptions pass through with their type, and any other exception is wrapped
		// as an AppException.
		Object connection = null;
		try {
			connection = establishConnection(appConnectionVO);
		} catch (BusinessException businesException) {
			throw businesException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "establishConnection", exception.getMessage(),
					exception);
		}
		return connection;
	}

	/**
	 * This method is used to establish connection
	 * 
	 * @param appConnectionVO
	 *            [INPUT] Connection information
	 * @return DB connection
	 * @throws BusinessException
	 */
	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO) throws BusinessException, AppException {
		String password = null;
		SYBASEConnectionVO sybaseConnectionVO = null;
		Connection connection = null;
		SYBASEConnectionDAO sybaseConnectionDAO = null;

		try {
			sybaseConnectionDAO = new SYBASEConnectionDAO();
			sybaseConnectionVO = (SYBASEConnectionVO) appConnectionVO;

			// Unlike isValidConnection, this method passes the password through without calling
			// encryptPassword. A null or empty password becomes null in both password fields.
			if (sybaseConnectionVO.getPassword() != null && !sybaseConnectionVO.getPassword().equals(""))
				password = sybaseConnectionVO.getPassword();

			sybaseConnectionVO.setPassword(password);
			sybaseConnectionVO.setEncryptPassword(password);

			// The connection is returned without being closed here, so the caller owns it and must
			// close it.
			connection = sybaseConnectionDAO.establishConnection(sybaseConnectionVO);

		} catch (BusinessException businesException) {
			throw businesException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "establishConnection", exception.getMessage(),
					exception);
		}
		return connection;
	}

}// end of class
