/*
 * Builds a lookup of executable job types keyed by object display name, once, when the class is
 * initialized, and answers lookups from it. The static block calls the loader, which runs a SQL
 * join through a Hibernate session for the first organization that NodeUtilities reports. It then
 * copies three columns of each row into a map per name. Any failure during loading is printed and
 * swallowed, which leaves the lookup empty or only partly filled.
 */
package com.evravan.appdatacore.util;

import com.evravan.base.db.HibernateUtils;
import com.evravan.base.util.NodeUtilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

public class UserInputExecutableJobTypes {
	private static Map<String,Map<String,String>> userInputJobTypesMap = new HashMap<String,Map<String,String>>(); 
	
	static{
		userInputJobTypesDetails();		
	}
	private static void userInputJobTypesDetails(){
		String implementerClassPath = "";
		String appShortCode = "";
		String userInputBeanId = "";
		String objectDisplayName= "";
		List<Map<?, ?>> userInputBeanMapList = null;
		Map<String, String> userInputBeanMap = null;
		try{
			userInputBeanMapList = getuserInputBeanMapList();
			for(Map<?,?> userInputMap : userInputBeanMapList){
				userInputBeanMap = new HashMap<String, String>();
				implementerClassPath = (String) userInputMap.get("IMPLEMENTER_CLASS_PATH");
				appShortCode = (String)userInputMap.get("APP_SHORT_CODE");
				userInputBeanId = (String) userInputMap.get("USER_INPUT_BEAN_ID");
				objectDisplayName = (String) userInputMap.get("DISPLAY_NAME");
				// Rows that lack the class path, the bean id or the app short code are skipped. A
				// repeated display name replaces the earlier entry.
				if(implementerClassPath != null && userInputBeanId != null && appShortCode != null ){
					userInputBeanMap.put("IMPLEMENTER_CLASS_PATH",implementerClassPath);
					userInputBeanMap.put("APP_SHORT_CODE",appShortCode);
					userInputBeanMap.put("USER_INPUT_BEAN_ID",userInputBeanId);
					userInputJobTypesMap.put(objectDisplayName, userInputBeanMap);
				}				
			}
		}catch(Exception exception){
			exception.printStackTrace();
		}		
	}
	
	public static Map<String,String> userInputJobTypesDetails(String objectDisplayName){
		// Returns null for a name that was never loaded.
		return userInputJobTypesMap.get(objectDisplayName);
	}
	private static List<Map<?,?>> getuserInputBeanMapList() throws Exception{
		int orgId = 0;
		Session session = null;
		SQLQuery sqlQuery = null;
		List<Map<?, ?>> userInputBeanMapList = null;
		List<Map<String,Object>> listOfOrgDbInfoMap = null;
		try{
			listOfOrgDbInfoMap = new NodeUtilities().getListOfOrgDbInfo();
			// Only the first organization is used. Its org_id is turned into text and then parsed,
			// so an empty list or a non-numeric id throws and ends loading.
			orgId= Integer.valueOf(String.valueOf(listOfOrgDbInfoMap.get(0).get("org_id")));
			session = HibernateUtils.getHibernateSession(orgId);
			sqlQuery = session.createSQLQuery(getUserInputBeanQuery());
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			userInputBeanMapList = sqlQuery.list();
		}finally{
			// The session is cleared and closed even when the query fails.
			if(session != null){
				session.clear();
				session.close();
			}
		}
		return userInputBeanMapList;
	}
	private static String getUserInputBeanQuery(){
		StringBuffer queryBuffer = new StringBuffer();
		// The quoted aliases keep the upper-case keys that the loader reads from each row map.
		// OBJECT_ID is selected but never copied.
		queryBuffer.append(" SELECT PO.DISPLAY_NAME AS \"DISPLAY_NAME\", ");
		queryBuffer.append(" CEJT.OBJECT_ID AS \"OBJECT_ID\", ");
		queryBuffer.append(" CEJT.IMPLEMENTER_CLASS_PATH AS \"IMPLEMENTER_CLASS_PATH\", ");
		queryBuffer.append(" CEJT.APP_SHORT_CODE AS \"APP_SHORT_CODE\", ");
		queryBuffer.append(" CEJT.USER_INPUT_BEAN_ID AS \"USER_INPUT_BEAN_ID\" ");
		queryBuffer.append(" FROM COR_EXECUTABLE_JOB_TYPES CEJT, ");
		queryBuffer.append(" PFM_OBJECTS PO ");
		queryBuffer.append(" WHERE PO.OBJECT_ID =CEJT.OBJECT_ID ");
		
		return queryBuffer.toString();
	}
}
