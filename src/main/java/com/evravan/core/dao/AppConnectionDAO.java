/*
 * Reads and writes connections in COR_APP_CONNECTIONS and their endpoint data in COR_ENDPOINTS
 * along three paths to the database. One uses Hibernate sessions handed in by the caller (save,
 * fetch with a session, fetchPrimaryFields, isConfigChanged, fetchAppConnectionSettingVO). Another
 * uses sessions opened and closed here (fetch by id, findOthers). The third uses JDBC connections
 * from DatabaseUtilities (queryValue and its callers, and the endpoint list through SpringUtils).
 * Methods given a Session or Connection leave it open, so the caller owns its transaction and its
 * close.
 */
package com.evravan.core.dao;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.db.SpringUtils;
import com.evravan.base.util.StringUtils;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.entity.AppConnectionSettingEO;
import com.evravan.core.vo.AppConnectionSettingVO;

import java.io.File;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.w3c.dom.NodeList;

/**
 * The connections of COR_APP_CONNECTIONS and the class paths of their endpoints (COR_ENDPOINTS).
 */
public class AppConnectionDAO {

	/** Inserts a new connection (with a new GUID) or updates one, the kind's own row with it. */
	public AppConnectionEO save(AppConnectionEO appConnectionEO, Session session) throws AppException {
		try {
			// A new connection (id 0) gets a fresh UUID; an existing one whose GUID arrived empty
			// takes the stored one, so an update from a VO without a GUID keeps it.
			if (appConnectionEO.getGUID() == null || appConnectionEO.getGUID().equals("")) {
				appConnectionEO.setGUID(appConnectionEO.getAppConnectionId() == 0 ? StringUtils.generateUUID()
						: fetchGUID(session, appConnectionEO.getAppConnectionId()));
			}
			if (appConnectionEO.getAppConnectionId() == 0) {
				session.save(appConnectionEO);
			} else {
				// merge returns a managed copy rather than attaching the argument, which is why
				// the reference is replaced and that copy returned.
				appConnectionEO = (AppConnectionEO) session.merge(appConnectionEO);
			}
			// Flushing sends the insert or update now, so database errors surface inside this try
			// as an AppException.
			session.flush();
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "save", exception.getMessage(), exception);
		}
		return appConnectionEO;
	}

	private String fetchGUID(Session session, int appConnectionId) {
		SQLQuery query = session
				.createSQLQuery("SELECT GUID FROM COR_APP_CONNECTIONS WHERE APP_CONNECTION_ID = ?");
		query.setParameter(0, appConnectionId);
		// uniqueResult gives null when no row matches and throws when more than one does.
		return (String) query.uniqueResult();
	}

	/** The connection of that id, as its kind's EO. */
	public AppConnectionEO fetch(int appConnectionId, int organizationId) throws AppException {
		Session session = null;
		try {
			// This session is closed in the finally block, so the EO returned is no longer
			// attached to a session.
			session = HibernateUtils.getHibernateSession(organizationId);
			return fetch(session, appConnectionId);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetch", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	public AppConnectionEO fetch(Session session, int appConnectionId) throws AppException {
		AppConnectionEO appConnectionEO = null;
		try {
			// get gives null for an unknown id instead of throwing; the check below turns that
			// into an error, so callers never receive null.
			appConnectionEO = (AppConnectionEO) session.get(AppConnectionEO.class, appConnectionId);
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetch", exception.getMessage(), exception);
		}
		if (appConnectionEO == null) {
			throw new AppException(getClass().getName(), "fetch", "No connection " + appConnectionId);
		}
		return appConnectionEO;
	}

	/**
	 * The connections of an endpoint that the user may read, one map a row: the connection's columns and
	 * its privileges (RecordSharingUtil).
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Map<?, ?>> fetch(Class<?> eoClass, int endpointId, int loggedUserId, int organizationId)
			throws AppException {
		StringBuffer query = new StringBuffer();
		// The quoted aliases keep upper-case labels, so every map is keyed as APP_CONNECTION_ID,
		// DISPLAY_NAME and so on.
		query.append(" SELECT APPC.APP_CONNECTION_ID AS \"APP_CONNECTION_ID\",");
		query.append(" APPC.APP_CONNECTION_NAME AS \"APP_CONNECTION_NAME\", APPC.DISPLAY_NAME AS \"DISPLAY_NAME\",");
		// COALESCE turns null flags into 'N', so these three values are never null in the maps.
		query.append(" COALESCE(APPC.IS_ACTIVE, 'N') AS \"IS_ACTIVE\", COALESCE(APPC.IS_SOURCE, 'N') AS \"IS_SOURCE\",");
		query.append(" COALESCE(APPC.IS_DESTINATION, 'N') AS \"IS_DESTINATION\", APPC.ENDPOINT_ID AS \"ENDPOINT_ID\",");
		query.append(" ENDPT.ENDPOINT_NAME AS \"ENDPOINT_NAME\"");
		query.append(" FROM COR_APP_CONNECTIONS APPC JOIN COR_ENDPOINTS ENDPT ON (APPC.ENDPOINT_ID = ENDPT.ENDPOINT_ID)");
		query.append(" WHERE APPC.ENDPOINT_ID = ?");
		// ORDER BY is appended after mergeSharingQuery returns, so the sort applies to the merged
		// query; only endpointId is bound as a parameter.
		return (List) new SpringUtils(organizationId).queryForList(RecordSharingUtil.mergeSharingQuery(query.toString(),
				"COR_APP_CONNECTIONS", "APPC", loggedUserId, organizationId) + " ORDER BY \"DISPLAY_NAME\"",
				new Object[] { endpointId });
	}

	/** The endpoint's BUSINESS, VO or EO class (COR_ENDPOINTS.<type>_CLASS_PATH). */
	public String getClassPath(int organizationId, String endpointName, String type) throws AppException {
		// column checks type before it is joined into the SQL text; the endpoint name is bound as
		// a parameter.
		return classPath(organizationId, "SELECT " + column(type) + " FROM COR_ENDPOINTS WHERE ENDPOINT_NAME = ?",
				endpointName, "endpoint " + endpointName, type);
	}

	/** The BUSINESS, VO or EO class of a connection's endpoint. */
	public String getClassPath(int appConnectionId, int organizationId, String type) throws AppException {
		return classPath(organizationId, "SELECT ENDPT." + column(type) + " FROM COR_APP_CONNECTIONS APPC"
				+ " JOIN COR_ENDPOINTS ENDPT ON (APPC.ENDPOINT_ID = ENDPT.ENDPOINT_ID) WHERE APPC.APP_CONNECTION_ID = ?",
				appConnectionId, "connection " + appConnectionId, type);
	}

	private static String column(String type) throws AppException {
		// Only these three exact, case-sensitive values pass, so just BUSINESS_CLASS_PATH,
		// VO_CLASS_PATH or EO_CLASS_PATH can reach the SQL; "vo" in lower case is refused.
		if (!"BUSINESS".equals(type) && !"VO".equals(type) && !"EO".equals(type)) {
			throw new AppException(AppConnectionDAO.class.getName(), "getClassPath", "No class path type " + type);
		}
		return type + "_CLASS_PATH";
	}

	private String classPath(int organizationId, String query, Object key, String what, String type)
			throws AppException {
		Object classPath = queryValue(organizationId, query, key);
		// No row, a null column and an empty one all give the same error, e.g. "No EO class for
		// connection 12".
		if (classPath == null || classPath.toString().equals("")) {
			throw new AppException(getClass().getName(), "getClassPath", "No " + type + " class for " + what);
		}
		return classPath.toString();
	}

	public int getDataMartId(int appConnectionId, int organizationId) throws AppException {
		Object dataMartId = queryValue(organizationId,
				"SELECT DATA_MART_ID FROM COR_APP_CONNECTIONS WHERE APP_CONNECTION_ID = ?", appConnectionId);
		// No row or a null column mean no data mart, reported as 0; casting to Number accepts
		// whichever numeric type the driver returns.
		return dataMartId == null ? 0 : ((Number) dataMartId).intValue();
	}

	/** The data mart of a connection, read on an open connection to the platform database (left open). */
	public int getDataMartId(Connection connection, int appConnectionId) throws AppException {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			preparedStatement = connection.prepareStatement(
					"SELECT DATA_MART_ID FROM COR_APP_CONNECTIONS WHERE APP_CONNECTION_ID = ?");
			preparedStatement.setInt(1, appConnectionId);
			resultSet = preparedStatement.executeQuery();
			// getInt gives 0 for SQL NULL, so no row and a null column both give 0, as the other
			// overload does.
			return resultSet.next() ? resultSet.getInt(1) : 0;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "getDataMartId", exception.getMessage(), exception);
		} finally {
			try {
				// Passing null for the connection closes only the statement and result set,
				// leaving the caller's connection open.
				DatabaseUtilities.close(null, preparedStatement, resultSet);
			} catch (SQLException sqlException) {
				throw new AppException(getClass().getName(), "close", sqlException.getMessage(), sqlException);
			}
		}
	}

	public String fetchEndpointName(int appConnectionId, int organizationId) throws AppException {
		Object endpointName = queryValue(organizationId, "SELECT ENDPT.ENDPOINT_NAME FROM COR_APP_CONNECTIONS APPC"
				+ " JOIN COR_ENDPOINTS ENDPT ON (APPC.ENDPOINT_ID = ENDPT.ENDPOINT_ID) WHERE APPC.APP_CONNECTION_ID = ?",
				appConnectionId);
		// An unknown connection or a missing name gives an empty string rather than an error.
		return endpointName == null ? "" : endpointName.toString();
	}

	private Object queryValue(int organizationId, String query, Object key) throws AppException {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			connection = DatabaseUtilities.getDBConnection(organizationId);
			preparedStatement = connection.prepareStatement(query);
			// setObject binds the single ? whatever the key's type, so connection ids and endpoint
			// names share this method.
			preparedStatement.setObject(1, key);
			resultSet = preparedStatement.executeQuery();
			// Only the first column of the first row is read; any further rows are ignored.
			return resultSet.next() ? resultSet.getObject(1) : null;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "queryValue", exception.getMessage(), exception);
		} finally {
			try {
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (SQLException sqlException) {
				throw new AppException(getClass().getName(), "close", sqlException.getMessage(), sqlException);
			}
		}
	}

	/** The properties, comma separated, whose change changes what the endpoint's connection reaches. */
	public String fetchPrimaryFields(Session session, String endpointName) throws AppException {
		try {
			SQLQuery query = session.createSQLQuery("SELECT PRIMARY_FIELDS FROM COR_ENDPOINTS WHERE ENDPOINT_NAME = ?");
			query.setParameter(0, endpointName);
			Object primaryFields = query.uniqueResult();
			// No endpoint of that name, or a null column, gives an empty string.
			return primaryFields == null ? "" : primaryFields.toString();
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetchPrimaryFields", exception.getMessage(), exception);
		}
	}

	/**
	 * The connections that use this one as their data mart, comma separated, where the change that the
	 * validation map flags takes from them what they use: empty if none.
	 */
	public StringBuffer isConfigChanged(Session session, HashMap<String, Boolean> validationMap, int appConnectionId)
			throws AppException {
		StringBuffer dependents = new StringBuffer();
		try {
			// Both flags must be present in the map, since a missing key unboxes null and fails;
			// if neither is true the result stays empty.
			if (validationMap.get("isConfigChanged") || validationMap.get("isConnectionMadeInActive")) {
				SQLQuery query = session.createSQLQuery("SELECT DISPLAY_NAME FROM COR_APP_CONNECTIONS"
						+ " WHERE DATA_MART_ID = ? AND APP_CONNECTION_ID <> ? ORDER BY DISPLAY_NAME");
				query.setParameter(0, appConnectionId);
				query.setParameter(1, appConnectionId);
				for (Object displayName : query.list()) {
					// The separator goes only between names, giving "A, B, C".
					dependents.append(dependents.length() > 0 ? ", " : "").append(displayName);
				}
			}
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "isConfigChanged", exception.getMessage(), exception);
		}
		return dependents;
	}

	/** Other connections of the same name (in the connection's sprint or in none). */
	public List<AppConnectionEO> findNameAlreadyExists(AppConnectionEO appConnectionEO, int organizationId)
			throws AppException {
		return findOthers("upper(appConnectionName) = upper(:name)", appConnectionEO.getAppConnectionName(),
				appConnectionEO, organizationId, "findNameAlreadyExists");
	}

	/** Other connections of the same display name (in the connection's sprint or in none). */
	public List<AppConnectionEO> findDisplayNameAlreadyExists(AppConnectionEO appConnectionEO, int organizationId)
			throws AppException {
		return findOthers("upper(displayName) = upper(:name)", appConnectionEO.getDisplayName(), appConnectionEO,
				organizationId, "findDisplayNameAlreadyExists");
	}

	@SuppressWarnings("unchecked")
	private List<AppConnectionEO> findOthers(String condition, String name, AppConnectionEO appConnectionEO,
			int organizationId, String methodName) throws AppException {
		Session session = null;
		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			Query query = session.createQuery("FROM AppConnectionEO WHERE " + condition
					+ " AND appConnectionId <> :appConnectionId AND (sprintName = :sprintName OR sprintName IS NULL)");
			query.setParameter("name", name);
			// Excluding the connection's own id keeps an update from matching itself; a new
			// connection has id 0.
			query.setParameter("appConnectionId", appConnectionEO.getAppConnectionId());
			// A connection without a sprint is compared against the empty string, so it finds
			// others whose sprint is empty or null.
			query.setParameter("sprintName", appConnectionEO.getSprintName() == null ? ""
					: appConnectionEO.getSprintName());
			return query.list();
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), methodName, exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	/** The settings for opening connections, or null if there are none. */
	public AppConnectionSettingVO fetchAppConnectionSettingVO(Session session) throws AppException {
		// When EndpointDAO finds no settings, null is returned rather than an empty VO.
		AppConnectionSettingEO appConnectionSettingEO = new EndpointDAO().fetch(session);
		return appConnectionSettingEO == null ? null
				: (AppConnectionSettingVO) new SpringBeanUtils().populateEOToVO(appConnectionSettingEO,
						new AppConnectionSettingVO());
	}

	/**
	 * Whether the connection's user holds every privilege that the file lists (its elements named
	 * "privilege") among the privileges of its session (SESSION_PRIVS).
	 */
	public boolean isAllPrivilegeGranted(Connection connection, String filePath, String fileName)
			throws AppException {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			// The file is read from filePath; fileName only labels the error message.
			NodeList privileges = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filePath))
					.getElementsByTagName("privilege");
			List<String> granted = new ArrayList<String>();
			// SESSION_PRIVS is Oracle's view of the privileges active in the current session.
			preparedStatement = connection.prepareStatement("SELECT PRIVILEGE FROM SESSION_PRIVS");
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				granted.add(resultSet.getString(1).toUpperCase());
			}
			for (int i = 0; i < privileges.getLength(); i++) {
				// Both sides are upper-cased and the file's text trimmed, so case and surrounding
				// whitespace do not matter; a file with no privilege elements gives true.
				if (!granted.contains(privileges.item(i).getTextContent().trim().toUpperCase())) {
					return false;
				}
			}
			return true;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "isAllPrivilegeGranted",
					fileName + ": " + exception.getMessage(), exception);
		} finally {
			try {
				DatabaseUtilities.close(null, preparedStatement, resultSet);
			} catch (SQLException sqlException) {
				throw new AppException(getClass().getName(), "close", sqlException.getMessage(), sqlException);
			}
		}
	}
}
