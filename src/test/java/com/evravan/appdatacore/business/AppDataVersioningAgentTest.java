package com.evravan.appdatacore.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.ValueSetFixtures;
import com.evravan.appdatacore.connection.business.GitConnectionTest;
import com.evravan.appdatacore.vo.ValueSetStaticValueVO;
import com.evravan.appdatacore.vo.ValueSetVO;
import com.evravan.appplatform.node.NodeContext;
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

	@Test
	@SuppressWarnings("unchecked")
	void aValueSetCheckedInTwiceIsBackAsItWasWhenItsFirstVersionIsCheckedOut() throws Exception {
		ValueSetFixtures data = new ValueSetFixtures();
		AppDataVersioningAgent agent = (AppDataVersioningAgent) NodeContext.getContext(1, "APDT", 1,
				"appDataVersioningAgent");
		UserProfileVO user = new UserProfileVO();
		user.setOrgId(1);
		user.setUserId(1);
		user.setLoggedUserId(1);
		GitConnectionVO git = new GitConnectionVO();
		git.setEndpointId(120);
		git.setEndpointName("GIT");
		git.setOrgId(1);
		git.setLoggedUserId(1);
		git.setSprintName(data.sprint);
		git.setIsActive("Y");
		git.setAppConnectionName("VERSIONS_" + data.suffix);
		git.setDisplayName("Versions " + data.suffix);
		git.setProtocol("http");
		git.setHost("127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort());
		git.setRepositoryPath("/git/versions");
		git.setUsername("alice");
		git.setPassword("s3cret");
		((AppConnectionContract) NodeContext.getContext(1, "APDT", 1, "appDataConnectionWrapper")).save(git);
		try {
			ValueSetVO colors = data.staticValueSet("COLORS", "Red", "R", "Blue", "B");
			Map<String, Object> checkInObject = new HashMap<String, Object>(Map.of("objectDataId", colors.getValueSetId(),
					"objectName", "COR_VALUE_SETS", "objectDataName", colors.getName(), "objectDataGUID", colors.getGUID()));
			assertTrue(agent.getCheckingInObjects(AppDataPortationAgentTest.portables(), checkInObject, user)
					.contains("\"versionEndPointType\":\"GIT\""));
			assertEquals("", agent.checkInValidation(new HashMap<String, Object>(), "", user));
			agent.checkIn(List.of(), AppDataPortationAgentTest.portables(),
					new HashMap<String, Object>(Map.of("userProfileVO", user, "comments", "Red and Blue")));

			colors = data.valueSet.fetch(colors.getValueSetId(), 1, 1);
			ValueSetStaticValueVO green = new ValueSetStaticValueVO();
			green.setValueSetStaticValueId("");
			green.setLabel("Green");
			green.setValue("G");
			colors.setValueSetStaticValueVOList(new java.util.ArrayList<ValueSetStaticValueVO>(List.of(green)));
			colors.setOrgId(1);
			colors.setLoggedUserId(1);
			data.valueSet.save(colors);
			agent.getCheckingInObjects(AppDataPortationAgentTest.portables(), checkInObject, user);
			agent.checkIn(List.of(), AppDataPortationAgentTest.portables(),
					new HashMap<String, Object>(Map.of("userProfileVO", user, "comments", "Green only")));

			VersioningVO versioningVO = new VersioningVO();
			versioningVO.setObjectName("COR_VALUE_SETS");
			versioningVO.setObjectDataGUID(colors.getGUID());
			List<VersioningVO> versions = agent.getObjectVersionsList(versioningVO, 1);
			assertEquals(List.of("2 Green only", "1 Red and Blue"), versions.stream()
					.map(version -> version.getVersionNo() + " " + version.getComments()).collect(Collectors.toList()));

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
			GitConnectionTest.delete(new File(BaseConstants.NODE_INSTALL_PATH + '/' + git.getAppConnectionName()).toPath());
		}
	}
}
