package com.evravan.base.ftp;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * A client of an FTP server (Apache Commons Net), for one user of that server.
 */
public class Client {

	private final String host;

	private final int port;

	private final String username;

	private final String password;

	public Client(String host, int port, String username, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
	}

	/**
	 * Connects to the server and signs the user in; true when the server takes them, otherwise an
	 * IOException with the server's reply.
	 */
	public boolean isValidConnection() throws IOException {
		FTPClient ftpClient = new FTPClient();
		try {
			ftpClient.connect(host, port);
			if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())
					|| !ftpClient.login(username, password)) {
				throw new IOException(ftpClient.getReplyString().trim());
			}
			ftpClient.logout();
			return true;
		} finally {
			if (ftpClient.isConnected()) {
				ftpClient.disconnect();
			}
		}
	}
}
