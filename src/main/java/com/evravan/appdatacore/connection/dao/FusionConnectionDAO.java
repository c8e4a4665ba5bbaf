/*
 * Looks up and stores Fusion application connection data in one organization's database. Most
 * methods use Hibernate sessions, and one uses a plain JDBC connection. fetchConnection runs on a
 * session the caller supplies and leaves it open. Every other method opens its own session or
 * connection for the organization id and closes it in finally, so calls share no state. Lookups
 * filter by connection id, endpoint, user id or user name, and save merges a user record inside
 * its own transaction. Each failure is rethrown as AppException carrying the class name, the
 * method name and the cause.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.FusionConnectionEO;
import com.evravan.appdatacore.connection.entity.FusionUserEO;
import com.evravan.appdatacore.connection.vo.FusionConnectionVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.vo.UserProfileVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;

/** Fusion Connection Module **/

public class FusionConnectionDAO {
	
	/**
	 * Returns the name of another connection with the same application type, user name, password,
	 * endpoint and WSDL URL, leaving out the given connection id. URL, timestamp flag and sprint
	 * name also match where the stored value is null. The argument must be a FusionConnectionEO,
	 * or the cast fails and surfaces as AppException. Returns null when no row matches;
	 * Hibernate's uniqueResult throws when more than one row does. The session belongs to the
	 * caller and is not closed here.
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session)
			throws AppException {
		StringBuffer query = null;	
		SQLQuery sqlQuery = null;
		int parameterIndex = 0;
		String appConnectionName = "";
		try {
			query = new StringBuffer();
			query.append(" SELECT ");
			query.append(" APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME");
			query.append(" FROM ");
			query.append(" COR_APP_CONNECTIONS APPC");
			query.append(" JOIN ");
			query.append(" COR_FUSION_APPS_CONNECTIONS FSNC");
			query.append(" ON (APPC.APP_CONNECTION_ID = FSNC.APP_CONNECTION_ID)");
			query.append(" AND FSNC.APPLICATION_TYPE = ?");
			query.append(" AND FSNC.USERNAME = ?");
			query.append(" AND FSNC.PASSWORD =  ?");
			query.append(" AND APPC.ENDPOINT_ID= ?");
			query.append(" AND APPC.APP_CONNECTION_ID != ?");
			query.append(" AND FSNC.WSDL_URL = ?");
			query.append(" AND (FSNC.URL = ? OR FSNC.URL IS NULL)");
			query.append(" AND (FSNC.IS_TIMESTAMP = ? OR FSNC.IS_TIMESTAMP IS NULL)");
			query.append(" AND (APPC.SPRINT_NAME = ? OR APPC.SPRINT_NAME IS NULL)");
			sqlQuery = session
					.createSQLQuery(query.toString());
			// Hibernate positional parameters here start at 0, and the calls must follow the nine
			// placeholders in order: type, user, password, endpoint, excluded id, WSDL URL, URL,
			// timestamp flag, sprint.
			sqlQuery.setParameter(parameterIndex, ((FusionConnectionEO) appConnectionEO).getApplicationType());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((FusionConnectionEO) appConnectionEO).getUsername());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((FusionConnectionEO) appConnectionEO).getPassword());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getEndpointId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getAppConnectionId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((FusionConnectionEO) appConnectionEO).getWsdlUrl());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((FusionConnectionEO) appConnectionEO).getUrl());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((FusionConnectionEO) appConnectionEO).getIsTimeStamp());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getSprintName());
			appConnectionName = (String) sqlQuery.uniqueResult();
			return appConnectionName;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetchConnection", exception.getMessage(), exception);
		}
	}
	
	 /**
	 * Save the fusion user connection in configuration.
	 * 
	 * @param fusionUserEO
	 * @param organizationId
	 * @return
	 * @throws AppException
	 */
	public FusionUserEO save(FusionUserEO fusionUserEO, int organizationId) throws AppException{
		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			transaction = session.beginTransaction();
			// merge copies the state onto a persistent instance and returns that instance, so the
			// method returns the merged copy rather than the object passed in.
			fusionUserEO = (FusionUserEO) session.merge(fusionUserEO);
			// Flushing sends the insert or update before commit, so database errors are raised
			// inside this try and lead to rollback.
			session.flush();
			transaction.commit();
		} catch (Exception exception) {
			// transaction is still null if getting the session or beginning the transaction
			// failed, so rollback is attempted only when a transaction was started.
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException(getClass().getName(),"save",exception.getMessage(),exception);			
		}finally {
			if (session != null) {
				// Clearing detaches every loaded entity before closing, so the returned object is
				// detached from any session.
				session.clear();
				session.close();
			}
		}
		return fusionUserEO;
	}
	
	
	/**
	 * to fetch the fusion user connection details of outlook
	 * 
	 * @param connectionEO
	 * @param endpointId
	 * @param organizationId
	 * @param appConnectionId
	 * @return
	 * @throws AppException
	 */
	public List<AppConnectionEO> fetchFusionUserOutlook(Object connectionEO, int endpointId,
			int organizationId, int appConnectionId) throws AppException{
		Session session = null;
		List<AppConnectionEO> appConnectionEOList=null;
		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			// connectionEO must actually be a Class object naming a mapped entity, because it is
			// cast to Class to build the criteria; any other object fails the cast and is rethrown
			// as AppException.
			Criteria criteria = session.createCriteria((Class<?>) connectionEO);
			criteria.add(Restrictions.eq("endpointId",endpointId));
			criteria.add(Restrictions.eq("appConnectionId", appConnectionId));
			// Rows whose userAuthenticationType equals the string "0" are left out, and the three
			// restrictions are combined with AND.
			criteria.add(Restrictions.ne("userAuthenticationType", "0"));
			// Criteria.list returns an empty list, not null, when nothing matches.
			appConnectionEOList = criteria.list();
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetchFusionUserOutlook",exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return appConnectionEOList;
	}
	
	/**
	 * This method is used to fetch the fusion user
	 * @param appConnectionId
	 * @param loggedUserId
	 * @param organizationId
	 * @return
	 * @throws AppException
	 */
	public List<Object> fetchFusionUser(int appConnectionId, int loggedUserId,int organizationId)
			throws AppException {
		List<Object> objectList = null;
		Session session = null;
		Criteria criteria = null;
		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			criteria = session.createCriteria(FusionUserEO.class);
			// Only records created by the given user for the given connection are returned, as an
			// untyped list of FusionUserEO objects.
			criteria.add(Restrictions.eq("createdBy",loggedUserId));
			criteria.add(Restrictions.eq("appConnectionId",appConnectionId));
			objectList = criteria.list();
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetchFusionUser",
					exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return objectList;
	}
	
	/**
	 * This Module is used to fetch fusion user
	 * @param appConnectionId
	 * @param userName
	 * @param organizationId
	 * @param fusionUserId
	 * @return
	 * @throws AppException
	 */
	public List<FusionUserEO> fetch(int appConnectionId, String userName,int organizationId,
			int fusionUserId) throws AppException  {
		List<FusionUserEO> userNameList = null;
		Session session=null;
		Criteria criteria=null;
		try {
			session=HibernateUtils.getHibernateSession(organizationId);
			criteria = session.createCriteria(FusionUserEO.class);
			// The user name comparison ignores case, so "Admin" and "admin" count as the same
			// name.
			criteria.add(Restrictions.eq("userName",userName).ignoreCase());
			criteria.add(Restrictions.eq("appConnectionId", appConnectionId));
			// A positive fusionUserId leaves that record out, so a record does not match itself.
			// With 7, user 7 is not returned; 0 or a negative value adds no exclusion.
			if (fusionUserId>0) {
				criteria.add(Restrictions.ne("fusionUserId",fusionUserId));
				}
			userNameList = criteria.list();
		} catch (Exception exception) {
				throw new AppException(getClass().getName(), "fetch", exception.getMessage(),
				exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
				 }
			}		return userNameList;
	}

	/**
	 * To fetch fusion user connection details
	 * @param appConnectionId
	 * @param endpointId
	 * @param userProfileVO
	 * @return
	 * @throws AppException
	 * @throws SQLException 
	 */
	public FusionConnectionVO fetchFusionUserConnectionDetails(int appConnectionId, int endpointId,
			UserProfileVO userProfileVO) throws AppException, SQLException {
		StringBuffer query = null;
		int parameterIndex = 0;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		FusionConnectionVO fusionConnectionVO = null;
		try {
			// Uses a plain JDBC connection for the organization instead of a Hibernate session,
			// and releases it in the finally block.
			connection = DatabaseUtilities.getDBConnection(userProfileVO.getOrgId());
			query = new StringBuffer();
			query.append(" SELECT");
			query.append(" FUSIONUSER.USERNAME,FUSIONUSER.PASSWORD,FUSIONUSER.FUSION_USER_ID ");
			query.append("  FROM");
			query.append(" COR_FUSION_APPS_CONNECTIONS FUSION,");
			query.append(" COR_APP_CONNECTIONS APP,COR_FUSION_USERS FUSIONUSER ");
			query.append(" WHERE");
			// The three tables are joined through WHERE conditions: the app connection and its
			// Fusion row share APP_CONNECTION_ID, and user rows are tied to that same connection
			// id.
			query.append(" APP.APP_CONNECTION_ID = FUSION.APP_CONNECTION_ID");
			query.append(" AND");
			query.append(" FUSIONUSER.APP_CONNECTION_ID =FUSION.APP_CONNECTION_ID");
			query.append(" AND");
			query.append(" FUSION.APP_CONNECTION_ID = ?");
			query.append(" AND");
			query.append(" APP.ENDPOINT_ID = ?");
			query.append(" AND");
			query.append(" FUSIONUSER.CREATED_BY = ?");
			preparedStatement = connection.prepareStatement(query.toString());
			// JDBC indexes start at 1, so the pre-increment binds the connection id to 1, the
			// endpoint to 2 and the logged user id to 3.
			preparedStatement.setInt(++parameterIndex, appConnectionId);
			preparedStatement.setInt(++parameterIndex, endpointId);
			preparedStatement.setInt(++parameterIndex, userProfileVO.getLoggedUserId());
			resultSet = preparedStatement.executeQuery();
			// The VO is created before any row is read, so an empty result returns an empty VO,
			// not null.
			fusionConnectionVO = new FusionConnectionVO();
			// Each row overwrites the same three fields, so when several users match, the VO holds
			// the last row read.
			while (resultSet.next()) {
				fusionConnectionVO.setUsername(resultSet.getString("USERNAME"));
				fusionConnectionVO.setPassword(resultSet.getString("PASSWORD"));
				fusionConnectionVO.setFusionUserId(resultSet.getInt("FUSION_USER_ID"));
			}
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetchFusionUserConnectionDetails",
					exception.getMessage(), exception);
		} finally {
			try {
				// A failure while closing is also rethrown as AppException.
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(), "fetchFusionUserConnectionDetails",
						exception.getMessage(), exception);
			}
		}
		return fusionConnectionVO;
	}
	
	/** Fetch list of Fusion Configuration */
	public List<Map<?, ?>> fetch(Object connectionEO, int endpointId,int loggedUserId,
			int organizationId) throws AppException {
		Session session = null;
		int parameterIndex = 0;
		String sharing=null;
		StringBuffer fetchAppConnectionQuery = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> appConnectionWithPrivilegeList = null;
		try {
			fetchAppConnectionQuery= new StringBuffer();
			session = HibernateUtils.getHibernateSession(organizationId);
			fetchAppConnectionQuery.append(" SELECT ");
			// Selects one row per Fusion connection on the endpoint, with its endpoint name and
			// application type. The quoted aliases fix the exact upper-case keys in each result
			// map.
			fetchAppConnectionQuery.append(" APPC.APP_CONNECTION_NAME AS \"APP_CONNECTION_NAME\","
					+"APPC.DISPLAY_NAME AS \"DISPLAY_NAME\","
					+"  APPC.APP_CONNECTION_ID AS \"APP_CONNECTION_ID\","
					+"APPC.IS_ACTIVE AS \"IS_ACTIVE\","
					+" APPC.IS_SOURCE AS \"IS_SOURCE\","
					+" APPC.IS_DESTINATION AS \"IS_DESTINATION\","
					+" APPC.ENDPOINT_ID AS \"ENDPOINT_ID\","
					+" ENDPT.ENDPOINT_NAME AS \"ENDPOINT_NAME\","
					+" FUSION.APPLICATION_TYPE AS \"APPLICATION_TYPE\" ");
			fetchAppConnectionQuery.append(" FROM ");
			fetchAppConnectionQuery.append(" COR_APP_CONNECTIONS APPC ");
			fetchAppConnectionQuery.append(" JOIN COR_ENDPOINTS ENDPT ");
			fetchAppConnectionQuery.append(" ON (APPC.ENDPOINT_ID = ENDPT.ENDPOINT_ID) ");
			fetchAppConnectionQuery.append(" JOIN COR_FUSION_APPS_CONNECTIONS FUSION ");
			fetchAppConnectionQuery.append("  ON(FUSION.APP_CONNECTION_ID = APPC.APP_CONNECTION_ID) ");		
			fetchAppConnectionQuery.append(" WHERE APPC.ENDPOINT_ID   = ? ");
			// The query text is passed to RecordSharingUtil.mergeSharingQuery with the table
			// COR_APP_CONNECTIONS, the alias APPC, the user and the organization, and the text it
			// returns is what runs.
			sharing = RecordSharingUtil.mergeSharingQuery(fetchAppConnectionQuery.toString(),
					"COR_APP_CONNECTIONS", "APPC", loggedUserId,organizationId);	
			sqlQuery=session.createSQLQuery(sharing);			
			// Only the endpoint id is bound here, at index 0.
			sqlQuery.setParameter(parameterIndex, endpointId);
			// ALIAS_TO_ENTITY_MAP turns each row into a map from column alias to value, for
			// example "ENDPOINT_ID" mapped to the endpoint id.
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			appConnectionWithPrivilegeList = sqlQuery.list();
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetch", exception.getMessage(),exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return appConnectionWithPrivilegeList;
	}

}
