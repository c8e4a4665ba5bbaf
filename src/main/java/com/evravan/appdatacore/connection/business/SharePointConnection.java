/*
 * Manages SharePoint-type connection records: saving with the password rewritten, setting
 * defaults, reporting duplicates and testing reachability. save opens a session through the DAO,
 * sets both password fields to the encryptPassword result and commits the parent save. On any
 * failure it rolls back, and the session is cleared and closed afterwards. isValidConnection picks
 * the test by access method: "ONPREMISE" goes to isValidConnectionTest, which sends an
 * NTLM-authenticated GET to the site's default.aspx. Any other value gets an OAuth2 token and
 * calls the site's REST lists endpoint with it. Defaults set the access method to "ONLINE", so new
 * records take the token path unless changed.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.dao.SharePointConnectionDAO;
import com.evravan.appdatacore.connection.entity.SharePointConnectionEO;
import com.evravan.appdatacore.connection.vo.SharePointConnectionVO;
import com.evravan.appdatacore.enumeration.RestExecutorEnum;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.rest.RestService;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.security.StringEncrypter;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;
import com.evravan.restapiextract.business.RestExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
import org.hibernate.Session;
import org.hibernate.Transaction;

public final class SharePointConnection extends AppDataConnection {

	/**
	 * this method is used to save the connection
	 * 
	 * @param AppVO -
	 *            SharePoint
	 * @throws AppException
	 * @throws BusinessException
	 */
	@Override
	public AppVO save(AppVO appVO) throws AppException, BusinessException {

		SharePointConnectionDAO sharePointConnectionDAO = new SharePointConnectionDAO();
		Transaction transaction = null;
		Session session = null;
		SharePointConnectionVO sharePointConnectionVO = null;
		String password = "";
		try {
			session = sharePointConnectionDAO.getSession(appVO);
			transaction = session.beginTransaction();
			sharePointConnectionVO = (SharePointConnectionVO) appVO;
			// A null or empty password leaves password as the empty string, so both password
			// fields are stored empty. Otherwise both fields get the encryptPassword result
			// computed from the password and the current encrypt-password value.
			if (sharePointConnectionVO.getPassword() != null && !sharePointConnectionVO.getPassword().equals(""))
				password = encryptPassword(sharePointConnectionVO.getPassword(),
						sharePointConnectionVO.getEncryptPassword());

			sharePointConnectionVO.setPassword(password);
			sharePointConnectionVO.setEncryptPassword(password);

			// The parent save runs inside this transaction. Its return value is cast back to
			// SharePointConnectionVO and becomes this method's result.
			sharePointConnectionVO = (SharePointConnectionVO) super.save(sharePointConnectionVO, session);
			transaction.commit();
		} catch (BusinessException businessException) {
			// Each catch branch rolls back only if beginTransaction succeeded. Business and
			// application errors are then rethrown as they are, and anything else is wrapped in an
			// AppException.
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

			throw new AppException("SharePointConnection", "save", exception.getMessage(), exception);
		} 
		finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return sharePointConnectionVO;
	}// end of save

	/**
	 * This method is used to set default values for SharePoint connection'
	 * 
	 * @throws AppException
	 */
	@Override
	public AppConnectionVO setDefaultValues(AppConnectionVO appConnectionVO) throws AppException {
		SharePointConnectionVO sharePointConnectionVO = null;

		try {
			super.setDefaultValues(appConnectionVO);
			appConnectionVO.setIsActive("Y");

			// This cast runs after the parent defaults are applied, so a VO of another subtype
			// fails here and is reported as an AppException.
			sharePointConnectionVO = (SharePointConnectionVO) appConnectionVO;
			sharePointConnectionVO.setAccessMethod("ONLINE");
		} 
		catch (Exception exception) {
			throw new AppException("SharePointConnection", "setDefaultValues", exception.getMessage(), exception);
		}
		return appConnectionVO;
	}

	/**
	 * This method is used to find if the connection already exists
	 * 
	 * @param appConnectionVO
	 *            [INPUT] connection information
	 * @return is a duplicate one ?
	 * @throws AppException
	 */
	@Override
	public Map<String, String> findConnectionAlreadyExist(AppConnectionVO appConnectionVO, Session session)
			throws AppException {
		String duplicateConnectionName = "";
		Map<String, String> validationMap = null;
		AppConnectionEO appConnectionEO = null;
		SpringBeanUtils springBeanUtils = null;
		SharePointConnectionDAO sharePointConnectionDAO = null;

		try {
			springBeanUtils = new SpringBeanUtils();
			appConnectionEO = new AppConnectionEO();
			validationMap = new HashMap<String, String>();
			sharePointConnectionDAO = new SharePointConnectionDAO();
			
			// The VO is copied into a new SharePointConnectionEO because the DAO lookup takes an
			// entity of that type.
			appConnectionEO = (AppConnectionEO) springBeanUtils.populateVOToEO(appConnectionVO,
					new SharePointConnectionEO());
			duplicateConnectionName = sharePointConnectionDAO
					.fetchConnection((SharePointConnectionEO) appConnectionEO, session);
			
			// The map always holds two keys. "isDuplicated" is "Y" when the DAO returned a
			// conflicting name and "N" when it returned null, and "duplicateConnection" holds that
			// name or null. For a clash with "HR Site" the map is isDuplicated=Y,
			// duplicateConnection="HR Site".
			if (duplicateConnectionName == null) {
				validationMap.put("isDuplicated", "N");
			} else {
				validationMap.put("isDuplicated", "Y");
			}
			validationMap.put("duplicateConnection", duplicateConnectionName);
		} 
		catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "findConnectionAlreadyExist", exception.getMessage(), exception);
		}

		return validationMap;
	}

	/**
	 * This method is used to check if the SharePoint connection is valid or not
	 * 
	 * @throws AppException
	 * @throws BusinessException
	 */
	@Override
	public boolean isValidConnection(AppConnectionVO appConnectionVO) throws AppException, BusinessException {
		boolean isValidConnection = false;
		Oauth2Authenticator oauth2Authenticator = null;
		String token = "";
		String url = "";
		String applicationUrl = "";
		HashMap<Enum<RestExecutorEnum>, Object> authenticationMap = null;
		RestExecutor restExecutor = null;
		String responseString = "";
		LinkedHashMap<String, String> headerDetailsMap = null;

		SharePointConnectionVO sharePointConnectionVO = null;

		try {
			sharePointConnectionVO = (SharePointConnectionVO) appConnectionVO;

			// A null access method throws here and is wrapped as an AppException. Only the exact
			// string "ONPREMISE" selects the NTLM test.
			if (sharePointConnectionVO.getAccessMethod().equals("ONPREMISE"))
				isValidConnection = isValidConnectionTest(sharePointConnectionVO);
			else {
				oauth2Authenticator = new Oauth2Authenticator();
				authenticationMap = new HashMap<Enum<RestExecutorEnum>, Object>();
				headerDetailsMap = new LinkedHashMap<>();

				// The token is obtained from the stored connection identified by id and
				// organisation, not from the credentials in the VO.
				token = oauth2Authenticator.establishConnection(appConnectionVO.getAppConnectionId(),
						appConnectionVO.getOrgId());

				// A token of "NEW" skips the REST call entirely and is treated as valid further
				// down.
				if (!"NEW".equals(token)) {
					headerDetailsMap.put("Authorization", "Bearer " + token);
					applicationUrl = sharePointConnectionVO.getApplicationURL();
					// The request targets the application URL with "/_api/web/lists" appended and
					// carries an "Authorization: Bearer <token>" header.
					url = applicationUrl + "/_api/web/lists";
					authenticationMap.put(RestExecutorEnum.URL, url);
					authenticationMap.put(RestExecutorEnum.HEADER_KEY, headerDetailsMap);
					restExecutor = new RestExecutor(RestService.GET, sharePointConnectionVO.getOrgId(),
							appConnectionVO.getAppConnectionId(), null);
					try{
						responseString = restExecutor.authenticateAndExecute(authenticationMap);
					}
					catch(AppException appException){
						BusinessException businessException=new BusinessException();
						MessageVO messageVO=new MessageVO();
						messageVO.setType(MessageType.ERROR);
						messageVO.setCode("APP2_0002");
						messageVO.setArg1(appException.getMessage());
						
						List<MessageVO> messageVOList =new ArrayList<MessageVO>();
						messageVOList.add(messageVO);
						businessException.addMessageList(messageVOList);
						messageVO=new MessageVO();
						messageVO.setType(MessageType.ERROR);
						messageVO.setMessage("key.message.Failed");
						businessException.setMessageVO(messageVO);
						throw businessException;
					}
				}
				// Validity needs both a non-empty token and a non-empty response body. For
				// example, token "abc" with an empty response gives false, while token "NEW" gives
				// true without any response.
				if (token != null && !token.equals("") && responseString != null && !responseString.equals(""))
					isValidConnection = true;
				else if (token.equals("NEW"))
					isValidConnection = true;
			}
		} 
		catch (BusinessException businesException) {
			throw businesException;
		} catch (AppException appException) {
			throw appException;
		}
		catch (Exception exception) {
			throw new AppException("SharePointConnection", "isValidConnection", exception.getMessage(), exception);
		}
		return isValidConnection;
	}

	/**
	 * Not supported for this connection type; always returns null.
	 */
	@Override
	public Object establishConnection(AppConnectionVO appConnectionVO,UserProfileVO userProfileVO) throws BusinessException, AppException {
		return null;
		
	}

	/**
	 * Not supported for this connection type; always returns null.
	 */
	public AppConnectionVO getAppConnectionVO(String name, int index) throws AppException {
		return null;

	}
	
	/**
	 * Tests an on-premise site with NTLM credentials. It returns true only when the GET succeeds
	 * with a 2xx status and otherwise throws a BusinessException.
	 */
	public boolean isValidConnectionTest(SharePointConnectionVO sharePointConnectionVO) 
			throws AppException, BusinessException {
		boolean isValidConnection = false;
		String password = "";
		MessageVO messageVO = null;
		RequestConfig requestConfig = null;
		CredentialsProvider credentialsProvider = null;
		HttpClient httpclient = null;
		HttpGet httpget = null;
		HttpResponse httpGetResponse = null;

		try {
			// The password field is replaced by the encryptPassword result before credentials are
			// built. StringEncrypter.decrypt below then turns that stored value back into the
			// plain text handed to NTCredentials.
			if (sharePointConnectionVO.getPassword() != null && !sharePointConnectionVO.getPassword().equals("")) {
				password = encryptPassword(sharePointConnectionVO.getPassword(),
						sharePointConnectionVO.getEncryptPassword());
			}

			sharePointConnectionVO.setPassword(password);
			sharePointConnectionVO.setEncryptPassword(password);

			// The target server is asked to use NTLM, while any proxy is offered Basic
			// authentication.
			requestConfig = RequestConfig.custom().setTargetPreferredAuthSchemes(Arrays.asList(AuthSchemes.NTLM))
					.setProxyPreferredAuthSchemes(Arrays.asList(AuthSchemes.BASIC)).build();
			credentialsProvider = new BasicCredentialsProvider();
			credentialsProvider.setCredentials(AuthScope.ANY,
					new NTCredentials(sharePointConnectionVO.getUserName(),
							StringEncrypter.decrypt(sharePointConnectionVO.getPassword()),
							sharePointConnectionVO.getApplicationURL().replace("http://", ""),
							sharePointConnectionVO.getOrganizationName()));
			httpclient = HttpClients.custom().setDefaultCredentialsProvider(credentialsProvider)
					.setDefaultRequestConfig(requestConfig).build();

			// The GET goes to default.aspx under the application URL and asks for a JSON, OData
			// 4.0 representation.
			httpget = new HttpGet(sharePointConnectionVO.getApplicationURL() + "/default.aspx");
			httpget.setHeader("Accept", "application/json");
			httpget.setHeader("OData-MaxVersion", "4.0");
			httpget.setHeader("OData-Version", "4.0");
			httpget.setHeader("return", "representation");

			httpGetResponse = httpclient.execute(httpget);

			/**
			 * Check for a 2xx status code
			 */
			if (!Integer.toString(httpGetResponse.getStatusLine().getStatusCode()).startsWith("2")) {
				// The status code is checked as text. Codes such as 200 or 204 start with "2" and
				// pass, while 302 or 401 land here and raise APP2_0002 with the full status line
				// as argument.
				BusinessException businessException = new BusinessException();
				messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP2_0002");
				messageVO.setArg1(httpGetResponse.getStatusLine().toString());
				businessException.setMessageVO(messageVO);
				throw businessException;
			}

			// After a successful response, encryptPassword is applied again to the stored password
			// value and both password fields are set to its result. The VO therefore leaves
			// holding that rewritten value.
			if (sharePointConnectionVO.getPassword() != null && !sharePointConnectionVO.getPassword().equals(""))
				password = encryptPassword(sharePointConnectionVO.getPassword(),
						sharePointConnectionVO.getEncryptPassword());
			sharePointConnectionVO.setPassword(password);
			sharePointConnectionVO.setEncryptPassword(password);
			isValidConnection = true;
		} 
		catch (IOException ioException) {
			BusinessException businessException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0007");
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		}
		catch (Exception exception) {
			throw new AppException("SharePointConnection", "isValidConnectionTest", exception.getMessage(), exception);
		}
		return isValidConnection;
	}
}// end of the class
