/*
 * Checks whether another SharePoint connection already uses the same settings, running SQL on a
 * Hibernate session that the caller gets from getSession and must close. Only on-premise
 * connections are checked.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.SharePointConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.entity.AppConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public final class SharePointConnectionDAO {

	//get the database connection
	public Session getSession(AppVO appVO) throws AppException {
		// Declaring variables
		Session session = null;
		// The returned session stays open; the caller owns it and passes it to fetchConnection.
		try {
			// Gets Hibernate Db Session
			 
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
		} catch (Exception exception) {
			throw new AppException("SharePointConnectionDao", "getSession", exception.getMessage(), exception);
		}
		return session;
	}

	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		// Declaring variables
		int parameterIndex = 0;
		String appConnectionName = null;
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		try {
			// The argument is cast to SharePointConnectionEO; if the access method is not
			// "ONPREMISE" no query runs and null is returned.
			if ("ONPREMISE".equals(((SharePointConnectionEO) appConnectionEO).getAccessMethod())) {
				query = new StringBuffer();
				query.append(" SELECT APPC.DISPLAY_NAME AS \"DISPLAYNAME\"");
				query.append(" FROM COR_APP_CONNECTIONS APPC ");
				query.append(" INNER JOIN APDT_SHARE_POINT_CONNECTIONS SPC ");
				query.append(" ON (APPC.APP_CONNECTION_ID  = SPC.APP_CONNECTION_ID) ");
				query.append(" AND APPC.ENDPOINT_ID        = ? ");
				query.append(" AND APPC.APP_CONNECTION_ID != ? ");
				// The sprint name must be equal, so a stored row with a null sprint name is not
				// matched.
				query.append(" AND APPC.SPRINT_NAME        = ? ");
				query.append(" AND SPC.APPLICATION_URL     = ? ");
				query.append(" AND SPC.USERNAME          = ?");
				query.append(" AND SPC.ORGANIZATION_NAME    = ?");
				sqlQuery = session.createSQLQuery(query.toString());
				// Parameters start at index 0 and follow the placeholder order: endpoint,
				// connection id, sprint, URL, user name, organization name.
				sqlQuery.setParameter(parameterIndex, appConnectionEO.getEndpointId());
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, appConnectionEO.getAppConnectionId());
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, appConnectionEO.getSprintName());
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, ((SharePointConnectionEO) appConnectionEO).getApplicationURL());
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, ((SharePointConnectionEO) appConnectionEO).getUserName());
				parameterIndex++;
				sqlQuery.setParameter(parameterIndex, ((SharePointConnectionEO) appConnectionEO).getOrganizationName());

				// Returns Connnection name
				appConnectionName = (String) sqlQuery.uniqueResult();
			}

		} catch (Exception exception) {
			throw new AppException("SharePointConnectionDAO", "fetchConnection", exception.getMessage(), exception);
		}
		return appConnectionName;
	}

}
