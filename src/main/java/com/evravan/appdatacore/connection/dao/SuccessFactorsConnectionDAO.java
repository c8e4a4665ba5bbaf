/*
 * Supports SuccessFactors connections in two ways: a duplicate check that runs SQL on a
 * caller-owned Hibernate session from getSession, and a live authentication call over REST. The
 * duplicate check returns the display name of a clashing connection or null. The REST check
 * returns the raw response text and turns any failure that is not a BusinessException into a
 * BusinessException carrying an error message code.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.SuccessFactorsConnectionEO;
import com.evravan.appdatacore.enumeration.RestExecutorEnum;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.rest.RestService;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.restapiextract.business.RestExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public final class SuccessFactorsConnectionDAO {

	//get the database connection
	public Session getSession(AppVO appVO) throws AppException {
		// Declaring variables
		Session session = null;
		// The session is returned open, so the caller must close it after fetchConnection.
		try {
			// Gets Hibernate Db Session
			 
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
		} catch (Exception exception) {
			throw new AppException("SuccessFactorsConnectionDAO", "getSession", exception.getMessage(), exception);
		}
		return session;
	}

	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		//Declaring variables
				int parameterIndex =0;
				String appConnectionName=null;
				StringBuffer query=null;
				SQLQuery sqlQuery=null;
				try {
					// A clash needs the same user name, password, company id and endpoint on a
					// different connection id.
					query=new StringBuffer();
					query.append(" SELECT APPC.DISPLAY_NAME AS DISPLAYNAME ");
					query.append(" FROM COR_APP_CONNECTIONS APPC ");
					query.append(" INNER JOIN APDT_SUCCESSFACTOR_CONNECTIONS SUCCESS_FACTORS ");
					query.append(" ON (APPC.APP_CONNECTION_ID  = SUCCESS_FACTORS.APP_CONNECTION_ID) ");
					query.append(" AND SUCCESS_FACTORS.USER_NAME          = ?");
					query.append(" AND SUCCESS_FACTORS.PASSWORD           = ?");
					query.append(" AND SUCCESS_FACTORS.COMPANY_ID       = ?");
					query.append(" AND APPC.ENDPOINT_ID        = ?");
					query.append(" AND APPC.APP_CONNECTION_ID != ?");
					// A stored connection with a null sprint clashes with any sprint.
					query.append(" AND (APPC.SPRINT_NAME = ? OR APPC.SPRINT_NAME IS NULL)");
					sqlQuery = session.createSQLQuery(query.toString());
					
					// The argument is cast to SuccessFactorsConnectionEO, and parameters are bound
					// from index 0 in placeholder order.
					sqlQuery.setParameter(parameterIndex, ((SuccessFactorsConnectionEO)appConnectionEO).getUserName());
					parameterIndex++;
					sqlQuery.setParameter(parameterIndex, ((SuccessFactorsConnectionEO)appConnectionEO).getPassword());
					parameterIndex++;
					sqlQuery.setParameter(parameterIndex, ((SuccessFactorsConnectionEO)appConnectionEO).getCompanyId());
					parameterIndex++;
					sqlQuery.setParameter(parameterIndex, appConnectionEO.getEndpointId());
					parameterIndex++;
					sqlQuery.setParameter(parameterIndex, appConnectionEO.getAppConnectionId());
					parameterIndex++;
					sqlQuery.setParameter(parameterIndex, appConnectionEO.getSprintName());

					// uniqueResult throws if more than one row matches; the catch wraps this in
					// AppException.
					appConnectionName = (String) sqlQuery.uniqueResult();//returns Connnection name
				} catch (Exception exception) {
					throw new AppException("SuccessFactorsConnectionDAO", "fetchConnection", exception.getMessage(), exception);
				}
				return appConnectionName;
	}

	/**
	 * To check the connection authenticated or not
	 */
	public String isValidConnection(HashMap<Enum<RestExecutorEnum>, Object> authenticationMap, int orgId, int appconnectionId) throws BusinessException, AppException, ClientProtocolException {
		RestExecutor restExecutor = null;
		String responseString = "";
		try {
			// The executor is built for a GET call against the given organization and connection,
			// with null for its last argument.
			restExecutor = new RestExecutor(RestService.GET, orgId, appconnectionId, null);
			// authenticateAndExecute takes the credentials from the map, and its response text
			// becomes the result.
			responseString = restExecutor.authenticateAndExecute(authenticationMap);
		} catch(BusinessException businessException) {
			// Business errors raised by the executor pass through unchanged.
			throw businessException;
		} catch (Exception exception) {
			// Any other failure becomes a BusinessException whose message has type ERROR, code
			// APP2_0002 and the original message as its first argument.
			BusinessException businessException = new BusinessException();
			MessageVO messageVO = new MessageVO();
			List<MessageVO> messageVOList = new ArrayList<>();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(exception.getMessage());
			messageVOList.add(messageVO);
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		return responseString;
	}

}
