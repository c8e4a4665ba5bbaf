package com.evravan.appdatacore.connection.dao;

import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.db.HibernateUtils;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Checks PeopleSoft connections for a duplicate host URL and user name pair.
 */
public final class PeopleSoftConnectionDAO {

	/**
	 * This method is used to check whether a PeopleSoft connection with the
	 * given host URL and user name already exists
	 * 
	 * @param username
	 *            user name of the connection
	 * @param hostURL
	 *            host URL of the connection
	 * @param orgId
	 *            organization id
	 * @return true when no such connection exists
	 * @throws BusinessException
	 * @throws AppException
	 */
	public boolean isValidURL(String username, String hostURL, int orgId) throws AppException, BusinessException {
		Session session = null;
		StringBuffer query = null;
		String queryStr = null;
		SQLQuery sqlQuery = null;
		List<String> result = null;
		MessageVO messageVO = null;
		boolean isValidURL = false;
		List<MessageVO> messageVOList = null;

		try {
			messageVOList = new ArrayList<MessageVO>();
			// Opens its own session for orgId, and the finally block closes it on every path.
			session = HibernateUtils.getHibernateSession(orgId);
			query = new StringBuffer();
			// Matches on exact host URL and user name only, and any existing row counts as a
			// duplicate.
			query.append(" SELECT * FROM COR_PEOPLESOFT_CONNECTIONS ");
			query.append(" WHERE HOST_URL = ? ");
			query.append(" AND USERNAME = ? ");

			queryStr = query.toString();
			sqlQuery = session.createSQLQuery(queryStr);
			sqlQuery.setParameter(0, hostURL);
			sqlQuery.setParameter(1, username);
			result = sqlQuery.list();
			// A duplicate is reported by throwing, so the method returns true or throws; it never
			// returns false.
			if (result != null && result.size() > 0) {

				BusinessException businessException = new BusinessException();
				businessException.setMessageVOList(messageVOList);
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setMessage("key.message.Failed"); //$NON-NLS-1$
				messageVO.setCode("APP2_0002");
				messageVO.setArg1("Host URL Already Exist in the User Name"); //$NON-NLS-1$
				businessException.setMessageVO(messageVO);
				throw businessException;
			} else {
				isValidURL = true;
			}

		} catch (BusinessException e) {
			// Rethrown as is so the generic catch below does not wrap it into AppException.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			// All other failures, including session errors, become AppException with the cause
			// attached.
			throw new AppException(this.getClass().getName(), "isValidURL", e.getMessage(), e); //$NON-NLS-1$
		} finally {
			if (session != null) {
				session.close();
			}
		}

		return isValidURL;

	}
}
