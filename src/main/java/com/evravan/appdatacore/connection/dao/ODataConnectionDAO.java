/*
 * Finds the display name of another OData connection that has the same settings as the one passed
 * in. getSession opens a Hibernate session for an organization, and the caller passes it back into
 * fetchConnection. The SQL text and its parameter bindings are both positional, so they must
 * change together. Failures are rethrown as AppException, tagged with the class and method name.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.ODataConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.entity.AppConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public final class ODataConnectionDAO {

	/**
	 * This method is used to open a Hibernate session for the organization
	 * 
	 * @param appVO
	 *            contains all application information
	 * @return Session
	 * @throws AppException
	 */
	public Session getSession(AppVO appVO) throws AppException {

		Session session = null;
		try {
			// The session is chosen by organization id and is returned open, since nothing in this
			// class closes it.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "getSession", e.getMessage(), e);
		}

		return session;
	}

	/**
	 * This method is used to fetch the display name of another OData connection
	 * with the same details
	 * 
	 * @param appConnectionEO
	 *            contains information of ODataConnectionEO
	 * @return display name of the matching connection
	 * @throws AppException
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		int queryIndex = 0;
		String appConnectionName = null;
		StringBuffer buff = null;
		SQLQuery query = null;

		try {
			buff = new StringBuffer();
			buff.append(" SELECT APP.DISPLAY_NAME AS \"DISPLAYNAME\" "); //$NON-NLS-1$
			buff.append(" FROM COR_APP_CONNECTIONS APP ");
			// Taking the MAX of the matching ids narrows any number of matches to one row, so
			// uniqueResult sees at most one row and returns null when nothing matches.
			buff.append(" WHERE APP_CONNECTION_ID = (SELECT MAX(APPC.APP_CONNECTION_ID)");
			buff.append(" FROM COR_APP_CONNECTIONS APPC ");
			buff.append(" INNER JOIN COR_ODATA_CONNECTIONS ODT ");
			buff.append(" ON (APPC.APP_CONNECTION_ID  = ODT.APP_CONNECTION_ID) ");
			buff.append(" AND ODT.APPLICATION_URL     = ?");
			buff.append(" AND ODT.API_URL             = ?");
			buff.append(" AND APPC.ENDPOINT_ID        = ?");
			// Leaves out the row of the connection passed in, so it cannot match itself.
			buff.append(" AND APPC.APP_CONNECTION_ID != ?");
			// Rows with no sprint match any sprint; if the given sprint is null, only rows without
			// a sprint match, because equality with NULL is never true.
			buff.append(" AND (APPC.SPRINT_NAME=? OR APPC.SPRINT_NAME is NULL)");
			// The NTLM test is case-sensitive, and a null access method fails inside the try and
			// surfaces as AppException.
			if (((ODataConnectionEO) appConnectionEO).getAccessMethod().equals("NTLM")) {
				buff.append(" AND ODT.USERNAME            = ?");
				buff.append(" AND ODT.PASSWORD            = ?");
				buff.append(" AND ODT.HOSTNAME = ?");
			}
			buff.append(" )");

			query = session.createSQLQuery(buff.toString());
			// Indices start at 0 and follow placeholder order: application URL 0, API URL 1,
			// endpoint 2, id 3, sprint 4, and for NTLM user name 5, password 6, organization name
			// 7.
			query.setParameter(queryIndex, ((ODataConnectionEO) appConnectionEO).getApplicationURL());
			queryIndex++;
			query.setParameter(queryIndex, ((ODataConnectionEO) appConnectionEO).getApiUrl());
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getEndpointId());
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getAppConnectionId());
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getSprintName());
			if (((ODataConnectionEO) appConnectionEO).getAccessMethod().equals("NTLM")) {
				queryIndex++;
				query.setParameter(queryIndex, ((ODataConnectionEO) appConnectionEO).getUserName());
				queryIndex++;
				query.setParameter(queryIndex, ((ODataConnectionEO) appConnectionEO).getPassword());
				queryIndex++;
				query.setParameter(queryIndex, ((ODataConnectionEO) appConnectionEO).getOrganizationName());
			}
			appConnectionName = (String) query.uniqueResult();

		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "fetchConnection", e.getMessage(), e);
		}
		return appConnectionName;
	}
}
