/*
 * Looks up and stores Salesforce connection and user data for one organization's database, using
 * either Hibernate sessions or plain JDBC connections chosen by an organization id. The two
 * duplicate checks share a caller-owned session: getSession opens it and
 * doesConnectionAlreadyExist uses it without closing it. Every other method opens its own session
 * or connection and closes it in a finally block, so the methods keep no state between calls and
 * can be called in any order. Queries match on app connection id, endpoint id, creator or user
 * name. Failures surface as AppException tagged with the method name.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.SfdcConnectionEO;
import com.evravan.appdatacore.connection.entity.SfdcUserEO;
import com.evravan.appdatacore.connection.vo.SfdcConnectionVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.vo.UserProfileVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

public final class SfdcConnectionDAO {
	//Gets hibernate database session
	public Session getSession(AppVO appVO) throws AppException {
		//Declaring variables
		Session session = null;
		try {
			// The session is opened for appVO's organization and returned open, so the caller owns
			// it and must close it; doesConnectionAlreadyExist takes such a session.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());//Gets Hibernate Db Session
		} catch (Exception exception) {
			// Any failure, including a null appVO, is rethrown wrapped so callers handle one
			// exception type.
			throw new AppException("SfdcConnectionDao", "getSession", exception.getMessage(), exception);
		}
		return session;
	}
//Returns connection name as String
	public String doesConnectionAlreadyExist(SfdcConnectionEO sfdcConnectionEO,Session session) throws AppException {
		//Declaring variables
		int parameterIndex =0;
		String appConnectionName=null;
		StringBuffer query=null;
		SQLQuery sqlQuery=null;
		try {
			// Finds the display name of another connection with the same user name, password, auth
			// endpoint URL, endpoint and sprint; null means no such connection was found.
			query=new StringBuffer();
            query.append(" SELECT APPC.DISPLAY_NAME AS DISPLAYNAME ");
            query.append(" FROM ");
            query.append(" COR_APP_CONNECTIONS APPC ");
            query.append(" INNER JOIN ");
            query.append(" COR_SFDC_CONNECTIONS SFDCC ");
            query.append(" ON (APPC.APP_CONNECTION_ID = SFDCC.APP_CONNECTION_ID) ");
            // These filters sit in the ON clause of an inner join, so they drop rows just as a
            // WHERE clause would.
            query.append(" AND SFDCC.USER_NAME = ? AND SFDCC.PASSWORD = ? ");
            query.append(" AND SFDCC.AUTH_END_POINT_URL = ? AND APPC.ENDPOINT_ID= ? ");
            // Excluding the connection's own id lets an edit pass the check against itself; an id
            // that has no row excludes nothing.
            query.append(" AND  APPC.APP_CONNECTION_ID != ?");
            // A stored connection with no sprint clashes with a new connection in any sprint.
            query.append(" AND (APPC.SPRINT_NAME = ? OR APPC.SPRINT_NAME IS NULL)");
            sqlQuery = session.createSQLQuery(query.toString());

			// Hibernate positional parameters here start at 0, and the order must follow the
			// placeholders: user name, password, URL, endpoint, connection id, sprint.
			sqlQuery.setParameter(parameterIndex, sfdcConnectionEO.getUsername());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, sfdcConnectionEO.getPassword());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, sfdcConnectionEO.getAuthEndPointUrl());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, sfdcConnectionEO.getEndpointId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, sfdcConnectionEO.getAppConnectionId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, sfdcConnectionEO.getSprintName());

			// uniqueResult gives null for no row and throws if more than one row matches, which
			// the catch wraps into AppException.
			appConnectionName = (String) sqlQuery.uniqueResult();//returns Connnection name
		} catch (Exception exception) {
			throw new AppException("SfdcConnectionDAO", "doesConnectionAlreadyExist", exception.getMessage(), exception);
		}
		return appConnectionName;
	}
	
	//Fetch SFDC User Outlook by given endpoint Id , organization Id , appConnectionId
	@SuppressWarnings("unchecked")
	public List<AppConnectionEO> fetchSfdcUserOutlook(Object connectionEO, int endpointId,int organizationId, int appConnectionId) throws AppException {
		//Declaring variables 
		Session session = null;
		List<AppConnectionEO> appConnectionEOList  = null;
		try {
            // The organization id only picks which database session to open; it is not used as a
            // filter.
            session = HibernateUtils.getHibernateSession(organizationId);
			// The first argument is cast to Class, so callers must pass an entity class such as a
			// connection EO class; any other object fails here and is rethrown as AppException.
			Criteria criteria = session.createCriteria((Class<?>) connectionEO);
			criteria.add(Restrictions.eq("endpointId", endpointId));
			criteria.add(Restrictions.eq("appConnectionId", appConnectionId));
			// Rows whose userAuthenticationType is "0" are left out.
			criteria.add(Restrictions.ne("userAuthenticationType", "0"));
			appConnectionEOList = criteria.list();
		} catch (Exception exception) {
			throw new AppException("sfdcConnectionDAO", "fetchSfdcUserOutlook", exception.getMessage(), exception);
		}finally {
			if(session!=null) {
				// Clearing before closing detaches every loaded entity, so the returned list holds
				// detached objects.
				session.clear();
				session.close();
				}
		}
		return appConnectionEOList;
	}
	//Save the SFDC User to database
	public SfdcUserEO save(SfdcUserEO sfdcUserEO, int organizationId) throws AppException {
		//Declaring variables 
		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			// All writes in save run in one transaction on a session used only for this call.
			transaction = session.beginTransaction();
			// merge copies the argument's state onto a managed instance and returns that instance;
			// reassigning makes the method return the persisted copy rather than the object passed
			// in.
			sfdcUserEO = (SfdcUserEO) session.merge(sfdcUserEO);
			// Flushing sends the SQL before commit, so database errors are raised inside the try
			// and lead to a rollback.
			session.flush();
			transaction.commit();
		} catch (Exception exception) {
			if (transaction != null) {
				// transaction is null only if opening the session or the transaction failed, in
				// which case there is nothing to roll back.
				transaction.rollback();
			}
			throw new AppException("SfdcConnectionDAO", "save", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return sfdcUserEO;
	}
	//Returns List of SfdcUser by appConnectionId,userName,organizaiton ID,sfdcUserId
	@SuppressWarnings("unchecked")
	public List<SfdcUserEO> fetch(int appConnectionId, String userName, int organizationId, int sfdcUserId) throws AppException 
     {
		//Declaring variables 
		List<SfdcUserEO> userNameList = null;
		Session session = null;
		Criteria criteria = null;
		try {
				session = HibernateUtils.getHibernateSession(organizationId);
				// Used to find SFDC users on the connection whose name clashes with userName,
				// compared without regard to case.
				criteria = session.createCriteria(SfdcUserEO.class);
				criteria.add(Restrictions.eq("userName", userName).ignoreCase());
				criteria.add(Restrictions.eq("appConnectionId", appConnectionId));
				// A positive sfdcUserId excludes that user, so editing user 7 called "Admin" does
				// not count itself; with 0 every matching user is returned.
				if (sfdcUserId > 0) {
					criteria.add(Restrictions.ne("sfdcUserId", sfdcUserId));
				}
				userNameList = criteria.list();
		} catch (Exception exception) {
			throw new AppException("SfdcConnectionDAO", "fetch", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.close();
			}
		}

		return userNameList;
	}
	// Fetching the SFDC Users created by the logged user for the connection
	@SuppressWarnings("unchecked")
	public List<Object> fetchSfdcUser(int appConnectionId, int loggedUserId, int organizationId) throws AppException {
		//Declaring variables 
		List<Object> objectList = null;
		Session session = null;
		Criteria criteria = null;
		try {
            session = HibernateUtils.getHibernateSession(organizationId);
			criteria = session.createCriteria(SfdcUserEO.class);
			// Returns the SfdcUserEO rows on the connection that were created by the given user,
			// typed as plain objects.
			criteria.add(Restrictions.eq("createdBy", loggedUserId));
			criteria.add(Restrictions.eq("appConnectionId", appConnectionId));
			objectList = criteria.list();
		} catch (Exception exception) {
			throw new AppException("SfdcConnectionDAO", "fetchSfdcUser", exception.getMessage(), exception);
		}finally {
			if(session!=null) {
				session.clear();
				session.close();
			}
		}
		return objectList;
	}
	
	
	//This method changes IS_VALID value of COR_SFDC_CONNECTIONS to Y OR N 
	public void updateSfdcConnectionIsValid(int appConnectionId,boolean isValid,int organizationId) throws AppException {
		
		Session dbSession = null;
		Transaction trans = null;
		String query = "";
		try {
				dbSession = HibernateUtils.getHibernateSession(organizationId);
				trans = dbSession.beginTransaction();
			  // Only the literal flag value differs between the two statements; the connection id
			  // is always bound as a parameter.
			  if(isValid){
				query = "UPDATE COR_SFDC_CONNECTIONS SET IS_VALID = 'Y' WHERE APP_CONNECTION_ID =? ";
			}
				else
			{
				query = "UPDATE COR_SFDC_CONNECTIONS SET IS_VALID = 'N' WHERE APP_CONNECTION_ID =? ";
			}

			SQLQuery sqlQuery = dbSession.createSQLQuery(query);
			// The statement has one placeholder, bound at index 0.
			sqlQuery.setParameter(0, appConnectionId);
				sqlQuery.executeUpdate();
				// The row count from executeUpdate is not used, so an id with no row completes
				// without error.
				trans.commit();
		} catch (Exception exception) {
			throw new AppException("SfdcConnectionDAO", "updateSfdcConnectionIsValid", exception.getMessage(), exception);
		} finally {
			if(dbSession!=null)
			{
				dbSession.clear();
				dbSession.close();
			}
		}
	}

	// This method updates organisation ID of sfdc connection in existing appData connection
	public void updateOrganizationId(int appConnectionId, int organizationId, String orgId) throws AppException {
		Session dbSession = null;
		Transaction trans = null;
		int parameterIndex = 0;
		String query = "";
		try {
				// The int organizationId picks the database session, while the String orgId is the
				// value written into ORGANIZATION_ID.
				dbSession = HibernateUtils.getHibernateSession(organizationId);
				trans = dbSession.beginTransaction();
				query = "UPDATE COR_SFDC_CONNECTIONS SET ORGANIZATION_ID = ? WHERE APP_CONNECTION_ID = ?";
			SQLQuery sqlQuery = dbSession.createSQLQuery(query);
			// Index 0 binds the new organization value and index 1 the connection id, following
			// the placeholder order.
			sqlQuery.setParameter(parameterIndex, orgId);
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionId);
			sqlQuery.executeUpdate();
			trans.commit();
		} catch (Exception exception) {
			throw new AppException("SfdcConnectionDAO", "updateSfdcConnectionIsValid", exception.getMessage(),exception);
		} finally {
			if (dbSession != null) {
				dbSession.clear();
				dbSession.close();
			}
		}

	}
	
// This Method Checks whether SFDC Connection States is Valid or Not
@SuppressWarnings("unchecked")
	public boolean fetchSfdcConnectionList(int organizationId) throws AppException {
		Session session = null;
		Criteria criteria = null;
		List<Object> objectList = null;
		boolean isListAvailable = false;
		try {
			session = HibernateUtils.getHibernateSession(organizationId);// Gets Hibernate Session
			// Loads every SFDC connection row for the organization, with no filter.
			criteria = session.createCriteria(SfdcConnectionEO.class);
			objectList = criteria.list();
			// With no rows the method returns false.
			if(objectList.size()>=1 && !objectList.isEmpty())
			{
			for(int i=0;i<objectList.size();i++)
			{
				SfdcConnectionEO sfdcConnectionEO = (SfdcConnectionEO) objectList.get(i);// Casts the list element to SfdcConnectionEO
				// The result becomes true as soon as any connection's flag is not "Y"; for flags
				// Y, N, Y it returns true, and for Y, Y it returns false.
				if (!(sfdcConnectionEO.getIsValid().equals("Y")))
				{
					isListAvailable = true;
				}
			}
		} 
		}catch (Exception exception) {
			throw new AppException("SfdcConnectionDAO", "fetchSfdcConnectionList", exception.getMessage(), exception);
		}finally {
			if(session!=null) {
				session.clear();
				session.close();
			}
		}
		return isListAvailable;
	}

	// This method Returns UserName and Password of Entered AppConnectionId and EndPointId
	public SfdcConnectionVO fetchSfdcUserConnectionDetails(int appConnectionId, int endpointId, UserProfileVO userProfileVO) throws AppException, SQLException {
		// Declaring variables
		StringBuffer query = null;
		int parameterIndex = 0;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		SfdcConnectionVO sfdcConnectionVO =null;
		try {
			// Plain JDBC is used here, with the connection taken from the logged user's
			// organization.
			connection = DatabaseUtilities.getDBConnection(userProfileVO.getOrgId());
			query = new StringBuffer();
			query.append(" SELECT US.USER_NAME,US.PASSWORD,US.SFDC_USER_ID ");
			query.append(" FROM COR_SFDC_CONNECTIONS SFDC,COR_SFDC_USERS US,COR_APP_CONNECTIONS APP ");
			query.append(" WHERE APP.APP_CONNECTION_ID = SFDC.APP_CONNECTION_ID ");
			query.append(" AND SFDC.APP_CONNECTION_ID = US.APP_CONNECTION_ID ");
			// Joins the three tables on the app connection id and keeps users created by the
			// logged user for this connection and endpoint.
			query.append(" AND SFDC.APP_CONNECTION_ID = ? ");
			query.append(" AND APP.ENDPOINT_ID = ? ");
			query.append(" AND US.CREATED_BY = ? ");
			preparedStatement = connection.prepareStatement(query.toString());
			// JDBC parameters start at 1, so the index is raised before each set, giving 1, 2 and
			// 3.
			parameterIndex++;
			preparedStatement.setInt(parameterIndex, appConnectionId);
			parameterIndex++;
			preparedStatement.setInt(parameterIndex, endpointId);
			parameterIndex++;
			preparedStatement.setInt(parameterIndex, userProfileVO.getLoggedUserId());
			resultSet = preparedStatement.executeQuery();
			// The value object is created before reading rows, so no match yields an empty object
			// rather than null.
			sfdcConnectionVO = new SfdcConnectionVO();
			// Each row overwrites the previous values, so with several matching users the last row
			// read is returned.
			while(resultSet.next())
			{
				sfdcConnectionVO.setUsername(resultSet.getString("USER_NAME"));
				sfdcConnectionVO.setPassword(resultSet.getString("PASSWORD"));
				sfdcConnectionVO.setSfdcUserId(resultSet.getInt("SFDC_USER_ID"));
			}
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetchSfdcUserConnectionDetails", exception.getMessage(), exception);
		} finally {
			try {
				// Closing failures are also wrapped in AppException, so this method only throws
				// that type.
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(), "fetchSfdcUserConnectionDetails", exception.getMessage(), exception);
			}
		}
		return sfdcConnectionVO;
	}
	
	// This method fetches the organization id of the given app connection
	public String fetchOrganizationId(int appConnectionId, UserProfileVO userProfileVO) throws AppException, SQLException {
		// Declaring variables
		StringBuffer query = null;
		int parameterIndex = 0;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		String organizationId = null;
		try {
			// Reads the stored organization value for one connection from the logged user's
			// organization database.
			connection = DatabaseUtilities.getDBConnection(userProfileVO.getOrgId());
			query = new StringBuffer();
			query.append(" select organization_id from cor_sfdc_connections where app_connection_id = ? ");
			preparedStatement = connection.prepareStatement(query.toString());
			parameterIndex++;
			preparedStatement.setInt(parameterIndex, appConnectionId);
			resultSet = preparedStatement.executeQuery();
			// If several rows match the last one wins; with none, null is returned.
			while(resultSet.next()) {
				organizationId = resultSet.getString("organization_id");
			}
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetchOrganizationId", exception.getMessage(), exception);
		} finally {
			// Unlike the other JDBC methods, errors from closing are not wrapped here and
			// propagate as thrown.
			DatabaseUtilities.close(connection, preparedStatement, resultSet);
		}
		return organizationId;
	}
	// fetch the organization connection.
	@SuppressWarnings("unchecked")
	public List<SfdcConnectionEO> fetchOrganizationConnection(int appConnectionId, String organizationId, int orgId) throws AppException {
		List<SfdcConnectionEO> connectionList = null;
		Session session = null;
		Criteria criteria = null;
		try {
			// orgId picks the database session; organizationId is the stored value to match.
			session = HibernateUtils.getHibernateSession(orgId);
			criteria = session.createCriteria(SfdcConnectionEO.class);
			// The match ignores case.
			criteria.add(Restrictions.eq("organizationId", organizationId).ignoreCase());
			// A positive appConnectionId excludes that connection, so only other connections using
			// the same organization are returned.
			if (appConnectionId > 0) {
				criteria.add(Restrictions.ne("appConnectionId", appConnectionId));
			}
			connectionList = criteria.list();
		} catch (Exception exception) {
			throw new AppException("SfdcConnectionDAO", "fetchOrganizationConnection", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return connectionList;
	}
	
	/*
	*  Returns the username and password of the logged user for the connection
	*/
	public Map<String, String> getUserNamePassword(int appConnectionId, int loggedUserId, int orgId, String userAuthenticationType) throws AppException {
		StringBuffer query = null;
		int parameterIndex = 0;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Map<String, String> userDetails = null;
		try {
			// Returns the user name and password as one map entry, keyed by user name.
			connection = DatabaseUtilities.getDBConnection(orgId);
			query = new StringBuffer();
			// The map is created before the query, so no match gives an empty map rather than
			// null.
			userDetails = new HashMap<>();
			query.append(" select csf.user_name,csf.password from cor_sfdc_users csf ");
			query.append(" JOIN cor_sfdc_connections csc on csc.app_connection_id = csf.app_connection_id");
			query.append(" where csc.app_connection_id = ? and csf.created_by = ?");
			preparedStatement = connection.prepareStatement(query.toString());
			parameterIndex++;
			preparedStatement.setInt(parameterIndex, appConnectionId);
			parameterIndex++;
			preparedStatement.setInt(parameterIndex, loggedUserId);
			resultSet = preparedStatement.executeQuery();
			// Only the first row is read, even if the logged user has several users on the
			// connection.
			if (resultSet.next()) {
				userDetails.put(resultSet.getString("user_name"), resultSet.getString("password"));
			}
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "getUserNamePassword", exception.getMessage(), exception);
		} finally {
			try {
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(), "getUserNamePassword", exception.getMessage(), exception);
			}
		}
		return userDetails;
	}
}
