/*
 * Handles Concur connections in two parts: a database lookup for duplicates and a live
 * authentication check. fetchConnection searches for another stored connection with the same user,
 * password, consumer key, login URL, endpoint and sprint. establishConnection builds the request
 * settings from a ConcurConnectionVO, decrypting the stored password, and passes them to
 * isValidConnection. That method sends a GET request through RestExecutor and pulls the token out
 * of the response. Every failure on the authentication path reaches the caller as a
 * BusinessException, except failures while building the settings, which are wrapped as
 * AppException.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.ConcurConnectionEO;
import com.evravan.appdatacore.connection.vo.ConcurConnectionVO;
import com.evravan.appdatacore.enumeration.RestExecutorEnum;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.rest.RestService;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.security.StringEncrypter;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.restapiextract.business.RestExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * The <Code> ConcurConnectionDAO </Code>This class contains methods to
 * perform CRUD operations on Concur connections.
 */
public final class ConcurConnectionDAO {
	
	/**
	 * method used to get the Session.
	 * 
	 * @param appVO
	 * @return session
	 * @throws AppException , if any error
	 */
	public Session getSession(AppVO appVO) throws AppException {
		Session session = null;
		try {
			// The session opened here for the organization is never closed by this class, so the
			// caller must close it.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
		} catch (Exception exception) {
			throw new AppException(ConcurConnectionDAO.class.getSimpleName(), "getSession", exception.getMessage(), exception);
		}
		return session;
	}

	
	/**
	 * Fetches existing connections, based on the
	 * userName,password,consumerKey,loginUrl and endpoint Id
	 * 
	 * @param appConnectionEO
	 * @param Session
	 * @return appConnectionName
	 * @throws AppException, if any error
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		String appConnectionName = null;
		int parameterIndex = 0;
		try {
			query = new StringBuffer();
			query.append(" SELECT APPC.DISPLAY_NAME AS DISPLAYNAME ");
			query.append(" FROM COR_APP_CONNECTIONS APPC ");
			query.append(" INNER JOIN APDT_CONCUR_CONNECTIONS CONCUR ");
			query.append(" ON (APPC.APP_CONNECTION_ID  = CONCUR.APP_CONNECTION_ID) ");
			// The seven placeholders are bound below in this same order, so adding or moving a
			// condition also requires moving its setParameter call.
			query.append(" AND CONCUR.USER_NAME          = ?");
			query.append(" AND CONCUR.PASSWORD           = ?");
			query.append(" AND CONCUR.CONSUMER_KEY       = ?");
			query.append(" AND CONCUR.LOGIN_URL          = ?");
			query.append(" AND APPC.ENDPOINT_ID        = ?");
			query.append(" AND APPC.APP_CONNECTION_ID != ?");
			// A stored connection without a sprint collides with every sprint. A null sprint
			// argument matches only stored connections without a sprint.
			query.append(" AND (APPC.SPRINT_NAME = ? OR APPC.SPRINT_NAME IS NULL)");
			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter(parameterIndex, ((ConcurConnectionEO) appConnectionEO).getUserName());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((ConcurConnectionEO) appConnectionEO).getPassword());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((ConcurConnectionEO) appConnectionEO).getConsumerKey());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, ((ConcurConnectionEO) appConnectionEO).getLoginUrl());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getEndpointId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getAppConnectionId());
			parameterIndex++;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getSprintName());
			// Yields null when nothing matches. A second matching row makes uniqueResult throw,
			// which is wrapped in an AppException.
			appConnectionName = (String) sqlQuery.uniqueResult();
		} catch (Exception exception) {
			throw new AppException("ConcurConnectionDAO", "fetchConnection", exception.getMessage(), exception);
		}
		return appConnectionName;
	}

	  /**
	 * Method used to establish a connection for Concur application
	 * 
	 * @param  ConcurConnectionVO concurConnectionVO	
	 * @return header token
	 * 
	 * @throws BusinessException
	 * @throws AppException
	 */
	public String establishConnection(ConcurConnectionVO concurConnectionVO) throws BusinessException, AppException {
		String token = "";
		LinkedHashMap<String, String> headerDetailsMap = null;
		HashMap<Enum<RestExecutorEnum>, Object> authenticationMap = null;
		try {
			authenticationMap = new HashMap<Enum<RestExecutorEnum>, Object>();
			headerDetailsMap = new LinkedHashMap<String, String>();
			// The consumer key is sent as a request header. A LinkedHashMap keeps the headers in
			// insertion order.
			headerDetailsMap.put("X-ConsumerKey", concurConnectionVO.getConsumerKey());
			authenticationMap.put(RestExecutorEnum.AUTHENTICATION_TYPE, concurConnectionVO.getAuthorizationType());
			authenticationMap.put(RestExecutorEnum.USERNAME, concurConnectionVO.getUserName());
			// The VO carries the password in encrypted form. It is decrypted here, so the
			// decrypted value exists only inside this map.
			authenticationMap.put(RestExecutorEnum.PASSWORD,
					StringEncrypter.decrypt(concurConnectionVO.getPassword()));
			authenticationMap.put(RestExecutorEnum.URL, concurConnectionVO.getLoginUrl());
			authenticationMap.put(RestExecutorEnum.HEADER_KEY, headerDetailsMap);
			// The token comes back only after isValidConnection has confirmed it is non-empty.
			// Otherwise a BusinessException is thrown.
			token = isValidConnection(authenticationMap, concurConnectionVO.getOrgId(),concurConnectionVO.getAppConnectionId());
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "establishConnection", exception.getMessage(), exception);
		}
		return token;
	}

	/**
	 * Method used to check whether the connection made is valid using connection credentials.
	 * 
	 * @param  authenticationMap
	 *         orgId
	 *         appconnectionId
	 * @return String token
	 * 
	 * @throws BusinessException, AppException, ClientProtocolException
	 */
	public String isValidConnection(HashMap<Enum<RestExecutorEnum>, Object> authenticationMap, int orgId, int appconnectionId)
			throws BusinessException, AppException, ClientProtocolException {
		RestExecutor restExecutor = null;
		String token = "";
		String responseString = "";
		try {
			// The executor is bound to a GET request for this organization and connection.
			// authenticateAndExecute then uses the map's type, user, password, URL and headers.
			restExecutor = new RestExecutor(RestService.GET, orgId,appconnectionId, null);
			responseString = restExecutor.authenticateAndExecute(authenticationMap);
			// Worked example: for "<Access><Token>abc</Token></Access>", indexOf("<Token>") is 8,
			// so the text starts at 15. "</Token>" is at 18, so substring(15, 18) gives "abc". If
			// the closing tag is missing, substring fails and the generic catch handles it.
			if (responseString.contains("<Token>")) {
				// 7 is the length of "<Token>"
				token = responseString.substring(responseString.indexOf("<Token>")
						+ 7, responseString.indexOf("</Token>"));
			}
			// A response without "<Token>", or with an empty one, is rejected with an error
			// message that carries the code but no argument.
			if ((token == null) || (token.equals(""))) {
				BusinessException businessException = new BusinessException();
				MessageVO messageVO = new MessageVO();
				List<MessageVO> messageVOList = new ArrayList<MessageVO>();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0002");
				messageVOList.add(messageVO);
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (Exception exception) {
			BusinessException businessException = new BusinessException();
			MessageVO messageVO = new MessageVO();
			List<MessageVO> messageVOList = new ArrayList<MessageVO>();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(exception.getMessage());
			messageVOList.add(messageVO);
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		return token;
	}
	
}
