/*
 * Tests the Oracle Fusion and Taleo kinds against a local HTTP service started once per class
 * through SaasStandIn. The class also hands the wrapper to WebConnectionsTest, so that its static
 * vo and saveFetchList helpers can be reused. Every value object's JSON points wsdlUrl at a
 * service path on that server: with "?WSDL" the check passes, and without it isValidConnection
 * raises APP2_0008. The Fusion users and Taleo's fetch by name are checked on connections saved in
 * the same way.
 */
package com.evravan.appdatacore.connection.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.connection.contract.FusionConnectionContract;
import com.evravan.appdatacore.connection.contract.TaleoConnectionContract;
import com.evravan.appdatacore.connection.vo.FusionConnectionVO;
import com.evravan.appdatacore.connection.vo.FusionUserVO;
import com.evravan.appdatacore.connection.vo.TaleoConnectionVO;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.vo.AppConnectionVO;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.http.SaasStandIn;

/** The Oracle Fusion and Taleo kinds: their financials WSDL checked against the HTTP stand-in, Fusion users, Taleo's fetch. */
class FusionTaleoConnectionTest {

	static SaasStandIn standIn;
	static AppConnectionContract connections;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the service choose a free port, and baseUrl() reports the address it took.
		standIn = SaasStandIn.start(0, "alice", "s3cret", "cid-1", "csecret-1", null, 3600);
		connections = (AppConnectionContract) NodeContext.getContext(1, "APDT", 1, "appDataConnectionWrapper");
		// The WebConnectionsTest helpers use its static connections field, so it has to be set
		// before they are called.
		WebConnectionsTest.connections = connections;
	}

	@AfterAll
	static void stop() {
		standIn.stop();
	}

	/** A connection of the kind whose financials WSDL is that service's on the stand-in (a bad URL without ?wsdl). */
	static AppConnectionVO vo(String kind, int endpointId, String endpointName, String service, boolean goodUrl) {
		// A random username keeps the saved connections apart. For the path "/fin" with goodUrl,
		// the wsdlUrl is baseUrl() plus "/fin?WSDL".
		return WebConnectionsTest.vo(kind, endpointId, endpointName, "\"applicationType\":\"financials\",\"username\":\""
				+ UUID.randomUUID() + "\",\"password\":\"p4ss\",\"userAuthenticationType\":\"1\",\"wsdlUrl\":\""
				+ standIn.baseUrl() + service + (goodUrl ? "?WSDL" : "") + "\"");
	}

	static void wsdlChecked(String kind, int endpointId, String endpointName, String service) throws Exception {
		assertTrue(connections.isValidConnection(vo(kind, endpointId, endpointName, service, true)));
		BusinessException refused = assertThrows(BusinessException.class,
				() -> connections.isValidConnection(vo(kind, endpointId, endpointName, service, false)));
		// The check compares the message key, not the code.
		assertEquals("key.error.APP2_0008", refused.getMessageVO().getMessage());
	}

	@Test
	void fusionKind() throws Exception {
		WebConnectionsTest.saveFetchList(vo("Fusion", 91, "ORACLE_FUSION_APPS", "/fscmService/ErpIntegrationService", true));
		wsdlChecked("Fusion", 91, "ORACLE_FUSION_APPS", "/fscmService/ErpIntegrationService");
	}

	@Test
	void fusionUsers() throws Exception {
		FusionConnectionContract fusion = (FusionConnectionContract) NodeContext.getContext(1, "APDT", 1, "fusionConnection");
		AppConnectionVO saved = (AppConnectionVO) connections.save(vo("Fusion", 91, "ORACLE_FUSION_APPS", "/fin", true));
		for (String name : new String[] { "carol", "dave" }) {
			FusionConnectionVO each = new FusionConnectionVO();
			each.setAppConnectionId(saved.getAppConnectionId());
			each.setUsername(name);
			each.setPassword("pw-" + name);
			each.setLoggedUserId(1);
			// Each user is saved on its own, tied to the saved connection's id.
			fusion.saveFusionUser(each, 1);
		}
		List<String> names = fusion.fetchFusionUser(saved.getAppConnectionId(), 1, 1).stream()
				.map(each -> ((FusionUserVO) each).getUserName()).sorted().collect(Collectors.toList());
		assertEquals(List.of("carol", "dave"), names);
		FusionUserVO check = new FusionUserVO();
		check.setOrgId(1);
		check.setAppConnectionId(saved.getAppConnectionId());
		check.setUserName("erin");
		// A name that has not been saved returns false.
		assertFalse(fusion.doesUserNameAlreadyExists(check));
		check.setUserName("CAROL");
		// "CAROL" is refused even though "carol" was saved in lower case, so the check ignores
		// case. A clash raises APP1_0005 instead of returning true.
		assertEquals("APP1_0005", assertThrows(BusinessException.class, () -> fusion.doesUserNameAlreadyExists(check))
				.getMessageVO().getCode());
	}

	@Test
	void taleoKindAndFetch() throws Exception {
		AppConnectionVO saved = WebConnectionsTest.saveFetchList(vo("Taleo", 92, "ORACLE_TALEO", "/enterprise/soap/TaleoService", true));
		wsdlChecked("Taleo", 92, "ORACLE_TALEO", "/enterprise/soap/TaleoService");
		TaleoConnectionContract taleo = (TaleoConnectionContract) NodeContext.getContext(1, "APDT", 1, "taleoConnection");
		TaleoConnectionVO byName = new TaleoConnectionVO();
		byName.setOrgId(1);
		byName.setEndpointId(92);
		byName.setEndpointName("ORACLE_TALEO");
		byName.setAppConnectionName(saved.getAppConnectionName());
		byName.setUserAuthenticationType("1");
		// The fetch by the saved application name returns exactly that one connection.
		List<?> fetched = taleo.fetch(byName);
		assertEquals(1, fetched.size());
		assertEquals(saved.getAppConnectionId(), ((TaleoConnectionVO) fetched.get(0)).getAppConnectionId());
	}
}
