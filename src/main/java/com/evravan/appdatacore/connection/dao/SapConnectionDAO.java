/*
 * Data access for SAP connections: duplicate checks, SAP users and languages stored per
 * connection, and registering and testing JCo destinations. Destination properties are built from
 * a SapConnectionVO plus a user name and password, stored with
 * SAPDestinationDataProvider.changeProperties under the key GUID + "_" + userName, and then looked
 * up and pinged under that same key. fetchOrganizationId drives the bulk path: each organization
 * goes to fetchAllConnections, which registers the connection's own user and then every SAP user
 * through fetchSapUserConnectionDetails and getProperty. Language and duplicate-check methods take
 * the caller's Session and neither commit nor close it; the other query methods open and close
 * their own session.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.business.AppDataConnectionFactory;
import com.evravan.appdatacore.connection.entity.SAPLanguageEO;
import com.evravan.appdatacore.connection.entity.SapConnectionEO;
import com.evravan.appdatacore.connection.entity.SapUserEO;
import com.evravan.appdatacore.connection.vo.SAPLanguageVO;
import com.evravan.appdatacore.connection.vo.SapConnectionVO;
import com.evravan.appdatacore.sap.business.SAPClassLoader;
import com.evravan.appdatacore.sap.business.SAPDestinationDataProvider;
import com.evravan.appdatacore.util.AppDataGlobalFieldUtil;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.security.StringEncrypter;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.entity.AppConnectionEO;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.beanutils.MethodUtils;
import org.hibernate.Criteria;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * <p>
 * SapConnectionDAO is used as Data Access Object class for the SAP
 * connections (DB table name - COR_SAP_CONNECTIONS), their SAP users and
 * languages, and to establish the JCo destinations
 * </p>
 *
 */

public class SapConnectionDAO {

	/**
	 * To get the hibernate session
	 * 
	 * @param organizationId - int
	 * @return session - Session
	 * @throws AppException
	 */
	public Session getSession(int organizationId) throws AppException {
		// The caller owns the returned session and must clear and close it; any failure to open
		// one is wrapped in an AppException.
		Session session = null;
		try {
			session = HibernateUtils.getHibernateSession(organizationId);
		} catch (Exception exception) {
			throw new AppException("SapConnectionDAO", "getSession", exception.getMessage(), exception);
		}
		return session;
	}
	
	/**
	 * <p>
	 * validate for any duplicate app connection name
	 * </p>
	 * 
	 * @param appConnectionEO
	 *            - AppConnectionEO
	 * @param session
	 *            - Session
	 * @return appConnectionName - String
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		int parameterIndex = 0;
		String appConnectionName = null;
		SapConnectionEO sapConnectionEO = null;
		StringBuffer query = null;
		SQLQuery sqlQuery = null;

		try {
			// The cast fails with a ClassCastException, wrapped below, unless a SapConnectionEO is
			// passed in.
			sapConnectionEO = (SapConnectionEO) appConnectionEO;
			query = new StringBuffer();
			query.append(" SELECT APPC.DISPLAY_NAME AS DISPLAYNAME ");
			query.append(" FROM ");
			query.append(" COR_APP_CONNECTIONS APPC ");
			query.append(" INNER JOIN ");
			query.append(" COR_SAP_CONNECTIONS SAPC ");
			query.append(" ON (APPC.APP_CONNECTION_ID = SAPC.APP_CONNECTION_ID) ");
			query.append(" AND SAPC.HOST = ? ");
			// The WHERE clause changes with the connection type, so this test and the binding
			// block below must stay the same. Any type other than CUSTOM_APPLICATION_SERVER is
			// matched on system id and group name.
			if(sapConnectionEO.getSapconnectionType().equals("CUSTOM_APPLICATION_SERVER")){
				query.append(" AND SAPC.SYSTEM_NUMBER = ? ");
			} else {
				query.append(" AND SAPC.SYSTEM_ID = ? ");
				query.append(" AND SAPC.GROUP_NAME = ? ");
			}
			// The != on APP_CONNECTION_ID leaves out the record being edited, so saving an
			// existing connection does not match itself.
			query.append(" AND APPC.ENDPOINT_ID= ? AND APPC.APP_CONNECTION_ID!= ? ");
			// If the sprint name is null, "= NULL" is never true in SQL, so only rows with a null
			// SPRINT_NAME match.
			query.append(" AND (APPC.SPRINT_NAME = ? OR APPC.SPRINT_NAME IS NULL)");
			query.append(" AND SAPC.USER_NAME = ? AND SAPC.PASSWORD = ? ");
			// The session belongs to the caller and is not closed here.
			sqlQuery = session.createSQLQuery(query.toString());
			// Hibernate positional parameters are zero-based, and each later bind pre-increments.
			// For CUSTOM_APPLICATION_SERVER the indexes run host 0, system number 1, endpoint 2,
			// connection id 3, sprint 4, user 5, password 6, which is seven values. Other types
			// take eight, because system id and group name are both bound.
			sqlQuery.setParameter(parameterIndex, sapConnectionEO.getHost());
			if(sapConnectionEO.getSapconnectionType().equals("CUSTOM_APPLICATION_SERVER")){
				sqlQuery.setParameter(++parameterIndex, sapConnectionEO.getSystemNumber());
			} else {
				sqlQuery.setParameter(++parameterIndex, sapConnectionEO.getSystemId());
				sqlQuery.setParameter(++parameterIndex, sapConnectionEO.getGroupName());
			}
			sqlQuery.setParameter(++parameterIndex, sapConnectionEO.getEndpointId());
			sqlQuery.setParameter(++parameterIndex, sapConnectionEO.getAppConnectionId());
			sqlQuery.setParameter(++parameterIndex, sapConnectionEO.getSprintName());
			sqlQuery.setParameter(++parameterIndex, sapConnectionEO.getUserName());
			sqlQuery.setParameter(++parameterIndex, sapConnectionEO.getPassword());
			// Returns null when nothing matches. If more than one row matches, uniqueResult
			// throws, and that exception is wrapped as an AppException.
			appConnectionName = (String) sqlQuery.uniqueResult();
		} catch (Exception exception) {
			throw new AppException("SapConnectionDAO", "fetchConnection", exception.getMessage(), exception);
		}
		return appConnectionName;
	}

	/**
	 * <p>
	 * used to establish the SapConnection(JCo) using destination
	 * </p>
	 * 
	 * @param sapConnectionVO
	 *            - SapConnectionVO
	 * @return String - return a string value connection status is true return
	 *         success otherwise return an error message
	 * @throws Exception
	 */

	public String establishConnection(SapConnectionVO sapConnectionVO) throws Exception {
		String connectionStatus = null;
		String destinations = "";
		Properties property = new Properties();
		String password = "";
		String encryptPassword = null;
		String userName = null;
		Object fieldValue = null;
		AppDataGlobalFieldUtil appDataGlobalFieldUtil = null;
		try {

			password = sapConnectionVO.getPassword();
			encryptPassword = sapConnectionVO.getEncryptPassword();
			userName = sapConnectionVO.getUserName();
			appDataGlobalFieldUtil = new AppDataGlobalFieldUtil();
			// The optional organization-wide JCo expiration time. It is only applied below when it
			// is present and not blank.
			fieldValue = appDataGlobalFieldUtil.getUserDefinedValues("JCO_EXPIRATION_TIME",
					sapConnectionVO.getOrgId());
			// The password is decrypted only when it equals the non-empty encryptPassword value.
			// Any other value is passed to JCo as it was given.
			if (null != password && null != encryptPassword && !"".equals(encryptPassword)
					&& password.equals(encryptPassword)) {
				password = StringEncrypter.decrypt(sapConnectionVO.getPassword());
			}

			// Only GROUP_SERVER uses message-server keys (mshost, r3name, group). Every other type
			// uses a direct application-server host and system number.
			if (sapConnectionVO.getSapconnectionType().equals("GROUP_SERVER")) {
				property.setProperty("jco.client.mshost", sapConnectionVO.getHost());
				property.setProperty("jco.client.r3name", sapConnectionVO.getSystemId());
				property.setProperty("jco.client.group", sapConnectionVO.getGroupName());
			} else {
				property.setProperty("jco.client.ashost", sapConnectionVO.getHost());
				property.setProperty("jco.client.sysnr", Long.toString(sapConnectionVO.getSystemNumber()));
			}

			property.setProperty("jco.client.client", Long.toString(sapConnectionVO.getClient()));
			property.setProperty("jco.client.user", userName);
			property.setProperty("jco.client.passwd", password);
			property.setProperty("jco.client.lang", sapConnectionVO.getLanguage());
			property.setProperty("jco.destination.pool_capacity", Long.toString(sapConnectionVO.getPoolCapacity()));
			if (fieldValue != null && !"".equals(fieldValue.toString())) {
				property.setProperty("jco.destination.expiration_time", fieldValue.toString());
			}
			property.setProperty("jco.destination.peak_limit", Long.toString(sapConnectionVO.getPeakLimit()));
			// The registry key, e.g. GUID "abc" and user "RFCUSER" give "abc_RFCUSER". The lookup
			// on the next lines rebuilds the same string, so the two must stay identical.
			destinations = sapConnectionVO.getGUID() + "_" + userName;

			SAPDestinationDataProvider.changeProperties(destinations, property);
			// The destination is fetched and pinged immediately, so bad hosts or credentials fail
			// here instead of on first use.
			getJCoDestination(sapConnectionVO.getGUID() + "_" + userName);
			connectionStatus = userName + " USER CONNECTION - " + "SUCCESS";
		} catch (BusinessException businesException) {
			throw businesException;

		} catch (Exception exception) {
			throw new AppException("SapConnectionDAO", "establishConnection", exception.getMessage(), exception);
		} catch (Throwable exception) {
			MessageVO messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(exception.getMessage());
			BusinessException businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		return connectionStatus;

	}

	/**
	 * <p>
	 * Used to fetch the sapusers created by the given user for the connection
	 * </p>
	 * 
	 * @return sapUsers - List<Object>
	 * @throws AppException
	 */

	public List<Object> fetchSapUser(int appConnectionId, int loggedUserId, int organizationId) throws AppException {
		List<Object> objectList = null;
		Session session = null;
		Criteria criteria = null;

		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			criteria = session.createCriteria(SapUserEO.class);
			// Returns only users created by the given user for this connection; an empty list when
			// there are none. The session is opened here and always closed in finally.
			criteria.add(Restrictions.eq("createdBy", loggedUserId));
			criteria.add(Restrictions.eq("appConnectionId", appConnectionId));
			objectList = criteria.list();
		}

		catch (Exception exception) {
			throw new AppException("SapConnectionDAO", "fetchSapUser", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return objectList;
	}

	/**
	 * <p>
	 * Used to fetch the record based on given parameter
	 * </p>
	 * 
	 * @param appConnectionId
	 *            - int
	 * @param userName
	 *            - String
	 * @param organizationId
	 *            - int
	 * @param sapUserId
	 *            - int
	 * @return userNameList - List<SapUserEO>
	 * @throws AppException
	 */

	public List<SapUserEO> fetch(int appConnectionId, String userName, int organizationId, int sapUserId)
			throws AppException {
		List<SapUserEO> userNameList = null;
		Session session = null;
		Criteria criteria = null;

		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			criteria = session.createCriteria(SapUserEO.class);
			// The user name match ignores case, so "rfcuser" and "RFCUSER" count as the same name.
			criteria.add(Restrictions.eq("userName", userName).ignoreCase());
			criteria.add(Restrictions.eq("appConnectionId", appConnectionId));
			// A positive sapUserId leaves that row out, so an update does not collide with itself.
			// Zero or a negative value checks every user of the connection, as for a new user.
			if (sapUserId > 0) {
				criteria.add(Restrictions.ne("sapUserId", sapUserId));
			}
			userNameList = criteria.list();
		}

		catch (Exception exception) {
			throw new AppException("SapConnectionDAO", "fetch", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return userNameList;
	}

	/**
	 * <p>
	 * used to save/update the Sap User details in DB
	 * </p>
	 * 
	 * @param sapUserEO
	 *            - SapUserEO
	 * @return SapUserEO - SapUserEO
	 * @throws AppException
	 */

	public SapUserEO save(SapUserEO sapUserEO, int organizationId) throws AppException {

		Session session = null;
		Transaction transaction = null;

		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			transaction = session.beginTransaction();
			// merge returns the managed copy, which is what gets returned. The argument itself may
			// stay detached, so callers must use the return value.
			sapUserEO = (SapUserEO) session.merge(sapUserEO);
			// The flush before commit sends the SQL inside the transaction, so database errors
			// reach the rollback below.
			session.flush();
			transaction.commit();
		}

		catch (Exception exception) {
			// The rollback runs only if the transaction had started; a failure to open the session
			// has nothing to undo.
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException("SapConnectionDAO", "save", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return sapUserEO;
	}

	/**
	 * <p>
	 * Used to fetch the App connection based on endpoint
	 * </p>
	 * 
	 * @param connectionEO
	 *            - Object
	 * @param endpointId
	 *            - int
	 * @param organizationId
	 *            - int
	 * @return appConnectionList - List<AppConnectionEO>
	 * @throws AppException
	 */
	public List<AppConnectionEO> fetchSapUserOutlook(Object connectionEO, int endpointId, int organizationId,
			int appConnectionId) throws AppException {
		Session session = null;
		List<AppConnectionEO> appConnectionEOList = null;
		Criteria criteria = null;

		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			// Despite its Object type, connectionEO must be a Class (an entity class); any other
			// object makes this cast fail.
			criteria = session.createCriteria((Class<?>) connectionEO);
			criteria.add(Restrictions.eq("endpointId", endpointId));
			// Keeps only connections whose userAuthenticationType is not "0", sorted by
			// appConnectionName.
			criteria.add(Restrictions.ne("userAuthenticationType", "0"));
			criteria.add(Restrictions.eq("appConnectionId", appConnectionId));
			criteria.addOrder(Order.asc("appConnectionName"));
			appConnectionEOList = criteria.list();
		} catch (Exception exception) {
			throw new AppException("sapConnectionDAO", "fetchSapUserOutlook", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return appConnectionEOList;
	}

	/**
	 * <p>
	 * Used to get the JCo destination
	 * </p>
	 * 
	 * @param fileName
	 *            - String
	 * @return jCoDestination - JCoDestination
	 * @throws Exception
	 */
	public JCoDestination getJCoDestination(String fileName) throws Exception {

		JCoDestination jCoDestination = null;
		BusinessException businesException = null;
		MessageVO messageVO = null;
		try {
			// fileName is the destination name registered through SAPDestinationDataProvider, for
			// example "abc_RFCUSER".
			jCoDestination = JCoDestinationManager.getDestination(fileName);
			// ping makes a round trip to SAP, so unreachable hosts or rejected logons surface
			// here.
			jCoDestination.ping();
			System.out.println(jCoDestination.getAttributes());
		} catch (Exception exception) {
			String invalidDetails = exception.getMessage();
			businesException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(invalidDetails);
			businesException.setMessageVO(messageVO);
			throw businesException;

		}
		return jCoDestination;
	}

	/**
	 * <p>
	 * used to register the JCo destination properties of all the SAP
	 * connections and their users for the given organization
	 * </p>
	 * 
	 * @param organizationId
	 *            - int
	 * @throws AppException
	 */
	public void fetchAllConnections(int organizationId) throws AppException {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		String query = "";
		SapConnectionVO sapConnectionVO = null;
		AppConnectionContract appConnectionContract = null;
		Properties property = new Properties();

		try {
			connection = DatabaseUtilities.getDBConnection(organizationId);
			// Selects every app connection whose endpoint is named 'SAP'. Each id is then loaded
			// in full through its connection contract.
			query = "SELECT APP_CONNECTION_ID FROM COR_APP_CONNECTIONS APPC, COR_ENDPOINTS ENDS "
					+ " WHERE APPC.ENDPOINT_ID = ENDS.ENDPOINT_ID AND ENDS.ENDPOINT_NAME = 'SAP'";
			preparedStatement = connection.prepareStatement(query);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				// A fresh Properties object per connection keeps keys from one connection out of
				// the next.
				property = new Properties();
				appConnectionContract = AppDataConnectionFactory
						.getAppConnectionContract(resultSet.getInt("APP_CONNECTION_ID"),
								organizationId);
				sapConnectionVO = (SapConnectionVO) appConnectionContract
						.fetch(resultSet.getInt("APP_CONNECTION_ID"), organizationId);
				String userName = sapConnectionVO.getUserName();
				property = getProperty(sapConnectionVO, property, userName, sapConnectionVO.getPassword());
				// getProperty returns null when it fails, for example when the password cannot be
				// decrypted. That connection is then skipped, and the loop carries on with its SAP
				// users and the next rows.
				if (property != null) {
					SAPDestinationDataProvider.changeProperties(
							sapConnectionVO.getGUID() + "_" + userName, property);
				}
				// Passes the open JDBC connection along, so the per-user query reuses it while
				// this result set is still being read.
				fetchSapUserConnectionDetails(sapConnectionVO.getAppConnectionId(), connection,
						sapConnectionVO.getGUID(), sapConnectionVO);

			}
		} catch (Exception exception) {
			System.out.println("Exception occured:" + exception.getMessage());
			throw new AppException("sapConnectionDAO", "fetchAllConnections", exception.getMessage(), exception);
		} finally {
			try {
				// An exception thrown while closing replaces any exception already on its way out
				// of the try block.
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException("sapConnectionDAO", "fetchAllConnections", exception.getMessage(), exception);
			}

		}
	}

	/**
	 * Used to fetch the Organization IDs of the given node from meta and
	 * register the SAP connections of each organization
	 * 
	 * @param nodeId
	 *            - String
	 * @return orgList - List<Integer>
	 * @throws AppException
	 */
	public List<Integer> fetchOrganizationId(String nodeId) throws AppException {
		int parameterIndex = 0;
		List<Map<String, BigDecimal>> orgIdList = null;
		List<Integer> orgList = null;
		String query = "";
		SQLQuery sqlQuery = null;
		Session session = null;

		try {
			session = HibernateUtils.getMetaHibernateSession();
			orgList = new ArrayList<Integer>();
			// DISTINCT means an organization linked to the node more than once is loaded only
			// once.
			query = " SELECT DISTINCT PNOA.ORG_ID_S AS \"ORG_ID_S\" FROM PFM_NODE_INFO PNOI, PFM_NODE_ORG_A PNOA"
					+ " WHERE PNOI.NODE_ID = PNOA.NODE_ID_P AND PNOI.GUID = ?";
			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter(parameterIndex, nodeId);
			sqlQuery.setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP);
			// The numeric ORG_ID_S values come back as BigDecimal and are narrowed with intValue
			// below.
			orgIdList = sqlQuery.list();
			for (Map<String, BigDecimal> map : orgIdList) {
				// Organizations are handled one at a time. The first one that throws stops the
				// loop, so later organizations are not registered.
				fetchAllConnections(map.get("ORG_ID_S").intValue());
			}
		} catch (Exception exception) {
			throw new AppException("SapConnectionDAO", "fetchOrganizationId", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return orgList;
	}

	/**
	 * Registers one destination for each row in cor_sap_users of the connection, keyed guid + "_"
	 * + USER_NAME. The shared connection settings come from sapConnectionVO.
	 */
	private void fetchSapUserConnectionDetails(int appConnectionId, Connection connection, String guid,
			SapConnectionVO sapConnectionVO) throws AppException, SQLException {

		StringBuffer query = null;
		int parameterIndex = 0;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Properties property = null;
		try {
			query = new StringBuffer();
			query.append(" select user_name AS \"USER_NAME\" ,password AS \"PASSWORD\" from cor_sap_users ");
			query.append(" where app_connection_id = ? ");
			preparedStatement = connection.prepareStatement(query.toString());
			preparedStatement.setInt(++parameterIndex, appConnectionId);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				// A fresh Properties object per user, so one user's credentials never carry over
				// into the next user's destination.
				property = new Properties();
				property = getProperty(sapConnectionVO, property, resultSet.getString("USER_NAME"),
						resultSet.getString("PASSWORD"));
				if (property != null) {
					SAPDestinationDataProvider.changeProperties(
							guid + "_" + resultSet.getString("USER_NAME"), property);
				}

			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchSapUserConnectionDetails", exception.getMessage(),
					exception);
		} finally {
			try {
				// Passes null for the connection so that only this statement and result set close.
				// The caller's connection stays open for its own loop.
				DatabaseUtilities.close(null, preparedStatement, resultSet);
			} catch (Exception exception) {
				exception.printStackTrace();
				throw new AppException("SapConnectionDAO", "fetchSapUserConnectionDetails", exception.getMessage(),
						exception);
			}

		}

	}

	/**
	 * To fetch the user authentication type for sap user
	 * 
	 * @param connectionId     - int
	 * @param organizationId - int
	 * @return userAuthenticationType - String
	 * @throws AppException
	 */
	public String fetchUserAuthentication(int connectionId, int organizationId) throws AppException {
		int parameterIndex = 0;
		String authenticationType = null;
		String query = null;
		SQLQuery sqlQuery = null;
		Session session = null;

		try {
			// Uses this class's getSession, so a failure to open is already an AppException; the
			// session is closed in finally.
			session = getSession(organizationId);
			query = " SELECT USER_AUTHENTICATION_TYPE FROM COR_SAP_CONNECTIONS WHERE APP_CONNECTION_ID = ? ";
			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter(parameterIndex, connectionId);
			// Returns null when no row exists for the id.
			authenticationType = (String) sqlQuery.uniqueResult();
		} catch (Exception exception) {
			throw new AppException("SapConnectionDAO", "fetchConnection", exception.getMessage(), exception);
		}

		finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return authenticationType;
	}

	/**
	 * Fills the given Properties object and returns that same object. The password is always
	 * decrypted here, unlike establishConnection, and no expiration time is set. On any exception
	 * it logs and returns null, which callers read as "skip this user".
	 */
	public Properties getProperty(SapConnectionVO sapConnectionVO, Properties property, String userName,
			String password) {
		try {

			// Same type rule as establishConnection: only GROUP_SERVER gets message-server keys.
			if (sapConnectionVO.getSapconnectionType().equals("GROUP_SERVER")) {
				property.setProperty("jco.client.mshost", sapConnectionVO.getHost());
				property.setProperty("jco.client.r3name", sapConnectionVO.getSystemId());
				property.setProperty("jco.client.group", sapConnectionVO.getGroupName());
			} else {
				property.setProperty("jco.client.ashost", sapConnectionVO.getHost());
				property.setProperty("jco.client.sysnr", Long.toString(sapConnectionVO.getSystemNumber()));
			}

			property.setProperty("jco.client.client", Long.toString(sapConnectionVO.getClient()));
			property.setProperty("jco.client.lang", sapConnectionVO.getLanguage());
			property.setProperty("jco.destination.pool_capacity", Long.toString(sapConnectionVO.getPoolCapacity()));
			property.setProperty("jco.destination.peak_limit", Long.toString(sapConnectionVO.getPeakLimit()));
			property.setProperty("jco.client.user", userName);
			// Decryption is the most likely step to throw for a bad stored password, and it sends
			// the method to the null return.
			property.setProperty("jco.client.passwd", StringEncrypter.decrypt(password));

		} catch (Exception exception) {
			System.out.println("Exception occured :For user - " + userName + " in "
					+ sapConnectionVO.getAppConnectionName());
			// Setting property to null is what tells callers to skip this destination, rather than
			// register one that is only partly filled.
			property = null;
			exception.printStackTrace();
		}
		return property;
	}

	/**
	 * To fetch the languages of particular app connection
	 * @param session - Session
	 * @param appConnectionId - int
	 * @return sapLanguageVOList - List<SAPLanguageVO>
	 * @throws AppException
	 */
	public List<SAPLanguageVO> fetchSAPLanguagesList(Session session, int appConnectionId) throws AppException {

		StringBuffer query = null;
		int parameterIndex = 0;
		SQLQuery sqlQuery = null;
		List<Map<String, Object>> list = null;
		SAPLanguageVO languageVO = null;
		List<SAPLanguageVO> languageVOList = null;

		try {
			languageVOList = new ArrayList<>();
			query = new StringBuffer();
			// The quoted aliases fix the map keys read below, whatever case the database would use
			// for column names.
			query.append(" SELECT LANGUAGE AS \"LANGUAGE\", LANGUAGE_SHORT_CODE AS \"LANGUAGE_SHORT_CODE\", ");
			query.append(" SAP_LANGUAGE_ID AS \"SAP_LANGUAGE_ID\", APP_CONNECTION_ID AS \"APP_CONNECTION_ID\", ");
			query.append(" GUID AS \"GUID\", LANGUAGE_KEY AS \"LANGUAGE_KEY\", CREATED_BY AS \"CREATED_BY\", ");
			query.append(" CREATED_ON AS \"CREATED_ON\", ");
			query.append(" LAST_MODIFIED_BY AS \"LAST_MODIFIED_BY\", ");
			query.append(" LAST_MODIFIED_ON AS \"LAST_MODIFIED_ON\" ");
			query.append(" FROM APDT_SAP_LANGUAGES ");
			query.append(" WHERE APP_CONNECTION_ID = ? ");
			// Runs on the caller's session, which stays open.
			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter(parameterIndex, appConnectionId);
			sqlQuery.setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP);
			list = sqlQuery.list();
			// Only six columns are copied into the VO; a null column leaves that VO field at its
			// default. With no rows, an empty list is returned, not null.
			for (Map<String, Object> map : list) {
				languageVO = new SAPLanguageVO();
				if (map.get("LANGUAGE") != null) {
					languageVO.setLanguage((String) map.get("LANGUAGE"));
				}
				if (map.get("LANGUAGE_SHORT_CODE") != null) {
					languageVO.setLanguageShortCode((String) map.get("LANGUAGE_SHORT_CODE"));
				}
				if (map.get("SAP_LANGUAGE_ID") != null) {
					// Numeric columns are assumed to arrive as BigDecimal. Any other type throws a
					// ClassCastException, which is wrapped below.
					languageVO.setLanguageId(((BigDecimal) map.get("SAP_LANGUAGE_ID")).intValue());
				}
				if (map.get("APP_CONNECTION_ID") != null) {
					languageVO.setAppConnectionId(
							((BigDecimal) map.get("APP_CONNECTION_ID")).intValue());
				}
				if (map.get("LANGUAGE_KEY") != null) {
					languageVO.setLanguageKey((String) map.get("LANGUAGE_KEY"));
				}
				if (map.get("GUID") != null) {
					languageVO.setGUID((String) map.get("GUID"));
				}
				languageVOList.add(languageVO);
			}
		} catch (Exception exception) {
			throw new AppException("SapConnectionDAO", "fetchSAPLanguagesList", exception.getMessage(),
					exception);
		}
		return languageVOList;
	}

	/**
	 * To save languages list 
	 * @param sapLanguageEOListObj - List<Object>
	 * @param session - Session
	 * @return languagesList - List<Object>
	 * @throws AppException
	 */
	public List<Object> saveSAPLanguages(List<Object> sapLanguageEOListObj, Session session) throws AppException {

		List<Object> sapLanguageEOList = null;
		try {
			sapLanguageEOList = new ArrayList<>();
			// Each element is merged into the caller's session in input order. The returned list
			// holds the managed copies in the same order.
			for (Object sapLanguageEO : sapLanguageEOListObj) {
				// An element that is not a SAPLanguageEO fails the cast. Earlier merges then
				// remain in the session for the caller to commit or roll back.
				sapLanguageEO = (SAPLanguageEO) session.merge(sapLanguageEO);
				sapLanguageEOList.add(sapLanguageEO);
			}
		} catch (Exception exception) {
			throw new AppException("SapConnectionDAO", "saveSAPLanguages", exception.getMessage(), exception);
		}
		// There is no flush or commit here; the changes are written only when the caller's
		// transaction does so.
		return sapLanguageEOList;
	}

	/**
	 * To delete language based on id
	 * @param session - Session
	 * @param languageId - int
	 * @throws AppException
	 */
	public void deleteLanguage(Session session, int languageId) throws AppException {

		int parameterIndex = 0;
		StringBuffer deleteQuery = null;
		SQLQuery sqlQuery = null;
		try {
			deleteQuery = new StringBuffer();
			deleteQuery.append(" DELETE FROM APDT_SAP_LANGUAGES WHERE ");
			deleteQuery.append(" SAP_LANGUAGE_ID = ? ");
			sqlQuery = session.createSQLQuery(deleteQuery.toString());
			sqlQuery.setParameter(parameterIndex, languageId);
			// Deleting an id that does not exist affects zero rows and raises no error.
			sqlQuery.executeUpdate();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "deleteLanguage", exception.getMessage(), exception);
		}
	}
	
	/**
	 * Builds a client reflectively through the class that SAPClassLoader loads for
	 * "com.sap.mw.jco.JCO", using properties stored under the destination name. It then pings the
	 * client. Any failure becomes a BusinessException with code APP2_0002, the same as in
	 * getJCoDestination.
	 */
	public Object getJco2Client(String destinationName) throws AppException, BusinessException {

		Class<?> clientClass = null;
		Method method = null;
		Properties properties = null;
		Object client = null;
		BusinessException businesException = null;
		MessageVO messageVO = null;
		try {
			// If no entry exists for destinationName, properties is null and is passed on to
			// createClient as it is.
			properties = SAPDestinationDataProvider.secureDBStorage.get(destinationName);
			clientClass = SAPClassLoader.getClass("com.sap.mw.jco.JCO");
			method = clientClass.getDeclaredMethod("createClient", Properties.class);
			// The null target works because createClient is invoked as a static method.
			client = method.invoke(null, properties);
			// ping is called before the client is returned, so a client that cannot reach SAP is
			// never handed out.
			MethodUtils.invokeExactMethod(client, "ping", null);
			System.out.println(MethodUtils.invokeExactMethod(client, "getAttributes", null));
		} catch (Exception exception) {
			String invalidDetails = exception.getMessage();
			businesException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(invalidDetails);
			businesException.setMessageVO(messageVO);
			throw businesException;

		}
		return client;
	}
}
