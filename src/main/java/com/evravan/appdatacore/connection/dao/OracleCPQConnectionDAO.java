package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.OracleCPQConnectionEO;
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

/**
 * Data access for Oracle CPQ connections, covering duplicate lookup and a live authentication
 * check.
 */
public class OracleCPQConnectionDAO {

	/**
	 * This method is used to open a Hibernate session for the organization
	 * 
	 * @param appVO
	 *            contains all application information
	 * @return Session
	 * @throws AppException
	 */
	public Session getSession(AppVO appVO) throws AppException {

		Session session = null;
		try {
			// Opens a session for the organization of appVO; this method never closes it, so the
			// caller must.
			session = HibernateUtils.getHibernateSession(appVO.getOrgId());
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "getSession", e.getMessage(), e);
		}

		return session;
	}

	/**
	 * This method is used to fetch the connection details for Oracle CPQ based
	 * on some conditions
	 * 
	 * @param appConnectionEO
	 *            contains information of OracleCPQConnectionEO
	 * @return display name of the matching connection
	 * @throws AppException
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		int queryIndex = 0;
		String appConnectionName = null;
		StringBuffer buff = null;
		SQLQuery query = null;

		try {
			buff = new StringBuffer();
			buff.append(" SELECT APP.DISPLAY_NAME AS \"DISPLAYNAME\" "); //$NON-NLS-1$
			buff.append(" FROM COR_APP_CONNECTIONS APP ");
			buff.append(" INNER JOIN COR_ORACLE_CPQ_CONNECTIONS CPQ ");
			buff.append(" ON (APP.APP_CONNECTION_ID  = CPQ.APP_CONNECTION_ID) ");
			// There is no MAX subquery here. If more than one row matches, uniqueResult throws
			// NonUniqueResultException, which reaches the caller as AppException. No match gives
			// null.
			buff.append(" AND CPQ.APPLICATION_URL     = ?");
			buff.append(" AND CPQ.API_URL             = ?");
			buff.append(" AND APP.ENDPOINT_ID        = ?");
			// Excluding the connection's own id keeps an edited connection from matching itself.
			buff.append(" AND APP.APP_CONNECTION_ID != ?");
			// Rows without a sprint match every sprint; a null sprint name matches only those
			// rows.
			buff.append(" AND (APP.SPRINT_NAME=? OR APP.SPRINT_NAME is NULL)");
			buff.append(" AND CPQ.USERNAME            = ?");

			query = session.createSQLQuery(buff.toString());
			// Bind order must follow the placeholders: application URL 0, API URL 1, endpoint 2,
			// own id 3, sprint 4, user name 5.
			query.setParameter(queryIndex, ((OracleCPQConnectionEO) appConnectionEO).getApplicationURL());
			queryIndex++;
			query.setParameter(queryIndex, ((OracleCPQConnectionEO) appConnectionEO).getApiUrl());
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getEndpointId());
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getAppConnectionId());
			queryIndex++;
			query.setParameter(queryIndex, appConnectionEO.getSprintName());
			queryIndex++;
			query.setParameter(queryIndex, ((OracleCPQConnectionEO) appConnectionEO).getUserName());
			appConnectionName = (String) query.uniqueResult();

		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "fetchConnection", e.getMessage(), e);
		}
		return appConnectionName;
	}

	/**
	 * This method is used to check the connection is valid or not using RestExecute API
	 * 
	 * @param authenticationMap
	 * @param orgId
	 * @param appconnectionId
	 * @return response of the authenticated request
	 * @throws BusinessException
	 * @throws AppException
	 * @throws ClientProtocolException
	 */
	public String isValidConnection(
			HashMap<Enum<RestExecutorEnum>, Object> authenticationMap,
			int orgId,
			int appconnectionId) throws BusinessException, AppException, ClientProtocolException {
		RestExecutor restExecutor = null;
		String responseString = "";

		try {

			// Sends a GET request for this organization and connection, authenticated with the
			// entries of authenticationMap.
			restExecutor = new RestExecutor(RestService.GET, orgId, appconnectionId, null);
			responseString = restExecutor.authenticateAndExecute(authenticationMap);

		} catch (BusinessException e) {
			// A BusinessException from the executor is passed on unchanged so its own messages
			// survive.
			throw e;
		} catch (Exception e) {
			// Any other failure becomes a BusinessException with code APP2_0002 and the cause's
			// message as its first argument. The original exception is not attached.
			BusinessException businessException = new BusinessException();
			MessageVO messageVO = new MessageVO();
			List<MessageVO> messageVOList = new ArrayList<MessageVO>();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(e.getMessage());
			messageVOList.add(messageVO);
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		// Returns the response string of the authenticated request.
		return responseString;
	}

}
