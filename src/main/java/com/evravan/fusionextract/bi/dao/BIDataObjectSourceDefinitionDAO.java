package com.evravan.fusionextract.bi.dao;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.HibernateUtils;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * The source definitions of the data objects that extract from BI Publisher (XTR_BI_DO_SOURCE_DEFINITIONS, one
 * row per data object; SOURCE_TYPE HCM for the Fusion HCM objects, whose columns come from the connection's HCM
 * column details report).
 */
public class BIDataObjectSourceDefinitionDAO {

	/** Whether a data object of the connection is an HCM object. */
	public boolean isHCMObjectAvailable(int orgId, int appConnectionId) throws AppException {
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		Session session = null;
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			query = new StringBuffer();
			query.append(" SELECT COUNT(*) FROM XTR_BI_DO_SOURCE_DEFINITIONS BIDS ");
			query.append(" INNER JOIN XTR_DATA_OBJECTS XTRDO ON (XTRDO.DATA_OBJECT_ID = BIDS.DATA_OBJECT_ID) ");
			query.append(" WHERE XTRDO.APP_CONNECTION_ID = ? AND BIDS.SOURCE_TYPE = 'HCM' ");
			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter(0, appConnectionId);
			return ((Number) sqlQuery.uniqueResult()).intValue() > 0;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "isHCMObjectAvailable", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}
}
