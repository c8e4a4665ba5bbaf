package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.EbsUserEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.HibernateUtils;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * This class provides the access to the database based on EBS connections details 
 * for storing and fetching the data which is related to user.
 * <p>
 * It provides the following methods:<br/>
 * 1) fetchAllEBSUsers(int, int) - It fetches all the users which are all associated with the application connection in the database<br/>
 * 2) saveEBSUser(EbsUserEO, int) - It saves the given EBS users into the database<br/>
 * 3) fetchEBSUser(int, int, int) - It fetches the EBS user based on the given id<br/>
 * 4) deleteEBSUser(int, int)- It deletes the EBS user based on the supplied id
 */
public class EbsUserDAO {
	
	/**
	 * Fetches all the users which are all associated with the application connection in the database
	 * 
	 * @param appConnectionId = Application connection id.
	 * @param orgId = Organization id
	 * @return List<Object>, It holds the list of EBS users.
	 * @throws AppException, if any internal exception occurs.
	 */
	@SuppressWarnings("unchecked")
	public List<Object> fetchAllEBSUsers(int appConnectionId,int orgId) throws AppException {
		Criteria criteria = null;
		Session session = null;
		List<Object> ebsUserEOList = null;
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			criteria = session.createCriteria(EbsUserEO.class);
			// Only users of this connection are returned, sorted case-insensitively by userName
			// and then by ebsUserName. The list is empty when none match.
			criteria.add(Restrictions.eq("appConnectionId", appConnectionId));
			criteria.addOrder(Order.asc("userName").ignoreCase());
			criteria.addOrder(Order.asc("ebsUserName").ignoreCase());
			ebsUserEOList = criteria.list();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchAllEBSUsers", exception.getMessage(), exception);
		} finally {
			try {
				// The session is closed before returning, so the listed entities come back
				// detached.
				if (session != null) {
					session.close();
				}
			} catch (Exception exception) {
				throw new AppException(this.getClass().getName(), "fetchAllEBSUsers", exception.getMessage(), exception);
			}
		}
		return ebsUserEOList;
	}
	
	/**
	 * Saves the given EBS users into the database
	 * 
	 * @param ebsUserEO = It holds the details of EbsUser, which has to be used to store into the database
	 * @param organizationId = It holds the organization id, where the application is running
	 * @return EbsUserEO = It holds the details of EBSUser
	 * @throws AppException, If any internal exception occurs or  any error occurs with input
	 */
	public EbsUserEO saveEBSUser(EbsUserEO ebsUserEO, int organizationId) throws AppException {
		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			transaction = session.beginTransaction();
			// merge returns the managed copy, which may be a different object from the argument.
			// Callers should keep the returned object.
			ebsUserEO = (EbsUserEO) session.merge(ebsUserEO);
			// Flushed, then committed. A failure in either step rolls the transaction back and is
			// wrapped in AppException.
			session.flush();
			transaction.commit();
		} catch (Exception exception) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException(getClass().getName(), "saveEBSUser", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				// Cleared and closed on every path, so no state from this session carries over.
				session.clear();
				session.close();
			}
		}
		return ebsUserEO;
	}

	/**
	 * Fetches the EBS user based on the given id
	 * 
	 * @param appConnectionId = It holds the application connection id.
	 * @param ebsUserId = It holds the user unique identification in EBS.
	 * @param organizationId = Organization id.
	 * @return List<Object> = It holds the matching EBS users.
	 * @throws AppException, if any internal exception occurs.
	 */
	@SuppressWarnings("unchecked")
	public List<Object> fetchEBSUser(int appConnectionId, int ebsUserId, int organizationId) throws AppException {
		List<Object> objectList = null;
		Session session = null;
		Criteria criteria = null;
		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			criteria = session.createCriteria(EbsUserEO.class);
			criteria.add(Restrictions.eq("appConnectionId", appConnectionId));
			// Both conditions must match. More than one row is possible if the pair is not unique.
			criteria.add(Restrictions.eq("ebsUserId", ebsUserId)); 
			objectList = criteria.list();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchEBSUser", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return objectList;
	}

	/**
	 * Deletes the EBS user based on the supplied id
	 * 
	 * @param orgId = Organization id.
	 * @param ebsUserId = It holds the id of EBS user.
	 * @return boolean = Whether user is deleted or not.
	 * @throws AppException, if any internal exception occurs.
	 */
	public boolean deleteEBSUser(int orgId, int ebsUserId) throws AppException {
		int parameterIndex = 0;
		StringBuffer deleteQuery = null;
		SQLQuery sqlQuery = null;
		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			transaction = session.beginTransaction();
			deleteQuery = new StringBuffer();
			deleteQuery.append(" DELETE ");
			deleteQuery.append(" FROM ");
			deleteQuery.append(" COR_EBS_USERS ");
			deleteQuery.append(" WHERE ");
			// Deletes by EBS_USER_ID alone, across every application connection.
			deleteQuery.append(" EBS_USER_ID = ? ");
			sqlQuery = session.createSQLQuery(deleteQuery.toString());
			sqlQuery.setParameter(parameterIndex, ebsUserId);
			sqlQuery.executeUpdate();
			transaction.commit();
		} catch (Exception exception) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException(getClass().getName(), "deleteEBSUser", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		// True is returned whenever the statement runs, even if no row matched.
		return true;
	}
}
