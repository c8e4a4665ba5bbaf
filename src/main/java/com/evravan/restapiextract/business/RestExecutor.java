package com.evravan.restapiextract.business;

import com.evravan.appdatacore.enumeration.RestExecutorEnum;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.rest.RestService;
import com.evravan.appplatform.rest.RestService.RestResponse;
import com.evravan.appplatform.vo.MessageVO;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes one REST call of a connection: authenticates it as the authentication map says (HTTP Basic with the
 * user and password when AUTHENTICATION_TYPE is BASIC; the map's headers, such as a Bearer token, always)
 * and returns the body of the answer. An answer that is not 2xx is refused with APP2_0002, its argument
 * {url=…, status=…, reason=…} and the body.
 */
public class RestExecutor {

	private final String method;
	private final int orgId;
	private final int appConnectionId;
	private final String requestBody;

	/** requestBody: what is sent with the call, null for none. */
	public RestExecutor(String method, int orgId, int appConnectionId, String requestBody) {
		this.method = method;
		this.orgId = orgId;
		this.appConnectionId = appConnectionId;
		this.requestBody = requestBody;
	}

	@SuppressWarnings("unchecked")
	public String authenticateAndExecute(Map<Enum<RestExecutorEnum>, Object> authenticationMap)
			throws AppException, BusinessException {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		String url = (String) authenticationMap.get(RestExecutorEnum.URL);
		RestResponse response;
		try {
			if ("BASIC".equalsIgnoreCase((String) authenticationMap.get(RestExecutorEnum.AUTHENTICATION_TYPE))) {
				String pair = authenticationMap.get(RestExecutorEnum.USERNAME) + ":"
						+ authenticationMap.get(RestExecutorEnum.PASSWORD);
				headers.put("Authorization",
						"Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
			}
			if (authenticationMap.get(RestExecutorEnum.HEADER_KEY) != null) {
				headers.putAll((Map<String, String>) authenticationMap.get(RestExecutorEnum.HEADER_KEY));
			}
			response = new RestService().execute(method, url, headers, requestBody);
		} catch (IOException | RuntimeException exception) {
			throw new AppException(RestExecutor.class.getSimpleName(), "authenticateAndExecute",
					"Connection " + appConnectionId + " of org " + orgId + ": " + method + " " + url + " failed: "
							+ exception.getMessage(),
					exception);
		}
		if (!response.isSuccess()) {
			Map<String, Object> status = new LinkedHashMap<String, Object>();
			status.put("url", url);
			status.put("status", response.getStatusCode());
			status.put("reason", response.getReason());
			MessageVO messageVO = new MessageVO();
			messageVO.setType(MessageType.ERROR);
			messageVO.setCode("APP2_0002");
			messageVO.setArg1(status + " " + response.getBody());
			BusinessException businessException = new BusinessException();
			businessException.setMessageVO(messageVO);
			throw businessException;
		}
		return response.getBody();
	}
}
