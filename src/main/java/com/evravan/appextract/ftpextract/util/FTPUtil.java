package com.evravan.appextract.ftpextract.util;

import com.evravan.appdatacore.connection.vo.FTPConnectionVO;
import com.evravan.base.ftp.Client;
import com.evravan.base.security.StringEncrypter;

/**
 * The FTP extract's access to the servers of its FTP connections.
 */
public class FTPUtil {

	/** A client of the connection's server and user; the connection holds the password encrypted. */
	public Client getFtpClient(FTPConnectionVO ftpConnectionVO) throws Exception {
		return new Client(ftpConnectionVO.getHost(), ftpConnectionVO.getPort(), ftpConnectionVO.getUsername(),
				StringEncrypter.decrypt(ftpConnectionVO.getPassword()));
	}
}
