/*
 * Exercises the FTP connection kind through the connection wrapper bean against an Apache
 * FtpServer that this class starts. A free port and a temporary home folder are set up once per
 * class, and the server gets one user and the three folders that connection() points at. Each test
 * builds its value objects with a random sprint in their names. The tests cover defaults, the
 * save, fetch, edit and list cycle, refusal of a duplicate, the server's reply to a wrong
 * password, and the active-FTP popup lookup.
 */
package com.evravan.appdatacore.connection.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.connection.contract.AppdatacorePopupContract;
import com.evravan.appdatacore.connection.vo.FTPConnectionVO;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.UserProfileVO;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.ftp.FtpServerStarter;

/**
 * The FTP kind against Apache FtpServer, started here on a free loopback port with a user and its folders.
 */
class FTPConnectionTest {

	@TempDir
	static File home;

	private static FtpServer server;

	private static int port;

	private AppConnectionContract wrapper;

	private String sprint;

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 makes the system choose a free port, and closing the socket leaves it for the
		// server.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// The user's folders "in", "processed" and "unprocessed" are created under home, matching
		// the paths set in connection().
		server = FtpServerStarter.start(port, "evr", "ftp-s3cret", home, "in", "processed", "unprocessed");
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	@BeforeEach
	void setUp() throws Exception {
		wrapper = (AppConnectionContract) NodeContext.getContext(1, "APDT", 1, "appDataConnectionWrapper");
		sprint = "SPRINT_" + UUID.randomUUID().toString().substring(0, 8);
	}

	/**
	 * Only the name and the password vary. The application name joins name and sprint with "_",
	 * and the display name joins them with a space.
	 */
	private FTPConnectionVO connection(String name, String password) {
		FTPConnectionVO ftpConnectionVO = new FTPConnectionVO();
		ftpConnectionVO.setEndpointId(110);
		ftpConnectionVO.setEndpointName("FTP");
		ftpConnectionVO.setOrgId(1);
		ftpConnectionVO.setLoggedUserId(1);
		ftpConnectionVO.setSprintName(sprint);
		ftpConnectionVO.setAppConnectionName(name + "_" + sprint);
		ftpConnectionVO.setIsActive("Y");
		ftpConnectionVO.setIsSource("N");
		ftpConnectionVO.setIsDestination("N");
		ftpConnectionVO.setDisplayName(name + " " + sprint);
		ftpConnectionVO.setHost("127.0.0.1");
		ftpConnectionVO.setPort(port);
		ftpConnectionVO.setUsername("evr");
		ftpConnectionVO.setPassword(password);
		// The paths begin with "/", the user's home folder on the server.
		ftpConnectionVO.setDefaultDirectoryPath("/in");
		ftpConnectionVO.setProcessedDirectoryPath("/processed");
		ftpConnectionVO.setUnprocessedDirectoryPath("/unprocessed");
		return ftpConnectionVO;
	}

	@Test
	void defaultValuesMakeANewConnectionActive() throws Exception {
		FTPConnectionVO fresh = connection("N1", null);
		fresh.setIsActive(null);
		assertEquals("Y", wrapper.setDefaultValues(fresh).getIsActive());
	}

	@Test
	void savedConnectionIsFetchedBackAndListed() throws Exception {
		AppConnectionVO saved = (AppConnectionVO) wrapper.save(connection("F1", "ftp-s3cret"));
		// Saving also tests the connection against the server.
		assertEquals("SUCCESS", saved.getTestConnectionStatus());
		FTPConnectionVO fetched = (FTPConnectionVO) wrapper.fetch(saved.getAppConnectionId(), 1);
		assertEquals("/processed", fetched.getProcessedDirectoryPath());
		// The fetched password differs from the one that was saved.
		assertNotEquals("ftp-s3cret", fetched.getPassword());
		// the kind holds no connection object, and a fetched connection is changed and saved again
		assertNull(wrapper.establishConnection(fetched));
		fetched.setDisplayName("F1 changed " + sprint);
		// Saving the fetched object again updates the existing row, which the next fetch by the
		// same id confirms.
		wrapper.save(fetched);
		assertEquals("F1 changed " + sprint, ((AppConnectionVO) wrapper.fetch(saved.getAppConnectionId(), 1)).getDisplayName());
		assertTrue(wrapper.fetch(connection("F1", null)).stream().anyMatch(
				appVO -> ((AppConnectionVO) appVO).getAppConnectionId() == saved.getAppConnectionId()));
	}

	@Test
	void aSecondConnectionToTheSameUserAndFoldersIsRefused() throws Exception {
		wrapper.save(connection("D1", "ftp-s3cret"));
		BusinessException refused = assertThrows(BusinessException.class,
				() -> wrapper.save(connection("D2", "ftp-s3cret")));
		assertEquals("APP2_0001", refused.getMessageVOList().get(0).getCode());
		// Here the refusal names the application name "D1_" plus the sprint in arg1.
		assertEquals("D1_" + sprint, refused.getMessageVOList().get(0).getArg1());
	}

	@Test
	void testingAConnectionGivesTheServersRefusalOfAWrongPassword() throws Exception {
		assertTrue(wrapper.isValidConnection(connection("T1", "ftp-s3cret")));
		BusinessException refused = assertThrows(BusinessException.class,
				() -> wrapper.isValidConnection(connection("T1", "wrong")));
		assertEquals("APP2_0002", refused.getMessageVO().getCode());
		// 530 is the FTP reply code for a login that was not accepted, and the server's reply text
		// is passed through in arg1.
		assertTrue(refused.getMessageVO().getArg1().startsWith("530"), refused.getMessageVO().getArg1());
	}

	@Test
	void activeFtpConnectionsPopupListsASavedConnection() throws Exception {
		// The connection passes through setDefaultValues before it is saved, and the lookup finds
		// it afterwards.
		AppConnectionVO saved = (AppConnectionVO) wrapper.save(wrapper.setDefaultValues(connection("P1", "ftp-s3cret")));
		UserProfileVO user = new UserProfileVO();
		user.setOrgId(1);
		AppdatacorePopupContract popup = (AppdatacorePopupContract) NodeContext.getContext(1, "APDT", 1,
				"appdatacorePopup");
		// The pattern is the exact application name with no wildcard, followed by the number 1.
		List<Map<String, Object>> rows = popup.fetchActiveFtpConnection(new Object[] { "P1_" + sprint, 1 }, user);
		// The result joins the application name and the connection id with "$$".
		assertEquals(List.of("P1_" + sprint + "$$" + saved.getAppConnectionId()),
				rows.stream().map(row -> row.get("RESULT")).toList());
	}
}
