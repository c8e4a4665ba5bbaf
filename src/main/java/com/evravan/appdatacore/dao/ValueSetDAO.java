/*
 * Reads and writes value-set records and related data for one organization's database, through
 * Hibernate sessions and plain JDBC. Methods that take a Session or Connection use the caller's
 * and leave it open, so the caller owns the transaction and closing. Methods that take only an
 * organization id open their own session or connection and close it in a finally block. Lookups
 * find a value set by id, GUID, name with sprint, or display name with connection. Duplicate
 * checks exclude the record's own GUID. Native deletes clear the static-value, column and
 * dependent-column child rows of one value set.
 */
package com.evravan.appdatacore.dao;

import com.evravan.appdatacore.entity.ValueSetBinariesEO;
import com.evravan.appdatacore.entity.ValueSetColumnEO;
import com.evravan.appdatacore.entity.ValueSetDependentColumnEO;
import com.evravan.appdatacore.entity.ValueSetEO;
import com.evravan.appdatacore.entity.ValueSetStaticValueEO;
import com.evravan.appdatacore.vo.ValueSetColumnVO;
import com.evravan.appextract.dataobject.entity.DataObjectEO;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.util.RecordSharingUtil;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.util.DateUtilities;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Restrictions;
import org.postgresql.util.PSQLException;

/**
 * Has no fields, so every call works only through the session, connection or ids passed in.
 */
public class ValueSetDAO 
{
	/**
	 * Runs the query once with placeholder values bound and reads its result-set metadata. It
	 * returns one entry per output column, with the column name used as both name and value and
	 * empty label and value flags. The caller's connection is not closed here.
	 */
	public List<ValueSetColumnVO> getColumnNames(String query, Connection connection, Map<Integer, String> inputParameterHashMap) throws AppException,BusinessException
	{
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		ResultSetMetaData resultSetMetaData = null;
		int columnCount = 0;
		ValueSetColumnVO valueSetColumnVO = null;
		List<ValueSetColumnVO> valueSetColumnVOList = new ArrayList<>();
		MessageVO messageVO = null;
		BusinessException businessException = null;
		boolean isValidDataType = false;
		try
		{
			preparedStatement = connection.prepareStatement(query);
			// Bind placeholder values by data type so the query can run and expose its column metadata
			if(inputParameterHashMap != null && !inputParameterHashMap.isEmpty())
			{
				// Keys are 1-based JDBC parameter indexes and values are type names, compared
				// case-insensitively; for example {1:"VARCHAR2", 2:"number"} binds "%" to index 1
				// and 0 to index 2.
				for (Integer inputParameterIndex : inputParameterHashMap.keySet()) 
				{
					// The flag is reset for every entry, so after the loop it holds the result for
					// the entry iterated last in the map's key order. An index whose type matches
					// none of the branches gets no value bound.
					isValidDataType = false;
					if(inputParameterHashMap.get(inputParameterIndex).toUpperCase().equals("varchar2".toUpperCase()) || inputParameterHashMap.get(inputParameterIndex).toUpperCase().equals("varchar".toUpperCase()))
					{
						preparedStatement.setObject(inputParameterIndex, "%");
						isValidDataType = true;
					}
					else if(inputParameterHashMap.get(inputParameterIndex).toUpperCase().equals("date".toUpperCase()) || inputParameterHashMap.get(inputParameterIndex).toUpperCase().equals("timestamp".toUpperCase()))
					{
						// Binds today's date as formatted text, not as a java.sql date, so the
						// database must convert it.
						preparedStatement.setObject(inputParameterIndex, DateUtilities.getCurrentDateAsString("dd-MMM-yyyy"));
						isValidDataType = true;
					}
					else if(inputParameterHashMap.get(inputParameterIndex).toUpperCase().equals("integer".toUpperCase()) || inputParameterHashMap.get(inputParameterIndex).toUpperCase().equals("number".toUpperCase()) || inputParameterHashMap.get(inputParameterIndex).toUpperCase().equals("numeric".toUpperCase()))
					{
						preparedStatement.setObject(inputParameterIndex, 0);
						isValidDataType = true;
					}
				}
			}
			// With a non-empty map whose last-visited entry matched no type, this stops with a
			// BusinessException carrying an error code, before any SQL runs. A null or empty map
			// skips both binding and this check, so a query without parameters runs as given.
			if(!isValidDataType && inputParameterHashMap != null && !inputParameterHashMap.isEmpty() && inputParameterHashMap.size() != 0)
			{
				businessException = new BusinessException();
				messageVO = new MessageVO();
				messageVO.setCode("APP2_0015");
				messageVO.setType(MessageType.ERROR);
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
	 		// Executes the query for real; no rows are read afterwards, only the column metadata.
	 		resultSet = preparedStatement.executeQuery();
			resultSetMetaData = resultSet.getMetaData(); 
			columnCount = resultSetMetaData.getColumnCount();
			for (int i = 1; i <= columnCount; i++ ) 
			{
				valueSetColumnVO= new ValueSetColumnVO();
				valueSetColumnVO.setColumnName(resultSetMetaData.getColumnName(i));				
				valueSetColumnVO.setColumnValue(resultSetMetaData.getColumnName(i));
				valueSetColumnVO.setIsLabel("");
				valueSetColumnVO.setIsValue("");
				valueSetColumnVOList.add(valueSetColumnVO);
			}
		}
		catch(SQLSyntaxErrorException sqlException)
		{
			businessException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setCode("APP4_0014");					
			messageVO.setMessage(sqlException.getMessage());	
			messageVO.setArg1(sqlException.getMessage());
			messageVO.setType(MessageType.ERROR);
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		catch(BusinessException businessException2)
		{
			throw businessException2;
		}
		catch (PSQLException psqlException) 
		{
			businessException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setCode("APP4_0014");					
			messageVO.setMessage(psqlException.getMessage());	
			messageVO.setArg1(psqlException.getMessage());
			messageVO.setType(MessageType.ERROR);
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		catch(Exception exception)
		{
			throw new AppException("ValueSetDAO","getColumnNames",exception.getMessage(),exception);
		}
		finally
		{
			try 
			{
				// Passing null for the connection closes only the statement and result set. An
				// exception thrown here replaces any exception already leaving the try block.
				DatabaseUtilities.close(null, preparedStatement, resultSet);
			} 
			catch (Exception exception) 
			{
				throw new AppException(this.getClass().getName(),"getColumnNames", exception.getMessage(), exception);
			}
		}
		return valueSetColumnVOList;
	}
	
	/**
	 * Replaces any null child set with an empty HashSet before merging, so the three collections
	 * are never null when persisted. It then flushes within the caller's session, without
	 * committing.
	 */
	public ValueSetEO save(ValueSetEO valueSetEO, Session session) throws AppException
	{
		Set<ValueSetDependentColumnEO> valueSetDependentColumnEOSet = null;;
		Set<ValueSetStaticValueEO> valueSetStaticValueEOSet = null;;
		Set<ValueSetColumnEO> valueSetColumnEOSet = null;
		try 
		{
			valueSetDependentColumnEOSet = valueSetEO.getValueSetDependentColumnSet();
			if(valueSetDependentColumnEOSet == null) 
			{
				valueSetDependentColumnEOSet =  new HashSet<>();
				valueSetEO.setValueSetDependentColumnSet(valueSetDependentColumnEOSet);
			}
			valueSetStaticValueEOSet = valueSetEO.getValueSetStaticValueSet();
			if(valueSetStaticValueEOSet == null)
			{
				valueSetStaticValueEOSet = new HashSet<>();
				valueSetEO.setValueSetStaticValueSet(valueSetStaticValueEOSet);
			}
			valueSetColumnEOSet = valueSetEO.getValueSetColumnSet();
			if(valueSetColumnEOSet == null) 
			{
				valueSetColumnEOSet = new HashSet<>();
				valueSetEO.setValueSetColumnSet(valueSetColumnEOSet);
			}
			// merge returns a managed instance distinct from the argument, which stays detached;
			// callers must use the returned object.
			valueSetEO = (ValueSetEO) session.merge(valueSetEO);
			session.flush();
		}
		catch(Exception exception)
		{
			throw new AppException(this.getClass().getName(),"save",exception.getMessage(),exception);
		}
		return valueSetEO;
	}
	
	/**
	 * Lists non-seeded value sets as maps of column alias to value. The native query is passed
	 * through RecordSharingUtil with the logged user and organization before it runs. The session
	 * is opened here and closed in finally.
	 */
	public List<Map<String, Object>> fetchAll(int organizationId, int loggedUserId) throws AppException
	{
		Session session = null;
		List<Map<String, Object>> valueSetEOList = null;
		StringBuffer queryString = null;
		SQLQuery sqlQuery = null;
		try 
		{
			queryString = new StringBuffer();
			// Quoted aliases keep the map keys upper case even on databases that fold unquoted
			// identifiers to lower case, such as PostgreSQL.
			queryString.append(" SELECT VS.VALUE_SET_ID AS \"VALUE_SET_ID\",VS.DISPLAY_NAME AS \"DISPLAY_NAME\",");
			queryString.append(" VS.SPRINT_NAME AS \"SPRINT_NAME\",VS.VALUE_SET_TYPE AS \"VALUE_SET_TYPE\", ");
			queryString.append(" VS.COMPONENT_TYPE AS \"COMPONENT_TYPE\", ");
			queryString.append(" VS.IS_ACTIVE AS \"IS_ACTIVE\",");
			queryString.append(" VS.LAST_MODIFIED_ON AS \"LAST_MODIFIED_ON\" ");	
			// Rows with a NULL IS_SEEDED_SCRIPTS are also excluded, because NULL != 'Y' is unknown
			// in SQL and fails the WHERE clause.
			queryString.append(" FROM COR_VALUE_SETS VS WHERE IS_SEEDED_SCRIPTS != 'Y' ORDER BY VS.DISPLAY_NAME ");
			session = HibernateUtils.getHibernateSession(organizationId);
			// The table name and its alias "VS" are passed so the sharing rewrite can attach its
			// condition to this query's table.
			String sharing = RecordSharingUtil.mergeSharingQuery(queryString.toString(), "COR_VALUE_SETS", "VS", loggedUserId, organizationId);
			sqlQuery = session.createSQLQuery(sharing);
			// Each row becomes a Map keyed by the aliases above, instead of an Object array.
			sqlQuery.setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP);
			valueSetEOList = sqlQuery.list();
		}
		catch(AppException appException)
		{
			throw appException;
		}
		catch(Exception exception)
		{
			throw new AppException(this.getClass().getName(),"fetchAll",exception.getMessage(),exception);
		}
		finally
		{
			if(session != null)
			{
				session.clear();
				session.close();
			}
		}
		return valueSetEOList; 
	}
	
	/**
	 * Loads one value set by id in a short-lived session. It returns null when no row matches and
	 * fails with an AppException if more than one does. The session is closed before returning, so
	 * any lazily mapped association not already loaded cannot be loaded from the returned object.
	 */
	public ValueSetEO fetch(int valueSetId, int organizationId) throws AppException
	{
		ValueSetEO valueSetEO = null;
		Session session = null;
		Criteria criteria = null;
		try 
		{
			session = HibernateUtils.getHibernateSession(organizationId);
			session.beginTransaction();
			criteria  = session.createCriteria(ValueSetEO.class);
			criteria.add(Restrictions.eq("valueSetId",valueSetId));
			valueSetEO = (ValueSetEO) criteria.uniqueResult();
		}
		catch(Exception exception)
		{
			throw new AppException(this.getClass().getName(),"fetch",exception.getMessage(),exception);
		}
		finally
		{
			if(session != null)
			{
				session.clear();
				session.close();
			}
		}
		return valueSetEO;
	}
	
	/**
	 * Returns display name and extract column name pairs for the named data object in the given
	 * sprint, using a connection opened and closed here.
	 */
	public List<ValueSetColumnVO> getDataObjectMap(String dataObjectName, int organizationId, String sprintName) throws AppException
	{
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<ValueSetColumnVO> valueSetColumnVOList = null;
		ValueSetColumnVO valueSetColumnVO = null;
		StringBuffer query = null;
		try
		{
			 valueSetColumnVOList = new ArrayList<>();
			 query = new StringBuffer();
			 connection = DatabaseUtilities.getDBConnection(organizationId);
			 query.append(" SELECT DOC.DISPLAY_NAME,DOC.EXTRACT_COLUMN_NAME ");
			 query.append(" FROM XTR_DO_COLUMNS DOC LEFT JOIN XTR_DATA_OBJECTS DAO ");
			 // Because IS_ACTIVE sits in the join condition, an inactive column row joins to
			 // nothing and gets a NULL OBJECT_NAME. The WHERE clause then drops it, so only active
			 // columns come back.
			 query.append(" ON(DAO.DATA_OBJECT_ID=DOC.DATA_OBJECT_ID AND DOC.IS_ACTIVE='Y') ");
			 // Each matching user-input filter row yields another copy of the same column in the
			 // result.
			 query.append(" LEFT JOIN XTR_DO_USER_INPUT_FILTERS DOUIF ON (DOC.DO_COLUMN_ID = DOUIF.DO_COLUMN_ID)");
			 query.append(" WHERE DAO.OBJECT_NAME = ? AND SPRINT_NAME = ? ");
			 preparedStatement = connection.prepareStatement(query.toString()); 
			 preparedStatement.setString(1, dataObjectName);
			 preparedStatement.setString(2, sprintName);
			 resultSet = preparedStatement.executeQuery();
			 while(resultSet.next()) 
			 {
				 valueSetColumnVO = new ValueSetColumnVO();
				 valueSetColumnVO.setColumnName(resultSet.getString("DISPLAY_NAME"));
				 valueSetColumnVO.setColumnValue(resultSet.getString("EXTRACT_COLUMN_NAME"));
				 valueSetColumnVO.setIsLabel("");
				 valueSetColumnVO.setIsValue("");
				 valueSetColumnVOList.add(valueSetColumnVO);
			}
		}
		catch(Exception exception)
		{
			throw new AppException(this.getClass().getName(),"getDataObjectMap",exception.getMessage(),exception);
		}
		finally
		{
			try 
			{
				DatabaseUtilities.close(connection, preparedStatement, resultSet);
			} 
			catch (Exception exception) 
			{
				throw new AppException(this.getClass().getName(),"getDataObjectMap", exception.getMessage(), exception);
			}
		}
		// Empty list, never null, when nothing matches.
		return valueSetColumnVOList;
	}
	
	/**
	 * Finds other value sets in the same sprint whose name matches ignoring case, excluding this
	 * record by GUID. An empty list means the name is free; queries run in the caller's session.
	 */
	public List<ValueSetEO> findNameAlreadyExists(ValueSetEO valueSetEO, Session session) throws AppException
	{
		Criteria criteria = null;
		List<ValueSetEO> valueSetEOList = null;
		try 
		{
			criteria = session.createCriteria(ValueSetEO.class);
			criteria.add(Restrictions.eq("name", valueSetEO.getName()).ignoreCase());
			criteria.add(Restrictions.ne("GUID", valueSetEO.getGUID()));
			criteria.add(Restrictions.eq("sprintName", valueSetEO.getSprintName()));
			// Collapses repeated root entities that eager joins of child collections can produce
			// into one entry per value set.
			criteria.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY );
			valueSetEOList = criteria.list();
		}
		catch(Exception exception)
		{
			throw new AppException(this.getClass().getName(),"findNameAlreadyExists",exception.getMessage(), exception);
		}
		return valueSetEOList;
	}
	
	/**
	 * Deletes the static-value rows of one value set whose label matches exactly, on its own
	 * connection. Parameters are bound at index 1 (id) and then 2 (label) by incrementing the
	 * counter.
	 */
	public void deleteRow(String label,int valueSetId, int organizationId)throws AppException, SQLException
	{
		StringBuffer queryStringBuffer = null;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		int parameterIndex = 0;
		 try {
			 queryStringBuffer = new StringBuffer();
			 queryStringBuffer.append(" DELETE FROM COR_VS_STATIC_VALUES WHERE");
			 queryStringBuffer.append(" VALUE_SET_ID = ? AND LABEL = ? ");
			 connection = DatabaseUtilities.getDBConnection(organizationId);
			 preparedStatement = connection.prepareStatement(queryStringBuffer.toString());
			 parameterIndex++;
			 preparedStatement.setInt(parameterIndex, valueSetId);
			 parameterIndex++;
			 preparedStatement.setString(parameterIndex, label);
			 preparedStatement.execute();
			
		 }
		 catch(Exception exception)
		 {
			 throw new AppException(this.getClass().getName(), "deleteRow", exception.getMessage(), exception);
		 }
		finally {
		        
		 // When getDBConnection itself failed there is nothing to close, so cleanup is skipped.
		 if(connection!=null)
		  {
			  try
			  {
				     DatabaseUtilities.close(connection,preparedStatement,null);
			  }
			 catch(Exception exception)
			 	{
			 		throw new AppException(this.getClass().getName(), "deleteRow", exception.getMessage(), exception);
			 	}
		  }
		 }
	}
	
	/**
	 * Merges the binaries entity into the caller's session without flushing. A failure is thrown
	 * as an AppException, so callers only ever receive true; the merged copy is not returned.
	 */
	public boolean saveValueSetBinaries(ValueSetBinariesEO valueSetBinariesEO, Session session) throws AppException
	 {
		 boolean isSaved = true;
		 try 
		 {
			 valueSetBinariesEO = (ValueSetBinariesEO) session.merge(valueSetBinariesEO);
		 }
		 catch(Exception exception)
		 {
			 isSaved = false;
			 exception.printStackTrace();
			 throw new AppException(this.getClass().getName(),"saveValueSetBinaries", exception.getMessage(), exception);
		 }
		 return isSaved;
	 }
	
	 /**
	  * Same lookup as fetch by id, but in the caller's session, which stays open so lazy
	  * associations remain loadable while the caller holds it.
	  */
	 public ValueSetEO fetch(Session session, int valueSetId) throws AppException
	 {
		 ValueSetEO valueSetEO = null; 
		    Criteria criteria = null;	
			try {
				criteria = session.createCriteria(ValueSetEO.class);
				criteria.add(Restrictions.eq("valueSetId", valueSetId));
				valueSetEO =  (ValueSetEO) criteria.uniqueResult();
			} 
			catch (Exception exception) 
			{
				throw new AppException(this.getClass().getName(),"fetch", exception.getMessage(), exception);
			}
			return valueSetEO;
	 }
		 
	 /**
	  * Resolves a data object id from object name and sprint in its own session. It fails with an
	  * AppException if the lookup finds several rows or none.
	  */
	 public int fetchDataObjectId(String dataObjectName,int organizationId,String sprintName ) throws AppException
	 {
			DataObjectEO dataObjectEO = null;
		    Session session = null;	
		    Criteria criteria = null;
		    int dataObjectId = 0;
			try 
			{
				session = HibernateUtils.getHibernateSession(organizationId);
				session.beginTransaction();
				criteria  = session.createCriteria(DataObjectEO.class);
				criteria.add(Restrictions.eq("objectName",dataObjectName));
				criteria.add(Restrictions.eq("sprintName", sprintName));
				dataObjectEO = (DataObjectEO) criteria.uniqueResult();
				dataObjectId = dataObjectEO.getDataObjectId();
			} 
			catch (Exception exception) 
			{
				throw new AppException(this.getClass().getName(),"fetchDataObjectId", exception.getMessage(), exception);
			}
			finally{
				if(session != null)
				{
					session.clear();
					session.close();
				}
		}
		return dataObjectId;
}
	 /**
	  * Returns 0 when no value set has this display name on the connection, so 0 serves as the
	  * not-found result. More than one match fails with an AppException.
	  */
	 public int fetchValueSetId(Session session ,String displayName, int connectionId) throws AppException
	 {
		int valueSetId = 0;
		Criteria criteria = null;
		ValueSetEO valueSetEO = null;
		try
		{
			criteria = session.createCriteria(ValueSetEO.class);
			criteria.add(Restrictions.eq("displayName", displayName));
			criteria.add(Restrictions.eq("connectionId", connectionId));
			valueSetEO =  (ValueSetEO) criteria.uniqueResult();
			if(valueSetEO!=null)
			{
			 valueSetId =  valueSetEO.getValueSetId();
			}
		}
		catch(Exception exception)
		{
			throw new AppException(this.getClass().getName(),"fetchValueSetId", exception.getMessage(), exception);
		}
		return valueSetId;
	}
		 /**
		  * Loads the stored value set with the same GUID as the given one, or null if none exists
		  * yet, using the caller's session.
		  */
		 public ValueSetEO fetchValueSet(ValueSetEO valueSetEO, Session session) throws AppException
		 {
			 Criteria criteria = null;
			 ValueSetEO oldValueSetEO = null;
			 try 
			 {
				 criteria = session.createCriteria(ValueSetEO.class);
				 criteria.add(Restrictions.eq("GUID", valueSetEO.getGUID()));
				 oldValueSetEO = (ValueSetEO) criteria.uniqueResult();
			 }
			 catch(Exception exception)
			 {
					throw new AppException(this.getClass().getName(),"fetchValueSet", exception.getMessage(), exception);
			 }
			 return oldValueSetEO;
		 }
		 /**
		  * Exact, case-sensitive name match within a sprint, unlike the case-insensitive duplicate
		  * check above.
		  */
		 public ValueSetEO fetchValueSetEO(Session session,String name,String sprintName) throws AppException
		 {
				Criteria criteria = null;
				ValueSetEO valueSetEO = null;
				try 
				{
					criteria = session.createCriteria(ValueSetEO.class);
					criteria.add(Restrictions.eq("sprintName",sprintName));
					criteria.add(Restrictions.eq("name",name));
					valueSetEO = (ValueSetEO) criteria.uniqueResult();
				}
				catch(Exception exception)
				 {
						throw new AppException(this.getClass().getName(),"fetchValueSetGUId", exception.getMessage(), exception);
				 }
				return valueSetEO;
		 }
		 
		 /**
		  * Duplicate display-name check scoped to one connection rather than one sprint. The
		  * record itself is excluded by GUID, and an empty list means no clash.
		  */
		 public List<ValueSetEO> findDisplayNameAlreadyExists(ValueSetEO valueSetEO, Session session) throws AppException
			{
				Criteria criteria = null;
				List<ValueSetEO> valueSetEOList = null;
				try 
				{
					criteria = session.createCriteria(ValueSetEO.class);
					criteria.add(Restrictions.eq("displayName",valueSetEO.getDisplayName()).ignoreCase());
					criteria.add(Restrictions.eq("connectionId",valueSetEO.getConnectionId()));
					criteria.add(Restrictions.ne("GUID", valueSetEO.getGUID()));
					criteria.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY );
					valueSetEOList = criteria.list();
				}
				catch(Exception exception)
				{
					throw new AppException(this.getClass().getName(),"findDisplayNameAlreadyExists",exception.getMessage(), exception);
				}
				return valueSetEOList;
			}
		 /**
		  * Native deletes run in the caller's session and transaction. They bypass Hibernate's
		  * entity state, so child objects already loaded in the session are not updated.
		  */
		 public void deleteStaticColumns(Session session, int valuesetId) throws AppException
			{
				StringBuffer queryStringBuffer = null;
				SQLQuery query = null;
				try {
					queryStringBuffer = new StringBuffer();
					queryStringBuffer.append(" DELETE ");
					queryStringBuffer.append("FROM ");
					queryStringBuffer.append(" COR_VS_STATIC_VALUES ");
					queryStringBuffer.append("WHERE ");
					queryStringBuffer.append("VALUE_SET_ID = ?");
					query = session.createSQLQuery(queryStringBuffer.toString());
					// Binds the value-set id to the first positional parameter.
					query.setInteger(1, valuesetId);
					query.executeUpdate();
				}catch(Exception exception) {
						throw new AppException("ValueSetDAO","deleteStaticColumns",exception.getMessage(),exception);
				}
			}
		 public void deleteValueSetColumns(Session session, int valuesetId) throws AppException
		 {
			 Query query = null;
			 try {
				 
			    	 // The id is an int, so concatenation can only add a numeric literal to the
			    	 // SQL.
			    	 query = session.createSQLQuery("DELETE FROM COR_VS_COLUMNS WHERE VALUE_SET_ID ="+valuesetId);
					query.executeUpdate();
			 }catch(Exception exception) {
				 throw new AppException("ValueSetDAO","deleteStaticColumns",exception.getMessage(),exception);
		 }		
		 }
		 
		 public void deleteValuesetDependentColumns(Session session, int valueSetId) throws AppException
		 {
			 Query query = null;
			 try {
				 query = session.createSQLQuery("DELETE FROM COR_VS_DEPENDENT_COLUMNS WHERE VALUE_SET_ID ="+valueSetId);
				 query.executeUpdate();
			 }catch(Exception exception) {
				 // Failures are reported under the name deleteStaticColumns, like the method
				 // above.
				 throw new AppException("ValueSetDAO","deleteStaticColumns",exception.getMessage(),exception);
		 }	
		 }
		 /**
		  * Looks up a value set by sprint, name, type and connection together. It returns the
		  * stored entity or null, replacing the argument, and fails with an AppException if
		  * several rows match.
		  */
		 public  ValueSetEO getValueSetVO(Session session,ValueSetEO valueSetEO) throws AppException
		 {   
		     Criteria criteria = null;
		    try
		    {
		    	criteria = session.createCriteria(ValueSetEO.class);
		    	criteria.add(Restrictions.eq("sprintName", valueSetEO.getSprintName()));
		    	criteria.add(Restrictions.eq("name", valueSetEO.getName()));
		    	criteria.add(Restrictions.eq("valueSetType", valueSetEO.getValueSetType()));
		    	criteria.add(Restrictions.eq("connectionId", valueSetEO.getConnectionId()));
		    	valueSetEO = (ValueSetEO) criteria.uniqueResult();
		    }
		    catch(Exception exception)
		    {
		    	 throw new AppException(this.getClass().getName(),"fetchValueSetGUId", exception.getMessage(), exception);
		    }
		    return valueSetEO;
		 
	}
}
