package stubs.amqp;

import java.util.Collections;

import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.security.AuthenticationUser;
import org.apache.activemq.security.SimpleAuthenticationPlugin;

/**
 * Not a stand-in: starts the real ActiveMQ broker (activemq-broker with activemq-amqp, Maven Central) on
 * loopback, for the ActiveMQ connection kind: an AMQP 1.0 connector, one user, messages kept in memory.
 * By hand: java -cp target/appdatacore.jar stubs.amqp.BrokerStarter PORT USER PASSWORD
 */
public final class BrokerStarter {

	private BrokerStarter() {
	}

	public static BrokerService start(int port, String user, String password) throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName("appdatacore-" + port);
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.setPlugins(new BrokerPlugin[] { new SimpleAuthenticationPlugin(
				Collections.singletonList(new AuthenticationUser(user, password, "users"))) });
		broker.addConnector("amqp://127.0.0.1:" + port);
		broker.start();
		broker.waitUntilStarted();
		return broker;
	}

	public static void main(String[] args) throws Exception {
		BrokerService broker = start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("ActiveMQ broker, AMQP 1.0 on 127.0.0.1:" + args[0] + ", user " + args[1]);
		broker.waitUntilStopped();
	}
}
