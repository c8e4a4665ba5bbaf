/*
 * Checks whether a Git connection duplicates another one already stored. A native query joins the
 * base connection table to the Git table. It matches protocol, host, repository path, username and
 * endpoint, skips the row of the connection itself, and returns the first matching connection
 * name.
 */
package com.evravan.core.dao;

import com.evravan.appplatform.exception.AppException;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.entity.GitConnectionEO;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * The DB operations of Git connections.
 */
public class GitConnectionDAO {

	/**
	 * The name of another Git connection of the sprint that reaches the same repository as the same user,
	 * or null if there is none.
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		int parameterIndex = 0;
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		GitConnectionEO gitConnectionEO = null;
		try {
			// The cast expects the Git subtype. Passing any other connection kind throws
			// ClassCastException, which the catch below wraps in an AppException.
			gitConnectionEO = (GitConnectionEO) appConnectionEO;
			query = new StringBuffer();
			query.append(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME ");
			query.append(" FROM COR_APP_CONNECTIONS APPC ");
			query.append(" INNER JOIN COR_GIT_CONNECTIONS GIT ");
			query.append(" ON (APPC.APP_CONNECTION_ID = GIT.APP_CONNECTION_ID) ");
			// These conditions sit in the ON clause of an inner join, so they filter the result
			// just as a WHERE clause would.
			query.append(" AND GIT.PROTOCOL = ? AND GIT.HOST = ? AND GIT.REPOSITORY_PATH = ? AND GIT.USERNAME = ? ");
			query.append(" AND APPC.ENDPOINT_ID = ? AND APPC.APP_CONNECTION_ID != ? ");
			// A stored row with a NULL sprint matches every sprint. If the given sprint name is
			// null, "= ?" is never true in SQL, so only NULL-sprint rows can match.
			query.append(" AND (APPC.SPRINT_NAME = ? OR APPC.SPRINT_NAME IS NULL)");
			sqlQuery = session.createSQLQuery(query.toString());
			// The counter binds the positional parameters in order. The seven setParameter calls
			// must stay in the same order as the seven "?" placeholders above.
			sqlQuery.setParameter(parameterIndex++, gitConnectionEO.getProtocol());
			sqlQuery.setParameter(parameterIndex++, gitConnectionEO.getHost());
			sqlQuery.setParameter(parameterIndex++, gitConnectionEO.getRepositoryPath());
			sqlQuery.setParameter(parameterIndex++, gitConnectionEO.getUsername());
			sqlQuery.setParameter(parameterIndex++, gitConnectionEO.getEndpointId());
			sqlQuery.setParameter(parameterIndex++, gitConnectionEO.getAppConnectionId());
			sqlQuery.setParameter(parameterIndex, gitConnectionEO.getSprintName());
			// Limiting to one row keeps uniqueResult from throwing when several connections match.
			// With no ORDER BY, which name comes back is up to the database.
			return (String) sqlQuery.setMaxResults(1).uniqueResult();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchConnection", exception.getMessage(), exception);
		}
	}
}
