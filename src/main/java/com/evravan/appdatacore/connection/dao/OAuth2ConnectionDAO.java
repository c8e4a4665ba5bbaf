/*
 * Persists and reads OAuth2 settings and tokens for an app connection. The two save overloads
 * merge an entity into the caller's session and flush it, and updateAccessToken rewrites token
 * values through the caller's session. fetchOauth2Connectioninfo opens and closes its own session
 * for the given organisation and returns the connection settings joined with any stored token as
 * maps keyed by column alias.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.OAuth2ConnectionEO;
import com.evravan.appdatacore.connection.entity.OAuth2TokenEO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.db.HibernateUtils;

import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

public final class OAuth2ConnectionDAO {

	/**
	 * save(Session,OAuth2TokenEO)
	 * 
	 * @param oAuth2TokenEO
	 * @param session
	 * @return
	 * @throws AppException
	 */
	
	public OAuth2TokenEO save(Session session, OAuth2TokenEO oAuth2TokenEO) throws AppException {

		try {
			// merge returns the managed copy, which may differ from the argument; that copy is
			// returned so callers see generated ids, and flush sends the SQL at once without
			// committing.
			oAuth2TokenEO = (OAuth2TokenEO) session.merge(oAuth2TokenEO);
			session.flush();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		}
		return oAuth2TokenEO;
	}
	/**
	 * save(Session,OAuth2ConnectionEO)
	 * 
	 * @param oAuth2ConnectionEO
	 * @param session
	 * @return
	 * @throws AppException
	 */
	public OAuth2ConnectionEO save(Session session, OAuth2ConnectionEO oAuth2ConnectionEO) throws AppException {

		try {
			// As with tokens, the merged instance is returned and flush pushes the change into the
			// caller's open transaction.
			oAuth2ConnectionEO = (OAuth2ConnectionEO) session.merge(oAuth2ConnectionEO);
			session.flush();
		} catch (Exception exception) {
			throw new AppException(this.getClass().getName(), "save", exception.getMessage(), exception);
		}
		return oAuth2ConnectionEO;
	}
	
	/**
	 * @param appConnectionId
	 * @param orgId
	 * @return {@link List<Map<String, Object>>}
	 * @throws AppException
	 */
	public List<Map<String, Object>> fetchOauth2Connectioninfo(int appConnectionId, int orgId) throws AppException {
		StringBuffer query = null;
		Session session = null;
		SQLQuery sqlQuery = null;
		List<Map<String, Object>> list = null;
		try {
			// This method owns its session: it is opened for the organisation here and closed in
			// finally, so the returned maps are plain data not tied to a live session.
			session = HibernateUtils.getHibernateSession(orgId);
			query = new StringBuffer();
			query.append(" SELECT AOC.OAUTH2_CONNECTION_ID AS \"OAUTH_CONNECTION_ID\" ,AOC.APP_CONNECTION_ID AS \"APP_CONNECTION_ID\",");
			query.append(" AOC.AUTH_URL AS \"AUTH_URL\",AOT.TOKEN_NAME AS \"AUTH_TOKEN_NAME\",AOT.OAUTH2_TOKEN_ID AS \"OAUTH2_TOKEN_ID\",");
			query.append(" AOC.CLIENT_ID AS \"CLIENT_ID\",AOC.SCOPE AS \"SCOPE\",AOC.CLIENT_SECRET AS \"CLIENT_SECRET\",");
			query.append(" AOC.ACCESS_TOKEN_URL AS \"ACCESS_TOKEN_URL\",AOC.GRANT_TYPE AS \"GRANT_TYPE\",");
			query.append(" AOC.TOKEN_GENERATION_TYPE AS \"TOKEN_GENERATION_TYPE\", AOT.REFRESH_TOKEN  AS \"REFRESH_TOKEN\",AOT.ACCESS_TOKEN AS \"ACCESS_TOKEN\", ");
			query.append(" AOT.CREATED_AT AS \"CREATED_AT\" , AOT.EXPIRES_IN_SEC AS \"EXPIRES_IN_SEC\"");
			// The LEFT JOIN keeps a connection with no token row, giving null token columns; a
			// connection with several token rows yields one map per token.
			query.append(" FROM APDT_OAUTH2_CONNECTIONS AOC LEFT JOIN APDT_OAUTH2_TOKENS AOT ");
			query.append(" ON (AOT.APP_CONNECTION_ID = AOC.APP_CONNECTION_ID) ");
			query.append(" WHERE AOC.APP_CONNECTION_ID= ? ");
			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter(0, appConnectionId);
			// ALIAS_TO_ENTITY_MAP turns each row into a map whose keys are the quoted aliases
			// above, such as ACCESS_TOKEN and EXPIRES_IN_SEC.
			sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			list = sqlQuery.list();
		} catch (Exception exception) {

			throw new AppException(this.getClass().getName(), "fetchOauth2Connectioninfo", exception.getMessage(),
					exception);
		} finally {
			if (session != null) {
				// Closing here happens on success and failure, so callers must not expect an open
				// session afterwards.
				session.close();
			}
		}
		return list;

	}
	/**
	 * 
	 * update the Access Token, Refresh Token and Created At by using a connectionId
	 * 
	 * @param session
	 * @param oAuthAccessToken
	 * @param RefressToken
	 * @param appConnectionId
	 * @param createdAt
	 * @throws AppException
	 */

	public void updateAccessToken(Session session, String oAuthAccessToken, String RefressToken, int appConnectionId,
			String createdAt) throws AppException {
		String query = "";
		SQLQuery sqlQuery = null;
		try {
			// Every token row of the connection is updated; if none exists nothing is inserted and
			// the call still succeeds.
			query = "UPDATE APDT_OAUTH2_TOKENS SET ACCESS_TOKEN = ?, REFRESH_TOKEN = ? , CREATED_AT = ? WHERE APP_CONNECTION_ID = ? ";
			sqlQuery = session.createSQLQuery(query);
			sqlQuery.setParameter(0, oAuthAccessToken);
			sqlQuery.setParameter(1, RefressToken);
			sqlQuery.setParameter(2, createdAt);
			sqlQuery.setParameter(3, appConnectionId);
			// The row count from executeUpdate is ignored, and committing is left to whoever owns
			// the session.
			sqlQuery.executeUpdate();
		} catch (Exception exception) {
			throw new AppException("Oauth2ConnectionDAO",
					"updateAccessToken", exception.getMessage(), exception);
		}

	}
	

}
