/*
 * Looks up Procore connection records in the organization's database through Hibernate native SQL.
 * getSession opens a session for the caller's organization, and fetchConnection runs on a session
 * the caller supplies to find another connection with the same Procore settings, returning its
 * display name. fetchProcoreConnectionVO instead opens and closes its own session and returns the
 * raw Procore columns for one connection id as column-keyed maps. Failures in these methods
 * surface as an AppException carrying the original exception.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.ProcoreConnectionEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.entity.AppConnectionEO;

import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

public final class ProcoreConnectionDAO {
	/**
	 * The session is returned open and is not closed here, so the caller owns it and must close
	 * it.
	 */
	public Session getSession(AppVO appVO) throws AppException {
		Session session = null;
		try {
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
		} catch (Exception exception) {
			throw new AppException("ProcoreConnectionDao", "getSession", exception.getMessage(), exception);
		}
		return session;

	}

	/**
	 * Returns the display name of the highest-id other connection (its own id is excluded) on the
	 * same endpoint with the same URL, company, login URL and authorization type, and a matching
	 * or null sprint. When nothing matches, MAX over no rows is null, the outer equality selects
	 * nothing and null is returned. The argument must be a ProcoreConnectionEO, or the cast fails
	 * and is wrapped in AppException.
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, final Session session) throws AppException {
		int index = 0;
		String appConnectionName = null;
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		try {
			query = new StringBuffer();
			query.append(" SELECT APP.DISPLAY_NAME AS \"DISPLAYNAME\" ");
			query.append(" FROM COR_APP_CONNECTIONS APP ");
			query.append(" WHERE APP_CONNECTION_ID = (SELECT MAX(APPC.APP_CONNECTION_ID)");
			query.append(" FROM COR_APP_CONNECTIONS APPC ");
			query.append(" INNER JOIN COR_PROCORE_CONNECTIONS PROC ");
			query.append(" ON (APPC.APP_CONNECTION_ID  = PROC.APP_CONNECTION_ID) ");
			query.append(" AND PROC.URL                = ?");
			query.append(" AND PROC.COMPANY_ID         = ?");
			query.append(" AND PROC.LOGIN_URL          = ?");
			query.append(" AND APPC.ENDPOINT_ID        = ?");
			query.append(" AND APPC.APP_CONNECTION_ID != ?");
			query.append(" AND PROC.AUTHORIZED_TYPE  = ?");
			query.append(" AND (APPC.SPRINT_NAME=? OR APPC.SPRINT_NAME IS NULL)");
			// For "basic" authorization the stored username and password must also match; the same
			// check below binds the two extra placeholders, so both checks must stay in step.
			if (((ProcoreConnectionEO) appConnectionEO).getAuthorizedType().equals("basic")) {
				query.append(" AND PROC.USERNAME          = ?");
				query.append(" AND PROC.PASSWORD           = ?");
			}
			query.append(" )");
			sqlQuery = session.createSQLQuery(query.toString());
			// Placeholders are bound by position from 0 in the order they were appended: seven for
			// other types (0 to 6), nine for "basic" (0 to 8).
			sqlQuery.setParameter(index, ((ProcoreConnectionEO) appConnectionEO).getUrl());
			index++;
			sqlQuery.setParameter(index, ((ProcoreConnectionEO) appConnectionEO).getCompanyId());
			index++;
			sqlQuery.setParameter(index, ((ProcoreConnectionEO) appConnectionEO).getLoginUrl());
			index++;
			sqlQuery.setParameter(index, appConnectionEO.getEndpointId());
			index++;
			sqlQuery.setParameter(index, appConnectionEO.getAppConnectionId());
			index++;
			sqlQuery.setParameter(index, ((ProcoreConnectionEO) appConnectionEO).getAuthorizedType());
			index++;

			sqlQuery.setParameter(index, ((ProcoreConnectionEO) appConnectionEO).getSprintName());
			// index is still 6 here, so each increment comes before its bind, putting the username
			// at 7 and the password at 8.
			if (((ProcoreConnectionEO) appConnectionEO).getAuthorizedType().equals("basic")) {
				index++;
				sqlQuery.setParameter(index, ((ProcoreConnectionEO) appConnectionEO).getUserName());
				index++;
				sqlQuery.setParameter(index, ((ProcoreConnectionEO) appConnectionEO).getPassword());
			}
			appConnectionName = (String) (sqlQuery.uniqueResult());
		} catch (Exception exception) {
			throw new AppException("ProcoreConnectionDAO", "fetchConnection", exception.getMessage(), exception);
		}
		return appConnectionName;

	}

	/**
	 * Opens its own session for organizationId and closes it in finally. Each row is a map keyed
	 * by the quoted uppercase aliases, such as "URL" or "PASSWORD", and the list is empty when no
	 * row has that id.
	 */
	public List<Map<String, Object>> fetchProcoreConnectionVO(int appConnectionId, int organizationId)
			throws AppException {
		Session session = null;
		List<Map<String, Object>> list = null;
		SQLQuery sqlQuery = null;
		StringBuffer query = null;
		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			query = new StringBuffer();
			query.append(
					" select AUTHORIZED_TYPE AS \"AUTHORIZED_TYPE\",APP_CONNECTION_ID AS \"APP_CONNECTION_ID\",");
			query.append(" URL AS \"URL\", COMPANY_ID AS \"COMPANY_ID\",LOGIN_URL AS \"LOGIN_URL\",");
			query.append(" USERNAME AS \"USERNAME\",PASSWORD AS \"PASSWORD\"");
			query.append(" FROM COR_PROCORE_CONNECTIONS ");
			query.append(" WHERE APP_CONNECTION_ID= ? ");
			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter(0, appConnectionId);
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

			list = sqlQuery.list();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchProcoreConnectionVO", exception.getMessage(),
					exception);
		} finally {
			if (session != null) {
				// clear drops the session's loaded state before the session is closed.
				session.clear();
				session.close();
			}
		}
		return list;
	}

}
