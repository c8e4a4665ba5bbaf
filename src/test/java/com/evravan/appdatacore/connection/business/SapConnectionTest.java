/*
 * Tests the SAP connection bean from NodeContext: default values, save and fetch, refusal of
 * duplicates, a logon test, SAP users per connection, user resolution through the sapBAPI bean,
 * and the language list. Each test gets a fresh random name from setUp, and the static
 * connection() builder gives a logon VO with the password chosen by the test. codes() collects
 * message codes from a BusinessException, so a check can find one code among several.
 */
package com.evravan.appdatacore.connection.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.connection.contract.SapConnectionContract;
import com.evravan.appdatacore.connection.vo.SAPLanguageVO;
import com.evravan.appdatacore.connection.vo.SapConnectionVO;
import com.evravan.appdatacore.connection.vo.SapUserVO;
import com.evravan.appdatacore.sap.contract.SAPBAPIContract;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SapConnectionTest {

	private SapConnectionContract sapConnection;

	/**
	 * "SAP_" plus eight characters of a random UUID; it serves as connection name, display name
	 * and sprint name.
	 */
	private String name;

	@BeforeEach
	void setUp() throws Exception {
		sapConnection = (SapConnectionContract) NodeContext.getContext(1, "APDT", 1, "sapConnection");
		name = "SAP_" + UUID.randomUUID().toString().substring(0, 8);
	}

	/** A direct logon to client 100 of the stand-in's system EVR as EVR_RFC. */
	static SapConnectionVO connection(String name, String password) {
		SapConnectionVO sapConnectionVO = new SapConnectionVO();
		sapConnectionVO.setOrgId(1);
		sapConnectionVO.setLoggedUserId(1);
		sapConnectionVO.setEndpointId(60);
		sapConnectionVO.setEndpointName("SAP");
		sapConnectionVO.setAppConnectionName(name);
		sapConnectionVO.setIsSource("N");
		sapConnectionVO.setIsDestination("N");
		sapConnectionVO.setDisplayName(name);
		sapConnectionVO.setSprintName(name);
		sapConnectionVO.setIsActive("Y");
		sapConnectionVO.setSapconnectionType("CUSTOM_APPLICATION_SERVER");
		sapConnectionVO.setHost("sapevr01.evravan.test");
		sapConnectionVO.setClient(100);
		sapConnectionVO.setUserName("EVR_RFC");
		sapConnectionVO.setPassword(password);
		sapConnectionVO.setLanguage("EN");
		sapConnectionVO.setPoolCapacity(3);
		sapConnectionVO.setPeakLimit(10);
		// Authentication type "1" is the type that sapBAPI.getUserName resolves in the users test.
		sapConnectionVO.setUserAuthenticationType("1");
		return sapConnectionVO;
	}

	static List<String> codes(BusinessException businessException) {
		// Codes are mapped as they are, nulls included; callers only test contains.
		return businessException.getMessageVOList().stream().map(MessageVO::getCode).collect(Collectors.toList());
	}

	@Test
	void savesFetchesAndRefusesADuplicate() throws Exception {
		// Built without a password, yet defaults still make it active.
		SapConnectionVO defaults = (SapConnectionVO) sapConnection.setDefaultValues(connection(name, null));
		assertEquals("Y", defaults.getIsActive());
		SapConnectionVO saved = (SapConnectionVO) sapConnection.save(connection(name, "Rfc#Evr100"));
		assertTrue(saved.getAppConnectionId() > 0);

		SapConnectionVO fetched = (SapConnectionVO) sapConnection.fetch(saved.getAppConnectionId(), 1);
		assertEquals("sapevr01.evravan.test", fetched.getHost());
		assertEquals(saved.getGUID(), fetched.getGUID());
		// the fetched connection carries its stored password, which logs on again
		assertTrue(sapConnection.isValidConnection(fetched));

		// the same name again, and a copy of the fetched connection (same system, user and password)
		assertTrue(codes(assertThrows(BusinessException.class,
				() -> sapConnection.save(connection(name, "Rfc#Evr100")))).contains("APP2_0005"));
		// With id 0 and a new name and display name, only the system, user and password still
		// match the saved connection, and that match alone is refused with APP2_0001.
		fetched.setAppConnectionId(0);
		fetched.setAppConnectionName(name + "_COPY");
		fetched.setDisplayName(name + "_COPY");
		assertTrue(codes(assertThrows(BusinessException.class, () -> sapConnection.save(fetched)))
				.contains("APP2_0001"));
	}

	@Test
	void testsTheConnectionWithTheRightAndAWrongPassword() throws Exception {
		assertTrue(sapConnection.isValidConnection(connection(name, "Rfc#Evr100")));
		BusinessException wrong = assertThrows(BusinessException.class,
				() -> sapConnection.isValidConnection(connection(name, "Rfc#Evr200")));
		assertEquals("APP2_0002", wrong.getMessageVO().getCode());
		assertTrue(wrong.getMessageVO().getArg1().contains("JCO_ERROR_LOGON_FAILURE"));
	}

	@Test
	void savesSapUsersRefusesADuplicateAndResolvesTheUser() throws Exception {
		SapConnectionVO saved = (SapConnectionVO) sapConnection.save(connection(name, "Rfc#Evr100"));
		// A second SAP user, DEVELOPER, under the saved connection's id and GUID.
		SapConnectionVO user = connection(name, "Dev!Pass24");
		user.setAppConnectionId(saved.getAppConnectionId());
		user.setGUID(saved.getGUID());
		user.setUserName("DEVELOPER");
		sapConnection.saveSapUser(user, 1);
		// The connection's own logon user is saved as a SAP user as well, giving two users.
		SapConnectionVO second = connection(name, "Rfc#Evr100");
		second.setAppConnectionId(saved.getAppConnectionId());
		second.setGUID(saved.getGUID());
		sapConnection.saveSapUser(second, 1);

		List<AppVO> users = sapConnection.fetchSapUser(saved.getAppConnectionId(), 1, 1);
		// Names are sorted before comparing, so the order that fetchSapUser returns them in does
		// not matter.
		assertEquals(List.of("DEVELOPER", "EVR_RFC"),
				users.stream().map(u -> ((SapUserVO) u).getUserName()).sorted().collect(Collectors.toList()));

		// "developer" in lower case is refused with APP1_0005, so the user-name check ignores
		// case.
		SapConnectionVO duplicate = connection(name, "Dev!Pass24");
		duplicate.setAppConnectionId(saved.getAppConnectionId());
		duplicate.setUserName("developer");
		assertEquals("APP1_0005", assertThrows(BusinessException.class, () -> sapConnection.saveSapUser(duplicate, 1))
				.getMessageVO().getCode());

		// authentication type 1: the logged user's own SAP user
		SAPBAPIContract sapBAPI = (SAPBAPIContract) NodeContext.getContext(1, "APDT", 1, "sapBAPI");
		// Expects the GUID, "_" and the name of the first user in fetch order, for example a GUID
		// g and user DEVELOPER give "g_DEVELOPER".
		assertEquals(saved.getGUID() + "_" + ((SapUserVO) users.get(0)).getUserName(),
				sapBAPI.getUserName(saved.getAppConnectionId(), 1, 1));
	}

	@Test
	void readsTheLanguagesFromTheSystemAndKeepsThem() throws Exception {
		SapConnectionVO saved = (SapConnectionVO) sapConnection.save(connection(name, "Rfc#Evr100"));
		// A newly saved connection has no stored languages until a refresh reads them.
		assertEquals(0, sapConnection.getSAPLanguagesList(saved).getSapLanguageVOList().size());

		List<SAPLanguageVO> fromSystem = sapConnection.refreshSAPLanguagesList(saved).getSapLanguageVOList();
		// Each entry is short code, language key and name, for example "EN:E:English", in the
		// order the system returns them.
		assertEquals(List.of("EN:E:English", "DE:D:German", "FR:F:French", "ES:S:Spanish"),
				fromSystem.stream().map(l -> l.getLanguageShortCode() + ":" + l.getLanguageKey() + ":" + l.getLanguage())
						.collect(Collectors.toList()));

		SapConnectionVO stored = sapConnection.getSAPLanguagesList(saved);
		assertEquals(4, stored.getSapLanguageVOList().size());
		// a refresh that finds the same languages keeps the stored ones
		List<SAPLanguageVO> refreshed = sapConnection.refreshSAPLanguagesList(stored).getSapLanguageVOList();
		// Equal sorted ids before and after a refresh show that the stored rows were kept, not
		// deleted and inserted again.
		assertEquals(ids(stored.getSapLanguageVOList()), ids(refreshed));
		assertEquals(ids(stored.getSapLanguageVOList()),
				ids(sapConnection.getSAPLanguagesList(saved).getSapLanguageVOList()));
	}

	/**
	 * Sorting makes the comparison ignore order while still counting repeated ids.
	 */
	private static List<Integer> ids(List<SAPLanguageVO> languages) {
		return languages.stream().map(SAPLanguageVO::getLanguageId).sorted().collect(Collectors.toList());
	}
}
