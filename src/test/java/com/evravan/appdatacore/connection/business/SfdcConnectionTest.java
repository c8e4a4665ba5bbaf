/*
 * Sets a system property naming a second SOAP user before starting SaasStandIn, then shares the
 * wrapper bean with WebConnectionsTest, whose vo and saveFetchList helpers build and round-trip
 * connections. Each VO gets its own random GUID; uploadJar stores the built jar under that GUID,
 * and isValidConnection refuses a VO whose GUID has no jar. refusal() turns a refused test into
 * "code arg1" text that the tests match by prefix or substring.
 */
package com.evravan.appdatacore.connection.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.connection.contract.SfdcConnectionContract;
import com.evravan.appdatacore.connection.vo.SfdcConnectionVO;
import com.evravan.appdatacore.connection.vo.SfdcUserVO;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.vo.UserProfileVO;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.http.SaasStandIn;

/**
 * The Salesforce kind against the HTTP stand-in's SOAP login, with the client classes loaded from the jar that the
 * build makes (target/sfdc-enterprise.jar) once it is uploaded to the file server. Each run is an org of its own
 * (the stand-in's organization comes from the domain of the user names).
 */
class SfdcConnectionTest {

	/**
	 * "@" plus eight random UUID characters plus ".test", appended to every user name so each run
	 * is an organization of its own.
	 */
	static final String DOMAIN = "@" + UUID.randomUUID().toString().substring(0, 8) + ".test";
	static SaasStandIn standIn;
	static AppConnectionContract connections;
	static SfdcConnectionContract sfdc;
	static UserProfileVO user = new UserProfileVO();

	@BeforeAll
	static void start() throws Exception {
		// In the form user:password, and set before SaasStandIn.start is called.
		System.setProperty("saas.soap.users", "bob" + DOMAIN + ":b0b");
		standIn = SaasStandIn.start(0, "alice" + DOMAIN, "s3cret", "cid-1", "csecret-1", null, 3600);
		connections = (AppConnectionContract) NodeContext.getContext(1, "APDT", 1, "appDataConnectionWrapper");
		// WebConnectionsTest's static helpers read this field, so it must be set before vo() or
		// saveFetchList() run.
		WebConnectionsTest.connections = connections;
		sfdc = (SfdcConnectionContract) NodeContext.getContext(1, "APDT", 1, "sfdcConnection");
		user.setOrgId(1);
		user.setLoggedUserId(1);
	}

	@AfterAll
	static void stop() {
		standIn.stop();
	}

	/** A Salesforce connection of that user and password, whose jar is named by a GUID of its own. */
	static SfdcConnectionVO vo(String host, String userName, String password) {
		SfdcConnectionVO vo = (SfdcConnectionVO) WebConnectionsTest.vo("Sfdc", 90, "SFDC", "\"sfdcVersion\":\"58.0\","
				+ "\"authEndPointUrl\":\"http://" + host + ":" + standIn.port() + "/services/Soap/c/58.0\",\"username\":\""
				+ userName + DOMAIN + "\",\"password\":\"" + password + "\",\"userAuthenticationType\":\"1\"");
		vo.setGUID(UUID.randomUUID().toString());
		return vo;
	}

	static void uploadJar(SfdcConnectionVO vo) throws Exception {
		// Reads the jar that the build writes; the jar is stored under the VO's GUID.
		sfdc.changeJarName(Files.readAllBytes(Paths.get("target/sfdc-enterprise.jar")), vo.getGUID(), 1, 1);
	}

	static String refusal(SfdcConnectionVO vo) {
		BusinessException refused = assertThrows(BusinessException.class, () -> connections.isValidConnection(vo));
		return refused.getMessageVO().getCode() + " " + refused.getMessageVO().getArg1();
	}

	@Test
	void kindWithItsJarUploadedAndLoaded() throws Exception {
		SfdcConnectionVO vo = vo("127.0.0.1", "bob", "b0b");
		// The default batch limit is 10000 rows.
		assertEquals(10000, ((SfdcConnectionVO) connections.setDefaultValues(vo)).getBulkApiMaxRowsPerBatch());
		WebConnectionsTest.saveFetchList(vo);
		SfdcConnectionVO unsaved = vo("127.0.0.1", "alice", "s3cret");
		// A new GUID with no jar uploaded is refused with a message asking for the jar.
		assertTrue(refusal(unsaved).contains("Upload the respective Salesforce Org's WSDL as a JAR"));
		uploadJar(unsaved);
		assertTrue(connections.isValidConnection(unsaved));
		SfdcConnectionVO wrong = vo("127.0.0.1", "alice", "wrong");
		// Sharing the GUID reuses the uploaded jar, so the only reason left for refusal is the
		// login itself.
		wrong.setGUID(unsaved.getGUID());
		assertTrue(refusal(wrong).startsWith("APP2_0002 java.rmi.RemoteException: INVALID_LOGIN"));
	}

	@Test
	void usersAndTheOrganizationOfTheLogin() throws Exception {
		SfdcConnectionVO saved = (SfdcConnectionVO) connections.save(vo("127.0.0.1", "alice", "s3cret"));
		uploadJar(saved);
		assertTrue(connections.isValidConnection((SfdcConnectionVO) connections.fetch(saved.getAppConnectionId(), 1)));
		String organizationId = sfdc.fetchOrganizationId(saved.getAppConnectionId(), user);
		// "00D" followed by 12 upper-case hex digits, 15 characters in all; the id is shown as the
		// failure message.
		assertTrue(organizationId.matches("00D[0-9A-F]{12}"), organizationId);
		// Both users are saved under the same connection, GUID and organization id.
		for (String[] login : new String[][] { { "alice", "s3cret" }, { "bob", "b0b" } }) {
			SfdcConnectionVO each = vo("127.0.0.1", login[0], login[1]);
			each.setAppConnectionId(saved.getAppConnectionId());
			each.setGUID(saved.getGUID());
			each.setOrganizationId(organizationId);
			sfdc.saveSfdcUser(each, 1);
		}
		assertEquals("alice" + DOMAIN + ",bob" + DOMAIN, sfdc.fetchSfdcUser(saved.getAppConnectionId(), 1, 1).stream()
				.map(each -> ((SfdcUserVO) each).getUserName()).sorted().collect(Collectors.joining(",")));
		SfdcUserVO again = new SfdcUserVO();
		again.setAppConnectionId(saved.getAppConnectionId());
		// The upper-case form of a saved user name is still refused with APP1_0005, so the check
		// ignores case.
		again.setUserName("BOB" + DOMAIN);
		assertEquals("APP1_0005", assertThrows(BusinessException.class,
				() -> sfdc.doesSfdcUserNameAlreadyExists(again, 1)).getMessageVO().getCode());
		// a second connection to the same org (another address, another user) is refused once it is saved
		SfdcConnectionVO other = (SfdcConnectionVO) connections.save(vo("localhost", "bob", "b0b"));
		uploadJar(other);
		// The second connection logs in to the same organization, and its test is refused with
		// APP2_0010.
		assertTrue(refusal((SfdcConnectionVO) connections.fetch(other.getAppConnectionId(), 1)).startsWith("APP2_0010"));
		// After that refusal, the first connection's user still holds the organization id.
		AppVO kept = sfdc.fetchSfdcUser(saved.getAppConnectionId(), 1, 1).get(0);
		assertEquals(organizationId, ((SfdcUserVO) kept).getOrganizationId());
	}
}
