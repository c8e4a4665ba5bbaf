/*
 * Reads the single SapConnectionEO row whose appConnectionId matches, using a Hibernate session
 * opened for the given organisation. The session is cleared and closed whether the query succeeds
 * or not. Any failure is wrapped in an AppException.
 */
package com.evravan.appdatacore.sap.dao;

import com.evravan.appdatacore.connection.entity.SapConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.HibernateUtils;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class SAPBAPIDAO{

	public SapConnectionEO fetchDefaultSapUser(int appConnectionId,int orgId) throws AppException {
    	Session session = null;
		Criteria criteria = null;
		SapConnectionEO sapConnectionEO = null;
		
		try{
			// The session is per-organisation, so orgId decides which database is queried.
			session = HibernateUtils.getHibernateSession(orgId);
			criteria =session.createCriteria(SapConnectionEO.class);

			criteria.add(Restrictions.eq("appConnectionId",appConnectionId));
			
			// Hibernate returns null when no row matches and throws when more than one does. That
			// exception is wrapped below.
			sapConnectionEO =  (SapConnectionEO) criteria.uniqueResult();
		}catch (Exception exception) {
			exception.printStackTrace();
			throw new AppException(SAPBAPIDAO.class.getSimpleName(),"fetchDefaultSapUser",exception.getMessage(),exception);
		}finally {
			try {
				if (session != null) {
					// clear detaches the entity before closing, so the returned object is used
					// detached.
					session.clear();
					session.close();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				// An exception thrown here, inside finally, replaces any exception already
				// propagating from the query.
				throw new AppException(SAPBAPIDAO.class.getSimpleName(), "fetchDefaultSapUser", exception.getMessage(),
						exception);
			}
		}
		return sapConnectionEO;
	}

}
