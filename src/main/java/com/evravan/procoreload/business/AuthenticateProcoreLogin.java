/*
 * Checks a Procore connection by requesting the user's companies with Basic credentials, then
 * returns the Authorization header value for later calls. invokeLogin first decrypts the stored
 * password, then sends one GET request through RestExecutor. It looks for the connection's company
 * id in the JSON array it gets back and throws a business error if the id is not there. The two
 * helpers trim the base URL and scan the array.
 */
package com.evravan.procoreload.business;

import com.evravan.appdatacore.connection.vo.ProcoreConnectionVO;
import com.evravan.appdatacore.enumeration.RestExecutorEnum;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.rest.RestService;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.security.StringEncrypter;
import com.evravan.restapiextract.business.RestExecutor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Signs in to Procore with a user and password (Basic): the companies the user sees are listed at the
 * connection's URL (/rest/v1.0/companies); the user must see the connection's company. The token handed back
 * is the Authorization header that the later calls are made with.
 */
public class AuthenticateProcoreLogin {

	/**
	 * Appended to the connection URL after stripSlash has run, so a base URL ending in "/" does
	 * not produce "//rest".
	 */
	private static final String COMPANIES_PATH = "/rest/v1.0/companies?per_page=100";

	public String invokeLogin(ProcoreConnectionVO procoreConnectionVO) throws BusinessException, AppException {
		HashMap<Enum<RestExecutorEnum>, Object> authenticationMap = new HashMap<Enum<RestExecutorEnum>, Object>();
		LinkedHashMap<String, String> headerDetailsMap = new LinkedHashMap<String, String>();
		String password;
		String responseString;
		try {
			// If the password cannot be decrypted, an AppException is thrown before any request is
			// sent.
			password = StringEncrypter.decrypt(procoreConnectionVO.getPassword());
		} catch (Exception exception) {
			throw new AppException(AuthenticateProcoreLogin.class.getSimpleName(), "invokeLogin",
					exception.getMessage(), exception);
		}
		headerDetailsMap.put("Accept", "application/json");
		authenticationMap.put(RestExecutorEnum.AUTHENTICATION_TYPE, "BASIC");
		authenticationMap.put(RestExecutorEnum.USERNAME, procoreConnectionVO.getUserName());
		authenticationMap.put(RestExecutorEnum.PASSWORD, password);
		authenticationMap.put(RestExecutorEnum.URL, stripSlash(procoreConnectionVO.getUrl()) + COMPANIES_PATH);
		authenticationMap.put(RestExecutorEnum.HEADER_KEY, headerDetailsMap);
		// The response body arrives as a string and is handed to seesCompany as it is.
		responseString = new RestExecutor(RestService.GET, procoreConnectionVO.getOrgId(),
				procoreConnectionVO.getAppConnectionId(), null).authenticateAndExecute(authenticationMap);
		// A missing company and an answer that cannot be parsed both lead to the same business
		// error.
		if (!seesCompany(responseString, procoreConnectionVO.getCompanyId())) {
			MessageVO messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			// The message names the company id and the user, so the person reading it can see
			// which pair failed.
			messageVO.setArg1("Company " + procoreConnectionVO.getCompanyId() + " is not among the companies of "
					+ procoreConnectionVO.getUserName());
			BusinessException businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		// Built from the same decrypted password that passed the check. For example, user "u" and
		// password "p" give "Basic " followed by the Base64 of "u:p".
		return "Basic " + Base64.getEncoder().encodeToString(
				(procoreConnectionVO.getUserName() + ":" + password).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Each element's id is compared as text: a numeric id 42 becomes "42", and a missing id
	 * becomes "null". A null companyId never matches. An answer that is not an array, or an
	 * element that is not an object, raises JSONException and gives false.
	 */
	private static boolean seesCompany(String companies, String companyId) {
		try {
			JSONArray array = new JSONArray(companies);
			for (int i = 0; i < array.length(); i++) {
				if (String.valueOf(array.getJSONObject(i).opt("id")).equals(companyId)) {
					return true;
				}
			}
			return false;
		} catch (JSONException jsonException) {
			return false;
		}
	}

	/**
	 * Removes only one trailing slash, so "a//" becomes "a/". A null URL is returned unchanged.
	 */
	private static String stripSlash(String url) {
		return url != null && url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}
}
