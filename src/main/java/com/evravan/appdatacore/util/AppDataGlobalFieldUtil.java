/*
 * Reads name/value pairs from the APDT_GLOBAL_FIELDS table, either one field by name or all fields
 * as a map. Each lookup has two forms. The form taking an organization id opens a Hibernate
 * session for that organization, delegates to the session-taking overload, and then clears and
 * closes the session. The session overloads only run the SQL and leave the session open for their
 * caller.
 */
package com.evravan.appdatacore.util;

import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.HibernateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public final class AppDataGlobalFieldUtil {

	 public Object getUserDefinedValues(String fieldName, int organizationId) throws AppException {
		 Object fieldValue;
		 Session session = null;
		 
		 	fieldValue = "";
		 	try {
		 		session = HibernateUtils.getHibernateSession(organizationId);
		 		fieldValue = getUserDefinedValues(session,fieldName);
		 		
		 	}catch (AppException appException) {
				throw appException;
			}catch (Exception exception) {
				throw new AppException(this.getClass().getName(), "getUserDefinedValues", exception.getMessage(),
						exception);
			}finally {
				// Clearing before closing drops every entity the session was tracking.
				if( session!=null) {
					session.clear();
					session.close();
				}
			}
		 return fieldValue;
	 }
	
	 /**
	  * Returns null when no row has this FIELD_NAME, because the initial "" is overwritten by
	  * uniqueResult.
	  */
	 public Object getUserDefinedValues(Session session, String fieldName) throws AppException {
		 int parameterIndex;
		 Object fieldValue;
		 StringBuffer selectQuery;
		 SQLQuery sqlQuery;
		 
		 	parameterIndex = 0;
		 	fieldValue = "";
		 	selectQuery = null;
		 	sqlQuery = null;
		 	
		 	
		 	try {
		 		selectQuery = new StringBuffer();
		 		selectQuery.append(" SELECT ");
		 		selectQuery.append(" FIELD_VALUE AS \"FIELD_VALUE\" ");
		 		selectQuery.append(" FROM ");
		 		selectQuery.append(" APDT_GLOBAL_FIELDS ");
		 		selectQuery.append(" WHERE ");
		 		selectQuery.append(" FIELD_NAME = ? ");
		 		
		 		sqlQuery = session.createSQLQuery(selectQuery.toString());
		 		// The post-increment binds fieldName at position 0, which is Hibernate's
		 		// zero-based positional index.
		 		sqlQuery.setParameter(parameterIndex++, fieldName);
		 		// If FIELD_NAME matches more than one row, uniqueResult throws, and the exception
		 		// surfaces as AppException.
		 		fieldValue = sqlQuery.uniqueResult();
		 	}catch (Exception exception) {
				throw new AppException(this.getClass().getName(), "getUserDefinedValues", exception.getMessage(),
						exception);
			}
		 return fieldValue;
	 }
	
	 /**
	  * Returns a map of all global fields, or throws AppException; the session is closed either
	  * way.
	  */
	 public Map<String, Object> getUserDefinedValues(int organizationId) throws AppException {
		 Session session;
		 Map<String, Object> globalFieldsMap;
		 
		 	session = null;
		 	globalFieldsMap = null;
		 	 
		 	try {
		 		session = HibernateUtils.getHibernateSession(organizationId);
		 		globalFieldsMap = getUserDefinedValues(session);
		 	}catch (AppException appException) {
				throw appException;
			}catch (Exception exception) {
				throw new AppException(this.getClass().getName(), "getUserDefinedValues", exception.getMessage(),
						exception);
			}finally {
				if( session!=null) {
					session.clear();
					session.close();
				}
			}
		 return globalFieldsMap;
	 }
	
	 /**
	  * The query has no WHERE clause, so every row is read; each row arrives as Object[]
	  * {FIELD_NAME, FIELD_VALUE}.
	  */
	 public Map<String, Object> getUserDefinedValues(Session session) throws AppException {
		StringBuffer selectQuery;
		SQLQuery sqlQuery;
		Object[] objectArray;
		List<Object[]> objectArrayList;
		Map<String, Object> globalFieldsMap;
		
		selectQuery = null;
		objectArray = null;
		objectArrayList = null;
		globalFieldsMap = null;
		sqlQuery = null;
		 
		
		try {
			selectQuery = new StringBuffer();
			selectQuery.append(" SELECT ");
			selectQuery.append(" FIELD_NAME AS \"FIELD_NAME\", FIELD_VALUE AS \"FIELD_VALUE\" ");
			selectQuery.append(" FROM ");
			selectQuery.append(" APDT_GLOBAL_FIELDS ");
			globalFieldsMap = new HashMap<String, Object>();
			sqlQuery=session.createSQLQuery(selectQuery.toString());
	     		objectArrayList = sqlQuery.list();
	     		if( objectArrayList!=null) {
	     			for (int i = 0; i < objectArrayList.size(); i++) {
	     				objectArray = objectArrayList.get(i);
	     				// A duplicate name keeps the value of the row listed last, and an empty
	     				// table yields an empty map rather than null.
	     				globalFieldsMap.put(objectArray[0].toString(), objectArray[1]);
	     			}
	     		}
		}catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "getUserDefinedValues", exception.getMessage(),
					exception);
		}
		return globalFieldsMap;
	 }
	
	 
	 
}
