/*
 * Reads and deletes variable rows keyed by object data id and object name. It does this through
 * Hibernate HQL on VariableEO and through native SQL on the APDT_VARIABLES table. The HQL fetches
 * differ only in which rows they admit: rows tied to the given data ids, rows whose data id is
 * null, or both. The execution fetches split comma-separated text with toValueList, build one
 * native query with getfetchAllQuery and map each row to a VariableVO ordered by SCOPE; one binds
 * JDBC '?' placeholders and the other binds Hibernate named list parameters. fetchVariableNames
 * opens and closes its own session, while every other method uses a session or connection owned by
 * the caller.
 */
package com.evravan.appdatacore.dao;

import com.evravan.appdatacore.entity.VariableEO;
import com.evravan.appdatacore.vo.VariableVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

/**
 * Holds no instance state, so each call depends only on its arguments and the session or
 * connection it works on.
 */
public class VariableDAO {

	/**
	 * Returns rows bound to any listed data id plus rows with a null data id, in both cases
	 * limited to the listed object names.
	 */
	public List<VariableEO> fetchAll(Session session, List<String> objectDataIdList, List<String> objectNameList)
			throws BusinessException, AppException {
		List<VariableEO> variableEOList = null;
		Query query = null;
		try {
			query = session.createQuery(
					" SELECT vEO from VariableEO vEO where (vEO.objectDataId IN (:objectDataId)"
					+ " or vEO.objectDataId IS NULL) and vEO.objectName IN(:objectName)");
			query.setParameterList("objectDataId", objectDataIdList);
			query.setParameterList("objectName", objectNameList);
			variableEOList = query.list();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchAll", exception.getMessage(), exception);
		}
		return variableEOList;
	}

	/**
	 * Unlike fetchAll, rows with a null data id are excluded, so only rows tied to one of the
	 * listed data ids come back.
	 */
	public List<VariableEO> fetchLocal(Session session, List<String> objectDataIdList, List<String> objectNameList)
			throws BusinessException, AppException {
		List<VariableEO> variableEOList = null;
		Query query = null;
		try {
			query = session.createQuery(" SELECT vEO from VariableEO vEO where vEO.objectDataId IN (:objectDataId)"
					+ " and vEO.objectName IN(:objectName)");
			query.setParameterList("objectDataId", objectDataIdList);
			query.setParameterList("objectName", objectNameList);
			variableEOList = query.list();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchLocal", exception.getMessage(), exception);
		}
		return variableEOList;
	}

	/**
	 * Selects only rows whose data id is null, filtered by object name.
	 */
	public List<VariableEO> fetchSprint(Session session, List<String> objectDataIdList, List<String> objectNameList)
			throws BusinessException, AppException {
		List<VariableEO> variableEOList = null;
		Query query = null;
		try {
			query = session.createQuery(
					" SELECT vEO from VariableEO vEO where vEO.objectDataId IS NULL and vEO.objectName IN(:objectName)");
			query.setParameterList("objectName", objectNameList);
			variableEOList = query.list();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchSprint", exception.getMessage(), exception);
		}
		return variableEOList;
	}

	/**
	 * Uses the same filter as fetchLocal: listed data ids and listed object names, with no null
	 * data id rows.
	 */
	public List<VariableEO> fetchEnvironment(Session session, List<String> objectDataIdList, List<String> objectNameList)
			throws BusinessException, AppException {
		List<VariableEO> variableEOList = null;
		Query query = null;
		try {
			query = session.createQuery(" SELECT vEO from VariableEO vEO where vEO.objectDataId IN (:objectDataId)"
					+ " and vEO.objectName IN(:objectName)");
			query.setParameterList("objectDataId", objectDataIdList);
			query.setParameterList("objectName", objectNameList);
			variableEOList = query.list();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchEnvironment", exception.getMessage(), exception);
		}
		return variableEOList;
	}

	/**
	 * A bulk HQL delete runs straight against the table, so VariableEO instances already loaded in
	 * this session are not changed by it.
	 */
	public void deleteLocal(Session session, String objectDataId, String objectName)
			throws BusinessException, AppException {
		Query query = null;
		try {
			query = session.createQuery(" delete from VariableEO vEO where vEO.objectDataId = :objectDataId "
					+ "and vEO.objectName = :objectName ");
			query.setParameter("objectDataId", objectDataId);
			query.setParameter("objectName", objectName);
			query.executeUpdate();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "deleteLocal", exception.getMessage(), exception);
		}
	}

	/**
	 * Fetch all the variables with the given Data ID and Name
	 * from JDBC connection
	 */
	public List<VariableVO> fetchExecutionVariableAll(Connection connection, String objectDataId, String objectName)
			throws AppException {
		List<VariableVO> variableList = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		String variableId = "";
		String variableName = "";
		String type = "";
		String value = "";
		String actualObjectDataId = "";
		String actualObjectName = "";
		int scope = 0;
		VariableVO variableVO = null;
		String fetchAllQuery = "";

		try {
			variableList = new ArrayList<>();
			// Each text argument is split into separate values, e.g. "'d1','d2'" becomes [d1, d2].
			List<String> objectDataIds = toValueList(objectDataId);
			List<String> objectNames = toValueList(objectName);
			// The placeholder counts equal the list sizes so bind indexes line up; e.g. two data
			// ids and one name give "IN (?,?)" and "IN (?)", filled at indexes 1-2 and 3.
			fetchAllQuery = getfetchAllQuery(toPlaceholders(objectDataIds.size()),
					toPlaceholders(objectNames.size()));
			preparedStatement = connection.prepareStatement(fetchAllQuery);
			// JDBC indexes start at 1, and data ids are bound first because their IN list comes
			// first in the SQL text.
			int parameterIndex = 1;
			for (String objectDataIdValue : objectDataIds) {
				preparedStatement.setString(parameterIndex++, objectDataIdValue);
			}
			for (String objectNameValue : objectNames) {
				preparedStatement.setString(parameterIndex++, objectNameValue);
			}
			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				variableVO = new VariableVO();
				variableId = resultSet.getString("VARIABLE_ID");
				variableVO.setVariableId(variableId);
				variableName = resultSet.getString("NAME");
				variableVO.setName(variableName);
				type = resultSet.getString("TYPE");
				variableVO.setType(type);
				value = resultSet.getString("VALUE");
				variableVO.setValue(value);
				actualObjectDataId = resultSet.getString("OBJECT_DATA_ID");
				variableVO.setObjectDataId(actualObjectDataId);
				actualObjectName = resultSet.getString("OBJECT_NAME");
				variableVO.setObjectName(actualObjectName);
				// getInt yields 0 when SCOPE is SQL NULL.
				scope = resultSet.getInt("SCOPE");
				variableVO.setScope(scope);
				variableList.add(variableVO);
			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "replaceVariables", exception.getMessage(), exception);
		} finally {
			try {
				// Passing null for the connection closes only the statement and result set; the
				// connection stays open for the caller.
				DatabaseUtilities.close(null, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(this.getClass().getName(), "fetchExecutionVariableAll", exception.getMessage(),
						exception);
			}
		}
		return variableList;
	}

	/**
	 * Fetch all the variables with the given Data ID and Name
	 * from Hibernate session
	 */
	public List<VariableVO> fetchExecutionVariableAll(Session sessoin, String objectDataId, String objectName)
			throws AppException {
		List<VariableVO> variableList = null;
		String variableId = "";
		String variableName = "";
		String type = "";
		String value = "";
		String actualObjectDataId = "";
		String actualObjectName = "";
		int scope = 0;
		VariableVO variableVO = null;
		String fetchAllQuery = "";
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> resutlList = null;

		try {
			// Flushing first writes this session's pending changes so the native query sees them
			// in the table.
			sessoin.flush();
			variableList = new ArrayList<>();
			// Named markers are spliced in here, and Hibernate expands each bound list into one
			// bind value per element.
			fetchAllQuery = getfetchAllQuery(":objectDataId", ":objectName");
			sqlQuery = sessoin.createSQLQuery(fetchAllQuery);
			sqlQuery.setParameterList("objectDataId", toValueList(objectDataId));
			sqlQuery.setParameterList("objectName", toValueList(objectName));
			// Each row becomes a map keyed by column alias; the quoted upper-case aliases in
			// getfetchAllQuery make the keys match the lookups below.
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

			if (sqlQuery.list() != null) {
				resutlList = sqlQuery.list();

				for (Map<?, ?> resutlListMap : resutlList) {
					variableVO = new VariableVO();

					// A null column leaves the matching VariableVO field at its default instead of
					// storing null text.
					if (resutlListMap.get("VARIABLE_ID") != null) {
						variableId = resutlListMap.get("VARIABLE_ID").toString();
						variableVO.setVariableId(variableId);
					}
					if (resutlListMap.get("NAME") != null) {
						variableName = resutlListMap.get("NAME").toString();
						variableVO.setName(variableName);
					}
					if (resutlListMap.get("TYPE") != null) {
						type = resutlListMap.get("TYPE").toString();
						variableVO.setType(type);
					}
					if (resutlListMap.get("VALUE") != null) {
						value = resutlListMap.get("VALUE").toString();
						variableVO.setValue(value);
					}
					if (resutlListMap.get("OBJECT_DATA_ID") != null) {
						actualObjectDataId = resutlListMap.get("OBJECT_DATA_ID").toString();
						variableVO.setObjectDataId(actualObjectDataId);
					}
					if (resutlListMap.get("OBJECT_NAME") != null) {
						actualObjectName = resutlListMap.get("OBJECT_NAME").toString();
						variableVO.setObjectName(actualObjectName);
					}
					if (resutlListMap.get("SCOPE") != null) {
						// SCOPE is parsed from its text form, so any numeric type the driver
						// returns works if it prints as an integer, e.g. 2 gives 2; text such as
						// "2.0" throws and is wrapped in AppException.
						scope = Integer.parseInt(resutlListMap.get("SCOPE").toString());
						variableVO.setScope(scope);
					}
					variableList.add(variableVO);
				}
			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "replaceVariables", exception.getMessage(), exception);
		}
		return variableList;
	}

	/**
	 * Splits comma-separated text, where single quotes group a value, a doubled quote inside
	 * quotes is a literal quote, and whitespace outside quotes is dropped; e.g. "'a b', c
	 * ,'it''s'" gives [a b, c, it's]. Null gives an empty list.
	 */
	private static List<String> toValueList(String listText) {
		List<String> values = new ArrayList<>();
		if (listText == null) {
			return values;
		}
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < listText.length(); i++) {
			char c = listText.charAt(i);
			if (c == '\'') {
				// A doubled quote is only a literal inside quotes; outside, the two quotes just
				// open and close an empty quoted span.
				if (quoted && i + 1 < listText.length() && listText.charAt(i + 1) == '\'') {
					current.append(c);
					i++;
				} else {
					quoted = !quoted;
				}
			} else if (c == ',' && !quoted) {
				values.add(current.toString());
				current.setLength(0);
			} else if (quoted || !Character.isWhitespace(c)) {
				current.append(c);
			}
		}
		// The last value is always added, so non-null text gives at least one element: "" gives
		// [""] and "a," gives [a, ""].
		values.add(current.toString());
		return values;
	}

	/**
	 * A count of 3 gives "?,?,?" and a count of 0 gives an empty string.
	 */
	private static String toPlaceholders(int count) {
		return String.join(",", Collections.nCopies(count, "?"));
	}

	/**
	 * Both arguments are placed verbatim inside the IN lists; both callers pass only placeholder
	 * markers, so the values themselves reach the database as bound parameters.
	 */
	private String getfetchAllQuery(String objectDataId, String objectName) throws AppException {
		StringBuffer stringBuffer = null;

		try {
			stringBuffer = new StringBuffer();

			stringBuffer.append("SELECT VARIABLE_ID AS \"VARIABLE_ID\", ");
			stringBuffer.append("NAME             AS \"NAME\", ");
			stringBuffer.append("TYPE             AS \"TYPE\", ");
			stringBuffer.append("VALUE            AS \"VALUE\", ");
			stringBuffer.append("OBJECT_DATA_ID   AS \"OBJECT_DATA_ID\", ");
			stringBuffer.append("OBJECT_NAME AS \"OBJECT_NAME\", ");
			stringBuffer.append("SCOPE   AS \"SCOPE\" ");
			stringBuffer.append("FROM APDT_VARIABLES ");
			stringBuffer.append(new StringBuilder("WHERE (OBJECT_DATA_ID IN (")
					.append(objectDataId).append(") ").toString());
			// Rows with a null data id match whatever data ids are given, as in fetchAll.
			stringBuffer.append("OR OBJECT_DATA_ID     IS NULL) ");
			stringBuffer.append(new StringBuilder("AND OBJECT_NAME  IN (")
					.append(objectName).append(") ").toString());

			// Lower SCOPE numbers come first; the order within one scope is not fixed.
			stringBuffer.append("ORDER BY SCOPE ");

		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(),
					"getfetchAllQuery", exception.getMessage(), exception);
		}
		return stringBuffer.toString();
	}

	public List<Map<String, Object>> fetchVariableNames(String objectDataIdString, String objectDataNameString,
			String variableName, ProfileVO profileVO) throws AppException {
		StringBuffer query = null;
		Map<String, Object> popupResult = null;
		List<Map<String, Object>> popUpList = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> variableNameList = null;

		try {
			// A lone "%" is kept so it matches every name; any other text is wrapped for a
			// contains match, e.g. "user" becomes "%user%".
			variableName = variableName != null && "%".equals(variableName) ? variableName
					: new StringBuilder("%").append(variableName)
							.append("%").toString();
			query = new StringBuffer();
			popUpList = new ArrayList<>();
			// The session is opened here for the profile's organisation and is closed in the
			// finally block even when the query fails.
			session = HibernateUtils.getHibernateSession(profileVO.getOrgId());

			query.append(" SELECT APV.NAME AS \"NAME\" , APV.VALUE AS  \"VALUE\",");
			// SCOPE values other than 1, 2 or 3 fall through the CASE and come back as null.
			query.append(" CASE WHEN SCOPE = 1 THEN 'LOCAL' WHEN SCOPE = 2 THEN 'SPRINT' ");
			query.append(" WHEN SCOPE = 3 THEN 'ENVIRONMENT' END AS \"SCOPE\" ");
			query.append(" , APV.NAME  AS \"RESULT\" ");
			query.append(" FROM APDT_VARIABLES APV ");
			// Applying UPPER to both sides makes the name match case-insensitive.
			query.append(" WHERE UPPER(APV.NAME) LIKE UPPER(:variableName) ");
			query.append(" AND ( APV.OBJECT_DATA_ID  IN (:objectDataId)");
			query.append(" OR APV.OBJECT_DATA_ID IS NULL )");
			query.append(" AND APV.OBJECT_NAME IN (:objectName)");

			query.append(" ORDER BY APV.SCOPE ");

			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter("variableName", variableName);
			sqlQuery.setParameterList("objectDataId", toValueList(objectDataIdString));
			sqlQuery.setParameterList("objectName", toValueList(objectDataNameString));
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			variableNameList = sqlQuery.list();
			
			for (Map<?, ?> variableMap : variableNameList) {
				// LinkedHashMap keeps the keys in insertion order, and NAME is renamed to
				// VARIABLE_NAME for the result.
				popupResult = new LinkedHashMap<>();
				popupResult.put("VARIABLE_NAME", variableMap.get("NAME"));
				popupResult.put("VALUE", variableMap.get("VALUE"));
				popupResult.put("SCOPE", variableMap.get("SCOPE"));
				popupResult.put("RESULT", variableMap.get("RESULT"));
				popUpList.add(popupResult);
			}
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchVariableNames", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return popUpList;
	}
}
