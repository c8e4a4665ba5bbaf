/*
 * Manages one kind of app connection record. It saves the record inside a Hibernate transaction
 * after passing its password through encryptPassword, fills in default values, checks for a
 * duplicate through the DAO, and tests whether the connection works. The test follows one of two
 * paths, chosen by the access method. "ONPREMISE" goes to isValidConnectionTest, which sends an
 * NTLM-authenticated HTTP GET and hands the body to invokeTest. Any other value gets a token from
 * Oauth2Authenticator and sends a GET with a Bearer header through RestExecutor. Test failures
 * surface as BusinessException carrying a MessageVO error code, while save and setDefaultValues
 * wrap unexpected errors in AppException.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.MicrosoftDynamicsConnectionDAO;
import com.evravan.appdatacore.connection.entity.MicrosoftDynamicsConnectionEO;
import com.evravan.appdatacore.connection.vo.MicrosoftDynamicsConnectionVO;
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

/**
 * Final subclass of AppDataConnection; each override adds steps specific to this connection type
 * around calls into the parent.
 */
public final class MicrosoftDynamicsConnection extends AppDataConnection {

	public MicrosoftDynamicsConnection() {

	}

	/**
	 * Opens a session from the DAO, starts a transaction on it, rewrites the password, then passes
	 * that same session to the parent save, so the commit covers whatever the parent writes. Every
	 * failure rolls back once the transaction exists. BusinessException and AppException are
	 * rethrown unchanged, and anything else is wrapped in an AppException naming this class and
	 * "save".
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {
		MicrosoftDynamicsConnectionDAO microsoftDynamicsConnectionDAO = new MicrosoftDynamicsConnectionDAO();
		Transaction transaction = null;
		Session session = null;
		MicrosoftDynamicsConnectionVO microsoftDynamicsConnectionVO = null;

		// Starts empty, so a null or empty incoming password is stored as "" in both password
		// fields.
		String password = "";
		AppConnectionVO appConnectionVO = null;
		try {
			session = microsoftDynamicsConnectionDAO.getSession(appVO);
			transaction = session.beginTransaction();
			// Both casts refer to the same object, which must be a MicrosoftDynamicsConnectionVO;
			// otherwise the ClassCastException reaches the generic catch and becomes an
			// AppException.
			microsoftDynamicsConnectionVO = (MicrosoftDynamicsConnectionVO) appVO;
			appConnectionVO = (AppConnectionVO) appVO;

			if (microsoftDynamicsConnectionVO.getPassword() != null
					&& !microsoftDynamicsConnectionVO.getPassword().equals("")) {
				password = encryptPassword(microsoftDynamicsConnectionVO.getPassword(),
						microsoftDynamicsConnectionVO.getEncryptPassword());
			}
			// Both fields receive the same value, so after saving, password and encryptPassword
			// are identical.
			microsoftDynamicsConnectionVO.setPassword(password);
			microsoftDynamicsConnectionVO.setEncryptPassword(password);
			// The object the parent returns replaces the local reference and is what this method
			// returns.
			appConnectionVO = (AppConnectionVO) super.save((AppConnectionVO) appConnectionVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			if (transaction != null)
				transaction.rollback();
			throw businessException;
		} catch (AppException appException) {
			if (transaction != null)
				transaction.rollback();
			throw appException;
		} catch (Exception exception) {
			if (transaction != null)
				transaction.rollback();
			throw new AppException(MicrosoftDynamicsConnection.class.getSimpleName(), "save", exception.getMessage(),
					exception);
		} finally {
			// Runs after success or failure; session is null only when getSession itself threw,
			// and in that case there is nothing to close.
			if (session != null) {
				session.clear();
				session.close();
			}

		}

		return appConnectionVO;
	}

	/**
	 * Applies the parent defaults first, then forces isActive to "Y" and the access method to
	 * "ONLINE". A new record therefore takes the token path in isValidConnection unless its access
	 * method is later set to "ONPREMISE". The argument is changed in place and returned.
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		MicrosoftDynamicsConnectionVO microsoftDynamicsConnectionVO = null;
		try {
			super.setDefaultValues((AppConnectionVO) appConnectionVO);
			appConnectionVO.setIsActive("Y");
			microsoftDynamicsConnectionVO = (MicrosoftDynamicsConnectionVO) appConnectionVO;
			microsoftDynamicsConnectionVO.setAccessMethod("ONLINE");
			return appConnectionVO;
		} catch (Exception exception) {
			throw new AppException(MicrosoftDynamicsConnection.class.getSimpleName(), "setDefaultValues", exception.getMessage(),
					exception);
		}

	}

	/**
	 * Copies the VO into a new MicrosoftDynamicsConnectionEO and asks the DAO for a matching
	 * connection name within the caller's session. For example, a null result gives
	 * {isDuplicated=N, duplicateConnection=null}, and a returned name "Sales" gives
	 * {isDuplicated=Y, duplicateConnection=Sales}.
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		String duplicateConnectionName = "";
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		MicrosoftDynamicsConnectionDAO microsoftDynamicsConnectionDAO = null;
		try {
			springBeanUtils = new SpringBeanUtils();
			// This instance is overwritten by the result of populateVOToEO a few lines below.
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<>();
			microsoftDynamicsConnectionDAO = new MicrosoftDynamicsConnectionDAO();
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new MicrosoftDynamicsConnectionEO());
			duplicateConnectionName = microsoftDynamicsConnectionDAO
					.fetchConnection((MicrosoftDynamicsConnectionEO) appConnectionEO, session);
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			// Put even when the name is null; HashMap accepts null values, so callers can see the
			// key with no name.
			validationMap.put("duplicateConnection", duplicateConnectionName);
			return validationMap;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "findConnectionAlreadyExist", exception.getMessage(),
					exception);
		}
	}

	/**
	 * Chooses between the on-premise and token-based test by access method. Any exception,
	 * including a BusinessException from either path, is rewrapped with code APP2_0007 and the
	 * original message as arg1.
	 */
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

			MicrosoftDynamicsConnectionVO microsoftDynamicsConnectionVO = (MicrosoftDynamicsConnectionVO) appConnectionVO;

			// The comparison is exact and case-sensitive; a null access method throws, which ends
			// in the APP2_0007 BusinessException.
			if (microsoftDynamicsConnectionVO.getAccessMethod().equals("ONPREMISE")) {
				isValidConnection = isValidConnectionTest((AppConnectionVO) appConnectionVO);
			} else {
				oauth2Authenticator = new Oauth2Authenticator();
				authenticationMap = new HashMap<>();
				headerDetailsMap = new LinkedHashMap<>();
				
				// The token is looked up by connection id and org id; the value "NEW" is handled
				// separately below.
				token = oauth2Authenticator.establishConnection(appConnectionVO.getAppConnectionId(),
						appConnectionVO.getOrgId());
				if (token != "NEW") {

					headerDetailsMap.put("Authorization", "Bearer " + token);
					applicationUrl = microsoftDynamicsConnectionVO.getApplicationURL();
					apiUrl = microsoftDynamicsConnectionVO.getApiUrl();
					url = applicationUrl + apiUrl;
					authenticationMap.put(RestExecutorEnum.URL, url);
					authenticationMap.put(RestExecutorEnum.HEADER_KEY, headerDetailsMap);
					restExecutor = new RestExecutor(RestService.GET, microsoftDynamicsConnectionVO.getOrgId(),
							appConnectionVO.getAppConnectionId(), null);
					responseString = restExecutor.authenticateAndExecute(authenticationMap);
				}
				// A non-empty token together with a non-empty response counts as valid; the "NEW"
				// token counts as valid without a request being sent.
				if ((token != null && !token.equals("") && responseString != "" && !responseString.equals(""))
						|| token == "NEW") {
					isValidConnection = true;
				}
			}
			return isValidConnection;
		} catch (Exception exception) {
			businessException = new BusinessException();
			MessageVO messageVO = null;
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setArg1(exception.getMessage());
			messageVO.setCode("APP2_0007");
			businessException.setMessageVO(messageVO);
			// The same MessageVO is set as the main message and also appended to the exception's
			// message list.
			businessException.getMessageVOList().add(messageVO);
			throw businessException;
		}
	}

	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO, UserProfileVO userProfileVO)
			throws BusinessException, AppException {
		return null;
	}

	public AppConnectionVO getAppConnectionVO(String connectionId, int orgId) throws AppException {
		return null;
	}

	/**
	 * Builds NTLM credentials from the VO, sends one GET to the on-premise service, and passes the
	 * body to invokeTest. The method returns true only when a response body exists and invokeTest
	 * accepts it.
	 */
	public boolean isValidConnectionTest(AppConnectionVO appConnectionVO) throws AppException, BusinessException {
		boolean isValidConnection = false;
		String password = "";
		MicrosoftDynamicsConnectionVO microsoftDynamicsConnectionVO = null;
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
			microsoftDynamicsConnectionVO = (MicrosoftDynamicsConnectionVO) appConnectionVO;
			// decrypt below reads the value produced here, and that value becomes the plain
			// password given to the NTLM credentials.
			if (microsoftDynamicsConnectionVO.getPassword() != null
					&& !microsoftDynamicsConnectionVO.getPassword().equals("")) {
				password = encryptPassword(microsoftDynamicsConnectionVO.getPassword(),
						microsoftDynamicsConnectionVO.getEncryptPassword());
			}
			microsoftDynamicsConnectionVO.setPassword(password);
			microsoftDynamicsConnectionVO.setEncryptPassword(password);
			// NTLM is preferred when authenticating to the target and Basic when authenticating to
			// a proxy.
			requestConfig = RequestConfig.custom().setTargetPreferredAuthSchemes(Arrays.asList(AuthSchemes.NTLM))
					.setProxyPreferredAuthSchemes(Arrays.asList(AuthSchemes.BASIC)).build();

			credentialsProvider = new BasicCredentialsProvider();
			credentialsProvider.setCredentials(AuthScope.ANY,
					new NTCredentials(microsoftDynamicsConnectionVO.getUserName(),
							StringEncrypter.decrypt(microsoftDynamicsConnectionVO.getPassword()),
							microsoftDynamicsConnectionVO.getApplicationURL().replace("http://", ""), "."));
			/* HTTP client that authenticates with the NTLM credentials above */
			httpclient = HttpClients.custom().setDefaultCredentialsProvider(credentialsProvider)
					.setDefaultRequestConfig(requestConfig).build();

			// Same stripped host name. The port comes from the ntlm.http.port setting, defaulting
			// to "80", and the scheme is fixed to http. A non-numeric setting throws
			// NumberFormatException and ends in the APP2_0007 BusinessException.
			target = new HttpHost(microsoftDynamicsConnectionVO.getApplicationURL().replace("http://", ""),
					Integer.parseInt(BaseConstants.SETTINGS.getProperty("ntlm.http.port", "80")), "http");
			// The path is the organization name followed by the API URL, e.g. "/org" +
			// "/api/data/accounts" gives "/org/api/data/accounts", resolved against the target
			// host.
			httpget = new HttpGet(microsoftDynamicsConnectionVO.getOrganizationName()
					+ microsoftDynamicsConnectionVO.getApiUrl());

			// OData 4.0 headers that ask for a JSON response.
			httpget.setHeader("Accept", "application/json");
			httpget.setHeader("OData-MaxVersion", "4.0");
			httpget.setHeader("OData-Version", "4.0");
			httpget.setHeader("return", "representation");

			httpGetResponse = httpclient.execute(target, httpget);
			httpGetEntity = httpGetResponse.getEntity();
			// With no entity, the method returns false without raising an error.
			if (httpGetEntity != null) {
				responseString = EntityUtils.toString(httpGetEntity, "UTF-8");
				// A BusinessException thrown here for an error body passes through the
				// BusinessException catch unchanged.
				invokeTest(responseString);
				// Runs encryptPassword again over the value set above, so the VO leaves this
				// method holding that result in both fields.
				if (microsoftDynamicsConnectionVO.getPassword() != null
						&& !microsoftDynamicsConnectionVO.getPassword().equals("")) {
					password = encryptPassword(microsoftDynamicsConnectionVO.getPassword(),
							microsoftDynamicsConnectionVO.getEncryptPassword());
				}
				microsoftDynamicsConnectionVO.setPassword(password);
				microsoftDynamicsConnectionVO.setEncryptPassword(password);
				isValidConnection = true;
			}
			return isValidConnection;
		} catch (IOException e) {
			BusinessException businessException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0007");

			messageVO.setArg1(e.getMessage());
			businessException.setMessageVO(messageVO);
			throw businessException;
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			// Rewrapped under the name AppDataConnection and method "isValidConnection", not this
			// class's name.
			throw new AppException(AppDataConnection.class.getSimpleName(), "isValidConnection", appException.getMessage(),
					appException);
		} catch (Exception e) {
			BusinessException businessException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0007");

			messageVO.setArg1(e.getMessage());
			businessException.setMessageVO(messageVO);
			throw businessException;
		}

	}

	/**
	 * Parses the body as JSON and returns it unless it reports an error. A JSON "error" object or
	 * an "ExceptionMessage" field becomes a BusinessException with code APP2_0002 and the message
	 * text as arg1. A body that is not JSON, such as an HTML error page, also becomes APP2_0002.
	 */
	public JSONObject invokeTest(String responseString) throws Exception {

		try {
			JSONObject jsonObject = new JSONObject(responseString);

			if (jsonObject.has("error")) {
				// The error value must be a JSON object with a string "message"; any other shape
				// throws a ClassCastException out of this method.
				jsonObject = (JSONObject) jsonObject.get("error");
				BusinessException businessException = new BusinessException();
				MessageVO messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0002");

				messageVO.setArg1((String) jsonObject.get("message"));
				businessException.setMessageVO(messageVO);
				throw businessException;
			} else if (jsonObject.has("ExceptionMessage")) {
				BusinessException businessException = new BusinessException();
				MessageVO messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0002");
				messageVO.setArg1((String) jsonObject.get("ExceptionMessage"));
				businessException.setMessageVO(messageVO);
				throw businessException;

			} else {
				return jsonObject;
			}

		} catch (JSONException jsonException) {
			BusinessException businessException = new BusinessException();
			MessageVO messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			if (responseString != null) {
				// The 7 added to indexOf skips the length of "<TITLE>". For example,
				// "<HTML><TITLE>401 Unauthorized</TITLE>" gives arg1 "401 Unauthorized". Only the
				// all-upper and all-lower tag spellings are checked; anything else puts the whole
				// body in arg1.
				if (responseString.contains("<TITLE>")) {
					messageVO.setArg1(responseString.substring(responseString.indexOf("<TITLE>") + 7,
							responseString.indexOf("</TITLE>")));
				} else if (responseString.contains("<title>")) {
					messageVO.setArg1(responseString.substring(responseString.indexOf("<title>") + 7,
							responseString.indexOf("</title>")));
				} else {
					messageVO.setArg1(responseString);
				}

			}
			businessException.setMessageVO(messageVO);
			throw businessException;

		}
	}

}
