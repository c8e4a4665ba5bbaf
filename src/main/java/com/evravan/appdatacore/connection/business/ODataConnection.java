package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.ODataConnectionDAO;
import com.evravan.appdatacore.connection.entity.ODataConnectionEO;
import com.evravan.appdatacore.connection.vo.ODataConnectionVO;
import com.evravan.appdatacore.enumeration.RestExecutorEnum;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.rest.RestService;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.security.StringEncrypter;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;
import com.evravan.restapiextract.business.RestExecutor;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.AuthSchemes;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.json.JSONException;
import org.json.JSONObject;

public final class ODataConnection extends AppDataConnection {

	public ODataConnection() {
		super();
	}

	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		ODataConnectionDAO oDataConnectionDAO = new ODataConnectionDAO();
		Transaction transaction = null;
		Session session = null;
		ODataConnectionVO oDataConnectionVO = null;
		String password = "";
		AppConnectionVO appConnectionVO = null;
		try {
			session = oDataConnectionDAO.getSession(appVO);
			transaction = session.beginTransaction();
			oDataConnectionVO = (ODataConnectionVO) appVO;
			appConnectionVO = (AppConnectionVO) appVO;

			// A null or empty password is stored as "". Otherwise it is encrypted, and the same
			// value goes into both password fields.
			if (oDataConnectionVO.getPassword() != null && !oDataConnectionVO.getPassword().equals(""))
				password = encryptPassword(oDataConnectionVO.getPassword(), oDataConnectionVO.getEncryptPassword());
			oDataConnectionVO.setPassword(password);
			oDataConnectionVO.setEncryptPassword(password);
			// The parent save runs in this session, so the commit covers its writes too.
			appConnectionVO = super.save(appConnectionVO, session);
			transaction.commit();
		} catch (BusinessException e) {
			// The transaction is null if opening the session or beginning the transaction failed,
			// and then there is nothing to roll back.
			if (transaction != null)
				transaction.rollback();
			throw e;
		} catch (AppException e) {
			if (transaction != null)
				transaction.rollback();
			throw e;
		} catch (Exception e) {
			if (transaction != null)
				transaction.rollback();
			throw new AppException(this.getClass().getName(), "save", e.getMessage(), e);
		} finally {
			if (session != null) {
				// Clearing before closing detaches every entity loaded in this session.
				session.clear();
				session.close();
			}
		}
		return appConnectionVO;
	}

	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		ODataConnectionVO oDataConnectionVO = null;
		try {
			super.setDefaultValues(appConnectionVO);
			// These are set after the parent defaults, so they override them. New connections
			// start active with OAuth2 access.
			appConnectionVO.setIsActive("Y");
			oDataConnectionVO = (ODataConnectionVO) appConnectionVO;
			oDataConnectionVO.setAccessMethod("OAUTH2");
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "setDefaultValues", e.getMessage(), e);
		}
		return appConnectionVO;
	}

	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		String duplicateConnectionName = "";
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		ODataConnectionDAO oDataConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<>();
			oDataConnectionDAO = new ODataConnectionDAO();
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO, new ODataConnectionEO());
			// A null result means no duplicate exists. The map then holds "N" and a null
			// duplicateConnection; otherwise it holds "Y" and the existing name.
			duplicateConnectionName = oDataConnectionDAO.fetchConnection((ODataConnectionEO) appConnectionEO, session);
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection", duplicateConnectionName);
		} catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "findConnectionAlreadyExist", e.getMessage(), e);
		}
		return validationMap;
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO) throws BusinessException, AppException {
		return null;
	}

	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws AppException, BusinessException {
		boolean isValidConnection = false;
		Oauth2Authenticator oauth2Authenticator = null;
		String token = "";
		BusinessException businessException = null;
		String url = "";
		String applicationUrl = "";
		String apiUrl = "";
		HashMap<Enum<RestExecutorEnum>, Object> authenticationMap = null;
		RestExecutor restExecutor = null;
		String responseString = "";
		LinkedHashMap<String, String> headerDetailsMap = null;
		try {
			ODataConnectionVO oDataConnectionVO = (ODataConnectionVO) appConnectionVO;
			// NTLM connections are tested with a direct HTTP request, and every other access
			// method goes through an OAuth2 bearer token. A null access method ends in the catch
			// below as APP4_0075.
			if (oDataConnectionVO.getAccessMethod().equals("NTLM")) {
				isValidConnection = isValidConnectionTest(appConnectionVO);
			} else {
				oauth2Authenticator = new Oauth2Authenticator();
				authenticationMap = new HashMap<>();
				headerDetailsMap = new LinkedHashMap<>();
				token = oauth2Authenticator.establishConnection(appConnectionVO.getAppConnectionId(),appConnectionVO.getOrgId());
				if (token != "NEW") {
					headerDetailsMap.put("Authorization", "Bearer " + token);
					applicationUrl = oDataConnectionVO.getApplicationURL();
					apiUrl = oDataConnectionVO.getApiUrl();
					// The URLs are joined as they are, with no slash inserted, so one of the two
					// parts must carry the separator.
					url = applicationUrl + apiUrl;
					authenticationMap.put(RestExecutorEnum.URL, url);
					authenticationMap.put(RestExecutorEnum.HEADER_KEY, headerDetailsMap);
					restExecutor = new RestExecutor(RestService.GET, oDataConnectionVO.getOrgId(), appConnectionVO.getAppConnectionId(), null);
					responseString = restExecutor.authenticateAndExecute(authenticationMap);
				}
				if ((token != null && !token.equals("") && responseString != "" && !responseString.equals("")) || token == "NEW") {
					isValidConnection = true;
				}

			}
		} catch (Exception e) {
			// Any failure, including a BusinessException from the REST call, is reported as
			// APP4_0075. The message is set both as the main message and in the list.
			businessException = new BusinessException();
			MessageVO messageVO = null;
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setArg1(e.getMessage());
			messageVO.setCode("APP4_0075");
			businessException.setMessageVO(messageVO);
			businessException.getMessageVOList().add(messageVO);
			throw businessException;
		}

		return isValidConnection;
	}

	public AppConnectionVO getAppConnectionVO(String connectionId, int orgId) throws AppException {

		return null;
	}

	public boolean isValidConnectionTest(AppConnectionVO appConnectionVO)
			throws AppException, BusinessException {
		boolean isValidConnection = false;
		String password = "";
		ODataConnectionVO oDataConnectionVO = null;
		MessageVO messageVO = null;
		String responseString = "";
		RequestConfig requestConfig = null;
		CredentialsProvider credentialsProvider = null;
		HttpClient httpclient = null;
		HttpHost target = null;
		HttpGet httpget = null;
		HttpResponse httpGetResponse = null;
		HttpEntity httpGetEntity = null;
		try {
			oDataConnectionVO = (ODataConnectionVO) appConnectionVO;
			if (oDataConnectionVO.getPassword() != null && !oDataConnectionVO.getPassword().equals(""))
				password = encryptPassword(oDataConnectionVO.getPassword(),oDataConnectionVO.getEncryptPassword());
			oDataConnectionVO.setPassword(password);
			oDataConnectionVO.setEncryptPassword(password);

			// Only NTLM is offered to the target server, and only Basic to a proxy.
			requestConfig = RequestConfig.custom()
					.setTargetPreferredAuthSchemes(Arrays.asList(AuthSchemes.NTLM))
					.setProxyPreferredAuthSchemes(Arrays.asList(AuthSchemes.BASIC)).build();
			credentialsProvider = new BasicCredentialsProvider();
			credentialsProvider.setCredentials(AuthScope.ANY,
					new NTCredentials(
							oDataConnectionVO.getUserName(),
							StringEncrypter.decrypt(oDataConnectionVO.getPassword()),
							oDataConnectionVO.getApplicationURL().replace("http://", ""), 
							"."));
			
			httpclient = HttpClients.custom().setDefaultCredentialsProvider(credentialsProvider)
					.setDefaultRequestConfig(requestConfig).build();
			target = new HttpHost(oDataConnectionVO.getApplicationURL().replace("http://", ""),
					Integer.parseInt(BaseConstants.SETTINGS.getProperty("ntlm.http.port", "80")), "http");
			// The request path is the organization name followed by the API URL, and it is
			// resolved against the target host above.
			httpget = new HttpGet(oDataConnectionVO.getOrganizationName()
					+ oDataConnectionVO.getApiUrl());
			httpget.setHeader("Accept", "application/json");
			httpget.setHeader("OData-MaxVersion", "4.0");
			httpget.setHeader("OData-Version", "4.0");
			httpget.setHeader("return", "representation");
			httpGetResponse = httpclient.execute(target, httpget);
			httpGetEntity = httpGetResponse.getEntity();
			// A response without a body returns false rather than throwing.
			if (httpGetEntity != null) {
				responseString = EntityUtils.toString(httpGetEntity,"UTF-8");
				// This throws a BusinessException for an error body. That exception passes through
				// unchanged below, so the method never returns false for it.
				invokeTest(responseString);
				if (oDataConnectionVO.getPassword() != null && !oDataConnectionVO.getPassword().equals(""))
					password = encryptPassword(oDataConnectionVO.getPassword(), oDataConnectionVO.getEncryptPassword());
				oDataConnectionVO.setPassword(password);
				oDataConnectionVO.setEncryptPassword(password);
				isValidConnection = true;
			}

		} catch (IOException e) {
			BusinessException businessException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0007");
			messageVO.setArg1(e.getMessage());
			businessException.setMessageVO(messageVO);
			throw businessException;
		} catch (BusinessException b) {
			throw b;
		} catch (AppException a) {
			throw new AppException("AppConnection", "isValidConnection",
					a.getMessage(), a);
		} catch (Exception e) {
			BusinessException businessException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0007");
			messageVO.setArg1(e.getMessage());
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		return isValidConnection;
	}

	/**
	 * Returns the parsed body only when it has neither "error" nor "ExceptionMessage". Either key,
	 * or a body that is not JSON, raises APP2_0002.
	 */
	public JSONObject invokeTest(String responseString) throws Exception {
		JSONObject responseObj = null, errorObj = null;
		BusinessException businessException = null;
		MessageVO messageVO = null;
		try {
			responseObj = new JSONObject(responseString);
			if (responseObj.has("error")) {
				errorObj = (JSONObject) responseObj.get("error");
				businessException = new BusinessException();
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0002");
				messageVO.setArg1((String) errorObj.get("message"));
				businessException.setMessageVO(messageVO);
				throw businessException;
			} else if (responseObj.has("ExceptionMessage")) {
				businessException = new BusinessException();
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0002");
				messageVO.setArg1((String) responseObj.get("ExceptionMessage"));
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
		} catch (JSONException jex) {
			// Not JSON: report the HTML page title if there is one, else the raw response
			businessException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			// When the response is null, the message is thrown without an argument.
			if (responseString != null) {
				// The upper-case tag is checked first. A tag in mixed case matches neither branch,
				// so the whole response is reported.
				if (responseString.contains("<TITLE>")) {
					// The offset 7 is the length of "<TITLE>", so "<TITLE>Sign in</TITLE>" yields
					// "Sign in". The lower-case branch below uses the same offset for "<title>".
					messageVO.setArg1(
							responseString.substring(responseString.indexOf("<TITLE>") + 7, responseString.indexOf("</TITLE>")));
				} else if (responseString.contains("<title>")) {
					messageVO.setArg1(
							responseString.substring(responseString.indexOf("<title>") + 7, responseString.indexOf("</title>")));
				} else {
					messageVO.setArg1(responseString);
				}
			}
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		return responseObj;
	}

}
