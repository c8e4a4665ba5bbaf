/*
 * Handles a PeopleSoft connection record. save decides from the stored record whether to check the
 * username and host URL through the DAO before calling the inherited two-argument save in its own
 * transaction. getAlreadyExistValue supplies that stored record from a separate short-lived
 * session. isValidConnection encrypts the password into both password fields and reports
 * unexpected failures as error APP2_0002. setDefaultValues marks the record active, and connection
 * setup and lookup by name return null.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.PeopleSoftConnectionDAO;
import com.evravan.appdatacore.connection.entity.PeopleSoftConnectionEO;
import com.evravan.appdatacore.connection.vo.PeopleSoftConnectionVO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

/**
 * 
 *
 * @see AppDataConnection
 * 
 */
public final class PeopleSoftConnection extends AppDataConnection {
	/**
	 * Opens nothing and returns null for every connection.
	 */
	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		return null;
	}

	/**
	 * Returns null for every name and org.
	 */
	public AppConnectionVO getAppConnectionVO(String connectionName, int orgId) throws AppException {
		return null;
	}

	/**
	 * Saves the connection; a new connection or a changed host URL is validated
	 * first, an unchanged host URL is saved only when the username is unchanged
	 * 
	 * @see PeopleSoftConnectionDAO
	 * 
	 */
	@Override
	public AppVO save(AppVO appVo) throws AppException, BusinessException {
		Session session = null;
		Transaction transaction = null;
		boolean isValid = false;
		int appConnectionId = 0;
		AppConnectionVO appConnectionVO = (AppConnectionVO) appVo;
		PeopleSoftConnectionVO peopleSoftConnectionVO = (PeopleSoftConnectionVO) appConnectionVO;
		PeopleSoftConnectionEO peopleSoftConnectionEO = new PeopleSoftConnectionEO();
		try {
			session = HibernateUtils.getHibernateSession(appVo.getOrgId());
			transaction = session.beginTransaction();
			// An id of 0 marks a connection not yet stored; any other id is looked up as an
			// existing record.
			appConnectionId = appConnectionVO.getAppConnectionId();
			if (appConnectionId == 0) {
				// A new connection is saved and committed only when the DAO accepts its username
				// and host URL; on false, nothing is written and the session is closed without a
				// commit.
				isValid = isValidURL(appConnectionVO);
				if (isValid == true) {
					appVo = save((AppConnectionVO) appVo, session);
					transaction.commit();					
				}
			} else {
				// Reads the stored record in its own session, separate from the transaction opened
				// above.
				peopleSoftConnectionEO = getAlreadyExistValue(appConnectionId, appVo.getOrgId());
				if (peopleSoftConnectionVO.getHostURL().equals(peopleSoftConnectionEO.getHostURL())) {
					// With an unchanged host URL, a changed username skips the save. For example,
					// stored h1/u1 and incoming h1/u2 returns appVo without writing anything.
					if (peopleSoftConnectionVO.getUsername().equals(peopleSoftConnectionEO.getUsername())) {
						appVo = save((AppConnectionVO) appVo, session);
						transaction.commit();						
					}
				} else {
					// A changed host URL calls isValidURL, which can throw and abort the save, and
					// then saves and commits.
					isValid = isValidURL(appConnectionVO);
					appVo = save((AppConnectionVO) appVo, session);
					transaction.commit();					
				}
			}

		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			// Only this branch rolls the transaction back before rethrowing.
			if (transaction != null) transaction.rollback();
			throw appException;
		} catch (Exception exception) {
			throw new AppException("PeopleSoftConnection", "save", exception.getMessage(), exception);
		}finally {
			// Clears and closes the session on every path, including the paths that save nothing.
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return appVo;

	}

	/**
	 * Generate the initial values of a AppConnection
	 * 
	 * @param appConnectionVO
	 *            {@link PeopleSoftConnectionVO}
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		try {
			// Base defaults come first so that isActive "Y" replaces them; failures are wrapped
			// with this class's runtime name.
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "setDefaultValues", exception.getMessage(), exception);
		}

		return appConnectionVO;
	}

	/**
	 * Encrypts the password of the connection; any unexpected failure is
	 * reported as a business error
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws AppException, BusinessException{
		boolean isValidConnection = false;
		String password = null;
		MessageVO messageVO = null;
		PeopleSoftConnectionVO peopleSoftConnectionVO = null;
		BusinessException businessException = null;
		try {
			peopleSoftConnectionVO = (PeopleSoftConnectionVO) appConnectionVO;
			// Unlike the other connection types, the password starts as null here, so a null or ""
			// password is stored as null in both fields.
			if ((peopleSoftConnectionVO.getPassword() != null) && !peopleSoftConnectionVO.getPassword().equals("")) {
				password = encryptPassword(peopleSoftConnectionVO.getPassword(),
						peopleSoftConnectionVO.getEncryptPassword());
			}
			peopleSoftConnectionVO.setPassword(password);
			peopleSoftConnectionVO.setEncryptPassword(password);
			// The result is true on every path that returns normally; failures surface only as
			// exceptions.
			isValidConnection = true;
		}  catch(AppException appException){
			// An AppException from encryption passes through unchanged, while any other exception
			// becomes a BusinessException carrying its message as the first argument.
			throw appException;
		}catch (Exception exception) {
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(exception.getMessage());
			businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		}

		return isValidConnection;
	}

	/**
	 * Checks the username and host URL of the connection through the DAO
	 * 
	 * @see PeopleSoftConnectionDAO#isValidURL(String, String, int)
	 * 
	 */
	public boolean isValidURL(AppConnectionVO appConnectionVO) throws AppException, BusinessException {
		String username = "";
		String hostURL = "";
		boolean isValidURL = false;
		PeopleSoftConnectionVO peopleSoftConnectionVO = null;
		PeopleSoftConnectionDAO peopleSoftConnectionDAO = null;
		try {
			peopleSoftConnectionDAO = new PeopleSoftConnectionDAO();
			peopleSoftConnectionVO = (PeopleSoftConnectionVO) appConnectionVO;
			username = peopleSoftConnectionVO.getUsername();
			hostURL = peopleSoftConnectionVO.getHostURL();
			// The org id goes to the DAO together with the username and host URL;
			// BusinessException and AppException are rethrown as is.
			isValidURL = peopleSoftConnectionDAO.isValidURL(username, hostURL,appConnectionVO.getOrgId());
		} catch(BusinessException businessException){
			throw businessException;
		} catch (AppException e) {
			throw e;
		} catch (Exception exception) {
			throw new AppException("PeopleSoftConnection", "isValidURL", exception.getMessage(), exception);
		}
		return isValidURL;
	}

	/**
	 * Fetches the stored entity of a AppConnection
	 * 
	 * @param appConnectionId
	 *            Identifier of a AppConnection
	 * @return PeopleSoftConnectionEO {@link PeopleSoftConnectionEO}
	 */
	public PeopleSoftConnectionEO getAlreadyExistValue(int appConnectionId, int orgId) throws AppException {
		Session session = null;
		PeopleSoftConnectionEO peopleSoftConnectionEO = null;
		Criteria criteria = null;
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			criteria = session.createCriteria(PeopleSoftConnectionEO.class);
			criteria.add(Restrictions.eq("appConnectionId", appConnectionId));
			// uniqueResult returns null when no row has this id and throws when several do; that
			// failure is wrapped in an AppException.
			peopleSoftConnectionEO = (PeopleSoftConnectionEO) criteria.uniqueResult();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getAlreadyExistValue", exception.getMessage(),
					exception);
		}finally {
			// Clearing detaches the returned entity, so the caller gets a detached object.
			if (session != null) {
				session.clear();
				session.close();
			}
		} 
		return peopleSoftConnectionEO;
	}

}
