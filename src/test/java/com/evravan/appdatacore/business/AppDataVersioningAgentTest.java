/*
 * Tests check-in, version listing and check-out of value sets against a Git repository served over
 * HTTP for the whole class. Each test makes its own fixtures and saves a Git connection to the
 * served repository. A check-in first prepares the object with getCheckingInObjects and then calls
 * checkIn. A check-out runs getCheckOutObjectParams, then checkOutCommonParamsValidation, then
 * checkOut. A finally block removes the folder named after the connection under the node's install
 * path.
 */
package com.evravan.appdatacore.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.ValueSetFixtures;
import com.evravan.appdatacore.connection.business.GitConnectionTest;
import com.evravan.appdatacore.vo.ValueSetStaticValueVO;
import com.evravan.appdatacore.vo.ValueSetVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appport.business.Versioner;
import com.evravan.appport.vo.PortableObjectVO;
import com.evravan.appport.vo.VersioningVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.vo.GitConnectionVO;
import com.evravan.core.vo.ParameterVO;
import com.evravan.core.vo.UserProfileVO;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Versioning in a Git repository that the test makes, served over HTTP with Basic auth (alice/s3cret) by JGit's Git
 * servlet, as the org's Git connection.
 */
class AppDataVersioningAgentTest {

	/**
	 * Shared by both tests: started once before all of them and stopped after all of them, when
	 * its temporary repositories folder is also deleted.
	 */
	private static Server server;

	private static Path repositories;

	@BeforeAll
	static void serveRepository() throws Exception {
		repositories = Files.createTempDirectory("versioning-repositories");
		server = GitConnectionTest.serve(repositories);
	}

	@AfterAll
	static void stopServer() throws Exception {
		server.stop();
		GitConnectionTest.delete(repositories);
	}

	private final AppDataVersioningAgent agent;

	private final UserProfileVO user = new UserProfileVO();

	/**
	 * JUnit builds a new instance for each test, so this bean lookup and the user setup run once
	 * per test.
	 */
	AppDataVersioningAgentTest() throws Exception {
		agent = (AppDataVersioningAgent) NodeContext.getContext(1, "APDT", 1, "appDataVersioningAgent");
		user.setOrgId(1);
		user.setUserId(1);
		user.setLoggedUserId(1);
	}

	/** The org's Git connection (its latest active one) to the served repository. */
	private static GitConnectionVO saveGitConnection(ValueSetFixtures data) throws Exception {
		GitConnectionVO git = new GitConnectionVO();
		git.setEndpointId(120);
		git.setEndpointName("GIT");
		git.setOrgId(1);
		git.setLoggedUserId(1);
		git.setSprintName(data.sprint);
		git.setIsActive("Y");
		git.setAppConnectionName("VERSIONS_" + data.suffix);
		git.setIsSource("N");
		git.setIsDestination("N");
		git.setDisplayName("Versions " + data.suffix);
		git.setProtocol("http");
		// Uses the port the server's first connector actually listens on, so whatever port the
		// server got at start works.
		git.setHost("127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort());
		git.setRepositoryPath("/git/versions");
		git.setUsername("alice");
		git.setPassword("s3cret");
		((AppConnectionContract) NodeContext.getContext(1, "APDT", 1, "appDataConnectionWrapper")).save(git);
		return git;
	}

	/**
	 * Prepares the object, then checks it in with an empty list plus the user and the comment. The
	 * parameters are put in a HashMap, a mutable copy of the immutable Map.of.
	 */
	private void checkIn(Map<String, PortableObjectVO> portables, Map<String, Object> checkInObject, String comments)
			throws Exception {
		agent.getCheckingInObjects(portables, checkInObject, user);
		agent.checkIn(List.of(), portables, new HashMap<String, Object>(Map.of("userProfileVO", user, "comments", comments)));
	}

	@Test
	void aValueSetCheckedInTwiceIsBackAsItWasWhenItsFirstVersionIsCheckedOut() throws Exception {
		ValueSetFixtures data = new ValueSetFixtures();
		GitConnectionVO git = saveGitConnection(data);
		try {
			// Version 1 will hold Red and Blue.
			ValueSetVO colors = data.staticValueSet("COLORS", "Red", "R", "Blue", "B");
			Map<String, Object> checkInObject = new HashMap<String, Object>(Map.of("objectDataId", colors.getValueSetId(),
					"objectName", "COR_VALUE_SETS", "objectDataName", colors.getName(), "objectDataGUID", colors.getGUID()));
			// The preparation's answer must name GIT as the version endpoint type.
			assertTrue(agent.getCheckingInObjects(AppDataPortationAgentTest.portables(), checkInObject, user)
					.contains("\"versionEndPointType\":\"GIT\""));
			assertEquals("", agent.checkInValidation(new HashMap<String, Object>(), "", user));
			// a check-in that fails before its log exists gives its own error
			Map<String, Object> named = new HashMap<String, Object>(checkInObject);
			// Gives the name string where the numeric id is expected.
			named.put("objectDataId", colors.getName());
			assertTrue(assertThrows(AppException.class, () -> agent.getCheckingInObjects(AppDataPortationAgentTest.portables(),
					named, user)).getMessage().contains(colors.getName()));
			// Runs after the failed preparation and becomes version 1, "Red and Blue", in the list
			// checked below.
			agent.checkIn(List.of(), AppDataPortationAgentTest.portables(),
					new HashMap<String, Object>(Map.of("userProfileVO", user, "comments", "Red and Blue")));

			// Reloads the value set, replaces its static values with Green alone, and saves it
			// with org and user set. The next check-in then becomes version 2.
			colors = data.valueSet.fetch(colors.getValueSetId(), 1, 1);
			ValueSetStaticValueVO green = new ValueSetStaticValueVO();
			green.setValueSetStaticValueId("");
			green.setLabel("Green");
			green.setValue("G");
			colors.setValueSetStaticValueVOList(new java.util.ArrayList<ValueSetStaticValueVO>(List.of(green)));
			colors.setOrgId(1);
			colors.setLoggedUserId(1);
			data.valueSet.save(colors);
			checkIn(AppDataPortationAgentTest.portables(), checkInObject, "Green only");

			VersioningVO versioningVO = new VersioningVO();
			versioningVO.setObjectName("COR_VALUE_SETS");
			versioningVO.setObjectDataGUID(colors.getGUID());
			List<VersioningVO> versions = agent.getObjectVersionsList(versioningVO, 1);
			// Versions are listed newest first, each as its number and comment.
			assertEquals(List.of("2 Green only", "1 Red and Blue"), versions.stream()
					.map(version -> version.getVersionNo() + " " + version.getComments()).collect(Collectors.toList()));

			// Checks out version 1 through its parameters, an empty validation and checkOut.
			// Afterwards the value set holds Red and Blue again and Green is gone.
			versioningVO.setVersionNo(1);
			assertTrue(agent.getCheckOutObjectParams(versioningVO, user, "Check-Out").contains("##sprintName"));
			assertEquals("", agent.checkOutCommonParamsValidation(new HashMap<ParameterVO, ParameterVO>(), user,
					"Check-Out", 1));
			assertTrue(agent.checkOut(versioningVO, AppDataPortationAgentTest.portables(), user)
					.contains("\"status\":\"Completed\""));
			assertEquals(List.of("Blue", "Red"), data.valueSet.fetch(colors.getValueSetId(), 1, 1)
					.getValueSetStaticValueVOList().stream().map(ValueSetStaticValueVO::getLabel).sorted()
					.collect(Collectors.toList()));
		} finally {
			// Runs even when an assertion fails and deletes the folder under the node's install
			// path that is named after the Git connection.
			GitConnectionTest.delete(new File(BaseConstants.NODE_INSTALL_PATH + '/' + git.getAppConnectionName()).toPath());
		}
	}
	/**
	 * A data-object value set (its data object a dependant) checked in without a transaction id, twice, then its
	 * first version checked out and checked in again: its dependant's rows name each check-in's transaction, and
	 * the third check-in is version 3 in the rows, in the list and in a check-out by number.
	 */
	@Test
	void eachCheckInNamesItsTransactionAndTakesTheNumberAfterTheNewestVersion() throws Exception {
		ValueSetFixtures data = new ValueSetFixtures();
		GitConnectionVO git = saveGitConnection(data);
		try {
			int connectionId = data.jdbcConnection("DO_SOURCE", "Y", 0).getAppConnectionId();
			// Passes -1 as the private privilege, so the data object gets a share row.
			data.dataObject("COUNTRIES", connectionId, data.countriesTable(), -1);
			ValueSetVO countries = data.newValueSet("DO", "dataObject");
			countries.setConnectionId(connectionId);
			// Names the data object by its name plus suffix, the same way dataObject stored it.
			countries.setDataObjectName("COUNTRIES_" + data.suffix);
			countries.setValueSetColumnVOList(ValueSetFixtures.labelAndValue("Country name", "NAME", "Country code", "CODE"));
			countries = (ValueSetVO) data.valueSet.save(countries);
			Map<String, PortableObjectVO> portables = AppDataPortationAgentTest.portables();
			Map<String, Object> checkInObject = new HashMap<String, Object>(Map.of("objectDataId", countries.getValueSetId(),
					"objectName", "COR_VALUE_SETS", "objectDataName", countries.getName(), "objectDataGUID", countries.getGUID()));
			checkIn(portables, checkInObject, "one");
			checkIn(portables, checkInObject, "two");
			VersioningVO versioningVO = new VersioningVO();
			versioningVO.setObjectName("COR_VALUE_SETS");
			versioningVO.setObjectDataGUID(countries.getGUID());
			versioningVO.setVersionNo(1);
			// Must run before the validation below, following the check-out order.
			agent.getCheckOutObjectParams(versioningVO, user, "Check-Out");
			// the data object's connection is given as <name>,<id>
			String connection = "DO_SOURCE_" + data.suffix;
			ParameterVO given = new ParameterVO();
			given.setParameterName(connection + "##appConnectionName");
			given.setParameterValue(connection + "," + connectionId);
			given.setParameterValueLabel(connection);
			// The same ParameterVO serves as both key and value.
			agent.checkOutCommonParamsValidation(new HashMap<ParameterVO, ParameterVO>(Map.of(given, given)), user,
					"Check-Out", 1);
			String checkedOut = agent.checkOut(versioningVO, portables, user);
			assertTrue(checkedOut.contains("\"status\":\"Completed\""), checkedOut);
			// Although version 1 was just checked out, this check-in takes 3, one after the newest
			// version.
			checkIn(portables, checkInObject, "three");

			assertEquals(List.of("3 three", "2 two", "1 one"), agent.getObjectVersionsList(versioningVO, 1).stream()
					.map(version -> version.getVersionNo() + " " + version.getComments()).collect(Collectors.toList()));
			// Shared FROM and WHERE part that picks the completed check-ins of this value set.
			// Three check-ins give VERSION_NO 1, 2 and 3, so MAX is 3.
			String checkIns = " FROM COR_OBJ_VERSION_TRANSACTIONS WHERE OPERATION = 'Check-In' AND STATUS = 'Completed'"
					+ " AND OBJECT_DATA_GUID = '" + countries.getGUID() + "'";
			assertEquals(3, ValueSetFixtures.sql("SELECT MAX(VERSION_NO)" + checkIns));
			assertEquals(3, ValueSetFixtures.sql("SELECT VERSION_NUMBER FROM COR_OBJ_DATA_VERSION_INFO WHERE OBJECT_DATA_GUID = '"
					+ countries.getGUID() + "'"));
			// Expects one dependant row for the data object per check-in, three in all, each tied
			// to one of those check-in transactions.
			assertEquals(3, ValueSetFixtures.sql("SELECT COUNT(*) FROM COR_OBJ_VERSION_DEP_TRX WHERE OBJECT_NAME = 'XTR_DATA_OBJECTS'"
					+ " AND OBJ_VERSION_TRX_ID IN (SELECT OBJ_VERSION_TRX_ID" + checkIns + ")"));
			versioningVO.setVersionNo(3);
			// Checks out by number 3 directly through Versioner. The first key of the returned map
			// must carry version 3.
			assertEquals(3, new Versioner().checkOut(versioningVO, 1, 1).keySet().iterator().next().getVersionNo());
		} finally {
			GitConnectionTest.delete(new File(BaseConstants.NODE_INSTALL_PATH + '/' + git.getAppConnectionName()).toPath());
		}
	}
}
