/*
 * Serves a JGit repository over HTTP with Basic auth from a Jetty server on a loopback port, then
 * drives the connection wrapper from NodeContext through default values, save, fetch and
 * connection testing. The server and the repository folder are created once for the class and torn
 * down after all tests. Each test gets the wrapper again and a random sprint suffix. connection()
 * reads the server's port, so serve must have run before it is called. Each named connection is
 * recorded in names, and removeClones deletes its clone folder under NODE_INSTALL_PATH after the
 * test.
 */
package com.evravan.appdatacore.connection.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.AppVO;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.GitConnectionVO;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.security.UserStore;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.security.Constraint;
import org.eclipse.jetty.util.security.Password;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.http.server.GitServlet;
import org.eclipse.jgit.transport.resolver.FileResolver;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Git kind against a repository that the test makes, served over HTTP with Basic auth (user alice,
 * password s3cret) by JGit's Git servlet.
 */
public class GitConnectionTest {

	/**
	 * Shared by all tests; started in serveRepository and stopped in stopServer.
	 */
	private static Server server;

	/**
	 * Temporary folder whose subfolders are the served repositories; a repository path
	 * "/git/versions" maps to its subfolder versions.
	 */
	private static Path repositories;

	/**
	 * Looked up again before every test.
	 */
	private AppConnectionContract wrapper;

	/**
	 * "SPRINT_" plus the first eight characters of a random UUID, appended to names so that each
	 * test's connection names differ from those of other tests and runs.
	 */
	private String sprint;

	/**
	 * An instance field, so each test instance under JUnit's default per-method lifecycle starts
	 * with an empty list.
	 */
	private final List<String> names = new java.util.ArrayList<String>();

	@BeforeAll
	static void serveRepository() throws Exception {
		repositories = Files.createTempDirectory("git-repositories");
		server = serve(repositories);
	}

	/** Makes the repository versions with one commit under the folder and serves it; the versioning test uses it too. */
	public static Server serve(Path repositories) throws Exception {
		// A non-bare repository with one committed README, so a clone has a file whose content
		// save's test can compare.
		try (Git git = Git.init().setDirectory(repositories.resolve("versions").toFile()).call()) {
			Files.writeString(repositories.resolve("versions/README"), "versions\n");
			git.add().addFilepattern("README").call();
			git.commit().setMessage("first").setAuthor("alice", "alice@evravan.test").call();
		}
		GitServlet gitServlet = new GitServlet();
		// The true argument exports every repository under the folder without per-repository
		// export markers.
		gitServlet.setRepositoryResolver(new FileResolver<HttpServletRequest>(repositories.toFile(), true));
		// The SECURITY option makes the context create the ConstraintSecurityHandler that the cast
		// below depends on.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SECURITY);
		context.addServlet(new ServletHolder(gitServlet), "/git/*");
		UserStore userStore = new UserStore();
		// The role given here must be "git", the role that the constraint below requires.
		userStore.addUser("alice", new Password("s3cret"), new String[] { "git" });
		HashLoginService loginService = new HashLoginService("git");
		loginService.setUserStore(userStore);
		// setAuthenticate(true) makes every matching request log in with Basic auth, so a wrong
		// password is refused by the server.
		Constraint constraint = new Constraint(Constraint.__BASIC_AUTH, "git");
		constraint.setAuthenticate(true);
		ConstraintMapping constraintMapping = new ConstraintMapping();
		constraintMapping.setConstraint(constraint);
		constraintMapping.setPathSpec("/*");
		ConstraintSecurityHandler securityHandler = (ConstraintSecurityHandler) context.getSecurityHandler();
		securityHandler.setLoginService(loginService);
		securityHandler.setAuthenticator(new BasicAuthenticator());
		securityHandler.addConstraintMapping(constraintMapping);
		// Port 0 lets the system pick a free port, which connection() reads back from the first
		// connector.
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		server.setHandler(context);
		server.start();
		return server;
	}

	@AfterAll
	static void stopServer() throws Exception {
		server.stop();
		// Runs after the server stops, so no request still holds files in the folder.
		delete(repositories);
	}

	@BeforeEach
	void setUp() throws Exception {
		wrapper = (AppConnectionContract) NodeContext.getContext(1, "APDT", 1, "appDataConnectionWrapper");
		sprint = "SPRINT_" + UUID.randomUUID().toString().substring(0, 8);
	}

	@AfterEach
	void removeClones() throws Exception {
		// delete does nothing for a missing folder, so names of refused connections that never
		// cloned pass through quietly.
		for (String name : names) {
			delete(clone(name).toPath());
		}
	}

	/**
	 * A null name gives a VO with no connection name or flags, used for default values and for the
	 * list fetch, and it is not recorded for deletion.
	 */
	private GitConnectionVO connection(String name, String repositoryPath, String password) {
		GitConnectionVO gitConnectionVO = new GitConnectionVO();
		gitConnectionVO.setEndpointId(120);
		gitConnectionVO.setEndpointName("GIT");
		gitConnectionVO.setOrgId(1);
		gitConnectionVO.setLoggedUserId(1);
		gitConnectionVO.setSprintName(sprint);
		if (name != null) {
			gitConnectionVO.setAppConnectionName(name + "_" + sprint);
			gitConnectionVO.setIsActive("Y");
			gitConnectionVO.setIsSource("N");
			gitConnectionVO.setIsDestination("N");
			gitConnectionVO.setDisplayName(name + " " + sprint);
			names.add(gitConnectionVO.getAppConnectionName());
		}
		gitConnectionVO.setProtocol("http");
		gitConnectionVO.setHost("127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort());
		gitConnectionVO.setRepositoryPath(repositoryPath);
		gitConnectionVO.setUsername("alice");
		gitConnectionVO.setPassword(password);
		return gitConnectionVO;
	}

	private static File clone(String appConnectionName) {
		// The tests expect save to clone into a folder named after the connection directly under
		// NODE_INSTALL_PATH.
		return new File(BaseConstants.NODE_INSTALL_PATH + '/' + appConnectionName);
	}

	/**
	 * Files.walk lists a folder before its contents; reverse order deletes files before their
	 * folders. File.delete results are ignored.
	 */
	public static void delete(Path path) throws Exception {
		if (Files.exists(path)) {
			try (Stream<Path> paths = Files.walk(path)) {
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	@Test
	void defaultValuesMakeANewConnectionActive() throws Exception {
		// A VO with no name or repository still gets an active flag and create privilege "1".
		AppConnectionVO appConnectionVO = wrapper.setDefaultValues(connection(null, null, null));
		assertEquals("Y", appConnectionVO.getIsActive());
		assertEquals("1", appConnectionVO.getRecordPrivilegeVO().getCanCreate());
	}

	@Test
	void saveClonesTheRepositoryIntoTheNodeAndRefusesTheSameRepositoryUnderAnotherName() throws Exception {
		GitConnectionVO saved = (GitConnectionVO) wrapper.save(connection("G1", "/git/versions", "s3cret"));
		assertTrue(saved.getAppConnectionId() > 0);
		// The returned password must not be the plain text that was sent.
		assertFalse("s3cret".equals(saved.getPassword()));
		assertEquals("versions\n", Files.readString(new File(clone(saved.getAppConnectionName()), "README").toPath()));

		// The same repository under name G2 is refused. Messages with a null code are filtered
		// out, and exactly one coded message APP2_0001 must remain, naming the first connection in
		// arg1.
		BusinessException duplicate = assertThrows(BusinessException.class,
				() -> wrapper.save(connection("G2", "/git/versions", "s3cret")));
		List<MessageVO> messages = duplicate.getMessageVOList().stream().filter(message -> message.getCode() != null)
				.collect(Collectors.toList());
		assertEquals(List.of("APP2_0001"), messages.stream().map(MessageVO::getCode).collect(Collectors.toList()));
		assertEquals(saved.getAppConnectionName(), messages.get(0).getArg1());
	}

	@Test
	void fetchGivesTheGitConnectionBackAndTheEndpointsList() throws Exception {
		GitConnectionVO saved = (GitConnectionVO) wrapper.save(connection("F1", "/git/versions", "s3cret"));
		GitConnectionVO fetched = (GitConnectionVO) wrapper.fetch(saved.getAppConnectionId(), 1);
		assertEquals(saved.getHost(), fetched.getHost());
		assertEquals("/git/versions", fetched.getRepositoryPath());
		// Fetch returns the password in the same stored form that save returned.
		assertEquals(saved.getPassword(), fetched.getPassword());

		// The nameless VO selects the list of connections, which must include the one just saved.
		List<AppVO> list = wrapper.fetch(connection(null, null, null));
		assertTrue(list.stream().anyMatch(
				appVO -> ((AppConnectionVO) appVO).getAppConnectionId() == saved.getAppConnectionId()));
	}

	@Test
	void testingTheConnectionRefusesAWrongPasswordOrRepositoryAndLeavesNoClone() throws Exception {
		// T1 is recorded in names, so any clone made by the test is deleted afterwards.
		assertTrue(wrapper.isValidConnection(connection("T1", "/git/versions", "s3cret")));
		// A wrong password and a missing repository must each fail with APP2_0002 and leave no
		// clone folder.
		for (GitConnectionVO wrong : List.of(connection("T2", "/git/versions", "wrong"),
				connection("T3", "/git/nothing", "s3cret"))) {
			BusinessException refused = assertThrows(BusinessException.class, () -> wrapper.isValidConnection(wrong));
			assertEquals("APP2_0002", refused.getMessageVO().getCode());
			assertFalse(clone(wrong.getAppConnectionName()).exists());
		}
	}
}
