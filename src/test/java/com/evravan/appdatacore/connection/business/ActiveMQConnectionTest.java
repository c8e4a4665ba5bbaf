/*
 * Exercises the ActiveMQ connection kind through the connection wrapper bean against an embedded
 * broker that this class starts. A free port is found once per class, and the broker is started on
 * that port with one user. Each test builds its value objects through connection(), which tags
 * every name with a random sprint so that rows saved by different tests and runs do not collide.
 * The tests cover default values, the save and fetch round trip, refusal of a duplicate, password
 * checking, and a message sent end to end and read back by a plain AMQP JMS client.
 */
package com.evravan.appdatacore.connection.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravan.appdatacore.connection.vo.ActiveMQConnectionVO;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.core.contract.AppConnectionContract;
import com.evravan.core.vo.AppConnectionVO;

import java.net.ServerSocket;
import java.util.UUID;

import javax.jms.Connection;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.broker.BrokerService;
import org.apache.qpid.amqp_1_0.jms.impl.ConnectionFactoryImpl;
import org.apache.qpid.amqp_1_0.jms.impl.QueueImpl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.amqp.BrokerStarter;

/**
 * The ActiveMQ kind against the ActiveMQ broker, started here with an AMQP 1.0 connector on a free loopback
 * port and one user.
 */
class ActiveMQConnectionTest {

	/**
	 * Shared by all tests in the class: it is started in startBroker and stopped in stopBroker.
	 */
	private static BrokerService broker;

	/**
	 * Picked once in startBroker, then read both by connection() and by the consumer in the
	 * messaging test.
	 */
	private static int port;

	private AppConnectionContract wrapper;

	private String sprint;

	@BeforeAll
	static void startBroker() throws Exception {
		// Opening a server socket on port 0 makes the system choose a free port, and closing the
		// socket at once leaves that port for the broker started next.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		broker = BrokerStarter.start(port, "amq", "amq-s3cret");
	}

	@AfterAll
	static void stopBroker() throws Exception {
		broker.stop();
	}

	@BeforeEach
	void setUp() throws Exception {
		// The wrapper bean is looked up again for every test, with the same NodeContext arguments
		// the other tests in this package use.
		wrapper = (AppConnectionContract) NodeContext.getContext(1, "APDT", 1, "appDataConnectionWrapper");
		// The first 8 characters of a UUID give names such as "SPRINT_1a2b3c4d", so the
		// application name "S1_SPRINT_1a2b3c4d" is unique to this test run.
		sprint = "SPRINT_" + UUID.randomUUID().toString().substring(0, 8);
	}

	/**
	 * Builds a connection to the local broker as its only user; just the name and the password
	 * vary. The application name joins name and sprint with "_", and the display name joins them
	 * with a space.
	 */
	private ActiveMQConnectionVO connection(String name, String password) {
		ActiveMQConnectionVO activeMQConnectionVO = new ActiveMQConnectionVO();
		activeMQConnectionVO.setEndpointId(111);
		activeMQConnectionVO.setEndpointName("ACTIVEMQ");
		activeMQConnectionVO.setOrgId(1);
		activeMQConnectionVO.setLoggedUserId(1);
		activeMQConnectionVO.setSprintName(sprint);
		activeMQConnectionVO.setAppConnectionName(name + "_" + sprint);
		activeMQConnectionVO.setIsActive("Y");
		activeMQConnectionVO.setIsSource("N");
		activeMQConnectionVO.setIsDestination("N");
		activeMQConnectionVO.setDisplayName(name + " " + sprint);
		activeMQConnectionVO.setHostName("127.0.0.1");
		activeMQConnectionVO.setPort(port);
		activeMQConnectionVO.setUserName("amq");
		activeMQConnectionVO.setPassword(password);
		return activeMQConnectionVO;
	}

	@Test
	void defaultValuesMakeANewConnectionActive() throws Exception {
		ActiveMQConnectionVO fresh = connection("N1", null);
		// Clearing the flag that connection() set shows that setDefaultValues supplies "Y" itself.
		fresh.setIsActive(null);
		assertEquals("Y", wrapper.setDefaultValues(fresh).getIsActive());
	}

	@Test
	void savedConnectionIsFetchedBackAndListed() throws Exception {
		AppConnectionVO saved = (AppConnectionVO) wrapper.save(connection("S1", "amq-s3cret"));
		ActiveMQConnectionVO fetched = (ActiveMQConnectionVO) wrapper.fetch(saved.getAppConnectionId(), 1);
		assertEquals(port, fetched.getPort());
		// The password that comes back differs from the one that was saved, so fetch does not
		// return it in plain form.
		assertNotEquals("amq-s3cret", fetched.getPassword());
		// The list is requested with a fresh template whose password is null; the test only needs
		// the saved id to be among the results.
		assertTrue(wrapper.fetch(connection("S1", null)).stream().anyMatch(
				appVO -> ((AppConnectionVO) appVO).getAppConnectionId() == saved.getAppConnectionId()));
		// saved once more as it came back, it keeps a password the broker takes
		wrapper.save(saved);
		// isValidConnection contacts the live broker, so this passes only if the stored password
		// still authenticates after the second save.
		assertTrue(wrapper.isValidConnection((ActiveMQConnectionVO) wrapper.fetch(saved.getAppConnectionId(), 1)));
	}

	@Test
	void aSecondConnectionToTheSameBrokerAndUserIsRefused() throws Exception {
		// D1 and D2 differ only in name, so both reach the same host, port and user.
		wrapper.save(connection("D1", "amq-s3cret"));
		BusinessException refused = assertThrows(BusinessException.class,
				() -> wrapper.save(connection("D2", "amq-s3cret")));
		// The refusal's first message names, in arg1, the display name of the existing connection:
		// "D1 " plus the sprint.
		assertEquals("APP2_0001", refused.getMessageVOList().get(0).getCode());
		assertEquals("D1 " + sprint, refused.getMessageVOList().get(0).getArg1());
	}

	@Test
	void testingAConnectionGivesTheBrokersRefusalOfAWrongPassword() throws Exception {
		// A right password returns true, while a wrong one raises BusinessException instead of
		// returning false.
		assertTrue(wrapper.isValidConnection(connection("T1", "amq-s3cret")));
		BusinessException refused = assertThrows(BusinessException.class,
				() -> wrapper.isValidConnection(connection("T1", "wrong")));
		assertEquals("APP2_0002", refused.getMessageVO().getCode());
	}

	@Test
	void aJsonMessageSentOverAnEstablishedConnectionIsReadBackFromTheQueue() throws Exception {
		// The connection is saved and then fetched back, so establishConnection works from the
		// stored form.
		AppConnectionVO fetched = (AppConnectionVO) wrapper
				.fetch(((AppConnectionVO) wrapper.save(connection("M1", "amq-s3cret"))).getAppConnectionId(), 1);
		// Sending goes through the activeMQClassLoader bean. It gets the object that
		// establishConnection returns and a queue name unique to the sprint.
		ActiveMQClassLoader sender = (ActiveMQClassLoader) NodeContext.getContext(1, "APDT", 1, "activeMQClassLoader");
		String json = "{\"orderId\":42,\"sprint\":\"" + sprint + "\"}";
		assertTrue(sender.sendMessage(wrapper.establishConnection(fetched), json, "orders." + sprint));

		// An independent Qpid AMQP 1.0 client reads the queue, so receiving does not depend on the
		// code under test.
		Connection consumer = new ConnectionFactoryImpl("127.0.0.1", port, "amq", "amq-s3cret").createConnection();
		try {
			consumer.start();
			Session session = consumer.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// receive(10000) waits up to ten seconds and returns null if nothing arrives, so an
			// empty queue shows up as an exception on the next line.
			ObjectMessage message = (ObjectMessage) session.createConsumer(new QueueImpl("queue://orders." + sprint))
					.receive(10000);
			// The JSON text comes back as the ObjectMessage's object, so the sender sends the
			// string as an object message.
			assertEquals(json, message.getObject());
		} finally {
			// Closing in finally releases the client even when an assertion fails.
			consumer.close();
		}
	}
}
