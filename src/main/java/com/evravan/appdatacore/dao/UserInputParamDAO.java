/*
 * Reads and writes user input parameter records and value set metadata for one organization's
 * database, using plain JDBC queries alongside Hibernate sessions. Methods that receive a
 * Connection borrow it and close only their own statement and result set. Methods that receive an
 * organization id open their own connection or session through DatabaseUtilities or HibernateUtils
 * and close it before returning. Objects are resolved by name through PFM_OBJECTS subqueries, so
 * fetchInputParams, save and fetchUserInputMap all tie their rows to the OBJECT_ID found for the
 * given object name. Each public method rethrows failures, including failures while closing
 * resources, as AppException carrying the class and method name.
 */
package com.evravan.appdatacore.dao;

import com.evravan.appdatacore.entity.UserInputParamEO;
import com.evravan.appdatacore.vo.ValueSetColumnVO;
import com.evravan.appdatacore.vo.ValueSetDependentColumnVO;
import com.evravan.appdatacore.vo.ValueSetStaticValueVO;
import com.evravan.appdatacore.vo.ValueSetVO;
import com.evravan.appplatform.entity.AppEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.enumeration.DataTypeEnum;
import com.evravan.core.util.DataTypeConversion;
import com.evravan.core.vo.ParameterVO;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;
import org.json.JSONObject;

/**
 * 
 *
 *This class is used to fetch the userInputParam
 *
 */
public class UserInputParamDAO {
	
	/**
	 * This method is used to fetch the user Input Details
	 * @param jobDisplayName
	 * @param connection
	 * @return
	 * @throws AppException
	 */
	public String getUserInputBeanDetails(String jobDisplayName,Connection connection) throws AppException
	{
		PreparedStatement preparedStatement = null;
		String query = ""; 
		ResultSet resultSet = null; 
		JSONObject jsonObject = null;	
		
		try{
			// The JSON object is created before the query runs, so a display name with no match
			// still returns an empty object's text, "{}", rather than null.
			jsonObject = new JSONObject();
			StringBuffer queryString = new StringBuffer();
			queryString.append(" SELECT IMPLEMENTER_CLASS_PATH, APP_SHORT_CODE, USER_INPUT_BEAN_ID FROM COR_EXECUTABLE_JOB_TYPES ");
			// The inner SELECT is compared with "=", so it must yield at most one PFM_OBJECTS row
			// for this display name. If two objects share the display name, the database raises an
			// error, which surfaces as AppException.
			queryString.append(" WHERE OBJECT_ID =  (SELECT OBJECT_ID FROM PFM_OBJECTS  WHERE DISPLAY_NAME= ? )");
			query = queryString.toString();
			
			preparedStatement = connection.prepareStatement(query);
			preparedStatement.setString(1, jobDisplayName);
			
			resultSet = preparedStatement.executeQuery();
			
			// Only the first row is read. When nothing matches, none of the three keys is added.
			// With org.json, putting a null column value leaves that key out of the JSON.
			if(resultSet.next())
			{
				jsonObject.put("IMPLEMENTER_CLASS_PATH",resultSet.getString("IMPLEMENTER_CLASS_PATH"));
				jsonObject.put("APP_SHORT_CODE",resultSet.getString("APP_SHORT_CODE"));
				jsonObject.put("USER_INPUT_BEAN_ID",resultSet.getString("USER_INPUT_BEAN_ID"));
			}
		}catch(Exception exception){
			// Any failure, from preparing the statement through reading the row, is wrapped with
			// this method's name so the log shows where it came from.
			throw new AppException(getClass().getName(), "getUserInputBeanDetails", exception.getMessage(), exception);
		}finally{
			try {
				// The connection argument is passed as null on purpose: the caller owns it and may
				// keep using it after this method returns.
				DatabaseUtilities.close(null, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(), "getUserInputBeanDetails", exception.getMessage(), exception);
			}
		}
		// The result is JSON text rather than the object, so callers parse it to read
		// IMPLEMENTER_CLASS_PATH, APP_SHORT_CODE and USER_INPUT_BEAN_ID.
		return jsonObject.toString();
		}
	
	/**
	 * This method is used to fetch the InputParams
	 * @param objectDataId
	 * @param loggedUserId
	 * @param orgId 
	 * @param objectName 
	 * @return
	 * @throws AppException
	 */
	
	public UserInputParamEO fetchInputParams(int objectDataId, int loggedUserId, int orgId, String objectName) throws AppException{
		 Session session = null;
		 UserInputParamEO userInputParamEO = null;
		 Criteria criteria = null;
		 PreparedStatement preparedStatement = null;
		 ResultSet resultSet = null;
		 StringBuffer stringBuffer = null;
		 int inputParamId = 0;
		 Connection connection = null;
		 int parameterIndex = 0;
		try {
			// Opens both a Hibernate session and a separate JDBC connection for the organization.
			// The JDBC query finds the record id and the session then loads the entity. Both are
			// released in the finally block, even when the id lookup fails.
			session = HibernateUtils.getHibernateSession(orgId);
			connection = DatabaseUtilities.getDBConnection(orgId);

			stringBuffer = new StringBuffer();
			// MAX picks the largest USER_INPUT_ID for the object and data id, so when several
			// inputs were saved, only the record with the highest id is loaded.
			stringBuffer.append("SELECT MAX(USER_INPUT_ID) AS USER_INPUT_ID  FROM COR_USER_INPUTS WHERE OBJECT_ID=  ");
			stringBuffer.append("(SELECT OBJECT_ID FROM PFM_OBJECTS WHERE OBJECT_NAME = ?)");
			// The CREATED_BY filter is added only for a positive user id. Passing 0 or a negative
			// id searches the records of all creators.
			if (loggedUserId > 0)
				stringBuffer.append(" AND CREATED_BY     = ? ");

			stringBuffer.append(" AND OBJECT_DATA_ID = ? GROUP BY OBJECT_ID,OBJECT_DATA_ID");

			preparedStatement = connection.prepareStatement(stringBuffer.toString());

			// The placeholder index is counted up rather than fixed, because the optional
			// CREATED_BY clause shifts the last placeholder. With loggedUserId 7, objectName binds
			// to 1, 7 to 2 and objectDataId to 3. With loggedUserId 0, objectDataId binds to 2.
			parameterIndex++;
			preparedStatement.setString(parameterIndex, objectName);

			if (loggedUserId > 0) {
				parameterIndex++;
				preparedStatement.setInt(parameterIndex, loggedUserId);
			}
			parameterIndex++;
			preparedStatement.setInt(parameterIndex, objectDataId);

			resultSet = preparedStatement.executeQuery();

			// With no row, inputParamId stays 0. A SQL NULL from MAX also reads as 0 through
			// getInt. Either way the entity lookup is skipped and null is returned.
			if (resultSet.next()) {
				inputParamId = resultSet.getInt("USER_INPUT_ID");
			}
			if (inputParamId > 0) {
				criteria = session.createCriteria(UserInputParamEO.class);
				// uniqueResult throws when more than one entity matches, and that failure is
				// wrapped in AppException below.
				criteria.add(Restrictions.eq("inputParamId", inputParamId));
				userInputParamEO = (UserInputParamEO) criteria.uniqueResult();
			}

		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "fetchInputParams", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				// Clearing and closing the session detaches the loaded entity, so changes the
				// caller makes to it are not tracked. They persist only if passed back through
				// save.
				session.clear();
				session.close();
			}
			try {
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(this.getClass().getName(), "fetchInputParams", exception.getMessage(), exception);
			}
		}
		return userInputParamEO;
	}
	/**
	 * This method is used to get the dynamic table name
	 * @param dataObjectName
	 * @param orgId
	 * @param sprintName
	 * @return
	 * @throws AppException
	 */
	public String getDynamicTableName(String dataObjectName,int orgId,String sprintName) throws AppException{
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		String query = ""; 
		ResultSet resultSet = null; 
		String dynamicTableName = "";
		try{
			// A new connection is taken for the organization and closed in the finally block,
			// unlike the methods that borrow a caller's connection.
			connection = DatabaseUtilities.getDBConnection(orgId);
			query = "SELECT DYNAMIC_TABLE_NAME FROM XTR_DATA_OBJECTS WHERE OBJECT_NAME=?"+
					" AND SPRINT_NAME=?";
			preparedStatement = connection.prepareStatement(query);
			preparedStatement.setString(1, dataObjectName);
			preparedStatement.setString(2, sprintName);
			resultSet = preparedStatement.executeQuery();
			
			// The loop overwrites the value on each row, so if several rows share the object and
			// sprint name, the last one returned wins. With no match, the initial value is
			// returned unchanged instead of null.
			while (resultSet.next()) {
				dynamicTableName = resultSet.getString("DYNAMIC_TABLE_NAME");
			}
		}catch(Exception exception){
			throw new AppException(getClass().getName(), "getDynamicTableName", exception.getMessage(), exception);
		}finally{
			try {
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(), "getDynamicTableName", exception.getMessage(), exception);
			}
		}
		return dynamicTableName;
	}
	
	/**
	 * Method to get the pop up values
	 * @param labelColumnName
	 * @param valueColumnName
	 * @param dynamicTableName
	 * @param connection
	 * @return
	 * @throws AppException
	 */
	public List<Map<String, Object>> dataObjectPopupValues(final String labelColumnName, final String valueColumnName,
			final String dynamicTableName,Connection connection) throws AppException {

		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		StringBuffer stringBuffer = null;
		Map<String, Object> popupResult = null;
		String result = "";
		List<Map<String, Object>> popUpList = null;
		
		try {
			
			stringBuffer = new StringBuffer();
			// The statement text is built only after the three names pass the identifier check,
			// because they are pasted into SQL rather than bound. JDBC placeholders cannot stand
			// for table or column names.
			popupResult = new LinkedHashMap<String, Object>();
			popUpList = new ArrayList<Map<String, Object>>();
			// Column names must be single identifiers, while the table name may be qualified with
			// dots, for example SALES.ORDERS. A name that fails throws IllegalArgumentException,
			// which the catch below wraps into AppException.
			if (!isSqlIdentifier(labelColumnName, false) || !isSqlIdentifier(valueColumnName, false)
					|| !isSqlIdentifier(dynamicTableName, true)) {
				throw new IllegalArgumentException("Invalid table or column name");
			}
			stringBuffer.append("SELECT ");
			stringBuffer.append(labelColumnName);
			stringBuffer.append(",");
			stringBuffer.append(valueColumnName);
			stringBuffer.append(" FROM ");
			stringBuffer.append(dynamicTableName);

			// The statement has no placeholders and no WHERE clause, so every row of the table
			// becomes a popup entry.
			preparedStatement = connection.prepareStatement(stringBuffer.toString());

			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				// A fresh map is built for each row, so list entries never share state.
				popupResult = new HashMap<String, Object>();
				// The key is spelled "LABLE" exactly as written, and code reading these maps must
				// use that spelling.
				popupResult.put("LABLE", resultSet.getString(labelColumnName));
				// The label and value are joined with "$$". For example, label "Open" and value
				// "10" give "Open$$10". A NULL column becomes the text "null" through string
				// concatenation.
				result = resultSet.getString(labelColumnName) + "$$" + resultSet.getString(valueColumnName);
				popupResult.put("RESULT", result);
				popUpList.add(popupResult);
			}

		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "dataObjectPopupValues", exception.getMessage(), exception);
		} finally {
			try {
				// Only the statement and result set are closed; the borrowed connection stays open
				// for the caller.
				DatabaseUtilities.close(null, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(), "dataObjectPopupValues", exception.getMessage(), exception);
			}
		}
		return popUpList;
	}

	/**
	 * Checks that a name is a plain or quoted SQL identifier, optionally qualified with dots.
	 * @param name
	 * @param qualified
	 * @return
	 */
	private static boolean isSqlIdentifier(String name, boolean qualified) {
		if (name == null) {
			return false;
		}
		// Each part is either an unquoted identifier, starting with a letter or underscore and
		// followed by letters, digits, _, $ or #, or non-empty text inside double quotes with no
		// embedded quote.
		String part = "(?:[A-Za-z_][A-Za-z0-9_$#]*|\"[^\"]+\")";
		// When qualified is true, parts may be joined by single dots: "HR.EMP" and "\"My
		// Schema\".T1" pass, while "HR..EMP" and "1ABC" fail. When qualified is false, any dot
		// fails.
		String pattern = qualified ? part + "(?:\\." + part + ")*" : part;
		// The name is trimmed first, so surrounding spaces are accepted. matches requires the
		// whole string to fit the pattern, so "EMP NAME" fails on its inner space.
		return name.trim().matches(pattern);
	}

	/**
	 * Method to save the user input param
	 * @param appEO
	 * @param organizationId
	 * @param objectName
	 * @return
	 * @throws AppException
	 */
	public AppEO save(AppEO appEO,int organizationId ,String objectName) throws AppException {
		Session session = null;
		Transaction transaction = null;
		SQLQuery sqlQuery = null;
		Object object = null;
		int objectId = 0;

		try {
			session = HibernateUtils.getHibernateSession(organizationId);
			// Finds the object's id by name with a bound parameter. An unknown name skips the
			// save, and the argument is returned unmerged.
			sqlQuery = session.createSQLQuery("SELECT OBJECT_ID FROM PFM_OBJECTS WHERE OBJECT_NAME = :objectName");
			sqlQuery.setParameter("objectName", objectName);
			object = sqlQuery.uniqueResult();
			if (object != null) {
				// This cast requires OBJECT_ID to come back as BigDecimal. Any other type throws
				// ClassCastException before the transaction starts, so the catch skips the
				// rollback and only wraps the error.
				BigDecimal objectIdValue = (java.math.BigDecimal) object;
				objectId = objectIdValue.intValue();
				// The transaction begins only after the lookup, so the read runs outside it and
				// only the merge is committed or rolled back.
				transaction = session.beginTransaction();
				((UserInputParamEO) appEO).setObjectId(objectId);
				// merge returns a managed copy. Reassigning appEO makes the method return that
				// copy, holding the state set during merge and commit, instead of the caller's
				// instance.
				appEO = (AppEO) session.merge(appEO);
				transaction.commit();
			}
		} catch (Exception exception) {
			// Rollback happens only when the transaction was started, so failures in the lookup or
			// the cast skip it.
			if (transaction != null)
				transaction.rollback();
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		} finally {
			if (session!=null) {
				session.clear();
				session.close();
			}			
		}
		return appEO;
	}

	/**
	 * Method to get the value set vo
	 * @param valueSetName
	 * @param connection
	 * @param sprintName
	 * @return
	 * @throws AppException
	 */
	public ValueSetVO getValueSetVO(String valueSetName,final Connection connection,String sprintName) throws AppException{

		StringBuffer query = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		ValueSetVO valueSetVO= null;

		try{
			query = new StringBuffer();
			query.append(" SELECT VALUE_SET_ID, DISPLAY_NAME, ");
			query.append(" VALUE_SET_TYPE, COMPONENT_TYPE, ");
			query.append(" CONNECTION_ID, QUERY, ");
			query.append(" DATA_OBJECT_NAME, SPRINT_NAME, ");
			query.append(" IS_ACTIVE,IS_MD_CONNECTION FROM COR_VALUE_SETS");
			query.append(" WHERE NAME = ? AND IS_ACTIVE='Y'");
			// When the sprint name is "PORTATION" in any letter case, the sprint filter is left
			// out and rows from every sprint match. sprintName must not be null, because
			// equalsIgnoreCase is called on it.
			if(!sprintName.equalsIgnoreCase("PORTATION")){
				query.append("AND SPRINT_NAME = ?");
			}
			
			preparedStatement = connection.prepareStatement(query.toString());
			preparedStatement.setString(1, valueSetName);
			
			// This test must mirror the one that built the query, so the number of bound values
			// equals the number of placeholders.
			if(!sprintName.equalsIgnoreCase("PORTATION")){
				preparedStatement.setString(2, sprintName);
			}
			resultSet = preparedStatement.executeQuery();
			
			// Each row builds a new VO that replaces the previous one, so the last row returned
			// wins. With no row, the method returns null.
			while(resultSet.next()){
				
				valueSetVO = new ValueSetVO();
				valueSetVO.setName(valueSetName);
				valueSetVO.setValueSetId(resultSet.getInt("VALUE_SET_ID"));
				valueSetVO.setDisplayName(resultSet.getString("DISPLAY_NAME"));
				valueSetVO.setValueSetType(resultSet.getString("VALUE_SET_TYPE"));
				valueSetVO.setComponentType(resultSet.getString("COMPONENT_TYPE"));
				valueSetVO.setConnectionId(resultSet.getInt("CONNECTION_ID"));
				valueSetVO.setDataObjectName(resultSet.getString("DATA_OBJECT_NAME"));
				valueSetVO.setSprintName(resultSet.getString("SPRINT_NAME"));
				valueSetVO.setIsActive(resultSet.getString("IS_ACTIVE"));
				valueSetVO.setQuery(resultSet.getString("QUERY"));
				valueSetVO.setIsMdConnection(resultSet.getString("IS_MD_CONNECTION"));
				// When the sprint filter was applied, the argument replaces the SPRINT_NAME value
				// read from the column a few lines above.
				if(!sprintName.equalsIgnoreCase("PORTATION")){
					valueSetVO.setSprintName(sprintName);
				}
			}
		}catch (Exception exception) {
			throw new AppException(getClass().getName(),"getValueSetVO", exception.getMessage(), exception);
		}finally{
			try {
				DatabaseUtilities.close(null, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(),"getValueSetVO", exception.getMessage(), exception);
			}
		}
		return valueSetVO;
	}
	/**
	 * Method to get the value set vo based on the value set id
	 * @param valueSetId
	 * @param connection
	 * @return
	 * @throws AppException
	 */
	public ValueSetVO getValueSetVOById(final int valueSetId, final Connection connection) throws AppException {

		StringBuffer query = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		ValueSetVO valueSetVO = null;

		try {
			query = new StringBuffer();
			// The VO is created before the query, so an unknown id returns an object with no
			// fields set rather than null, unlike getValueSetVO. A caller cannot detect a miss
			// with a null check.
			valueSetVO = new ValueSetVO();

			query.append(" SELECT NAME, DISPLAY_NAME, ");
			query.append(" VALUE_SET_TYPE, COMPONENT_TYPE, ");
			query.append(" CONNECTION_ID, QUERY, ");
			query.append(" DATA_OBJECT_NAME, SPRINT_NAME, ");
			query.append(" IS_ACTIVE,IS_MD_CONNECTION FROM COR_VALUE_SETS ");
			query.append(" WHERE VALUE_SET_ID = ? ");

			preparedStatement = connection.prepareStatement(query.toString());
			preparedStatement.setInt(1, valueSetId);

			resultSet = preparedStatement.executeQuery();

			// If several rows matched, each would overwrite the same object's fields, leaving the
			// last row's values.
			while (resultSet.next()) {
				valueSetVO.setValueSetId(valueSetId);
				valueSetVO.setName(resultSet.getString("NAME"));
				valueSetVO.setQuery(resultSet.getString("QUERY"));
				valueSetVO.setDisplayName(resultSet.getString("DISPLAY_NAME"));
				valueSetVO.setValueSetType(resultSet.getString("VALUE_SET_TYPE"));
				valueSetVO.setComponentType(resultSet.getString("COMPONENT_TYPE"));
				valueSetVO.setConnectionId(resultSet.getInt("CONNECTION_ID"));
				valueSetVO.setDataObjectName(resultSet.getString("DATA_OBJECT_NAME"));
				valueSetVO.setSprintName(resultSet.getString("SPRINT_NAME"));
				valueSetVO.setIsActive(resultSet.getString("IS_ACTIVE"));
				valueSetVO.setIsMdConnection(resultSet.getString("IS_MD_CONNECTION"));
			}
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "getValueSetVOById", exception.getMessage(), exception);
		} finally {
			try {
				DatabaseUtilities.close(null, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(), "getValueSetVOById", exception.getMessage(), exception);
			}
		}
		return valueSetVO;
	}

	/**
	 * Method to get the Static values
	 * @param valueSetId
	 * @param connection
	 * @return
	 * @throws AppException
	 */
	public List<ValueSetStaticValueVO> getValueSetStaticVOList(final int valueSetId,final Connection connection)throws AppException{
		
		StringBuffer query = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		ValueSetStaticValueVO valueSetStaticValueVO = null;
		List<ValueSetStaticValueVO>valueSetStaticValueVOList = null;

		try{
			// The list is created up front, so a value set with no static values returns an empty
			// list rather than null.
			valueSetStaticValueVOList = new ArrayList<ValueSetStaticValueVO>();
			query = new StringBuffer();
			query.append(" SELECT VALUE_SET_ID, VS_STATIC_VALUE_ID, ");
			query.append(" LABEL, VALUE FROM COR_VS_STATIC_VALUES WHERE VALUE_SET_ID = ? ");
			preparedStatement = connection.prepareStatement(query.toString());
			preparedStatement.setInt(1, valueSetId);
			resultSet = preparedStatement.executeQuery();

			while(resultSet.next()){
			
				valueSetStaticValueVO = new ValueSetStaticValueVO();
				valueSetStaticValueVO.setValueSetId(resultSet.getInt("VALUE_SET_ID"));
				// VS_STATIC_VALUE_ID is read as a string even though it is an id column, matching
				// the setter's parameter type.
				valueSetStaticValueVO.setValueSetStaticValueId(resultSet.getString("VS_STATIC_VALUE_ID"));
				valueSetStaticValueVO.setLabel(resultSet.getString("LABEL"));
				valueSetStaticValueVO.setValue(resultSet.getString("VALUE"));
				valueSetStaticValueVOList.add(valueSetStaticValueVO);
			}

		}catch (Exception exception) {
			throw new AppException(getClass().getName(),"getValueSetStaticVOList", exception.getMessage(), exception);
		}finally{
			try {
				DatabaseUtilities.close(null, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(),"getValueSetStaticVOList", exception.getMessage(), exception);
			}
		}
		return valueSetStaticValueVOList;
	}
	
	/**
	 * Method to get the value set column
	 * @param valueSetId
	 * @param connection
	 * @return
	 * @throws AppException
	 */
	public List<ValueSetColumnVO> getValueSetColumnVOList(final int valueSetId,final Connection connection)throws AppException{
		
		StringBuffer query = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		ValueSetColumnVO valueSetColumnVO = null;
		List<ValueSetColumnVO>valueSetColumnVOList = null;

		try{
			// An id with no column rows returns an empty list, not null.
			valueSetColumnVOList = new ArrayList<ValueSetColumnVO>();
			query = new StringBuffer();
			query.append(" SELECT VS_COLUMN_ID,VALUE_SET_ID,COLUMN_NAME,IS_LABEL, ");
			query.append(" IS_VALUE,COLUMN_VALUE FROM COR_VS_COLUMNS WHERE VALUE_SET_ID = ? ");
			preparedStatement = connection.prepareStatement(query.toString());
			preparedStatement.setInt(1, valueSetId);
			resultSet = preparedStatement.executeQuery();

			while(resultSet.next()){
			
			valueSetColumnVO = new ValueSetColumnVO();
			valueSetColumnVO.setValueSetColumnId(resultSet.getString("VS_COLUMN_ID"));
			valueSetColumnVO.setValueSetId(resultSet.getInt("VALUE_SET_ID"));
			valueSetColumnVO.setColumnName(resultSet.getString("COLUMN_NAME"));
			// The IS_LABEL and IS_VALUE flags are copied as raw strings. Deciding which column
			// supplies the label or the value is left to the caller.
			valueSetColumnVO.setIsLabel(resultSet.getString("IS_LABEL"));
			valueSetColumnVO.setIsValue(resultSet.getString("IS_VALUE"));
			valueSetColumnVO.setColumnValue(resultSet.getString("COLUMN_VALUE"));
			valueSetColumnVOList.add(valueSetColumnVO);
			}
		}catch (Exception exception) {
			throw new AppException(getClass().getName(),"getValueSetColumnVOList", exception.getMessage(), exception);
		}finally{
			try {
				DatabaseUtilities.close(null, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(),"getValueSetColumnVOList", exception.getMessage(), exception);
			}
		}
		return valueSetColumnVOList;
	}
	
	/**
	 * Method to get the ValueSet DependentColumn
	 * @param valueSetId
	 * @param connection
	 * @return
	 * @throws AppException
	 */
	
	public List<ValueSetDependentColumnVO> getValueSetDependentColumnVOList(final int valueSetId,final Connection connection)throws AppException{
		
		StringBuffer query = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		ValueSetDependentColumnVO valueSetDependentColumnVO = null;
		List<ValueSetDependentColumnVO>valueSetDependentColumnVOList = null;

		try{
			// An empty list is returned when the value set has no dependent columns.
			valueSetDependentColumnVOList = new ArrayList<ValueSetDependentColumnVO>();
			query = new StringBuffer();
			query.append(" SELECT VS_DEPENDENT_COLUMN_ID,VALUE_SET_ID,PARAMETER_NAME,DATA_TYPE,IS_MANDATORY, ");
			query.append(" DEPENDENT_VS_ID,IS_WILD_CHAR_SEARCH_ENABLED FROM COR_VS_DEPENDENT_COLUMNS WHERE VALUE_SET_ID = ?");
			preparedStatement = connection.prepareStatement(query.toString());
			preparedStatement.setInt(1, valueSetId);
			resultSet = preparedStatement.executeQuery();

			while(resultSet.next()){
			
				valueSetDependentColumnVO = new ValueSetDependentColumnVO();
				valueSetDependentColumnVO.setValueSetDependentColumnId(resultSet.getString("VS_DEPENDENT_COLUMN_ID"));
				valueSetDependentColumnVO.setValueSetId(resultSet.getInt("VALUE_SET_ID"));
				valueSetDependentColumnVO.setParameterName(resultSet.getString("PARAMETER_NAME"));
				valueSetDependentColumnVO.setDataType(resultSet.getString("DATA_TYPE"));
				valueSetDependentColumnVO.setIsMandatory(resultSet.getString("IS_MANDATORY"));
				// getInt turns a NULL DEPENDENT_VS_ID into 0, so 0 means the column has no
				// dependent value set.
				valueSetDependentColumnVO.setDependentValueSetId(resultSet.getInt("DEPENDENT_VS_ID"));
				valueSetDependentColumnVO.setIsWildCharSearchEnabled(resultSet.getString("IS_WILD_CHAR_SEARCH_ENABLED"));
				valueSetDependentColumnVOList.add(valueSetDependentColumnVO);
			}

		}catch (Exception exception) {
			throw new AppException(getClass().getName(),"getValueSetDependentColumnVOList", exception.getMessage(), exception);
		}finally{
			try {
				DatabaseUtilities.close(null, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(),"getValueSetDependentColumnVOList", exception.getMessage(), exception);
			}
		}
		return valueSetDependentColumnVOList;
	}
	
	/**
	 * Method to fetch the user input map
	 * @param executionId
	 * @param orgId
	 * @param objectDataId
	 * @param objectName
	 * @return
	 * @throws AppException
	 */
	public LinkedHashMap<String, ParameterVO> fetchUserInputMap(int executionId,int orgId,int objectDataId , String objectName) throws AppException{
		
		Connection connection = null;
		StringBuffer query = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		LinkedHashMap<String, ParameterVO> userInputMap = null;
		ParameterVO parameterVO = null;
		String dataType ="";
		DataTypeConversion dataTypeConversion = null;
		DataTypeEnum dataTypeEnum = null;
		
		try{		
			query = new StringBuffer();
			dataTypeConversion = new DataTypeConversion(); 
			userInputMap = new LinkedHashMap<String, ParameterVO>();
			query.append(" SELECT USRINV.USER_INPUT_VALUE_ID,");
			query.append(" USRINV.PARAMETER_NAME,USRINV.PARAMETER_VALUE, ");
			query.append(" USRINV.PARAMETER_DISPLAY_NAME,USRINV.DATA_TYPE, ");
			query.append(" USRINV.PARAMETER_INDEX,USRINV.IS_MANDATORY, ");
			query.append(" USRINV.DISPLAY_STRUCTURE,USRINV.PARAMETER_VALUE_LABEL,USRINV.VALUE_SET_NAME ");
			query.append(" FROM COR_USER_INPUT_VALUES USRINV ");
			// Stored values are linked to their user input through USER_INPUT_ID and then to
			// executions. They are kept only for the given execution id and for inputs whose
			// object has this name.
			query.append(" JOIN COR_USER_INPUT_EXECUTIONS USRINE ON (USRINV.USER_INPUT_ID = USRINE.USER_INPUT_ID)");
			query.append(" JOIN COR_USER_INPUTS USRIN ON (USRIN.USER_INPUT_ID = USRINE.USER_INPUT_ID) ");
			// Joining COR_USER_INPUT_EXEC_VALUES keeps only values with at least one row there,
			// and repeats a value once per such row. The GROUP BY over every selected column
			// collapses those repeats back to one row per value.
			query.append(" JOIN COR_USER_INPUT_EXEC_VALUES USRINEV ON (USRINEV.USER_INPUT_VALUE_ID = USRINV.USER_INPUT_VALUE_ID) ");
			query.append(" WHERE USRINE.EXECUTION_ID = ? ");
			query.append(" AND USRIN.OBJECT_ID       = (SELECT OBJECT_ID FROM PFM_OBJECTS WHERE OBJECT_NAME = ?) ");
			query.append(" GROUP BY USRINV.USER_INPUT_VALUE_ID, ");
			query.append(" USRINV.PARAMETER_NAME,USRINV.PARAMETER_VALUE, ");
			query.append(" USRINV.PARAMETER_DISPLAY_NAME,USRINV.DATA_TYPE, ");
			query.append(" USRINV.PARAMETER_INDEX,USRINV.IS_MANDATORY, ");
			query.append(" USRINV.DISPLAY_STRUCTURE,USRINV.PARAMETER_VALUE_LABEL, ");
			query.append(" USRINV.VALUE_SET_NAME ");

			// The connection is opened only after the query text is built, and is closed in the
			// finally block even when reading fails.
			connection = DatabaseUtilities.getDBConnection(orgId);
			preparedStatement = connection.prepareStatement(query.toString());
			preparedStatement.setInt(1, executionId);
			preparedStatement.setString(2, objectName);
			resultSet = preparedStatement.executeQuery();
			
			while(resultSet.next()){
				parameterVO = new ParameterVO();
				parameterVO.setInputParamValueId(resultSet.getInt("USER_INPUT_VALUE_ID"));
				parameterVO.setParameterName(resultSet.getString("PARAMETER_NAME"));
				parameterVO.setParameterValue(resultSet.getString("PARAMETER_VALUE"));
				parameterVO.setParameterDisplayName(resultSet.getString("PARAMETER_DISPLAY_NAME"));
				dataType = resultSet.getString("DATA_TYPE");
				// The stored DATA_TYPE text is converted to an enum. If conversion returns null,
				// the ParameterVO keeps whatever data type it has by default.
				dataTypeEnum = dataTypeConversion.convertCordinalToDataTypeEnum(dataType);
				if(dataTypeEnum!=null)
					{parameterVO.setDataType(dataTypeEnum);	}
				parameterVO.setParameterIndex(resultSet.getInt("PARAMETER_INDEX"));
				parameterVO.setIsMandatory(resultSet.getString("IS_MANDATORY"));
				parameterVO.setDisplayStructure(resultSet.getString("DISPLAY_STRUCTURE"));
				parameterVO.setParameterValueLabel(resultSet.getString("PARAMETER_VALUE_LABEL"));
				parameterVO.setValueSetName(resultSet.getString("VALUE_SET_NAME"));
				// Entries are keyed by parameter name. If two rows share a name, the later row
				// replaces the value, while LinkedHashMap keeps the position where the name first
				// appeared. Otherwise the map follows the order in which rows arrive.
				userInputMap.put(parameterVO.getParameterName(), parameterVO);
			}

		}catch (Exception exception) {
			throw new AppException(getClass().getName(),"fetchUserInputMap", exception.getMessage(), exception);
		}finally{
			try {
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(),"fetchUserInputMap", exception.getMessage(), exception);
			}
		}
		return userInputMap;
	}

	/**
	 * Method to update the execution id
	 * @param userInputExecutionId
	 * @param executionId
	 * @param orgId
	 * @throws AppException
	 */
	public void updateExecutionId(int userInputExecutionId, int executionId, int orgId) throws AppException {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		String query = "";
		try {
			connection = DatabaseUtilities.getDBConnection(orgId);
			// Repoints one user input execution row at a new execution id. An id that matches no
			// row updates nothing and raises no error.
			query = "UPDATE COR_USER_INPUT_EXECUTIONS SET EXECUTION_ID = ? WHERE USER_INPUT_EXECUTION_ID = ?";
			preparedStatement = connection.prepareStatement(query);
			preparedStatement.setInt(1, executionId);
			preparedStatement.setInt(2, userInputExecutionId);
			preparedStatement.execute();

		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "updateExecutionId", exception.getMessage(), exception);
		} finally {
			try {
				// No result set exists for an update, so only the connection and statement are
				// closed.
				DatabaseUtilities.close(connection, preparedStatement, null);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(), "updateExecutionId", exception.getMessage(), exception);
			}
		}

	}
	
	/**
	 * Method to save the user input execution
	 * @param appEO
	 * @param organizationId
	 * @return
	 * @throws AppException
	 */
	public AppEO saveUserInputExecution(AppEO appEO,int organizationId) throws AppException {
		Session session = null;
		Transaction transaction = null;
		
		try {
			// Unlike save, there is no object lookup or cast, so any AppEO subtype can be passed.
			session = HibernateUtils.getHibernateSession(organizationId);
			transaction = session.beginTransaction();
			// merge inserts or updates depending on the entity's identifier, and the managed copy
			// it returns replaces the argument as the method's result.
			appEO = (AppEO) session.merge(appEO);
			transaction.commit();
		
		} catch (Exception exception) {
			// A failure while opening the session leaves transaction null, so the rollback is
			// skipped and the error is only wrapped.
			if (transaction != null)
				transaction.rollback();
			throw new AppException(this.getClass().getName(), "saveUserInputExecution", exception.getMessage(), exception);
		} finally {
			if (session!=null) {
				session.clear();
				session.close();
			}			
		}
		return appEO;
	}
	
	/**
	 * Method to get the userInputParamEO
	 * @param  inputParamId
	 * @param orgId
	 * @return
	 * @throws AppException
	 */
	public UserInputParamEO fetchUserInputParamEO(int inputParamId,int orgId) throws AppException{
		Session session = null;
		Criteria criteria = null;
		UserInputParamEO userInputParamEO = null;
		
		try{
			session = HibernateUtils.getHibernateSession(orgId);
			criteria = session.createCriteria(UserInputParamEO.class);
			criteria.add(Restrictions.eq("inputParamId", inputParamId));
			userInputParamEO = (UserInputParamEO) criteria.uniqueResult();
			// A miss returns a new, empty entity instead of null, so callers must check its fields
			// to tell whether a record was found.
			if(userInputParamEO == null)
				userInputParamEO =  new UserInputParamEO();
			
		}catch (Exception exception) {
			throw new AppException(getClass().getName(),"fetchUserInputParamEO", exception.getMessage(), exception);
		}finally{
			if(session!=null){
				session.clear();
				session.close();
			}
		}
		return userInputParamEO;
	}

	/**
	 * Method to fetch the user input id
	 * @param userInputValueId
	 * @param orgId
	 * @return
	 * @throws AppException
	 */
	public int fetchUserInputId(int userInputValueId,int orgId) throws AppException{
		
		int userInputId = 0;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		String query = "";
		try {
			query = "SELECT USER_INPUT_ID FROM COR_USER_INPUT_VALUES WHERE USER_INPUT_VALUE_ID = ?";
			connection = DatabaseUtilities.getDBConnection(orgId);
			preparedStatement = connection.prepareStatement(query);
			preparedStatement.setInt(1, userInputValueId);
			resultSet = preparedStatement.executeQuery();
			// Returns 0 when no value row has this id or when USER_INPUT_ID is NULL, since getInt
			// reads NULL as 0.
			if(resultSet.next()){
				userInputId = resultSet.getInt("USER_INPUT_ID");
			}
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetchUserInputId", exception.getMessage(), exception);
		}finally{
			try {
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(), "fetchUserInputId", exception.getMessage(), exception);
			}
		}
		return userInputId;
	}
	
	/**
	 * Method to fetch the child user input values
	 * @param executionId
	 * @param orgId
	 * @param lastCallerExecutionId
	 * @return
	 * @throws AppException
	 */
	public LinkedHashMap<String, ParameterVO> fetchChildUserInputMap(int executionId,int orgId,int lastCallerExecutionId) throws AppException{
		
		Connection connection = null;
		StringBuffer query = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		LinkedHashMap<String, ParameterVO> userInputMap = null;
		ParameterVO parameterVO = null;
		String dataType ="";
		DataTypeConversion dataTypeConversion = null;
		DataTypeEnum dataTypeEnum = null;
		
		try{			
			query = new StringBuffer();
			dataTypeConversion = new DataTypeConversion(); 
			userInputMap = new LinkedHashMap<String, ParameterVO>();
			// The map key comes from CHILD_PARAMETER_NAME on the execution value row, not from the
			// stored value's own PARAMETER_NAME. A value is therefore listed under the name
			// recorded for that execution.
			query.append(" SELECT USRINEV.CHILD_PARAMETER_NAME,USRINV.DISPLAY_STRUCTURE,USRINV.USER_INPUT_VALUE_ID,");
			query.append(" USRINV.PARAMETER_VALUE,USRINV.PARAMETER_DISPLAY_NAME,USRINV.DATA_TYPE, ");
			query.append(" USRINV.PARAMETER_INDEX,USRINV.IS_MANDATORY, ");
			query.append(" USRINV.PARAMETER_VALUE_LABEL,USRINV.VALUE_SET_NAME ");
			query.append(" FROM COR_USER_INPUT_EXEC_VALUES USRINEV ");
			query.append(" JOIN COR_USER_INPUT_EXECUTIONS USRINE ON (USRINE.USER_INPUT_EXECUTION_ID = USRINEV.USER_INPUT_EXECUTION_ID) ");
			query.append(" JOIN COR_USER_INPUT_VALUES USRINV ON (USRINEV.USER_INPUT_VALUE_ID = USRINV.USER_INPUT_VALUE_ID) ");
			// Both ids must match on the same execution row, so the same execution reached from a
			// different caller execution yields a different set of values.
			query.append(" WHERE USRINE.EXECUTION_ID = ? AND USRINE.LAST_CALLER_EXECUTION_ID = ? ");
			query.append(" GROUP BY USRINEV.CHILD_PARAMETER_NAME,USRINV.DISPLAY_STRUCTURE,USRINV.USER_INPUT_VALUE_ID, ");
			query.append(" USRINV.PARAMETER_VALUE,USRINV.PARAMETER_DISPLAY_NAME,USRINV.DATA_TYPE, ");
			query.append(" USRINV.PARAMETER_INDEX,USRINV.IS_MANDATORY, ");
			query.append(" USRINV.PARAMETER_VALUE_LABEL,USRINV.VALUE_SET_NAME ");

			connection = DatabaseUtilities.getDBConnection(orgId);
			preparedStatement = connection.prepareStatement(query.toString());
			preparedStatement.setInt(1, executionId);
			preparedStatement.setInt(2, lastCallerExecutionId);
			resultSet = preparedStatement.executeQuery();
			
			while(resultSet.next()){
				parameterVO = new ParameterVO();
				parameterVO.setInputParamValueId(resultSet.getInt("USER_INPUT_VALUE_ID"));
				// If one stored value has execution rows with two different child names, it
				// produces two entries, one under each name.
				parameterVO.setParameterName(resultSet.getString("CHILD_PARAMETER_NAME"));
				parameterVO.setParameterValue(resultSet.getString("PARAMETER_VALUE"));
				parameterVO.setParameterDisplayName(resultSet.getString("PARAMETER_DISPLAY_NAME"));
				dataType = resultSet.getString("DATA_TYPE");
				dataTypeEnum = dataTypeConversion.convertCordinalToDataTypeEnum(dataType);
				if(dataTypeEnum!=null)
					{parameterVO.setDataType(dataTypeEnum);	}
				parameterVO.setParameterIndex(resultSet.getInt("PARAMETER_INDEX"));
				parameterVO.setIsMandatory(resultSet.getString("IS_MANDATORY"));
				parameterVO.setDisplayStructure(resultSet.getString("DISPLAY_STRUCTURE"));
				parameterVO.setParameterValueLabel(resultSet.getString("PARAMETER_VALUE_LABEL"));
				parameterVO.setValueSetName(resultSet.getString("VALUE_SET_NAME"));
				// A repeated child name overwrites the earlier entry but keeps its first position
				// in the LinkedHashMap, and an empty result returns an empty map rather than null.
				userInputMap.put(parameterVO.getParameterName(), parameterVO);
			}

		}catch (Exception exception) {
			throw new AppException(getClass().getName(),"fetchChildUserInputMap", exception.getMessage(), exception);
		}finally{
			try {
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} catch (Exception exception) {
				throw new AppException(getClass().getName(),"fetchChildUserInputMap", exception.getMessage(), exception);
			}
		}
		return userInputMap;
		
	}
}
