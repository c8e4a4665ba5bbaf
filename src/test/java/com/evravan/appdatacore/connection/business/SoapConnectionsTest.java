/*
 * Integration tests that save BI and AGILE_PLM connections through the appDataConnectionWrapper
 * bean against a SaasStandIn server started once for the class, then read the generated client jar
 * back from the file-server bean to check its class entries. The class reuses WebConnectionsTest's
 * static connections field and its vo and saveFetchList helpers, so start must assign that field
 * before any test calls them. The tests also check the refusals for a wrong password, a report
 * path missing from the catalog, and a URL with no WSDL behind it.
 */
package com.evravan.appdatacore.connection.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.util.ServiceProxy;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.base.fileserver.service.IConfigurationService;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.vo.AppConnectionVO;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.http.SaasStandIn;

/**
 * BI Publisher and Agile PLM through appDataConnectionWrapper against the stand-in's SOAP services (BI's over
 * HTTPS): saving one generates the client classes of its WSDLs into a jar on the file server (wsimport of stubs/jdk).
 */
class SoapConnectionsTest {

	static SaasStandIn standIn;
	static String biHost;
	static String agileWsdl;
	static IConfigurationService fileServer;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the server choose a free port; the user, password and client id and secret
		// passed here are the values the tests treat as correct, and the other arguments are
		// passed through unchanged.
		standIn = SaasStandIn.start(0, "alice", "s3cret", "cid-1", "csecret-1", null, 3600);
		biHost = "127.0.0.1:" + standIn.httpsPort();
		agileWsdl = standIn.baseUrl() + "/agileplm/services/BusinessObject?wsdl";
		// Assigns WebConnectionsTest's shared field so its static helpers work here too; they read
		// the field when called, so the assignment only has to happen before the first test.
		WebConnectionsTest.connections = (AppConnectionContract) NodeContext.getContext(1, "APDT", 1, "appDataConnectionWrapper");
		fileServer = (IConfigurationService) NodeContext.getContext(1, "file", 1, "configuration");
	}

	@AfterAll
	static void stop() {
		standIn.stop();
	}

	/**
	 * The arguments are spliced raw into JSON string literals, so a quote or backslash in them
	 * would change the JSON; tests pass an empty report path when they are not checking the
	 * report.
	 */
	static AppConnectionVO bi(String password, String hcmColumnDetailReportPath) {
		return WebConnectionsTest.vo("BI", 100, "ORACLE_BI", "\"host\":\"" + biHost + "\",\"userName\":\"alice\",\"password\":\""
				+ password + "\",\"hcmColumnDetailReportPath\":\"" + hcmColumnDetailReportPath + "\"");
	}

	/**
	 * Gson fills only fields whose names match the keys, so a key that matches no field of the
	 * resolved VO class is dropped silently rather than failing.
	 */
	static AppConnectionVO agile(String url, String password) {
		return WebConnectionsTest.vo("AgilePLM", 101, "AGILE_PLM", "\"url\":\"" + url + "\",\"username\":\"alice\",\"password\":\"" + password + "\"");
	}

	/** The classes in the jar of that path on the file server. */
	static List<String> classesOf(String path) throws Exception {
		List<String> classes = new ArrayList<>();
		// The whole jar is read into memory by readFile and then streamed; only names ending in
		// .class are kept, so directory and resource entries never reach the list.
		try (JarInputStream jar = new JarInputStream(new ByteArrayInputStream(fileServer.readFile(path)))) {
			for (JarEntry entry; (entry = jar.getNextJarEntry()) != null;) {
				if (entry.getName().endsWith(".class")) classes.add(entry.getName());
			}
		}
		return classes;
	}

	@Test
	void biPublisherLogsInOverHttpsAndKeepsTheClientOfItsServices() throws Exception {
		AppConnectionVO saved = WebConnectionsTest.saveFetchList(bi("s3cret", ""));
		// The BI jar is named from the connection name plus its GUID, while the AGILE_PLM jar
		// below uses the name alone.
		List<String> classes = classesOf("/lib/bi/" + saved.getAppConnectionName() + "_" + saved.getGUID() + ".jar");
		for (String service : new String[] { "ScheduleService", "ReportService", "CatalogService" }) {
			// Each service maps to a package path, e.g. ScheduleService gives
			// standin/bi/v2/scheduleservice/ScheduleService.class; on failure the message lists
			// every class that was found.
			assertTrue(classes.contains("standin/bi/v2/" + service.toLowerCase() + "/" + service + ".class"), classes.toString());
		}
		// Validation alone logs in, so a wrong password surfaces here as code APP2_0002, and arg1
		// carries the login failure text exactly, so any change to that text breaks the assertion.
		BusinessException refused = assertThrows(BusinessException.class,
				() -> WebConnectionsTest.connections.isValidConnection(bi("wrong", "")));
		assertEquals("APP2_0002", refused.getMessageVO().getCode());
		assertEquals("Authentication failed: invalid user name or password for user alice", refused.getMessageVO().getArg1());
	}

	@Test
	void theHcmColumnDetailsReportMustBeInTheCatalog() throws Exception {
		// With a non-empty path, validation also needs that report to exist: the known path passes
		// and a missing one is refused with the reason in arg1.
		assertTrue(WebConnectionsTest.connections.isValidConnection(bi("s3cret", "/Custom/HCM/HCM Column Details.xdo")));
		BusinessException refused = assertThrows(BusinessException.class,
				() -> WebConnectionsTest.connections.isValidConnection(bi("s3cret", "/Custom/HCM/Missing.xdo")));
		assertEquals("Invalid HCM column details report path", refused.getMessageVO().getArg1());
	}

	@Test
	void agilePlmKeepsTheClientOfItsWsdlAndRefusesAUrlWithoutOne() throws Exception {
		AppConnectionVO saved = WebConnectionsTest.saveFetchList(agile(agileWsdl, "s3cret"));
		assertTrue(classesOf("/lib/agile/" + saved.getAppConnectionName() + ".jar")
				.contains("standin/agileplm/businessobject/BusinessObject.class"));
		assertTrue(WebConnectionsTest.connections.isValidConnection(agile(agileWsdl, "wrong"))); // the kind checks no login
		// A URL that serves no WSDL is refused on save and reported by the message key
		// key.error.APP2_0007 rather than by a code; ServiceProxy.isValidWSDLURL raises the same
		// key in the last test.
		BusinessException refused = assertThrows(BusinessException.class,
				() -> WebConnectionsTest.connections.save(agile(standIn.baseUrl() + "/agileplm/none?wsdl", "s3cret")));
		assertEquals("key.error.APP2_0007", refused.getMessageVO().getMessage());
	}

	@Test
	void aWsdlIsValidatedAndItsClientClassesGenerated() throws Exception {
		// generateClasses is given no URL, so the test relies on it using the WSDL accepted by the
		// preceding isValidWSDLURL call; the refused NoService call before it must not affect
		// that.
		ServiceProxy serviceProxy = (ServiceProxy) NodeContext.getContext(1, "APDT", 1, "serviceProxy");
		BusinessException refused = assertThrows(BusinessException.class,
				() -> serviceProxy.isValidWSDLURL("https://" + biHost + "/xmlpserver/services/v2/NoService?wsdl"));
		assertEquals("key.error.APP2_0007", refused.getMessageVO().getMessage());
		serviceProxy.isValidWSDLURL("https://" + biHost + "/xmlpserver/services/v2/SecurityService?wsdl");
		Path classes = Files.createTempDirectory("wsimport");
		serviceProxy.generateClasses(classes.toString(), null);
		// Generated classes are written under their package path in the target directory, which is
		// why the check resolves the full package folders.
		assertTrue(classes.resolve("standin/bi/v2/securityservice/SecurityService.class").toFile().isFile());
	}
}
