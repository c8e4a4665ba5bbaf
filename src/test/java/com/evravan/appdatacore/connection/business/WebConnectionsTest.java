/*
 * Integration tests for the web-service connection kinds, run against a SaasStandIn HTTP server
 * started once for the class. vo turns a kind name and a JSON fragment of settings into the
 * matching VO class, saveFetchList runs the common cycle of defaults, save, duplicate refusal,
 * fetch and list and returns the saved record, and refused expects validation to fail. The OAuth2
 * kinds also write client settings or tokens through the oAuth2Connection bean between saving and
 * validating. The static connections field is read by SoapConnectionsTest as well, which assigns
 * the same bean in its own setup.
 */
package com.evravan.appdatacore.connection.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.connection.contract.OAuth2ConnectionContract;
import com.evravan.appdatacore.connection.vo.OAuth2ConnectionVO;
import com.evravan.appdatacore.connection.vo.OAuth2TokenVO;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.base.constants.BaseConstants;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import com.evravan.appplatform.json.JSONUtils;

import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.http.SaasStandIn;

/** The web-service kinds through appDataConnectionWrapper, against the HTTP stand-in. */
class WebConnectionsTest {

	static SaasStandIn standIn;
	static String base;
	static AppConnectionContract connections;
	static OAuth2ConnectionContract oAuth2Connection;

	@BeforeAll
	static void start() throws Exception {
		standIn = SaasStandIn.start(0, "alice", "s3cret", "cid-1", "csecret-1", null, 3600);
		base = standIn.baseUrl();
		BaseConstants.SETTINGS.setProperty("ntlm.http.port", String.valueOf(standIn.port()));
		connections = (AppConnectionContract) NodeContext.getContext(1, "APDT", 1, "appDataConnectionWrapper");
		oAuth2Connection = (OAuth2ConnectionContract) NodeContext.getContext(1, "APDT", 1, "oAuth2Connection");
	}

	@AfterAll
	static void stop() {
		standIn.stop();
	}

	/** A connection of the kind, named uniquely, from the JSON of its own settings. */
	static AppConnectionVO vo(String kind, int endpointId, String endpointName, String settings) {
		// Eight hex characters of a random UUID make each name unique, e.g. CONCUR_1a2b3c4d, so
		// repeated runs against the same database never trip the duplicate-name check.
		String name = endpointName + "_" + UUID.randomUUID().toString().substring(0, 8);
		// The fragment is wrapped in braces and parsed by Gson into the class named after the
		// kind, e.g. kind Concur looks up
		// com.evravan.appdatacore.connection.vo.ConcurConnectionVO.
		AppConnectionVO vo = (AppConnectionVO) JSONUtils.getGson().fromJson("{" + settings + "}",
				classOf("com.evravan.appdatacore.connection.vo." + kind + "ConnectionVO"));
		// The common fields are set after parsing, so they override any keys of the same name in
		// the settings JSON.
		vo.setOrgId(1);
		vo.setLoggedUserId(1);
		vo.setEndpointId(endpointId);
		vo.setEndpointName(endpointName);
		vo.setAppConnectionName(name);
		vo.setIsActive("Y");
		vo.setIsSource("N");
		vo.setIsDestination("N");
		vo.setDisplayName(name);
		return vo;
	}

	static Class<?> classOf(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException missing) {
			return AppConnectionVO.class;
		}
	}

	/** Default values, save, a second of the same name refused, fetched back as its own VO, listed. */
	static AppConnectionVO saveFetchList(AppConnectionVO vo) throws Exception {
		// isActive is cleared first, so the assertion shows that setDefaultValues is what supplies
		// Y.
		vo.setIsActive(null);
		assertEquals("Y", connections.setDefaultValues(vo).getIsActive());
		// A Gson round trip copies the VO before the first save, so the duplicate attempt carries
		// the same name and settings but nothing the save sets on vo.
		AppConnectionVO second = JSONUtils.getGson().fromJson(JSONUtils.getGson().toJson(vo), vo.getClass());
		AppConnectionVO saved = (AppConnectionVO) connections.save(vo);
		assertTrue(saved.getAppConnectionId() > 0);
		BusinessException refused = assertThrows(BusinessException.class, () -> connections.save(second));
		String code = "PEOPLESOFT".equals(vo.getEndpointName()) ? "APP2_0002" : "APP2_0005"; // PeopleSoft: one per host and user
		// Any message in the list with the expected code passes; on failure, the endpoint name and
		// the exception message identify the kind.
		assertTrue(refused.getMessageVOList().stream().anyMatch(each -> code.equals(each.getCode())),
				vo.getEndpointName() + ": " + refused.getMessage());
		// Fetching by id for org 1 must rebuild the kind's own VO class, not the base type.
		assertEquals(vo.getClass(), connections.fetch(saved.getAppConnectionId(), 1).getClass());
		// fetch(vo) returns a list of connections, and the saved one is found by its unique name.
		assertTrue(connections.fetch(vo).stream()
				.anyMatch(each -> ((AppConnectionVO) each).getAppConnectionName().equals(vo.getAppConnectionName())));
		return saved;
	}

	static void refused(AppConnectionVO vo) {
		// Only the exception type is checked here, not its code or message.
		assertThrows(BusinessException.class, () -> connections.isValidConnection(vo));
	}

	@Test
	void concur() throws Exception {
		// The fragment ends with the password key, so each test appends the right or the wrong
		// password as the last value to complete the JSON; the other kinds below follow the same
		// pattern.
		String settings = "\"userName\":\"alice\",\"consumerKey\":\"cid-1\",\"authorizationType\":\"BASIC\",\"loginUrl\":\""
				+ base + "/net2/oauth/accesstoken.ashx\",\"password\":";
		saveFetchList(vo("Concur", 70, "CONCUR", settings + "\"s3cret\""));
		refused(vo("Concur", 70, "CONCUR", settings + "\"wrong\""));
	}

	@Test
	void oracleCpq() throws Exception {
		String settings = "\"userName\":\"alice\",\"applicationURL\":\"" + base + "\",\"apiUrl\":\"/rest/v8/\",\"password\":";
		saveFetchList(vo("OracleCPQ", 71, "ORACLE_CPQ", settings + "\"s3cret\""));
		refused(vo("OracleCPQ", 71, "ORACLE_CPQ", settings + "\"wrong\""));
	}

	@Test
	void successFactors() throws Exception {
		String settings = "\"userName\":\"alice\",\"companyId\":\"ACME\",\"url\":\"" + base + "/odata/v2/User\",\"password\":";
		saveFetchList(vo("SuccessFactors", 72, "SUCCESSFACTORS", settings + "\"s3cret\""));
		refused(vo("SuccessFactors", 72, "SUCCESSFACTORS", settings + "\"wrong\""));
	}

	@Test
	void microsoftDynamicsOnlineWithItsOAuth2Token() throws Exception {
		// A random run parameter makes the apiUrl different for every run.
		AppConnectionVO saved = saveFetchList(vo("MicrosoftDynamics", 73, "MICROSOFT_DYNAMICS", "\"accessMethod\":\"ONLINE\","
				+ "\"applicationURL\":\"" + base + "\",\"apiUrl\":\"/api/data/v9.2/accounts?run=" + UUID.randomUUID() + "\""));
		// The OAuth2 settings are keyed by the new connection id, so they can only be written
		// after the save; the connection is then fetched again and that stored copy is validated.
		oAuth2Settings(saved.getAppConnectionId(), "csecret-1");
		AppConnectionVO fetched = (AppConnectionVO) connections.fetch(saved.getAppConnectionId(), 1);
		assertTrue(connections.isValidConnection(fetched));
		// createdAt is the current time in epoch seconds (milliseconds divided by 1000) with
		// expiresInSec 3600; validation with these unknown tokens stored must be refused.
		storeToken(saved.getAppConnectionId(), "at-unknown", "rt-unknown", System.currentTimeMillis() / 1000);
		refused(fetched);
	}

	@Test
	void oDataByNtlm() throws Exception {
		// organizationName supplies the /svc path, and the port comes from the ntlm.http.port
		// setting made in start.
		String settings = "\"accessMethod\":\"NTLM\",\"userName\":\"alice\",\"applicationURL\":\"http://127.0.0.1\","
				+ "\"organizationName\":\"/svc\",\"apiUrl\":\"/odata/Products?run=" + UUID.randomUUID() + "\",\"password\":";
		saveFetchList(vo("OData", 74, "ODATA", settings + "\"s3cret\""));
		refused(vo("OData", 74, "ODATA", settings + "\"wrong\""));
	}

	@Test
	void sharePointOnPremise() throws Exception {
		String settings = "\"accessMethod\":\"ONPREMISE\",\"userName\":\"alice\",\"organizationName\":\"CORP\","
				+ "\"applicationURL\":\"" + base + "/sites/hr\",\"password\":";
		saveFetchList(vo("SharePoint", 75, "SHAREPOINT", settings + "\"s3cret\""));
		refused(vo("SharePoint", 75, "SHAREPOINT", settings + "\"wrong\""));
	}

	@Test
	void procoreWithOAuth2() throws Exception {
		// Validation of this kind is driven by the client-credentials settings written next, not
		// by anything in these saved fields.
		AppConnectionVO saved = saveFetchList(vo("Procore", 76, "PROCORE", "\"authorizedType\":\"oAuth2\",\"url\":\"" + base
				+ "\",\"companyId\":\"3\",\"loginUrl\":\"" + base + "/oauth/authorize\""));
		oAuth2Settings(saved.getAppConnectionId(), "csecret-1");
		AppConnectionVO fetched = (AppConnectionVO) connections.fetch(saved.getAppConnectionId(), 1);
		assertTrue(connections.isValidConnection(fetched));
		oAuth2Settings(saved.getAppConnectionId(), "wrong-secret"); // the token request is refused, also when tried again
		// The same fetched VO is validated again, so the refusal comes only from the changed
		// client secret.
		refused(fetched);
	}

	@Test
	void kindsThatOnlyKeepTheirSettings() throws Exception {
		// Each row holds the kind name, endpoint id and endpoint name; these kinds are only saved,
		// fetched and listed and are never validated against the server.
		String[][] kinds = { { "REST", "77", "REST" }, { "SOAP", "78", "SOAP" }, { "Box", "79", "BOX" },
				{ "Facebook", "80", "FACEBOOK" }, { "Adwords", "81", "ADWORDS" }, { "JDEdwards", "82", "JDEDWARDS" },
				{ "Maximo", "83", "MAXIMO" }, { "OracleOnDemand", "84", "ORACLE_ONDEMAND" },
				{ "PeopleSoft", "85", "PEOPLESOFT" }, { "Primavera", "86", "PRIMAVERA" },
				{ "PrimaveraP6", "87", "PRIMAVERA_P6" }, { "WebCenter", "88", "WEBCENTER" },
				{ "Workday", "89", "WORKDAY" } };
		for (String[] kind : kinds) {
			// A fresh UUID per row, used as host and user name, keeps every save distinct, and
			// each URL and user key spelling is sent so that whichever field the VO class has
			// receives a value.
			String host = UUID.randomUUID().toString();
			saveFetchList(vo(kind[0], Integer.parseInt(kind[1]), kind[2], "\"url\":\"http://" + host + "\",\"hostURL\":\"http://"
					+ host + "\",\"webCenterUrl\":\"http://" + host + "\",\"username\":\"" + host + "\",\"userName\":\"" + host
					+ "\",\"password\":\"p\""));
		}
	}

	/** The connection's OAuth2 settings: a token by client credentials with that client secret. */
	static void oAuth2Settings(int appConnectionId, String clientSecret) throws Exception {
		// Stored settings are updated when they exist and a new VO is built otherwise, so a second
		// call for the same connection starts from the stored record and only changes its secret.
		OAuth2ConnectionVO settings = oAuth2Connection.fetchOAuth2ConnectionInfo(appConnectionId, 1, null);
		OAuth2ConnectionVO oAuth = settings != null ? settings : new OAuth2ConnectionVO();
		oAuth.setAppConnectionId(appConnectionId);
		oAuth.setoAuthClientID("cid-1");
		oAuth.setoAuthClientSecret(clientSecret);
		// The client id must match the one given to SaasStandIn.start, and the token URL points at
		// the server's token path.
		oAuth.setoAuthAccessTokenURL(base + "/oauth2/v2.0/token");
		oAuth.setoAuthGrantType("client_credentials");
		oAuth2Connection.saveOAuth2ConnectionDetails(oAuth, 1);
	}

	/**
	 * Writes a token record directly for the connection; createdAt is stored as a string of epoch
	 * seconds, and the user profile carries only org 1.
	 */
	static void storeToken(int appConnectionId, String accessToken, String refreshToken, long createdAt) throws Exception {
		OAuth2TokenVO token = new OAuth2TokenVO();
		token.setAppConnectionId(appConnectionId);
		token.setAccessToken(accessToken);
		token.setRefreshToken(refreshToken);
		token.setCreatedAt(String.valueOf(createdAt));
		token.setExpiresInSec(3600);
		UserProfileVO user = new UserProfileVO();
		user.setOrgId(1);
		oAuth2Connection.saveOAuth2TokenDetails(token, user);
	}
}
