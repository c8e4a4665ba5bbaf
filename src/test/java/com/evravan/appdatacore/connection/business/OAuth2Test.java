/*
 * Tests a connection's OAuth2 settings, token storage and token use against a SaasStandIn token
 * service started once on a random port. The helpers form a chain: saveSettings stores client
 * settings under a random connection id; signIn opens the authorization URL and pulls the code out
 * of the redirect; tokenByCode exchanges that code for token JSON; storeToken saves the token with
 * a chosen creation time in epoch seconds. Choosing that time lets a test make a token fresh or
 * already expired. The store and authenticator beans come from NodeContext and are shared by all
 * tests.
 */
package com.evravan.appdatacore.connection.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.connection.contract.OAuth2ConnectionContract;
import com.evravan.appdatacore.connection.vo.OAuth2ConnectionVO;
import com.evravan.appdatacore.connection.vo.OAuth2TokenVO;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.core.vo.UserProfileVO;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.http.SaasStandIn;

/** OAuth2 of a connection (oAuth2Connection, oauth2Authenticator) against the HTTP stand-in's token endpoint. */
class OAuth2Test {

	/**
	 * The same redirect URI goes into the authorization URL and into the code exchange.
	 */
	static final String REDIRECT = "http://localhost/callback";
	static SaasStandIn standIn;
	static OAuth2ConnectionContract store;
	static Oauth2Authenticator authenticator;
	/**
	 * Org 1 in the UTC zone; it is passed when tokens are saved.
	 */
	static UserProfileVO user = new UserProfileVO();

	@BeforeAll
	static void start() throws Exception {
		standIn = SaasStandIn.start(0, "alice", "s3cret", "cid-1", "csecret-1", null, 3600);
		store = (OAuth2ConnectionContract) NodeContext.getContext(1, "APDT", 1, "oAuth2Connection");
		authenticator = (Oauth2Authenticator) NodeContext.getContext(1, "APDT", 1, "oauth2Authenticator");
		user.setOrgId(1);
		user.setTimeZoneId("UTC");
	}

	@AfterAll
	static void stop() {
		standIn.stop();
	}

	static int newConnectionId() {
		// A random id from 1,000,000 up to, but not including, 2,000,000,000, so tests and runs
		// rarely reuse an id already holding settings.
		return ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000);
	}

	static OAuth2ConnectionVO saveSettings(int appConnectionId) throws Exception {
		OAuth2ConnectionVO settings = new OAuth2ConnectionVO();
		settings.setAppConnectionId(appConnectionId);
		settings.setoAuthURL(standIn.baseUrl() + "/oauth/authorize?");
		settings.setoAuthClientID("cid-1");
		settings.setoAuthClientSecret("csecret-1");
		settings.setoAuthAccessTokenURL(standIn.baseUrl() + "/oauth/token");
		settings.setoAuthGrantType("authorization_code");
		return store.saveOAuth2ConnectionDetails(settings, 1);
	}

	/** The user signs in at the authorization URL; the code comes back on the redirect. */
	static String signIn(String authorizationUrl) throws Exception {
		HttpURLConnection signIn = (HttpURLConnection) new URL(authorizationUrl).openConnection();
		// Redirects are not followed, so the response's Location header, which carries the code,
		// can be read directly.
		signIn.setInstanceFollowRedirects(false);
		signIn.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString("alice:s3cret".getBytes(StandardCharsets.UTF_8)));
		// Reading a header sends the request.
		String location = signIn.getHeaderField("Location");
		return location.replaceAll(".*[?&]code=([^&]*).*", "$1");
	}

	static JSONObject tokenByCode() throws Exception {
		// Builds the authorization URL from client id, redirect and base URL, then signs in to get
		// a code.
		String code = signIn(authenticator.getProcoreAuthUrl("cid-1", REDIRECT, standIn.baseUrl() + "/oauth/authorize?"));
		return new JSONObject(authenticator.getAccessToken("cid-1", "csecret-1", "authorization_code", REDIRECT, code,
				standIn.baseUrl() + "/oauth/token", null));
	}

	static void storeToken(int appConnectionId, JSONObject token, long createdAt) throws Exception {
		OAuth2TokenVO tokenVO = new OAuth2TokenVO();
		tokenVO.setAppConnectionId(appConnectionId);
		tokenVO.setAccessToken(token.getString("access_token"));
		tokenVO.setRefreshToken(token.getString("refresh_token"));
		// createdAt is stored as epoch seconds in string form.
		tokenVO.setCreatedAt(String.valueOf(createdAt));
		tokenVO.setExpiresInSec(token.getLong("expires_in"));
		store.saveOAuth2TokenDetails(tokenVO, user);
	}

	@Test
	void savesConnectionDetails() throws Exception {
		int appConnectionId = newConnectionId();
		assertTrue(saveSettings(appConnectionId).getoAuthId() > 0);
		OAuth2ConnectionVO fetched = store.fetchOAuth2ConnectionInfo(appConnectionId, 1, "UTC");
		assertEquals("cid-1", fetched.getoAuthClientID());
		assertEquals("Y", fetched.getIsTokenExpired()); // no token yet
		// With expires_in 3600, the expiry shown on fetch is the generation time plus one hour,
		// both formatted in the UTC zone passed to the fetch.
		storeToken(appConnectionId, new JSONObject("{\"access_token\":\"a\",\"refresh_token\":\"r\",\"expires_in\":3600}"),
				1735552800L); // 30 December 2024, 10:00 UTC
		fetched = store.fetchOAuth2ConnectionInfo(appConnectionId, 1, "UTC");
		assertEquals("30-12-2024 10:00:00", fetched.getTokenGeneratedAt());
		assertEquals("30-12-2024 11:00:00", fetched.getTokenExpiresAt());
	}

	@Test
	void getsTheAuthorizationUrlAndAnAccessToken() throws Exception {
		assertTrue(tokenByCode().getString("access_token").startsWith("at-"));
		// A code the service never issued must be refused with a BusinessException.
		assertThrows(BusinessException.class, () -> authenticator.getAccessToken("cid-1", "csecret-1",
				"authorization_code", REDIRECT, "code-never-issued", standIn.baseUrl() + "/oauth/token", null));
	}

	@Test
	void refreshesAnExpiredToken() throws Exception {
		int appConnectionId = newConnectionId();
		saveSettings(appConnectionId);
		JSONObject token = tokenByCode();
		// Created 7200 seconds ago with a 3600-second lifetime, the token expired an hour ago, so
		// establishConnection must obtain and store a new access token.
		storeToken(appConnectionId, token, System.currentTimeMillis() / 1000 - 7200);
		String renewed = authenticator.establishConnection(appConnectionId, 1);
		assertNotEquals(token.getString("access_token"), renewed);
		OAuth2ConnectionVO stored = store.fetchOAuth2ConnectionInfo(appConnectionId, 1, "UTC");
		assertEquals(renewed, stored.getoAuthAccessToken());
		assertEquals("N", stored.getIsTokenExpired());
	}

	@Test
	void establishesAConnectionWithItsToken() throws Exception {
		int appConnectionId = newConnectionId();
		assertEquals("NEW", authenticator.establishConnection(appConnectionId, 1)); // no OAuth2 settings yet
		saveSettings(appConnectionId);
		JSONObject token = tokenByCode();
		// A token created now is not expired, so establishConnection must return it unchanged.
		storeToken(appConnectionId, token, System.currentTimeMillis() / 1000);
		assertEquals(token.getString("access_token"), authenticator.establishConnection(appConnectionId, 1));
	}
}
