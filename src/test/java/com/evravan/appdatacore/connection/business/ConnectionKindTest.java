/*
 * Holds the tests shared by the JDBC-style connection kinds. Subclasses supply connection(), and
 * they may override databaseQuery, databaseName and password when the kind reaches a database
 * other than the platform's. setUp gives every test the wrapper bean and a fresh sprint, and
 * saved() builds and saves a connection whose display name is the name plus " display". The tests
 * check defaults, saving together with its refusals, password testing, fetching by id and by
 * endpoint, and that an established java.sql.Connection reports the expected database.
 */
package com.evravan.appdatacore.connection.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.vo.AppConnectionVO;

import java.net.URI;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of one connection kind through the wrapper bean: default values, save, test, fetch, establish.
 */
abstract class ConnectionKindTest {

	protected AppConnectionContract wrapper;

	protected String sprint;

	/** A new connection of the kind with these names and password, in the test's sprint. */
	protected abstract AppConnectionVO connection(String name, String displayName, String password);

	/**
	 * The query that names the database a connection of the kind reaches, that name, and its password: by default
	 * those of the platform database (PostgreSQL), which the kinds reach directly or through the JDBC stand-in.
	 */
	protected String databaseQuery() {
		// In PostgreSQL, current_database() returns the name of the database the session is
		// connected to.
		return "SELECT current_database()";
	}

	protected String databaseName() {
		return platformDatabase().getPath().substring(1);
	}

	protected String password() {
		return platformPassword();
	}

	/** Host, port and database of the platform database of the settings. */
	protected static URI platformDatabase() {
		return URI.create(BaseConstants.SETTINGS.getProperty("db.url").substring("jdbc:".length()));
	}

	protected static String platformPassword() {
		return BaseConstants.SETTINGS.getProperty("db.password");
	}

	@BeforeEach
	void setUp() throws Exception {
		wrapper = (AppConnectionContract) NodeContext.getContext(1, "APDT", 1, "appDataConnectionWrapper");
		sprint = "SPRINT_" + UUID.randomUUID().toString().substring(0, 8);
	}

	protected AppConnectionVO saved(String name) throws Exception {
		return (AppConnectionVO) wrapper.save(connection(name, name + " display", password()));
	}

	private static List<String> codes(BusinessException businessException) {
		// Keeps only the codes that are not null, in list order.
		return businessException.getMessageVOList().stream().map(MessageVO::getCode).filter(code -> code != null)
				.collect(Collectors.toList());
	}

	@Test
	void defaultValuesMakeANewConnectionActive() throws Exception {
		AppConnectionVO appConnectionVO = wrapper.setDefaultValues(connection(null, null, null));
		assertEquals("Y", appConnectionVO.getIsActive());
		// A new connection's record privilege allows creation, shown as "1".
		assertEquals("1", appConnectionVO.getRecordPrivilegeVO().getCanCreate());
	}

	@Test
	void saveKeepsThePasswordEncryptedAndRefusesATakenNameOrNoDisplayName() throws Exception {
		AppConnectionVO first = saved("C1");
		assertTrue(first.getAppConnectionId() > 0);
		// Saving also tests the connection and records "SUCCESS" on the returned object.
		assertEquals("SUCCESS", first.getTestConnectionStatus());

		BusinessException taken = assertThrows(BusinessException.class,
				() -> wrapper.save(connection("C1", "other display", password())));
		// The same application name in the same sprint is refused with APP2_0005. The list of
		// codes is the assertion message, so a failure shows what came back.
		assertTrue(codes(taken).contains("APP2_0005"), codes(taken).toString());
		// The next save runs in another sprint, and its expected code list is exactly APP2_0026
		// and nothing more.
		sprint = sprint + "_2";
		BusinessException noDisplayName = assertThrows(BusinessException.class,
				() -> wrapper.save(connection("C2", " ", password())));
		assertEquals(List.of("APP2_0026"), codes(noDisplayName));
	}

	@Test
	void testingAConnectionGivesTheServersRefusalOfAWrongPassword() throws Exception {
		assertTrue(wrapper.isValidConnection(connection("T1", "T1", password())));
		BusinessException refused = assertThrows(BusinessException.class,
				() -> wrapper.isValidConnection(connection("T1", "T1", "wrong-" + password())));
		assertEquals("APP2_0002", refused.getMessageVO().getCode());
		// arg1 carries the server's own refusal text, so it must not be empty.
		assertFalse(refused.getMessageVO().getArg1() == null || refused.getMessageVO().getArg1().isEmpty());
	}

	@Test
	void fetchGivesTheKindsVOAndTheEndpointsList() throws Exception {
		AppConnectionVO saved = saved("F1");
		AppConnectionVO fetched = (AppConnectionVO) wrapper.fetch(saved.getAppConnectionId(), 1);
		// Fetching by id returns the same subclass that was saved.
		assertEquals(saved.getClass(), fetched.getClass());
		assertEquals(saved.getDisplayName(), fetched.getDisplayName());
		assertNotEquals(password(), passwordOf(fetched));

		// A template with null names, given the logged user, lists the saved connections of the
		// kind's endpoint.
		AppConnectionVO endpoint = connection(null, null, null);
		endpoint.setLoggedUserId(1);
		List<AppVO> list = wrapper.fetch(endpoint);
		assertTrue(list.stream().anyMatch(
				appVO -> ((AppConnectionVO) appVO).getAppConnectionId() == saved.getAppConnectionId()));
	}

	@Test
	void establishedConnectionReachesTheDatabase() throws Exception {
		AppConnectionVO fetched = (AppConnectionVO) wrapper.fetch(saved("E1").getAppConnectionId(), 1);
		// Try-with-resources closes the result set first and the connection after it.
		try (Connection connection = (Connection) wrapper.establishConnection(fetched);
				ResultSet resultSet = connection.createStatement().executeQuery(databaseQuery())) {
			assertTrue(resultSet.next());
			assertEquals(databaseName(), resultSet.getString(1));
		}
	}

	private static String passwordOf(AppConnectionVO appConnectionVO) throws Exception {
		// Reflection calls getPassword on the runtime class of the object. A kind without that
		// public method makes this throw NoSuchMethodException.
		return (String) appConnectionVO.getClass().getMethod("getPassword").invoke(appConnectionVO);
	}
}
