/*
 * Saves and reads OAuth2 connection and token records for one organization, using a Hibernate
 * session that is opened per organization id. Each save copies a VO's fields onto a new entity,
 * saves it inside one transaction, and writes the stored id back onto the caller's VO. Any failure
 * rolls the transaction back and is rethrown as AppException, and the session is closed on every
 * path. Reads go through fetchOAuth2ConnectionInfo, which passes the DAO rows to
 * formOAuth2ConnectionVO to build one VO with formatted times and an expiry flag.
 * saveOAuth2TokenDetails reads the connection first so that an existing token id is carried over.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.contract.OAuth2ConnectionContract;
import com.evravan.appdatacore.connection.dao.OAuth2ConnectionDAO;
import com.evravan.appdatacore.connection.entity.OAuth2ConnectionEO;
import com.evravan.appdatacore.connection.entity.OAuth2TokenEO;
import com.evravan.appdatacore.connection.vo.OAuth2ConnectionVO;
import com.evravan.appdatacore.connection.vo.OAuth2TokenVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.HibernateUtils;
import com.evravan.base.util.DateUtilities;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.vo.UserProfileVO;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * This class provides services for OAuth2Connection functionalities.
 */
public final class OAuth2Connection implements OAuth2ConnectionContract {

	@Override
	public OAuth2ConnectionVO saveOAuth2ConnectionDetails(OAuth2ConnectionVO oAuthVO, int organizationId) throws AppException {
		SpringBeanUtils springBeanUtils = null;
		OAuth2ConnectionEO oAuthEO = null;
		OAuth2ConnectionDAO oAuth2AuthenticationDAO = null;
		Session session = null;
		Transaction transaction = null;
		try {
			oAuth2AuthenticationDAO = new OAuth2ConnectionDAO();
			oAuthEO = new OAuth2ConnectionEO();
			springBeanUtils = new SpringBeanUtils();
			session = HibernateUtils.getHibernateSession(organizationId);
			transaction = session.beginTransaction();
			// VO fields are copied onto the fresh entity, and the save only runs when this copy
			// returns an entity.
			oAuthEO = (OAuth2ConnectionEO) springBeanUtils.populateVOToEO(oAuthVO, oAuthEO);
			if (oAuthEO != null) {
				// call the database save
				oAuthEO = (OAuth2ConnectionEO) oAuth2AuthenticationDAO.save(session, oAuthEO);
			}
			transaction.commit();
			// The id is read from the saved entity after commit and set on the same VO the caller
			// passed in, which is then returned.
			oAuthVO.setoAuthId(oAuthEO.getoAuthId());
		} catch (AppException appException) {
			// The transaction is still null if getting the session or beginning the transaction
			// threw, so rollback is attempted only when one was started.
			if (transaction != null) {
				transaction.rollback();
			}
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) {
				transaction.rollback();
			}
			// Any non-AppException is wrapped with the class and an operation label, and the cause
			// is kept.
			throw new AppException("OAuth2Connection", "saveOAuthConnectionDetails", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				// Clearing detaches the saved entity from the session before the session is
				// closed.
				session.clear();
				session.close();
			}
		}
		return oAuthVO;
	}

	@Override
	public OAuth2TokenVO saveOAuth2TokenDetails(OAuth2TokenVO oAuthTokenVO, UserProfileVO userProfileVO) throws AppException {
		SpringBeanUtils springBeanUtils = null;
		OAuth2TokenEO oAuth2TokenEO = null;
		OAuth2ConnectionDAO oAuth2AuthenticationDAO = null;
		Session session = null;
		Transaction transaction = null;
		OAuth2ConnectionVO oAuth2ConnectionVO = null;
		int authTokenId = 0;
		try {
			oAuth2ConnectionVO = new OAuth2ConnectionVO();
			// This lookup opens its own session through the DAO before this method starts its
			// transaction. The user's time zone is used only to format the returned times.
			oAuth2ConnectionVO = fetchOAuth2ConnectionInfo(oAuthTokenVO.getAppConnectionId(), userProfileVO.getOrgId(), userProfileVO.getTimeZoneId());
			if (oAuth2ConnectionVO != null) {
				authTokenId = oAuth2ConnectionVO.getoAuthTokenId();
			}
			// A non-zero token id means a token row already exists for this connection, so that id
			// is put on the VO and the entity built next carries it.
			if (authTokenId != 0) {
				oAuthTokenVO.setoAuthTokenId(authTokenId);
			}

			oAuth2AuthenticationDAO = new OAuth2ConnectionDAO();
			oAuth2TokenEO = new OAuth2TokenEO();
			springBeanUtils = new SpringBeanUtils();
			session = HibernateUtils.getHibernateSession(userProfileVO.getOrgId());
			transaction = session.beginTransaction();
			oAuth2TokenEO = (OAuth2TokenEO) springBeanUtils.populateVOToEO(oAuthTokenVO, oAuth2TokenEO);
			if (oAuth2TokenEO != null) {
				// call the database save
				oAuth2TokenEO = (OAuth2TokenEO) oAuth2AuthenticationDAO.save(session, oAuth2TokenEO);
			}
			transaction.commit();
			// The token id from the saved entity replaces whatever id the VO held.
			oAuthTokenVO.setoAuthTokenId(oAuth2TokenEO.getoAuthTokenId());
		} catch (AppException appException) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException("OAuth2Connection", "saveOAuthTokenDetails", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.clear();
				session.close();
			}
		}
		return oAuthTokenVO;
	}

	@Override
	public void generateStateToken() {
	}

	@Override
	public String getStateToken() {
		return null;
	}

	@Override
	public String getProcoreAuthUrl(String clientId, String reDirectUri, String authUrl) {
		return null;
	}

	@Override
	public String getAccessToken(String clentId, String clentSecret, String grantType, String reDirectUri, String code, String accessTokenUrl,
			String generateType) throws AppException {
		return null;
	}

	@Override
	public String establishConnection(int appConnectionId, int orgId) throws AppException {
		return null;
	}

	/**
	 * This method will fetch OAuth2Connection Information based on
	 * appConnectionId and Organization Id.
	 *
	 * @param appConnectionId,organizationId
	 * @return OAuth2ConnectionVO
	 * @throws AppException
	 */
	@Override
	public OAuth2ConnectionVO fetchOAuth2ConnectionInfo(int appConnectionId, int organizationId, String timeZoneId) throws AppException {
		OAuth2ConnectionDAO oAuth2AuthenticationDAO = null;
		OAuth2ConnectionVO oAuth2ConnectionVO = null;
		List<Map<String, Object>> list = null;
		try {
			oAuth2AuthenticationDAO = new OAuth2ConnectionDAO();
			// Rows come back as maps keyed by upper-case column names, which
			// formOAuth2ConnectionVO reads by those exact keys.
			list = oAuth2AuthenticationDAO.fetchOauth2Connectioninfo(appConnectionId, organizationId);
			oAuth2ConnectionVO = formOAuth2ConnectionVO(list, organizationId, timeZoneId);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException("OAuth2Connection", "fetchOAuthConnectionInfo", exception.getMessage(), exception);
		}
		return oAuth2ConnectionVO;
	}

	/**
	 * This method will map values from database to DTO
	 * 
	 * @param list
	 * @param organizationId
	 * @return OAuth2ConnectionVO
	 * @throws AppException
	 */
	private OAuth2ConnectionVO formOAuth2ConnectionVO(List<Map<String, Object>> list, int organizationId, String timeZoneId) throws AppException {
		OAuth2ConnectionVO auth2ConnectionVO = null;
		long expiredIn = 0;
		long createdAt = 0;
		long tokenExpiredTime = 0;
		long currentTime = 0;
		long expireInSec = 0;
		try {
			// A null or empty row list leaves the result null, so callers must check for null.
			if (list != null && list.size() > 0) {
				auth2ConnectionVO = new OAuth2ConnectionVO();
				// Every row writes into the same VO, so with several rows the later row's values
				// win. createdAt and expiredIn keep the previous row's value when a row lacks
				// them.
				for (Map<String, Object> map : list) {
					if (map.get("OAUTH_CONNECTION_ID") != null) {
						auth2ConnectionVO.setoAuthId(((BigDecimal) map.get("OAUTH_CONNECTION_ID")).intValue());
					}
					if (map.get("OAUTH2_TOKEN_ID") != null) {
						auth2ConnectionVO.setoAuthTokenId(((BigDecimal) map.get("OAUTH2_TOKEN_ID")).intValue());
					}
					if (map.get("EXPIRES_IN_SEC") != null) {
						// The raw seconds value is stored first. It is replaced by a formatted
						// date below when a time zone is given and the value is non-zero.
						auth2ConnectionVO.setTokenExpiresAt(((BigDecimal) map.get("EXPIRES_IN_SEC")).toString());
					}
					auth2ConnectionVO.setoAuthURL((String) map.get("AUTH_URL"));
					auth2ConnectionVO.setoAuthTokenName((String) map.get("AUTH_TOKEN_NAME"));
					auth2ConnectionVO.setoAuthClientID((String) map.get("CLIENT_ID"));
					auth2ConnectionVO.setoAuthScope((String) map.get("SCOPE"));
					auth2ConnectionVO.setoAuthClientSecret((String) map.get("CLIENT_SECRET"));
					auth2ConnectionVO.setoAuthAccessTokenURL((String) map.get("ACCESS_TOKEN_URL"));
					auth2ConnectionVO.setoAuthRefreshToken((String) map.get("REFRESH_TOKEN"));
					auth2ConnectionVO.setoAuthAccessToken((String) map.get("ACCESS_TOKEN"));
					auth2ConnectionVO.setoAuthGrantType((String) map.get("GRANT_TYPE"));
					auth2ConnectionVO.setoAuth2TokenGenerationType((String) map.get("TOKEN_GENERATION_TYPE"));
					auth2ConnectionVO.setoAuthAccessToken((String) map.get("ACCESS_TOKEN"));
					if (map.get("CREATED_AT") != null && !"".equals(map.get("CREATED_AT"))) {
						// CREATED_AT is cast to String and parsed as epoch seconds. Text that is
						// not a number throws here, and the catch below wraps it.
						createdAt = Long.parseLong((String) map.get("CREATED_AT"));
					}
					if (map.get("EXPIRES_IN_SEC") != null && !"".equals(map.get("EXPIRES_IN_SEC"))) {
						// EXPIRES_IN_SEC is read through toString, so a decimal value such as
						// 3600.5 fails parseLong and is wrapped as AppException.
						expiredIn = Long.parseLong(map.get("EXPIRES_IN_SEC").toString());
					}
					if (timeZoneId != null) {
						if (createdAt != 0) {
							// Seconds are multiplied by 1000 because the formatter takes epoch
							// milliseconds.
							auth2ConnectionVO
									.setTokenGeneratedAt(DateUtilities.getTimeAsUserTimeZone((createdAt * 1000), timeZoneId, "dd-MM-yyyy' 'HH:mm:ss"));
						}
						if (expiredIn != 0) {
							// Example: createdAt 1,000,000 and expiredIn 3600 give an absolute
							// expiry of 1,003,600 seconds, formatted as 1,003,600,000 ms.
							expireInSec = createdAt + expiredIn;
							auth2ConnectionVO
									.setTokenExpiresAt(DateUtilities.getTimeAsUserTimeZone((expireInSec * 1000), timeZoneId, "dd-MM-yyyy' 'HH:mm:ss"));
						}
					}
					// Do check token expire date and time and set the flag
					if (createdAt != 0 && expiredIn != 0) {
						// A 600-second margin is taken off. With createdAt 1,000,000 and expiredIn
						// 3600 the limit is 1,003,000, so the flag turns Y ten minutes before the
						// real expiry.
						tokenExpiredTime = (createdAt) + (expiredIn - 600);
						// The current time is converted to seconds so it matches createdAt and
						// expiredIn.
						currentTime = System.currentTimeMillis() / (1000);
						if (currentTime >= tokenExpiredTime) {
							auth2ConnectionVO.setIsTokenExpired("Y");
						} else {
							auth2ConnectionVO.setIsTokenExpired("N");
						}
					} else {
						// A missing or zero creation time or lifetime is treated as expired, so a
						// token is only marked N when both are known.
						auth2ConnectionVO.setIsTokenExpired("Y");
					}
				}
			}
		} catch (Exception exception) {
			// Parse and cast failures, such as a column holding an unexpected type, are all
			// reported as AppException from this method.
			throw new AppException("OAuth2Connection", "formOAuth2ConnectionVO", exception.getMessage(), exception);
		}
		return auth2ConnectionVO;
	}

	/**
	 * This method will update Access Token for OAuth2_token based on
	 * app_connection_id and org_id
	 * 
	 * @param oAuthAccessToken
	 * 
	 * @param RefressToken
	 * 
	 * @param appConnectionId
	 * 
	 * @param orgId
	 * @throws AppException
	 */
	@Override
	public void updateAccessToken(String oAuthAccessToken, String RefressToken, int appConnectionId, int orgId, String createdAt) throws AppException {
		Session session = null;
		Transaction transaction = null;
		OAuth2ConnectionDAO oAuth2AuthenticationDAO = null;
		try {
			oAuth2AuthenticationDAO = new OAuth2ConnectionDAO();
			// orgId only picks the organization's session. The DAO update itself is keyed by
			// appConnectionId.
			session = HibernateUtils.getHibernateSession(orgId);
			transaction = session.beginTransaction();
			// The access token, refresh token and creation time are written in one call inside
			// this transaction, so a failure leaves none of them committed.
			oAuth2AuthenticationDAO.updateAccessToken(session, oAuthAccessToken, RefressToken, appConnectionId, createdAt);
			transaction.commit();
		} catch (AppException appException) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw appException;
		} catch (Exception exception) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw new AppException("OAuth2Connection", "updateAccessToken", exception.getMessage(), exception);
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

}
