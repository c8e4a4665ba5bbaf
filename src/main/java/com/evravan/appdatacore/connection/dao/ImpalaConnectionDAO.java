/*
 * Finds existing Impala connection records that clash with one being saved, and opens JDBC
 * connections to Impala or Hive. The two lookup methods run native SQL through a Hibernate
 * session, joining COR_APP_CONNECTIONS with COR_IMPALA_CONNECTIONS and excluding the connection's
 * own id. establishConnection builds a noSasl URL for plain authentication. For Kerberos it hands
 * off to a private chain: it checks the file path, builds the URL, writes krb5, keytab and JAAS
 * files that share one path prefix, and then passes their paths to ImpalaConnectionEstablishDAO.
 * The JAAS file names the keytab path, so both files are written before the connection is
 * attempted.
 */
package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.ImpalaConnectionEO;
import com.evravan.appdatacore.connection.vo.ImpalaConnectionVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.security.StringEncrypter;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.util.ExternalDriverLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Has no fields, so each method works only on its arguments and one instance can serve any caller.
 */
public final class ImpalaConnectionDAO {

	/**
	 * Fetch Connection values
	 * 
	 * @param appConnectionEO
	 * @param session
	 * @return string
	 * @throws AppException
	 */
	public String fetchConnection(final AppConnectionEO appConnectionEO,
			final Session session) throws AppException {

		// Returns the APP_CONNECTION_NAME of another connection on the same endpoint, in the same
		// sprint or with no sprint, that has the same user, host, port and database, or null when
		// none matches; Hibernate's uniqueResult throws when several rows match, and that surfaces
		// as AppException.
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		String appConnectionName = null;
		int index = 0;
		try {
			query = new StringBuffer();

			query.append(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME ");
			query.append(" FROM ");
			query.append(" COR_APP_CONNECTIONS APPC ");
			query.append(" INNER JOIN ");
			query.append(" COR_IMPALA_CONNECTIONS IMPALA");
			query.append(" ON (APPC.APP_CONNECTION_ID = IMPALA.APP_CONNECTION_ID) ");
			query.append(" AND IMPALA.USERNAME = ? AND IMPALA.HOST= ? ");
			query.append(" AND IMPALA.PORT = ? AND IMPALA.DATABASE_NAME = ? ");
			// Excluding the entity's own APP_CONNECTION_ID lets an update of an existing
			// connection pass without matching itself.
			query.append(" AND APPC.ENDPOINT_ID= ? AND APPC.APP_CONNECTION_ID != ? ");
			query.append(" AND (APPC.SPRINT_NAME = ? OR   APPC.SPRINT_NAME IS NULL) ");
			// Null user name and database are replaced with "" on the passed entity itself, so the
			// caller's object is changed; in SQL a null compared with "= ?" never matches.
			if (((ImpalaConnectionEO) appConnectionEO).getUserName() == null) {
				((ImpalaConnectionEO) appConnectionEO).setUserName("");
			}
			if (((ImpalaConnectionEO) appConnectionEO).getDataBaseName() == null) {
				((ImpalaConnectionEO) appConnectionEO).setDataBaseName("");
			}
			// The Kerberos test here ignores case; the four extra conditions make realm, host
			// FQDN, service name and principal part of the clash check.
			if ("KERBEROS"
					.equalsIgnoreCase(((ImpalaConnectionEO) appConnectionEO)
							.getAuthenticationType())) {
				query.append(" AND IMPALA.KRB_REALM = ? AND IMPALA.KRB_HOST_FQDN = ? ");
				query.append(" AND IMPALA.KRB_SERVICE_NAME = ? AND IMPALA.PRINCIPAL = ? ");
			}

			// Parameters are bound by position from 0 in the order the placeholders were appended,
			// so a new condition needs its binding inserted at the same position.
			sqlQuery = session.createSQLQuery(query.toString());
			sqlQuery.setParameter(index,
					((ImpalaConnectionEO) appConnectionEO).getUserName());
			index++;
			sqlQuery.setParameter(index, ((ImpalaConnectionEO) appConnectionEO)
					.getHost());
			index++;
			sqlQuery.setParameter(index, ((ImpalaConnectionEO) appConnectionEO)
					.getPort());
			index++;
			sqlQuery.setParameter(index,
					((ImpalaConnectionEO) appConnectionEO).getDataBaseName());
			index++;
			sqlQuery.setParameter(index, appConnectionEO.getEndpointId());
			index++;
			sqlQuery.setParameter(index, appConnectionEO.getAppConnectionId());
			index++;
			sqlQuery.setParameter(index, appConnectionEO.getSprintName());
			// Must use the same test as the clause above so placeholders and bindings agree: a
			// plain connection binds indexes 0 to 6, and a Kerberos one binds 0 to 10.
			if ("KERBEROS"
					.equalsIgnoreCase(((ImpalaConnectionEO) appConnectionEO)
							.getAuthenticationType())) {
				index++;
				sqlQuery.setParameter(index, ((ImpalaConnectionEO) appConnectionEO)
						.getKrbRealm());
				index++;
				sqlQuery.setParameter(index, ((ImpalaConnectionEO) appConnectionEO)
						.getKrbHostFQDN());
				index++;
				sqlQuery.setParameter(index, ((ImpalaConnectionEO) appConnectionEO)
						.getKrbServiceName());
				index++;
				sqlQuery.setParameter(index, ((ImpalaConnectionEO) appConnectionEO)
						.getPrincipal());
			}
			
			appConnectionName = (String) sqlQuery.uniqueResult();
		} catch (Exception exe) {
			// Any failure, including a ClassCastException when the entity is not an
			// ImpalaConnectionEO, is wrapped with the method name.
			throw new AppException(getClass().getName(), "fetchConnection",
					exe.getMessage(), exe);
		}
		return appConnectionName;
	}

	/**
	 * Establish connection
	 * 
	 * @param impalaConnectionVO
	 * @return Connection
	 * @throws Exception
	 */
	public Connection establishConnection(final ImpalaConnectionVO impalaConnectionVO)
			throws Exception {
		StringBuilder url = null;
		String userName = "";
		String password = "";
		Properties credentialsProp = null;
		InputStream in = null;
		Driver driverObj = null;
		Connection connection = null;
		String host = null;
		String database = null;
		int port = 0;
		String engine = "";
		try {

			url = new StringBuilder();
			host = impalaConnectionVO.getHost();
			port = impalaConnectionVO.getPort();
			userName = impalaConnectionVO.getUserName();
			database = impalaConnectionVO.getDataBaseName();
			engine = impalaConnectionVO.getEngine();
			userName = impalaConnectionVO.getUserName();
			password = impalaConnectionVO.getPassword();
			credentialsProp = new Properties();
			if (database != null) {
				database = database.toLowerCase();
			}
			if (userName == null) {
				userName = "";
			}
			// The stored password is passed through StringEncrypter.decrypt before use; a null
			// password becomes "".
			if (password != null) {
				password = StringEncrypter.decrypt(impalaConnectionVO.getPassword());
			} else {
				password = "";
			}
			// This comparison is case-sensitive, unlike the one in fetchConnection, so only
			// exactly "KERBEROS" takes the Kerberos path.
			if ("KERBEROS"
					.equals(impalaConnectionVO.getAuthenticationType())) {
				connection = establishConnectionWithKerberos(impalaConnectionVO);
			} else {
				if ("IMPALA".equalsIgnoreCase(engine)) {
					url.append("jdbc:impala://" + host + ":"
							+ port);
					url.append("/" + database + ";auth=noSasl");
				} else {
					url.append("jdbc:hive2://" + host + ":"
							+ port);
					url.append("/" + database + ";auth=noSasl");
				}
				// The driver is looked up by engine name and its connect method is called directly
				// with user and password properties.
				driverObj = ExternalDriverLoader.getDriver(engine);
				credentialsProp = getCredentials(userName, password);
				connection = driverObj.connect(url.toString(), credentialsProp);
			}

		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw exception;
		} finally {

			if (in != null) {
				in.close();
			}
		}
		return connection;
	}

	/**
	 * Does Connection Url Already Exists
	 * 
	 * @param appConnectionEO
	 * @param session
	 * @return String
	 * @throws AppException
	 */
	public String doesConnectionUrlAlreadyExists(
			final AppConnectionEO appConnectionEO, final Session session)
			throws AppException {
		// Checks more loosely than fetchConnection: only user name and host must match within the
		// same endpoint and sprint scope, and the DISPLAY_NAME is returned; no null-to-""
		// substitution is done here.
		SQLQuery query = null;
		StringBuffer queryBuffer = null;
		String response = null;
		int index = 0;
		try {

			queryBuffer = new StringBuffer();
			queryBuffer.append(" SELECT APPC.DISPLAY_NAME AS APPCONNECTIONNAME ");
			queryBuffer.append(" FROM COR_APP_CONNECTIONS APPC");
			queryBuffer.append(" INNER JOIN ");
			queryBuffer.append(" COR_IMPALA_CONNECTIONS IMPALA ");
			queryBuffer.append(" ON (APPC.APP_CONNECTION_ID = IMPALA.APP_CONNECTION_ID) ");
			queryBuffer.append(" AND IMPALA.USERNAME = ? AND IMPALA.HOST = ? ");
			queryBuffer.append(" AND APPC.ENDPOINT_ID= ? AND APPC.APP_CONNECTION_ID!= ? ");
			queryBuffer.append(" AND (APPC.SPRINT_NAME = ? OR   APPC.SPRINT_NAME IS NULL) ");
			query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter(index,
					((ImpalaConnectionEO) appConnectionEO).getUserName());
			index++;
			query.setParameter(index, ((ImpalaConnectionEO) appConnectionEO)
					.getHost());
			index++;
			query.setParameter(index, appConnectionEO.getEndpointId());
			index++;
			query.setParameter(index, appConnectionEO.getAppConnectionId());
			index++;
			query.setParameter(index, appConnectionEO.getSprintName());
			response = (String) query.uniqueResult();
		} catch (Exception exception) {
			throw new AppException(getClass().getName(),
					"doesConnectionUrlAlreadyExists", exception.getMessage(),
					exception);
		}
		return response;
	}

	/**
	 * Get the credentials
	 * 
	 * @param userName
	 * @param password
	 * @return Properties
	 * @throws AppException
	 */
	private Properties getCredentials(final String userName, final String password)
			throws AppException {
		// Properties rejects null values, so callers replace null user names and passwords with ""
		// first; any failure is wrapped in AppException.
		Properties credentialsProps = null;
		try {
			credentialsProps = new Properties();
			credentialsProps.setProperty("user", userName);
			credentialsProps.setProperty("password", password);
		} catch (Exception exception) {
			throw new AppException("ImpalaConnectionDAO", "getCredentials",
					exception.getMessage(), exception);
		}
		return credentialsProps;
	}

	/**
	 * Generate URL and Establish Connection with Kerberos
	 * 
	 * @param impalaConnectionVO
	 * @return Connection
	 * @throws Exception
	 */
	private Connection establishConnectionWithKerberos(
			final ImpalaConnectionVO impalaConnectionVO) throws Exception {
		// For example, connection name "sales" and org 7 give the prefix
		// NODE_INSTALL_PATH/rdbmsload/impala/KERBEROS/sales_7, which yields sales_7_krb5.conf,
		// sales_7_keyTab.keytab and sales_7_jass.config.
		String commonFilePath = "";
		String baseFolder = "";
		StringBuilder jdbcURL = null;
		String krb5_file = null;
		String jaas_file = null;
		Connection connection = null;
		String loginTimeOut = "";
		try {
			baseFolder = BaseConstants.NODE_INSTALL_PATH
					+ "/rdbmsload/" + "impala/KERBEROS/";
			commonFilePath = baseFolder
					+ impalaConnectionVO.getAppConnectionName() + "_" + impalaConnectionVO.getOrgId();
			// Runs before any file is written, so a connection name holding "../" cannot place
			// files outside the Kerberos folder.
			ensureInsideFolder(baseFolder, commonFilePath);
			jdbcURL = generateUrl(impalaConnectionVO);
			krb5_file = createKrb5File(impalaConnectionVO, commonFilePath);
			createKeyTabFile(impalaConnectionVO, commonFilePath);
			jaas_file = createJassFile(impalaConnectionVO, commonFilePath);
			// The timeout is turned into a string because the connect properties hold only
			// strings.
			loginTimeOut = Integer.toString(impalaConnectionVO.getLoginTimeOut());
			connection = ImpalaConnectionEstablishDAO.establishConnection(jdbcURL.toString(), krb5_file,
					jaas_file, impalaConnectionVO.getEngine(), loginTimeOut);
		} catch (Exception exception) {
			throw new AppException("ImpalaConnectionDAO", "establishConnectionWithKerberos",
					exception.getMessage(), exception);
		}
		return connection;
	}

	/**
	 * Checks that the given file path lies within the given folder
	 * 
	 * @param baseFolder
	 * @param filePath
	 * @throws IOException
	 */
	private void ensureInsideFolder(final String baseFolder, final String filePath)
			throws IOException {
		// Canonical paths resolve ".." and symbolic links; requiring the base path plus a
		// separator as prefix also rejects the base folder itself and siblings such as
		// ".../KERBEROS2/x".
		String basePath = new File(baseFolder).getCanonicalPath();
		String targetPath = new File(filePath).getCanonicalPath();
		if (!targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("Invalid connection file path: " + filePath);
		}
	}

	/**
	 * Generate JDBC URL for Kerboros Connectivity
	 * 
	 * @param impalaConnectionVO
	 * @return StringBuilder
	 * @throws AppException
	 */
	private StringBuilder generateUrl(final ImpalaConnectionVO impalaConnectionVO)
			throws AppException {
		String host = null;
		int port = 0;
		String database = null;
		StringBuilder url = null;
		String engine = "";
		try {
			url = new StringBuilder();
			host = impalaConnectionVO.getHost();
			port = impalaConnectionVO.getPort();
			database = impalaConnectionVO.getDataBaseName();
			engine = impalaConnectionVO.getEngine();
			if ("IMPALA".equalsIgnoreCase(engine)) {
				url.append("jdbc:impala://" + host + ":" + port + "/"
						+ database);
			} else {
				url.append("jdbc:hive2://" + host + ":" + port + "/"
						+ database);
			}
			if ("Y".equals(impalaConnectionVO.getEnableSSL())) {
				url.append(";AuthMech=1;SSL=1;KrbAuthType=2");
			} else {
				url.append(";AuthMech=1;KrbAuthType=2");
			}
			url.append(";KrbRealm=" + impalaConnectionVO.getKrbRealm());
			url.append(";KrbHostFQDN=" + impalaConnectionVO.getKrbHostFQDN());
			url.append(";KrbServiceName=" + impalaConnectionVO.getKrbServiceName());
			System.out.println("Final URL : " + url.toString());
		} catch (Exception e) {
			throw new AppException(getClass().getName(), "generateUrl", e
					.getMessage(), e);
		}
		return url;
	}

	/**
	 * Create Kerboros Configuration File
	 * 
	 * @param impalaConnectionVO
	 * @param commanPath
	 * @throws AppException
	 */
	private String createKrb5File(final ImpalaConnectionVO impalaConnectionVO,
			final String commanPath) throws AppException {
		// The file server node for the org and user decides the extension: ".ini" when its
		// entity13 equals WINDOWS ignoring case, otherwise ".conf"; a null entity13 throws, which
		// is wrapped.
		PfmNodeInfoVO pfmNodeInfoVO = null;
		String krb5File = "";
		try {
			pfmNodeInfoVO = NodeContext.getFileServerNodeInfoVO(
					impalaConnectionVO.getOrgId(),
					impalaConnectionVO.getLoggedUserId());
			if (pfmNodeInfoVO.getEntity13().equalsIgnoreCase("WINDOWS")) {
				krb5File = commanPath + "_krb5.ini";
			} else {
				krb5File = commanPath + "_krb5.conf";
			}
			createFile(krb5File, impalaConnectionVO.getKrb5ConfFileObject());
		} catch (Exception e) {
			throw new AppException(getClass().getName(), "createKrb5File", e
					.getMessage(), e);
		}
		// The returned path becomes the java.security.krb5.conf system property in
		// ImpalaConnectionEstablishDAO.
		return krb5File;
	}

	/**
	 * Create Kerboros Keytab File
	 * 
	 * @param impalaConnectionVO
	 * @param commanPath
	 * @throws AppException
	 */
	private String createKeyTabFile(final ImpalaConnectionVO impalaConnectionVO,
			final String commanPath) throws AppException {
		// The caller ignores the returned path and createJassFile rebuilds the same name, so the
		// "_keyTab.keytab" suffix must stay identical in both methods.
		String keyTabFile = "";
		try {
			keyTabFile = commanPath + "_keyTab.keytab";
			createFile(keyTabFile, impalaConnectionVO.getKrbKeyTabObject());
		} catch (Exception e) {
			throw new AppException(getClass().getName(), "createKeyTabFile", e
					.getMessage(), e);
		}
		return keyTabFile;
	}

	/**
	 * Creates a file in the given location
	 * 
	 * @param fileLocation
	 * @param fileObj
	 * @throws AppException
	 */
	private void createFile(final String fileLocation, final byte[] fileObj)
			throws AppException {
		// Any existing file is deleted before the bytes are written; Commons IO
		// writeByteArrayToFile creates missing parent folders, which the first connection in a new
		// folder needs.
		File file = null;
		try {
			file = new File(fileLocation);
			if (file.exists()) {
				file.delete();
			}
			FileUtils.writeByteArrayToFile(new File(fileLocation), fileObj);
		} catch (Exception e) {
			throw new AppException(getClass().getName(), "createFile", e
					.getMessage(), e);
		}
	}

	/**
	 * Create Jass File for Kerboros
	 * 
	 * @param impalaConnectionVO
	 * @param commanPath
	 * @throws AppException
	 */
	private String createJassFile(final ImpalaConnectionVO impalaConnectionVO,
			final String commanPath) throws AppException {
		// Writes a JAAS entry named Client, e.g. Client {
		// com.sun.security.auth.module.Krb5LoginModule required debug=true doNotPrompt=true
		// useKeyTab=true keyTab="<prefix>_keyTab.keytab" useTicketCache=true renewTGT=true
		// principal="user@REALM" ; };
		StringBuilder stringBuilder = null;
		String principalName = null;
		String jassFile = "";
		String keyTabFile = "";
		try {
			keyTabFile = commanPath + "_keyTab.keytab";
			jassFile = commanPath + "_jass.config";
			principalName = "\"" + impalaConnectionVO.getPrincipal() + "\"";
			// Quoting the keytab path and principal keeps values with spaces or special characters
			// as one JAAS option value.
			keyTabFile = "\"" + keyTabFile + "\"";
			stringBuilder = new StringBuilder();
			stringBuilder.append("Client { com.sun.security.auth.module.Krb5LoginModule required ");
			stringBuilder.append("debug=true doNotPrompt=true useKeyTab=true ");
			stringBuilder.append("keyTab=" + keyTabFile);
			stringBuilder.append(" useTicketCache=true renewTGT=true principal="
					+ principalName + " ; }; ");
			// getBytes uses the platform default charset.
			createFile(jassFile, stringBuilder.toString().getBytes());
		} catch (Exception e) {
			throw new AppException(getClass().getName(), "createJassFile", e
					.getMessage(), e);
		}
		return jassFile;
	}
}
