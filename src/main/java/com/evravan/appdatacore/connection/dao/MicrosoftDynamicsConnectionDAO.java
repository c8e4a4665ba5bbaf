/*
 * Supports Microsoft Dynamics connections by opening an organisation's Hibernate session and by
 * finding the display name of a stored connection with the same details. fetchConnection always
 * compares API URL, application URL, endpoint and sprint, and also username, password and
 * organisation name unless the access method is ONLINE. The same ONLINE test decides both the SQL
 * text and the number of bound parameters, so the two branches must stay in step.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.MicrosoftDynamicsConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.entity.AppConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public final class MicrosoftDynamicsConnectionDAO {

	/**
	 * getSession() method.
	 *
	 * @param appVO the {@link AppVO}.
	 * @return the {@link Session}.
	 * @throws {@link AppException}.
	 */
	public Session getSession(AppVO appVO) throws AppException {

		Session session = null;

		try {
			// The session is chosen by the organisation id on the AppVO; a null AppVO or any
			// failure opening the session is wrapped as AppException.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
		} catch (Exception exception) {
			throw new AppException("MicrosoftDynamicsConnectionDao", "getSession", exception.getMessage(), exception);
		}

		return session;
	}

	/**
	 * 
	 * This method will fetch Microsoft Dynamics connection details
	 * 
	 * @param appConnectionEO
	 * @param session
	 * @return
	 * @throws AppException
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		int parameterIndex = 0;
		String appConnectionName = null;
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		try {
			query = new StringBuffer();
			// Unlike the other connection checks, this returns DISPLAY_NAME rather than
			// APP_CONNECTION_NAME.
			query.append(" SELECT APP.DISPLAY_NAME AS \"DISPLAYNAME\" ");
			query.append(" FROM COR_APP_CONNECTIONS APP ");
			// Taking MAX of the matching ids reduces any number of duplicates to the single
			// newest-numbered one, so uniqueResult never sees more than one row.
			query.append(" WHERE APP_CONNECTION_ID = (SELECT MAX(APPC.APP_CONNECTION_ID)");
			query.append(" FROM COR_APP_CONNECTIONS APPC ");
			query.append(" INNER JOIN APDT_MSDYNAMICS_CONNECTIONS MSD ");
			query.append(" ON (APPC.APP_CONNECTION_ID  = MSD.APP_CONNECTION_ID) ");
			query.append(" AND MSD.API_URL          = ?");
			query.append(" AND APPC.ENDPOINT_ID        = ?");
			query.append(" AND APPC.APP_CONNECTION_ID != ?");
			query.append(" AND (APPC.SPRINT_NAME=? OR APPC.SPRINT_NAME is NULL)");
			query.append(" AND MSD.APPLICATION_URL = ?");
			// For ONLINE access only the URLs identify a connection; for any other access method
			// the credentials and organisation name must match too.
			if(!((MicrosoftDynamicsConnectionEO)appConnectionEO).getAccessMethod().equals("ONLINE")) {
			query.append(" AND MSD.USERNAME          = ?");
			query.append(" AND MSD.PASSWORD           = ?");
			query.append(" AND MSD.ORGANIZATION_NAME                = ?");
			}
			query.append(" )");
			

			sqlQuery = session.createSQLQuery(query.toString());

			// First five bindings: API URL, endpoint, own id, sprint, application URL.
			sqlQuery.setParameter(parameterIndex, ((MicrosoftDynamicsConnectionEO) appConnectionEO).getApiUrl());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getEndpointId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getAppConnectionId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getSprintName());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((MicrosoftDynamicsConnectionEO) appConnectionEO).getApplicationURL());
			// For non-ONLINE access the counter is advanced first so the credential values go to
			// positions 5, 6 and 7, matching the three extra markers; a null access method throws
			// here and becomes an AppException.
			if(!((MicrosoftDynamicsConnectionEO)appConnectionEO).getAccessMethod().equals("ONLINE")) {
				parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((MicrosoftDynamicsConnectionEO) appConnectionEO).getUserName());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((MicrosoftDynamicsConnectionEO) appConnectionEO).getPassword());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((MicrosoftDynamicsConnectionEO) appConnectionEO).getOrganizationName());
			}
			// Returns null when no row matches, because the MAX subquery then yields NULL and the
			// outer query finds nothing.
			appConnectionName = (String) sqlQuery.uniqueResult();
			return appConnectionName;

		} catch (Exception exception) {

			throw new AppException("MicrosoftDynamicsConnectionDAO",
					"fetchConnection",
					exception.getMessage(), exception);
		}
	}
	
}
