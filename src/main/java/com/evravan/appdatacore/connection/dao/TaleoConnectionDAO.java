/*
 * Provides data access for application connections in a per-organisation database. It checks
 * whether another connection already uses the same application type, credentials and endpoint,
 * saves and looks up user rows tied to connections, lists connections by endpoint and name, and
 * reads the user credentials stored for a connection. Every method except fetchConnection opens
 * its own Hibernate session or JDBC connection from the organisation id and releases it in a
 * finally block. fetchConnection uses the caller's session and leaves it open. Every failure is
 * rethrown as an AppException that wraps the original exception.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.FusionUserEO;
import com.evravan.appdatacore.connection.entity.TaleoConnectionEO;
import com.evravan.appdatacore.connection.vo.FusionConnectionVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.vo.UserProfileVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

public class TaleoConnectionDAO {

	/**
	 * Returns the name of a different connection whose Taleo row matches the given connection's
	 * application type, username, password and endpoint. It returns null when nothing matches,
	 * because uniqueResult yields null for no rows. The argument must really be a
	 * TaleoConnectionEO, or the casts fail and surface as AppException. More than one matching row
	 * also makes uniqueResult throw, which is wrapped the same way.
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {

		int i = 0;
		String appConnectionName = "";

		StringBuffer selectQuery = null;
		SQLQuery sqlQuery = null;

		try {
			selectQuery = new StringBuffer();
			// ---------- For checking Taleo connection is already exists or not
			selectQuery.append(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME  ");
			selectQuery.append(" FROM ");
			selectQuery.append(" COR_APP_CONNECTIONS APPC ");
			selectQuery.append(" JOIN  ");
			selectQuery.append(" COR_TALEO_CONNECTIONS TALC ");
			selectQuery.append(" ON (APPC.APP_CONNECTION_ID = TALC.APP_CONNECTION_ID) ");
			selectQuery.append(" AND TALC.APPLICATION_TYPE = ? ");
			selectQuery.append(" AND TALC.USERNAME = ? ");
			selectQuery.append(" AND TALC.PASSWORD =  ? ");
			selectQuery.append(" AND" + " APPC.ENDPOINT_ID= ?");
			// Excluding the connection's own id keeps an existing connection from being reported
			// as a duplicate of itself when it is checked again.
			selectQuery.append(" AND APPC.APP_CONNECTION_ID != ? ");
			sqlQuery = session.createSQLQuery(selectQuery.toString());

			// Hibernate positional parameters here start at 0, so i runs 0 to 4 in the same order
			// as the five placeholders above.
			sqlQuery.setParameter(i, ((TaleoConnectionEO) appConnectionEO).getApplicationType());
			i++;

			sqlQuery.setParameter(i, ((TaleoConnectionEO) appConnectionEO).getUsername());
			i++;

			sqlQuery.setParameter(i, ((TaleoConnectionEO) appConnectionEO).getPassword());
			i++;

			sqlQuery.setParameter(i, ((TaleoConnectionEO) appConnectionEO).getEndpointId());
			i++;

			sqlQuery.setParameter(i, appConnectionEO.getAppConnectionId());

			appConnectionName = (String) sqlQuery.uniqueResult();

		} catch (Exception ex) {
			throw new AppException(getClass().getName(), "fetchConnection", ex.getMessage(), ex);
		}
		return appConnectionName;
	}

	/**
	 * Merges the user into a session opened for the organisation and returns the managed copy
	 * produced by merge. Callers should use that returned object rather than the one passed in.
	 */
	public FusionUserEO save(FusionUserEO fusionUserEO, int orgId) throws AppException {

		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateUtils.getHibernateSession(orgId);
			transaction = session.beginTransaction();
			fusionUserEO = (FusionUserEO) session.merge(fusionUserEO);
			// Flushing before commit sends the SQL now, so constraint errors are raised inside the
			// try block and lead to the rollback below.
			session.flush();
			transaction.commit();

		} catch (Exception e) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException("FusionConnectionDAO", "save", e.getMessage(), e);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return fusionUserEO;
	}

	/**
	 * to get the connections of the given entity class for an endpoint and
	 * connection name whose user authentication type is not "0"
	 * 
	 * @param connectionEO
	 * @param endPointId
	 * @param orgId
	 * @param appConnectionName
	 * @return list of connections
	 * @throws AppException
	 */
	public List<AppConnectionEO> fetchFusionUserOutlook(Object connectionEO, int endPointId, int orgId,
			String appConnectionName) throws AppException {
		List<AppConnectionEO> connectionOList = null;

		Session session = null;

		try {

			session = HibernateUtils.getHibernateSession(orgId);

			// The first argument is used as an entity class, so it must be a Class object or this
			// cast fails.
			Criteria criteria = session.createCriteria((Class) connectionEO);
			criteria.add(Restrictions.eq("endpointId", endPointId));
			criteria.add(Restrictions.eq("appConnectionName", appConnectionName));

			// In SQL, a not-equal test also drops rows where the column is null, so connections
			// with no authentication type are excluded too.
			criteria.add(Restrictions.ne("userAuthenticationType", "0"));
			connectionOList = criteria.list();

		} catch (Exception e) {
			throw new AppException("fusionConnectionDAO", "fetchFusionUserOutlook", e.getMessage(), e);
		} finally {
			if(session!=null) {
				session.clear();
				session.close();
			}
		}
		return connectionOList;
	}

	/**
	 * get the Fusion users of a connection created by the logged user
	 * 
	 * @param apConnecttionId
	 * @param loggedUserId
	 * @param orgId
	 * @return list of Fusion users
	 * @throws AppException
	 */
	public List<Object> fetchFusionUser(int apConnecttionId, int loggedUserId, int orgId) throws AppException {

		List<Object> ol = null;
		Session session = null;
		Criteria criteria = null;

		try {
			session = HibernateUtils.getHibernateSession(orgId);
			criteria = session.createCriteria(FusionUserEO.class);
			criteria.add(Restrictions.eq("createdBy", loggedUserId));
			criteria.add(Restrictions.eq("appConnectionId", apConnecttionId));
			ol = criteria.list();

		} catch (Exception ce) {
			throw new AppException("FusionConnectionDAO", "fetchFusionUser", ce.getMessage(), ce);
		} finally {
			if(session!=null) {
				session.clear();
				session.close();
			}

		}
		return ol;
	}

	/**
	 * Finds users by name, ignoring case, so "Admin" also matches "admin". If connection_id is 0
	 * or negative, no connection filter is added. For example, fetch(0, "Admin", orgId) returns
	 * matching users from every connection.
	 */
	public List<FusionUserEO> fetch(int connection_id, String userName, int orgId) throws AppException {
		List<FusionUserEO> userNameList = null;
		Session session = null;
		Criteria criteria = null;

		try {
			session = HibernateUtils.getHibernateSession(orgId);
			criteria = session.createCriteria(FusionUserEO.class);
			criteria.add(Restrictions.eq("userName", userName).ignoreCase());
			if(connection_id>0) {
			criteria.add(Restrictions.eq("appConnectionId", connection_id));
			}
			userNameList = criteria.list();

		} catch (Exception ce) {
			throw new AppException("FusionConnectionDAO", "fetch", ce.getMessage(), ce);
		} finally {
			if(session!=null) {
			session.close();
			}
		}
		return userNameList;

	}

	// Fetching Fusion user connection details
	public FusionConnectionVO fetchFusionUserConnectionDetails(int appConnectionId, int endPointId,
			UserProfileVO userProfileVO) throws AppException, SQLException {

		StringBuffer selectQuery = null;
		int parameterIndex = 0;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		FusionConnectionVO fusionUserEO = null;
		try {

			// The organisation id picks which database the JDBC connection is opened against.
			connection = DatabaseUtilities.getDBConnection(userProfileVO.getOrgId());
			selectQuery = new StringBuffer();
			selectQuery
					.append(" SELECT FUSIONUSER.USERNAME,FUSIONUSER.PASSWORD,FUSIONUSER.FUSION_USER_ID ");
			selectQuery.append("  FROM COR_FUSION_APPS_CONNECTIONS FUSION, ");
			selectQuery.append(" COR_APP_CONNECTIONS APP,COR_FUSION_USERS FUSIONUSER ");
			selectQuery.append(" WHERE APP.APP_CONNECTION_ID = FUSION.APP_CONNECTION_ID ");
			selectQuery.append(" AND FUSIONUSER.APP_CONNECTION_ID =FUSION.APP_CONNECTION_ID ");
			selectQuery.append(" AND FUSION.APP_CONNECTION_ID = ? ");
			selectQuery.append(" AND APP.ENDPOINT_ID = ? ");
			selectQuery.append(" AND FUSIONUSER.CREATED_BY = ? ");
			preparedStatement = connection.prepareStatement(selectQuery.toString());

			// JDBC parameters are 1-based, so the index is incremented before each set, giving 1,
			// 2 and 3 for connection id, endpoint and creator.
			parameterIndex++;
			preparedStatement.setInt(parameterIndex, appConnectionId);
			parameterIndex++;
			preparedStatement.setInt(parameterIndex, endPointId);
			parameterIndex++;
			preparedStatement.setInt(parameterIndex, userProfileVO.getLoggedUserId());

			rs = preparedStatement.executeQuery();
			// The value object is created before any row is read. When nothing matches, a VO with
			// unset fields is returned instead of null.
			fusionUserEO = new FusionConnectionVO();
			// If several user rows match, each overwrites the previous one, so the last row read
			// is what gets returned.
			while (rs.next()) {

				fusionUserEO.setUsername(rs.getString("USERNAME"));
				fusionUserEO.setPassword(rs.getString("PASSWORD"));
				fusionUserEO.setFusionUserId(rs.getInt("FUSION_USER_ID"));

			}

		} catch (Exception ex) {
			throw new AppException(getClass().getName(), "fetchConnection", ex.getMessage(), ex);
		} finally {
			// The connection, statement and result set are handed back in finally, so they are
			// released whether the query succeeded or threw.
			DatabaseUtilities.close(connection, preparedStatement, rs);

		}
		return fusionUserEO;
	}

}
