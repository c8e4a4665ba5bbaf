package com.evravan.appdatacore.connection.contract;

import com.evravan.appdatacore.connection.vo.OAuth2ConnectionVO;
import com.evravan.appdatacore.connection.vo.OAuth2TokenVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.core.vo.UserProfileVO;

/**
 * OAuth2 of a connection: its client settings and token are kept (OAuth2Connection); the authorization URL
 * is formed, codes and refresh tokens are exchanged for access tokens and a connection's token is handed
 * out, renewed when expired (Oauth2Authenticator).
 */
public interface OAuth2ConnectionContract {

	OAuth2ConnectionVO saveOAuth2ConnectionDetails(OAuth2ConnectionVO oAuthVO, int organizationId) throws AppException;

	OAuth2TokenVO saveOAuth2TokenDetails(OAuth2TokenVO oAuthTokenVO, UserProfileVO userProfileVO) throws AppException;

	void generateStateToken();

	String getStateToken();

	String getProcoreAuthUrl(String clientId, String reDirectUri, String authUrl);

	String getAccessToken(String clientId, String clientSecret, String grantType, String reDirectUri, String code,
			String accessTokenUrl, String tokenGenerateType) throws AppException, BusinessException;

	String establishConnection(int appConnectionId, int orgId) throws AppException, BusinessException;

	OAuth2ConnectionVO fetchOAuth2ConnectionInfo(int appConnectionId, int organizationId, String timeZoneId)
			throws AppException;

	/** Only the store of the tokens (OAuth2Connection) updates them. */
	default void updateAccessToken(String oAuthAccessToken, String refreshToken, int appConnectionId, int orgId,
			String createdAt) throws AppException {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not store tokens");
	}
}
