/*
 * Obtains and refreshes OAuth2 access tokens for stored app connections. It either POSTs a form to
 * the token endpoint or runs a curl command line and cuts the JSON body out of its output.
 * getOAuth2Token loads the stored connection and, when the record is flagged expired, requests a
 * new token via the refresh token or client credentials, checks the reply parses as JSON and saves
 * the new tokens. establishConnection wraps that and retries on "401 Unauthorized" failures,
 * counting attempts in retryCount, which nothing here resets. The two setters must be called
 * before establishConnection to take effect, and the state token made in the constructor goes into
 * authorization URLs.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.contract.OAuth2ConnectionContract;
import com.evravan.appdatacore.connection.vo.OAuth2ConnectionVO;
import com.evravan.appdatacore.connection.vo.OAuth2TokenVO;
import com.evravan.appdatacore.util.AppDataGlobalFieldUtil;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.core.vo.UserProfileVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class Oauth2Authenticator implements OAuth2ConnectionContract {

	/**
	 * Random value sent as the state parameter of authorization URLs; each generateStateToken call
	 * replaces it, so a caller must read it before regenerating if it wants to match the state
	 * returned on the redirect.
	 */
	private String stateToken = "";
	/**
	 * Retries already made by establishConnection on this instance; it is only incremented, so the
	 * retry budget is shared by every call made on the same object.
	 */
	private int retryCount = 0;
	private boolean isCredentialRequired = false;
	private boolean isSkipTokenExpiryTime = false;

	/*
	 * If true, the stored expiry time is not checked and the token is always
	 * treated as expired, so a new token is requested.
	 * 
	 * @param isSkipTokenExpiryTime -- true not to check the expiry time
	 */
	public void setSkipTokenExpiryTime(boolean isSkipTokenExpiryTime) {
		this.isSkipTokenExpiryTime = isSkipTokenExpiryTime;
	}

	/*
	 * If true, the connection returns the client id, client secret, access token
	 * and refresh token as JSON instead of only the access token.
	 * 
	 * @param isCredentialRequired -- true for the connection to return client id,
	 * secret and refresh token
	 */
	public void setCredentialRequired(boolean isCredentialRequired) {
		this.isCredentialRequired = isCredentialRequired;
	}

	/**
	 * Creating the state token here means getProcoreAuthUrl and getStateToken have a value without
	 * any other call first.
	 */
	public Oauth2Authenticator() {
		generateStateToken();
	}

	/**
	 * Parameters are appended with "&", so authUrl must already carry a query string, e.g. an
	 * authUrl ending in "?x=1" gives "...?x=1&client_id=...". Only the redirect URI is
	 * URL-encoded; if encoding fails the empty string is returned.
	 */
	public String getProcoreAuthUrl(String clientId, String reDirectUri, String authUrl) {

		String lnLoginUrl = "";

		try {
			// Anti-Forgery State Token
			// Using an anti-forgery state token helps protect against cross-site request
			// forgery attacks.
			 lnLoginUrl = authUrl + "&client_id=" + clientId + "&redirect_uri="
					+ URLEncoder.encode(reDirectUri, "UTF-8") + "&state=" + stateToken + "&response_type=code";

			System.out.println("OAuth Login URL - " + lnLoginUrl);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return lnLoginUrl;

	}

	/**
	 * Generates a new state token using a secure random number.
	 */
	public void generateStateToken() {
		SecureRandom secureRandom = new SecureRandom();
		// nextInt can be negative, so the token can look like "prc--12345" as well as "prc-12345".
		stateToken = "prc-" + secureRandom.nextInt();
	}

	/**
	 * Returns the State Token
	 * 
	 * @return String
	 */
	public String getStateToken() {
		return stateToken;
	}

	/**
	 * Exchanges an authorization code for a token and returns the raw response text once
	 * validateJSON confirms it parses; the parsed object is discarded. BusinessException and
	 * AppException pass through unchanged, while any other failure is wrapped in an AppException.
	 */
	public String getAccessToken(String clientId, String clientSecret, String grantType, String reDirectUri,
			String code, String accessTokenUrl, String tokenGenerateType) throws AppException, BusinessException {

		String accessToken = "";
		String urlParams = "";
		HashMap<String, String> paramMap = null;

		try {
			System.out.println("Inside Oauth2Authenticator..");
			System.out.println("clientId.." + clientId);
			System.out.println("clientSecret.." + (clientSecret != null ? "****" : null));

			// Only the exact, case-sensitive value "CURL" selects the command-line path; null or
			// any other value uses the HTTP form POST.
			if ((tokenGenerateType != null && !tokenGenerateType.equals("")
					&& tokenGenerateType.equals("CURL"))) {
				// Grant type and code are URL-encoded but client id, secret and URL are inserted
				// as they are, and no redirect URI is sent. Runtime.exec splits this string on
				// whitespace, so none of the pieces may contain spaces.
				urlParams = "curl -i --user " + clientId + ":" + clientSecret + " --data grant_type="
						+ URLEncoder.encode(grantType, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8") + " "
						+ accessTokenUrl;
				accessToken = getCurlAccessToken(urlParams);
			} else {
				paramMap = getParamMap(clientId, clientSecret, grantType, reDirectUri, code, null);
				accessToken = getHttpAccessToken(paramMap, accessTokenUrl);
			}

			// Validating JSON
			validateJSON(accessToken);

		} catch (BusinessException e) {
			throw e;
		} catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("Oauth2Authenticator", "getHttpAccessToken", e.getMessage(), e);
		}
		return accessToken;
	}

	/**
	 * Any parse failure, including null or empty input, becomes a BusinessException with code
	 * APP2_0025 and no arg1; the original exception is not attached.
	 */
	public JSONObject validateJSON(String accessToken) throws BusinessException {
		JSONObject tokenJsonObject = null;

		MessageVO messageVO = null;
		BusinessException businessException = null;
		try {

			tokenJsonObject = new JSONObject(accessToken);

		} catch (Exception e) {
			businessException = new BusinessException();
			messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0025");
			businessException.setMessageVO(messageVO);
			throw businessException;

		}
		return tokenJsonObject;
	}

	/**
	 * Returns "NEW" when no connection is stored. When the record is not flagged expired, the
	 * stored access token is returned without any network call.
	 */
	public String getOAuth2Token(int appConnectionId, int orgId) throws AppException, BusinessException {
		OAuth2ConnectionVO oAuth2ConnectionVO = null;
		OAuth2Connection oAuth2Connection = null;
		String oAuthAccessToken = "";
		String refreshToken = "";
		String accessToken = "";
		String params = "";
		long createdAt = 0;
		JSONObject tokenJsonObject = null;
		HashMap<String, String> paramMap = null;

		try {

			oAuth2Connection = new OAuth2Connection();
			oAuth2ConnectionVO = oAuth2Connection.fetchOAuth2ConnectionInfo(appConnectionId, orgId, null);

			if (oAuth2ConnectionVO == null) {
				oAuthAccessToken = "NEW";
				return oAuthAccessToken;

			}

			// Forcing the flag only on the loaded object makes the refresh branch below run
			// whatever the stored expiry says.
			if (isSkipTokenExpiryTime) {
				oAuth2ConnectionVO.setIsTokenExpired("Y");
			}

			oAuthAccessToken = oAuth2ConnectionVO.getoAuthAccessToken();
			refreshToken = oAuth2ConnectionVO.getoAuthRefreshToken();

			if (("Y").equals(oAuth2ConnectionVO.getIsTokenExpired())) {
				// A non-empty stored refresh token takes precedence; failing that, only the
				// client_credentials grant gets a new token. If neither applies, accessToken stays
				// empty and validateJSON below throws APP2_0025.
				if (oAuth2ConnectionVO != null && oAuth2ConnectionVO.getoAuthRefreshToken() != null
						&& !oAuth2ConnectionVO.getoAuthRefreshToken().equals("")) {
					if ((oAuth2ConnectionVO.getoAuth2TokenGenerationType() != null
							&& !oAuth2ConnectionVO.getoAuth2TokenGenerationType().equals("")
							&& oAuth2ConnectionVO.getoAuth2TokenGenerationType().equals("CURL"))) {
						// Unlike the authorization-code command, the refresh token is not
						// URL-encoded here.
						params = "curl -i --user " + oAuth2ConnectionVO.getoAuthClientID() + ":"
								+ oAuth2ConnectionVO.getoAuthClientSecret() + " "
								+ "--data grant_type=refresh_token&refresh_token=" + refreshToken + " "
								+ oAuth2ConnectionVO.getoAuthAccessTokenURL();

						accessToken = getCurlAccessToken(params);
					} else {
						paramMap = getParamMap(oAuth2ConnectionVO.getoAuthClientID(),
								oAuth2ConnectionVO.getoAuthClientSecret(), "refresh_token", null, null, refreshToken);
						accessToken = getHttpAccessToken(paramMap, oAuth2ConnectionVO.getoAuthAccessTokenURL());
					}
				} else if (oAuth2ConnectionVO != null
						&& "client_credentials".equals(oAuth2ConnectionVO.getoAuthGrantType())) {
					paramMap = getParamMap(oAuth2ConnectionVO.getoAuthClientID(),
							oAuth2ConnectionVO.getoAuthClientSecret(), oAuth2ConnectionVO.getoAuthGrantType(), null,
							null, null);
					accessToken = getHttpAccessToken(paramMap, oAuth2ConnectionVO.getoAuthAccessTokenURL());
				}
				tokenJsonObject = validateJSON(accessToken);
				// Only non-empty values in the reply replace the stored ones; a reply without
				// refresh_token keeps the old refresh token, which is then written back unchanged.
				if (tokenJsonObject.has("access_token") && tokenJsonObject.getString("access_token") != null
						&& !tokenJsonObject.getString("access_token").equals("")) {
					oAuthAccessToken = tokenJsonObject.get("access_token").toString();
				}
				if (tokenJsonObject.has("refresh_token") && tokenJsonObject.getString("refresh_token") != null
						&& !tokenJsonObject.getString("refresh_token").equals("")) {
					refreshToken = tokenJsonObject.getString("refresh_token");
				}
				// Stored in whole seconds since the epoch, e.g. 1,234,567 ms gives 1234.
				createdAt = (System.currentTimeMillis() / 1000);
				// update Token
				if (oAuthAccessToken != null && !oAuthAccessToken.equals("")) {
					oAuth2Connection.updateAccessToken(oAuthAccessToken, refreshToken, appConnectionId, orgId,
							String.valueOf(createdAt));
				}

			}

			// Only returns string if we have flag
			if (!isCredentialRequired) {
				return oAuthAccessToken;
			}

			// If enabled we are returning credentials as JSON[client_id, client_secret,
			// access_token, refresh_token]
			if (tokenJsonObject == null) {
				// Without a fresh token request the object is null, so it is built from the stored
				// access token alone. After a refresh it is the provider's full reply, into which
				// the client id, secret and current refresh token are then put.
				tokenJsonObject = new JSONObject();
				tokenJsonObject.put("access_token", oAuthAccessToken);
			}
			tokenJsonObject.put("client_id", oAuth2ConnectionVO.getoAuthClientID());
			tokenJsonObject.put("client_secret", oAuth2ConnectionVO.getoAuthClientSecret());
			tokenJsonObject.put("refresh_token", refreshToken);
			return tokenJsonObject.toString();

		} catch (BusinessException e) {
			throw e;
		} catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException("Oauth2Authenticator", "establishConnection", e.getMessage(), e);
		}
	}

	/*
	 * Fetches the token information for the given access token JSON.
	 * Parameters: access token JSON
	 */
	public String getIDInfo(String accessToken) throws JSONException, IOException {

		// Builds the Authorization value as token_type, a space, then access_token, e.g. "Bearer"
		// and "abc" give "Bearer abc". It sends it to the URL in the procore.token.info.url
		// setting and returns the whole response body with a newline after each line. JSON and IO
		// failures are rethrown as they are, and the finally block closes the reader on every
		// path.
		String infoString = "";
		String token = null;
		String tokenType = null;

		URL idURL = null;
		URLConnection urlConnection = null;
		StringBuffer sb = null;
		BufferedReader in = null;

		try {
			JSONObject jsObj = new JSONObject(accessToken);

			if (jsObj.has("token_type")) {
				tokenType = jsObj.getString("token_type") + " ";

			}
			if (jsObj.has("access_token")) {
				token = jsObj.getString("access_token");
				token = tokenType + token;
			}
			idURL = new URL(BaseConstants.SETTINGS.getProperty("procore.token.info.url"));

			urlConnection = idURL.openConnection();

			urlConnection.setRequestProperty("Authorization", token);

			in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

			sb = new StringBuffer();

			String inputLine;

			while ((inputLine = in.readLine()) != null) {
				sb.append(inputLine + "\n");
			}

			in.close();

			infoString = sb.toString();

		} catch (JSONException | IOException e) {
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		System.out.println("A:" + infoString + ":A");

		return infoString;
	}

	public OAuth2ConnectionVO fetchOAuth2ConnectionInfo(int appConnectionId, int organizationId, int userId)
			throws AppException {
		return null;
	}

	/*
	 * To get Access token using URL/CURL
	 */
	private String getCurlAccessToken(String urlParams) throws AppException {
		// Runs the command, waits for it to exit, then joins its standard output lines without
		// separators. Because curl -i prints headers before the body, only the text from the first
		// "{" to the first "}" is kept, e.g. "HTTP/1.1 200 OK ... {"access_token":"a"}" yields
		// {"access_token":"a"}. If there is no "{" the substring call throws and is wrapped in an
		// AppException.
		String inputLine = "";

		StringBuffer access = null;
		Process process = null;
		String accessToken = "";
		String newAccessToken = "";
		// The regex replaces the whole "--user id:secret" argument with "--user ****" before
		// printing.
		System.out.println("OAuth2 Token CURL URL -  " + urlParams.replaceAll("--user \\S+", "--user ****"));

		try {
			process = Runtime.getRuntime().exec(urlParams);

		} catch (IOException e) {
			e.printStackTrace();
			throw new AppException("Oauth2Authenticator", "getCurlAccessToken", e.getMessage(), e);
		}
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new AppException("Oauth2Authenticator", "getCurlAccessToken", e.getMessage(), e);
		}
		System.out.println("Before Buffere Read");
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		System.out.println("After Buffere Read");

		access = new StringBuffer();
		try {
			while ((inputLine = reader.readLine()) != null) {
				access.append(inputLine);
			}
			accessToken = access.toString();
			System.out.println("Append AccessToken length = " + accessToken.length());
			// For removing undesired characters from the token info
			int firstIndex = accessToken.indexOf("{");
			int lastIndex = accessToken.indexOf("}");
			newAccessToken = accessToken.substring(firstIndex, lastIndex + 1);
			System.out.println("AccessToken length = " + newAccessToken.length());
		} catch (IOException e) {
			e.printStackTrace();
			throw new AppException("Oauth2Authenticator", "getCurlAccessToken", e.getMessage(), e);

		} catch (Exception e) {
			throw new AppException("Oauth2Authenticator", "getCurlAccessToken", e.getMessage(), e);

		}
		return newAccessToken;
	}

	/**
	 * Retries only on a BusinessException whose arg1 contains "401 Unauthorized" in any case,
	 * which is what getHttpAccessToken puts there from the response status line. The test is
	 * retryCount <= limit, so with a limit of 2 and a fresh instance it retries at counts 0, 1 and
	 * 2, making four attempts in all. A limit of 0 still allows one retry. Other failures are
	 * rethrown or wrapped.
	 */
	@Override
	public String establishConnection(int appConnectionId, int orgId) throws AppException, BusinessException {
		String token = "";
		String exceptionMessage = "";
		try {
			token = getOAuth2Token(appConnectionId, orgId);
			System.out.println(" Success Count of iteration " + retryCount);
		} catch (BusinessException e) {

			exceptionMessage = e.getMessageVO().getArg1();
			if (retryCount <= getOAuth2ConnectionRetryCount(orgId) && exceptionMessage != null
					&& !"".equals(exceptionMessage)
					&& StringUtils.containsIgnoreCase(exceptionMessage, "401 Unauthorized")) {
				retryCount++;
				token = this.establishConnection(appConnectionId, orgId);
			} else {
				throw e;
			}
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "establishConnection", e.getMessage(), e);
		}
		return token;

	}

	/**
	 * Reads the org's "OAuth2_Connection_Retry_Count" user-defined value. A missing value gives 0,
	 * and a value that is not a numeric String ends in an AppException.
	 */
	public int getOAuth2ConnectionRetryCount(int orgId) throws AppException {
		AppDataGlobalFieldUtil appDataGlobalFieldUtil = null;
		int oAuth2ConnectionRetryCount = 0;
		Object object = null;

		try {

			appDataGlobalFieldUtil = new AppDataGlobalFieldUtil();

			object = appDataGlobalFieldUtil.getUserDefinedValues("OAuth2_Connection_Retry_Count", orgId);

			if (object != null) {
				oAuth2ConnectionRetryCount = Integer.parseInt((String) object);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException(this.getClass().getName(), "getOAuth2ConnectionRetryCount", e.getMessage(), e);
		}
		return oAuth2ConnectionRetryCount;
	}

	/*
	 * To get Access token using HttpPost request
	 */

	private String getHttpAccessToken(HashMap<String, String> paramMap, String tokenUrl)
			throws BusinessException, AppException {

		// Each call builds a new client with 30-second connect, connection-request and socket
		// timeouts and POSTs the map as a UTF-8 form. Only 200 and 201 count as success. Any other
		// status raises APP4_0075 with arg1 set to response.toString(), whose status line
		// establishConnection searches for "401 Unauthorized". A response without an entity
		// returns the empty string.
		BusinessException businessException = null;
		MessageVO messageVO = null;
		String responseString = "";
		HttpClient client = null;
		HttpPost post = null;
		List<BasicNameValuePair> parametersBody = null;
		HttpResponse response = null;
		String message = "";
		RequestConfig config = null;

		try {

			config = RequestConfig.custom().setConnectTimeout(30 * 1000).setConnectionRequestTimeout(30 * 1000)
					.setSocketTimeout(30 * 1000).build();

			client = HttpClientBuilder.create().setDefaultRequestConfig(config).build();
			post = new HttpPost(tokenUrl);

			parametersBody = new ArrayList<BasicNameValuePair>();

			for (String key : paramMap.keySet()) {

				parametersBody.add(new BasicNameValuePair(key, paramMap.get(key)));
			}

			post.setEntity(new UrlEncodedFormEntity(parametersBody, "UTF-8"));

			response = client.execute(post);

			System.out.println(response);
			// check status code is Ok...
			if ((response.getStatusLine().getStatusCode() != 200) && (response.getStatusLine().getStatusCode() != 201)) {

				message = response.toString();

				businessException = new BusinessException();

				messageVO = new MessageVO();

				messageVO.setType(MessageType.ERROR);

				messageVO.setArg1(message);

				messageVO.setCode("APP4_0075");

				businessException.setMessageVO(messageVO);

				// The same message is set as the main message and added to the list, so readers of
				// either see it.
				businessException.getMessageVOList().add(messageVO);

				throw businessException;
			}
			System.out.println("Rest Status code: " + response.getStatusLine().getStatusCode());

			if (response.getEntity() != null) {

				responseString = IOUtils.toString(new InputStreamReader(response.getEntity().getContent()));
			}
			System.out.println("responseString length " + responseString.length());
		} catch (BusinessException e) {
			throw businessException;
		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "getAuthenticatedAccessToken", e.getMessage(), e);
		}
		return responseString;
	}

	/**
	 * code and redirect_uri are added only for authorization_code, and refresh_token only for
	 * refresh_token. grant_type, client_id and client_secret are always added, so
	 * client_credentials yields exactly three entries. Being a HashMap, the entries have no fixed
	 * order, so the form field order is unspecified.
	 */
	private HashMap<String, String> getParamMap(String clientId, String clientSecret, String grantType,
			String reDirectUri, String code, String refreshToken) throws AppException {
		HashMap<String, String> paramMap = null;

		try {
			paramMap = new HashMap<String, String>();

			if ("authorization_code".equals(grantType)) {
				paramMap.put("code", code);
				paramMap.put("redirect_uri", reDirectUri);

			} else if ("refresh_token".equals(grantType)) {
				paramMap.put("refresh_token", refreshToken);
			}
			paramMap.put("grant_type", grantType);
			paramMap.put("client_id", clientId);
			paramMap.put("client_secret", clientSecret);

		} catch (Exception e) {
			throw new AppException(this.getClass().getName(), "getParamMap", e.getMessage(), e);
		}
		return paramMap;
	}

	@Override
	public OAuth2ConnectionVO fetchOAuth2ConnectionInfo(int appConnectionId, int orgId, String connectionKey)
			throws AppException {
		return null;
	}

	@Override
	public OAuth2TokenVO saveOAuth2TokenDetails(OAuth2TokenVO tokenVO, UserProfileVO userProfileVO)
			throws AppException {
		return null;
	}

	@Override
	public OAuth2ConnectionVO saveOAuth2ConnectionDetails(OAuth2ConnectionVO oAuthVO, int organizationId)
			throws AppException {
		return null;
	}

}
