/*
 * Builds the option lists for popup pickers. Each public method queries the metadata database, or
 * an application connection for value sets, and filters rows by the logged user's record-sharing
 * privileges. It returns one map per option, where "RESULT" joins the display text and identifiers
 * with "$$". The methods share no state: each opens and closes its own SpringUtils, Hibernate
 * session or JDBC connection, so they can be called in any order. getDependentValueSet is the only
 * method that branches, choosing among data-object, query and static value sets.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.business.AppDataConnectionFactory;
import com.evravan.appdatacore.dao.UserInputParamDAO;
import com.evravan.appdatacore.vo.ValueSetColumnVO;
import com.evravan.appdatacore.vo.ValueSetDependentColumnVO;
import com.evravan.appdatacore.vo.ValueSetStaticValueVO;
import com.evravan.appdatacore.vo.ValueSetVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.appplatform.vo.RecordPrivilegeVO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.db.SpringUtils;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.dao.AppConnectionDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

/**
 * Holds no fields, so one instance can serve any number of calls.
 */
public class AppdatacorePopupDAO {

	/**
	 * Returns active connections on the FTP endpoint that the user can read and whose name matches
	 * the pattern. Each row carries the plain name and a RESULT column such as "Sales$$7" for
	 * connection "Sales" with id 7.
	 */
	public List<Map<String,Object>> fetchActiveFtpConnection(Object connectionName, Object loggedUserId, int orgId) throws AppException {
		StringBuffer queryStringBuffer = null;
		List<Map<String,Object>> activeFtpConnectionNameList = null;
		SpringUtils springUtils = null;
		
		try {
			queryStringBuffer = new StringBuffer();
			// Query helper bound to the organisation's data source.
			springUtils = new SpringUtils(orgId);

			queryStringBuffer.append(" SELECT APPC.APP_CONNECTION_NAME, ");
			// || is SQL string concatenation, so RESULT is built in the database, not in Java.
			queryStringBuffer.append(" APPC.APP_CONNECTION_NAME || '$$' || APPC.APP_CONNECTION_ID AS RESULT ");
			queryStringBuffer.append(" FROM ");
			queryStringBuffer.append(" COR_APP_CONNECTIONS APPC ");
			
			queryStringBuffer.append(" INNER JOIN COR_APP_CONNECTION_S APPC_S ");
			queryStringBuffer.append(" ON (APPC.GUID=APPC_S.RECORD_GUID) ");

			// These two joins keep only connections shared with an active sharing group in which
			// the logged user is an active member; the first placeholder is that user.
			queryStringBuffer.append(" INNER JOIN COR_RCD_SHR_GROUPS ALLRSUG ");
			queryStringBuffer.append(" ON (APPC_S.RCD_SHR_GROUP_ID = ALLRSUG.RCD_SHR_GROUP_ID ");
			queryStringBuffer.append(" AND ALLRSUG.IS_ACTIVE       = 'Y') ");

			queryStringBuffer.append(" INNER JOIN COR_RCD_SHR_GROUP_MEMBERS ALLRSUGM ");
			queryStringBuffer.append(" ON (ALLRSUG.RCD_SHR_GROUP_ID = ALLRSUGM.RCD_SHR_GROUP_ID ");
			queryStringBuffer.append(" AND ALLRSUGM.IS_ACTIVE = 'Y' ");
			queryStringBuffer.append(" AND ALLRSUGM.USER_ID         = ?) ");
			queryStringBuffer.append(" INNER JOIN COR_ENDPOINTS ENDS ");
			// The trailing comma cross-joins every candidate row with the aggregated privilege row
			// for the COR_APP_CONNECTIONS object built below.
			queryStringBuffer.append(" ON (APPC.ENDPOINT_ID = ENDS.ENDPOINT_ID),  ");
			// Sums each privilege flag over the joined responsibility rows, so a total above zero
			// means at least one row grants the privilege.
			queryStringBuffer.append(" (SELECT OBJECT_ID, ");
			queryStringBuffer.append(" OBJECT_NAME,SUM(CAN_READ_ALL) AS CAN_READ_ALL,SUM(CAN_READ) AS CAN_READ, ");
			queryStringBuffer.append(" SUM(CAN_UPDATE_ALL) AS CAN_UPDATE_ALL,SUM(CAN_UPDATE) AS CAN_UPDATE, ");
			queryStringBuffer.append(" SUM(CAN_DELETE) AS CAN_DELETE,SUM(CAN_CREATE) AS CAN_CREATE, ");
			queryStringBuffer.append(" SUM(CAN_SHARE) AS CAN_SHARE,SUM(PRIVATE_PRIVILEGE) AS PRIVATE_PRIVILEGE ");
			queryStringBuffer.append(" FROM PFM_OBJECTS POBJ ");
			queryStringBuffer.append(" JOIN COR_OBJECT_RESPONSIBILITY_S COBJ_S ");
			queryStringBuffer.append(" ON (POBJ.GUID = COBJ_S.OBJECT_GUID) ");
			queryStringBuffer.append(" JOIN COR_RESPONSIBILITIES RESP ");
			queryStringBuffer.append(" ON (RESP.RESPONSIBILITY_ID = COBJ_S.RESPONSIBILITY_ID ");
			queryStringBuffer.append(" AND RESP.IS_ACTIVE = 'Y') ");
			queryStringBuffer.append(" JOIN COR_USER_RESP_A USR_RESP ");
			// Second placeholder, also the logged user.
			queryStringBuffer.append(" ON (USR_RESP.USER_ID_P   = ?) ");
			queryStringBuffer.append(" WHERE POBJ.OBJECT_NAME = 'COR_APP_CONNECTIONS' ");
			queryStringBuffer.append(" GROUP BY OBJECT_ID,OBJECT_NAME) POBJ_S ");

			// Object-level read is required, and then either record-level read or object-level
			// read-all.
			queryStringBuffer.append(" WHERE POBJ_S.CAN_READ  > 0 AND ");
			queryStringBuffer.append(" (APPC_S.CAN_READ   > 0 OR POBJ_S.CAN_READ_ALL > 0) ");
			// Third placeholder. No wildcard is appended here, so callers must supply "%"
			// themselves for partial matches.
			queryStringBuffer.append(" AND UPPER(APPC.APP_CONNECTION_NAME) LIKE UPPER(?) ");
			queryStringBuffer.append(" AND (ENDS.ENDPOINT_NAME = 'FTP') ");
			queryStringBuffer.append(" AND APPC.IS_ACTIVE      = 'Y' ");

			// Grouping collapses duplicates: a user in two groups sharing the same connection
			// would otherwise get that connection twice.
			queryStringBuffer.append(" GROUP BY POBJ_S.CAN_READ_ALL , ");
			queryStringBuffer.append(" APPC.APP_CONNECTION_NAME, ");
			queryStringBuffer.append(" APPC.APP_CONNECTION_NAME || '$$'|| APPC.APP_CONNECTION_ID ");
			queryStringBuffer.append(" ORDER BY APPC.APP_CONNECTION_NAME ");
			// The argument order must follow the placeholders: user, user, then name pattern.
			activeFtpConnectionNameList = springUtils.queryForList(queryStringBuffer.toString(), new Object[] { loggedUserId, loggedUserId,connectionName });
		
		} catch (Exception e) {
			// Every failure, including SQL errors, reaches the caller as an AppException tagged
			// with class and method name.
			throw new AppException(this.getClass().getName(), "fetchActiveFtpConnection", e.getMessage(), e);
		}
		return activeFtpConnectionNameList;
	}
	/**
	 * Loads a value-set definition by name and sprint, then produces its options as maps with
	 * "LABLE" (the label) and "RESULT" ("label$$value"). A type other than dataObject, query or
	 * static yields an empty list.
	 */
	public List<Map<String, Object>> getDependentValueSet(String valueSetName, String dependentValue, String popUpName,
			ProfileVO profileVO, String sprintName) throws AppException {
		int dataMartId = 0;
		Connection connection = null;
		AppConnectionContract appConnectionContract = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		AppConnectionDAO appConnectionDAO = null;
		Map<String, Object> popupResult = null;
		String result = null;
		List<Map<String, Object>> popUpList = null;
		ValueSetVO valueSetVO = null;
		List<ValueSetColumnVO> valueSetColumnVOList = null;
		List<ValueSetDependentColumnVO> valueSetDependentColumnVOList = null;
		List<ValueSetStaticValueVO> valueSetStaticValueVOList = null;
		UserInputParamDAO userInputParamDAO = null;
		String labelColumnName = "";
		String valueColumnName = "";
		String[] inputParameters = null;
		String query = "";
		boolean isWildCharSearchEnabled = false;
		try {
			appConnectionDAO = new AppConnectionDAO();
			userInputParamDAO = new UserInputParamDAO();
			popUpList = new ArrayList<>();
			// Metadata connection, used first to read the definition.
			connection = DatabaseUtilities.getDBConnection(profileVO.getOrgId());
			// Columns, dependent columns and static values are attached before branching, since
			// every branch reads them from the VO.
			valueSetVO = userInputParamDAO.getValueSetVO(valueSetName, connection, sprintName);
			valueSetColumnVOList = userInputParamDAO.getValueSetColumnVOList(valueSetVO.getValueSetId(), connection);
			valueSetVO.setValueSetColumnVOList(valueSetColumnVOList);
			valueSetDependentColumnVOList = userInputParamDAO
					.getValueSetDependentColumnVOList(valueSetVO.getValueSetId(), connection);
			valueSetVO.setValueSetDependentColumnVOList(valueSetDependentColumnVOList);
			valueSetStaticValueVOList = userInputParamDAO.getValueSetStaticVOList(valueSetVO.getValueSetId(),
					connection);
			valueSetVO.setValueSetStaticValueVOList(valueSetStaticValueVOList);
			// A null type would throw here and surface as AppException.
			if (valueSetVO.getValueSetType().equals("dataObject")) {
				String dynamicTableName = userInputParamDAO.getDynamicTableName(valueSetVO.getDataObjectName(),
						profileVO.getOrgId(), valueSetVO.getSprintName());
				// The data-mart id is read through the metadata connection, so this must happen
				// before that connection is closed below.
				dataMartId = appConnectionDAO.getDataMartId(connection, valueSetVO.getConnectionId());
				// Closed before the variable is reassigned; the finally block only closes
				// whichever connection the variable holds last.
				if (connection != null) {
					DatabaseUtilities.close(connection, null, null);
				}
				appConnectionContract = AppDataConnectionFactory.getAppConnectionContract(dataMartId,
						profileVO.getOrgId());
				connection = (Connection) appConnectionContract.establishConnection(dataMartId, profileVO.getOrgId());
				// Label and value columns come from getColumnValue. If several columns are
				// flagged, the last one wins; if none are flagged, the names stay "".
				if (valueSetVO.getValueSetColumnVOList() != null && valueSetVO.getValueSetColumnVOList().size() > 0) {
					for (ValueSetColumnVO valueSetColumnVO : valueSetVO.getValueSetColumnVOList()) {
						if (valueSetColumnVO.getColumnValue() != null && !valueSetColumnVO.getColumnValue().equals("")
								&& valueSetColumnVO.getIsLabel().equals("Y")) {
							labelColumnName = valueSetColumnVO.getColumnValue();
						}
						if (valueSetColumnVO.getColumnValue() != null && !valueSetColumnVO.getColumnValue().equals("")
								&& valueSetColumnVO.getIsValue().equals("Y")) {
							valueColumnName = valueSetColumnVO.getColumnValue();
						}
					}
					// Replaces the empty list; with no column definitions the empty list created
					// earlier is returned.
					popUpList = userInputParamDAO.dataObjectPopupValues(labelColumnName, valueColumnName,
							dynamicTableName, connection);
				}
			} else if (valueSetVO.getValueSetType().equals("query")) {
				// Query sets run either on the metadata database (isMdConnection "Y") or on the
				// value set's own application connection.
				if (connection != null) {
					DatabaseUtilities.close(connection, null, null);
				}
				if (valueSetVO.getIsMdConnection() != null && valueSetVO.getIsMdConnection().equals("Y")) {
					connection = DatabaseUtilities.getDBConnection(profileVO.getOrgId());
				} else {
					appConnectionContract = AppDataConnectionFactory.getAppConnectionContract(valueSetVO
							.getConnectionId(), profileVO.getOrgId());
					connection = (Connection) appConnectionContract.establishConnection(valueSetVO.getConnectionId(), profileVO
							.getOrgId());
				}
				query = valueSetVO.getQuery();
				// Turns bracketed names into JDBC placeholders: "WHERE DEPT = [dept] AND NAME LIKE
				// [name]" gives {"dept","name"} and becomes "WHERE DEPT = ? AND NAME LIKE ?".
				// replace changes every occurrence, so a name used twice yields two placeholders.
				inputParameters = StringUtils.substringsBetween(valueSetVO.getQuery(), "[", "]");
				if (inputParameters != null) {
					for (int i = 0; i < inputParameters.length; i++) {
						String param = "[" + inputParameters[i] + "]";
						query = query.replace(param, "?");
					}
				}
				preparedStatement = connection.prepareStatement(query);
				// The wildcard flag is set if any dependent column has it set to "Y".
				for (ValueSetDependentColumnVO valueSetDependentColumnVO : valueSetDependentColumnVOList) {
					if (valueSetDependentColumnVO.getIsWildCharSearchEnabled() != null
							&& valueSetDependentColumnVO.getIsWildCharSearchEnabled().equals("Y")) {
						isWildCharSearchEnabled = true;
					}
				}
				// Binding depends on two inputs. With dependentValue "10" and wildcard on, ?1="10"
				// and ?2=popUpName. With "10" and wildcard off, only ?1="10". With "%" and
				// wildcard on, ?1=popUpName. With "%" and wildcard off, nothing is bound, so the
				// query text must hold no placeholders in that case.
				if (isWildCharSearchEnabled && !"%".equals(dependentValue)) {
					preparedStatement.setString(1, dependentValue);
					preparedStatement.setString(2, popUpName);
				} else if (!"%".equals(dependentValue)) {
					preparedStatement.setString(1, dependentValue);
				} else if (isWildCharSearchEnabled && "%".equals(dependentValue)) {
					preparedStatement.setString(1, popUpName);
				}
				resultSet = preparedStatement.executeQuery();
				// Query sets read getColumnName, the result-set column labels, rather than
				// getColumnValue used for data objects.
				if (valueSetVO.getValueSetColumnVOList() != null && !valueSetVO.getValueSetColumnVOList().isEmpty()) {
					for (ValueSetColumnVO valueSetColumnVO : valueSetVO.getValueSetColumnVOList()) {
						if (valueSetColumnVO.getColumnName() != null && !valueSetColumnVO.getColumnName().equals("")
								&& valueSetColumnVO.getIsLabel().equals("Y")) {
							labelColumnName = valueSetColumnVO.getColumnName();
						}
						if (valueSetColumnVO.getColumnName() != null && !valueSetColumnVO.getColumnName().equals("")
								&& valueSetColumnVO.getIsValue().equals("Y")) {
							valueColumnName = valueSetColumnVO.getColumnName();
						}
					}
				}
				// Each row gives one option; label "North" and value "10" give RESULT "North$$10".
				// A SQL NULL reads as null and concatenates as the text "null".
				while (resultSet.next()) {
					popupResult = new HashMap<>();
					popupResult.put("LABLE", resultSet.getString(labelColumnName));
					result = resultSet.getString(labelColumnName) + "$$" + resultSet.getString(valueColumnName);
					popupResult.put("RESULT", result);
					popUpList.add(popupResult);
				}
			} else if (valueSetVO.getValueSetType().equals("static")) {
				// For Static
				if (valueSetVO.getValueSetStaticValueVOList() != null
						&& valueSetVO.getValueSetStaticValueVOList().size() > 0) {
					for (ValueSetStaticValueVO valueSetStaticValueVO : valueSetVO.getValueSetStaticValueVOList()) {
						popupResult = new HashMap<>();
						popupResult.put("LABLE", valueSetStaticValueVO.getLabel());
						result = valueSetStaticValueVO.getLabel() + "$$" + valueSetStaticValueVO.getValue();
						popupResult.put("RESULT", result);
						popUpList.add(popupResult);
					}
				}
			}
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "getDependentValueSet", e.getMessage(), e);
		} finally {
			try {
				// Closes the current connection, statement and result set. A failure here is
				// thrown from finally and replaces any exception already raised in the try block.
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (Exception e) {
				throw new AppException(this.getClass().getName(), "getDependentValueSet", e.getMessage(), e);
			}
		}
		return popUpList;
	}
	
	/**
	 * Lists compiled, staged, non-on-demand data objects of one connection and sprint that take no
	 * user inputs, keeping only those the user may EXECUTE.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Map<String, Object>> getDataObjectNames(String displayName, int connectionId, ProfileVO profileVO,
			String sprintName) throws AppException {
		StringBuffer queryString = null;
		SQLQuery sqlQuery = null;
		Map<String, Object> popupResult = null;
		String result = null;
		List<Map<String, Object>> popUpList = null;
		Session session = null;
		List<Map<?, ?>> dataObjectList = null;
		Map<String, String> privatePrivilegeMap = null;
		RecordPrivilegeVO recordPrivilegeVO = null;
		try {
			queryString = new StringBuffer();
			popUpList = new ArrayList<Map<String, Object>>();
			queryString
					.append(" SELECT XTRDO.DISPLAY_NAME AS \"DISPLAY_NAME\" , XTRDO.OBJECT_NAME AS \"OBJECT_NAME\", ");
			queryString.append(" XTRDO.DATA_OBJECT_ID AS \"DATA_OBJECT_ID\", ");
			queryString.append(" XTRDO.SYNC_OPTION, XTRDO.SPRINT_NAME ");
			queryString.append(" FROM XTR_DATA_OBJECTS XTRDO ");
			// Each left join paired with an IS NULL test drops any data object that has a row in
			// XTR_DO_USER_INPUT_PARAMS or XTR_DO_PRE_PROCESS_USER_INPUTS.
			queryString.append(" LEFT OUTER JOIN XTR_DO_USER_INPUT_PARAMS DO_INPUT ");
			queryString.append(" ON(DO_INPUT.DATA_OBJECT_ID = XTRDO.DATA_OBJECT_ID) ");
			queryString.append(" LEFT JOIN XTR_DO_PRE_PROCESS_USER_INPUTS DOPPUI ");
			queryString.append(" ON (XTRDO.DATA_OBJECT_ID = DOPPUI.DATA_OBJECT_ID) ");
			queryString.append(" WHERE UPPER(XTRDO.DISPLAY_NAME) LIKE UPPER(?) AND DO_INPUT.DATA_OBJECT_ID IS NULL");
			queryString.append(" AND DOPPUI.DATA_OBJECT_ID IS NULL ");
			queryString.append(" AND XTRDO.APP_CONNECTION_ID = ?  AND XTRDO.SPRINT_NAME  = ? ");
			queryString.append(" AND XTRDO.IS_COMPILED = 'Y' AND XTRDO.SYNC_OPTION !='ON_DEMAND' ");
			queryString.append(" AND XTRDO.STAGE_DATA != 'N' ");
			queryString.append(" ORDER BY XTRDO.DATA_OBJECT_ID ");

			// Adds the record-sharing conditions for the logged user on alias XTRDO; the rows then
			// carry the privilege columns read below.
			final String privilegeQuery = RecordSharingUtil.mergeSharingQuery(queryString.toString(),
					"XTR_DATA_OBJECTS", "XTRDO", profileVO.getLoggedUserId(), profileVO.getOrgId());

			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(privilegeQuery);
			// Prefix match: "Ord" becomes "Ord%", compared case-insensitively.
			sqlQuery.setString(0, (displayName + "%"));
			sqlQuery.setInteger(1, connectionId);
			sqlQuery.setString(2, sprintName);
			// Returns each row as a map keyed by column alias; the quoted aliases keep the keys
			// exactly as written, which the get calls below rely on.
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			dataObjectList = sqlQuery.list();
			for (Map<?, ?> dataObjectMap : dataObjectList) {
				// Private privileges are resolved from both the object-level and the record-level
				// values; a row is kept only when EXECUTE maps to "Y".
				recordPrivilegeVO = RecordSharingUtil.getRecordPrivilegeVO(dataObjectMap);
				privatePrivilegeMap = RecordSharingUtil.getRecordPrivatePrivilegeMap("XTR_DATA_OBJECTS",
						recordPrivilegeVO.getObjlpPrivatePrivilege(), recordPrivilegeVO.getReclpPrivatePrivilege(),
						profileVO.getOrgId());
				if (privatePrivilegeMap.containsKey("EXECUTE") && "Y".equals(privatePrivilegeMap.get("EXECUTE"))) {
					popupResult = new HashMap<>();
					popupResult.put("DATA_OBJECT_NAME", dataObjectMap.get("DISPLAY_NAME"));
					// Three-part RESULT, e.g. "Orders$$ORD_DO$$42" for display name, object name
					// and id.
					result = dataObjectMap.get("DISPLAY_NAME") + "$$" 
							+ dataObjectMap.get("OBJECT_NAME") + "$$" 
							+ dataObjectMap.get("DATA_OBJECT_ID");
					popupResult.put("RESULT", result);
					popUpList.add(popupResult);
				}
			}
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "getDataObjectNames", e.getMessage(), e);
		} finally {
			try {
				// Only a session that was actually opened is cleared and closed.
				if (session != null) {
					session.clear();
					session.close();
				}
			} catch (Exception e) {
				throw new AppException(this.getClass().getName(), "getDataObjectNames", e.getMessage(), e);
			}
		}
		return popUpList;
	}

	/**
	 * Lists connections by display-name prefix for a value-set editor. The object-level read
	 * privilege is checked first; when it is missing or "0", no query runs and the list stays
	 * empty.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Map<String, Object>> getConnectionNames(String connectionName, String valueSetType, ProfileVO profileVO,
			String sprintName) throws AppException {
		StringBuffer queryString = null;
		Map<String, Object> popupResult = null;
		String result = null;
		List<Map<String, Object>> popUpList = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> connectionList = null;
		RecordPrivilegeVO recordPrivilegeVO = null;
		try {
			queryString = new StringBuffer();
			popUpList = new ArrayList<Map<String, Object>>();
			recordPrivilegeVO = RecordSharingUtil.fetchObjectSharingPrivilege("COR_APP_CONNECTIONS",
					profileVO.getOrgId(), profileVO.getLoggedUserId());
			if (recordPrivilegeVO != null && !"0".equals(recordPrivilegeVO.getCanRead())) {
				// Query value sets need connections on RDBMS endpoints; data-object value sets
				// need connections marked as sources.
				if (valueSetType.equals("query")) {
					queryString
							.append(" SELECT APPC.DISPLAY_NAME AS \"DISPLAY_NAME\" ,APPC.APP_CONNECTION_ID AS \"APP_CONNECTION_ID\" ");
					queryString.append(" FROM COR_APP_CONNECTIONS APPC ");
					queryString.append(" JOIN COR_ENDPOINTS CORE ON(APPC.ENDPOINT_ID=CORE.ENDPOINT_ID) ");
					queryString.append(" WHERE UPPER(APPC.DISPLAY_NAME) LIKE UPPER(?) ");
					queryString.append(" AND CORE.IS_RDBMS='Y'AND APPC.SPRINT_NAME = ? AND APPC.IS_ACTIVE='Y' ORDER BY APPC.DISPLAY_NAME ");
				} else if (valueSetType.equals("dataObject")) {
					queryString
							.append(" SELECT APPC.DISPLAY_NAME AS \"DISPLAY_NAME\" ,APPC.APP_CONNECTION_ID AS \"APP_CONNECTION_ID\" ");
					queryString.append(" FROM COR_APP_CONNECTIONS APPC");
					queryString.append(" WHERE UPPER(APPC.DISPLAY_NAME) LIKE UPPER(?) ");
					queryString.append(" AND APPC.SPRINT_NAME = ? AND APPC.IS_ACTIVE = 'Y' AND APPC.IS_SOURCE = 'Y' ORDER BY APPC.DISPLAY_NAME ");
				}
				// Sharing conditions are merged on alias APPC, which both query texts use.
				final String privilegeQuery = RecordSharingUtil.mergeSharingQuery(queryString.toString(),
						"COR_APP_CONNECTIONS", "APPC", profileVO.getLoggedUserId(), profileVO.getOrgId());
				session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
				sqlQuery = session.createSQLQuery(privilegeQuery);
				// Two placeholders: the name prefix (input plus "%") and the exact sprint name.
				sqlQuery.setString(0, (connectionName + "%"));
				sqlQuery.setString(1, sprintName);
				sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				connectionList = sqlQuery.list();
				for (Map<?, ?> connectionMap : connectionList) {
					recordPrivilegeVO = RecordSharingUtil.getRecordPrivilegeVO(connectionMap);
					// Row-level read check, applied on top of the object-level one.
					if (!"0".equals(recordPrivilegeVO.getCanRead())) {
						popupResult = new HashMap<>();
						popupResult.put("CONNECTION_NAME", connectionMap.get("DISPLAY_NAME"));
						// RESULT is "displayName$$connectionId".
						result = connectionMap.get("DISPLAY_NAME") + "$$" + connectionMap.get("APP_CONNECTION_ID");
						popupResult.put("RESULT", result);
						popUpList.add(popupResult);
					}
				}
			}
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "getConnectionNames", e.getMessage(), e);
		} finally {
			try {
				if (session != null) {
					session.clear();
					session.close();
				}
			} catch (Exception e) {
				throw new AppException(this.getClass().getName(), "getConnectionNames", e.getMessage(), e);
			}
		}
		return popUpList;
	}

	/**
	 * Lists active value sets of a sprint except the one whose NAME equals valueSetName. The
	 * sprint is compared with LIKE and no wildcard is appended, so it matches exactly unless the
	 * caller passes one.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<Map<String, Object>> fetchValueSetNames(String valueSetName, String sprintName, ProfileVO profileVO)
			throws AppException {
		StringBuffer query = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> valueSetList = null;
		RecordPrivilegeVO recordPrivilegeVO = null;
		HashMap<String, Object> popupResult = null;
		List<Map<String, Object>> popUpList = null;
		String result = "";
		try {
			query = new StringBuffer();
			popUpList = new ArrayList<>();
			query.append(" SELECT VS.NAME AS \"VALUE_SET_NAME\", ");
			query.append(" VS.VALUE_SET_ID AS \"VALUE_SET_ID\",VS.DISPLAY_NAME AS \"DISPLAY_NAME\" FROM COR_VALUE_SETS VS WHERE UPPER(SPRINT_NAME) LIKE UPPER (?) AND VS.IS_ACTIVE='Y' ");
			// The second placeholder excludes the named set from the result.
			query.append(" AND VS.NAME != ? ORDER BY VS.NAME");
			final String privilegeQuery = RecordSharingUtil.mergeSharingQuery(query.toString(), "COR_VALUE_SETS", "VS",
					profileVO.getLoggedUserId(), profileVO.getOrgId());
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(privilegeQuery);
			sqlQuery.setString(0, sprintName);
			sqlQuery.setString(1, valueSetName);
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			valueSetList = sqlQuery.list();
			for (Map<?, ?> valueSetMap : valueSetList) {
				recordPrivilegeVO = RecordSharingUtil.getRecordPrivilegeVO(valueSetMap);
				if (!"0".equals(recordPrivilegeVO.getCanRead())) {
					// LinkedHashMap keeps DISPLAY_NAME ahead of RESULT when the map is iterated.
					popupResult = new LinkedHashMap<>();
					popupResult.put("DISPLAY_NAME", valueSetMap.get("DISPLAY_NAME"));
					// RESULT is "displayName$$name$$id"; callers split on "$$" to recover the
					// three parts.
					result = valueSetMap.get("DISPLAY_NAME") + "$$" + valueSetMap.get("VALUE_SET_NAME") + "$$"
							+ valueSetMap.get("VALUE_SET_ID");
					popupResult.put("RESULT", result);
					popUpList.add(popupResult);
				}
			}
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "fetchValueSetNames", e.getMessage(), e);
		} finally {
			try {
				session.clear();
				session.close();
			} catch (Exception e) {
				throw new AppException(this.getClass().getName(), "fetchValueSetNames", e.getMessage(), e);
			}
		}
		return popUpList;
	}

	/**
	 * Same shape as fetchValueSetNames, but it filters by a display-name prefix instead of
	 * excluding a name, orders by display name and reads the name from the "NAME" alias.
	 */
	@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
	public List<Map<String, Object>> getValueSetNames(String valueSetName, String sprintName, ProfileVO profileVO)
			throws AppException {
		Session session = null;
		StringBuffer query = null;
		Map<String, Object> popupResult = null;
		String result = null;
		List<Map<String, Object>> popUpList = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> valueSetList = null;
		RecordPrivilegeVO recordPrivilegeVO = null;
		try {
			query = new StringBuffer();
			popUpList = new ArrayList<>();
			// The session is opened before the query text is built, so any later failure still
			// reaches the finally block with a live session.
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());
			query.append(" SELECT VS.NAME AS \"NAME\",");
			query.append(" VS.VALUE_SET_ID AS \"VALUE_SET_ID\",VS.DISPLAY_NAME AS \"DISPLAY_NAME\" FROM COR_VALUE_SETS VS ");
			query.append(" WHERE UPPER(VS.DISPLAY_NAME) LIKE UPPER(?) AND  UPPER(SPRINT_NAME) LIKE UPPER (?) AND VS.IS_ACTIVE='Y' ORDER BY VS.DISPLAY_NAME");
			final String privilegeQuery = RecordSharingUtil.mergeSharingQuery(query.toString(), "COR_VALUE_SETS",
					"VS", profileVO.getLoggedUserId(), profileVO.getOrgId());
			sqlQuery = session.createSQLQuery(privilegeQuery);
			// Prefix match on display name; the sprint below is compared with LIKE, as given.
			sqlQuery.setString(0, valueSetName + "%");
			sqlQuery.setString(1, sprintName);
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			valueSetList = sqlQuery.list();
			for (final Map<?, ?> valueSetMap : valueSetList) {
				recordPrivilegeVO = RecordSharingUtil.getRecordPrivilegeVO(valueSetMap);
				// Only rows whose record-level read privilege is not "0" become options.
				if (!"0".equals(recordPrivilegeVO.getCanRead())) {
					popupResult = new LinkedHashMap<>();
					popupResult.put("DISPLAY_NAME", valueSetMap.get("DISPLAY_NAME"));
					result = valueSetMap.get("DISPLAY_NAME") + "$$" + valueSetMap.get("NAME") + "$$"
							+ valueSetMap.get("VALUE_SET_ID");
					popupResult.put("RESULT", result);
					popUpList.add(popupResult);
				}
			}
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "getValueSetNames", e.getMessage(), e);
		} finally {
			try {
				session.clear();
				session.close();
			} catch (Exception e) {
				throw new AppException(this.getClass().getName(), "getValueSetNames", e.getMessage(), e);
			}
		}
		return popUpList;
	}
}
