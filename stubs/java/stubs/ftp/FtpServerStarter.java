package stubs.ftp;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Not a stand-in: starts the real FTP server Apache FtpServer (Maven Central) on loopback, for the FTP
 * connection kind, with one user whose home folder holds the given folders.
 * By hand: java -cp target/appdatacore.jar stubs.ftp.FtpServerStarter PORT USER PASSWORD HOME [FOLDER...]
 */
public final class FtpServerStarter {

	private FtpServerStarter() {
	}

	public static FtpServer start(int port, String user, String password, File home, String... folders)
			throws Exception {
		home.mkdirs();
		for (String folder : folders) {
			new File(home, folder).mkdirs();
		}
		BaseUser baseUser = new BaseUser();
		baseUser.setName(user);
		baseUser.setPassword(password);
		baseUser.setHomeDirectory(home.getAbsolutePath());
		baseUser.setAuthorities(Collections.singletonList(new WritePermission()));
		FtpServerFactory serverFactory = new FtpServerFactory();
		serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		serverFactory.getUserManager().save(baseUser);
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(port);
		serverFactory.addListener("default", listenerFactory.createListener());
		FtpServer server = serverFactory.createServer();
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		String[] folders = new String[args.length - 4];
		System.arraycopy(args, 4, folders, 0, folders.length);
		start(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]), folders);
		System.out.println("FTP server on 127.0.0.1:" + args[0] + ", user " + args[1] + ", home " + args[3]);
	}
}
