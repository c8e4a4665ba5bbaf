/*
 * Handles Oracle connections. establishConnection fills a JDBC URL template from the node's driver
 * properties file and connects through the externally loaded Oracle driver, using the decrypted
 * password. fetchConnection finds a stored duplicate with the same username, host, port and
 * SID/service name. fetch loads a connection by id as the VO class its endpoint names.
 * executePrequisiteScript checks that the node's script file exists, parses it, opens a connection
 * via establishConnection and runs the parsed statements, closing everything in finally.
 */
package com.evravan.core.dao;

import com.evravan.appdatacore.util.ScriptParser;
import com.evravan.appplatform.enumeration.MessageType;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.exception.BusinessException;
import com.evravan.appplatform.vo.MessageVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.DatabaseUtilities;
import com.evravan.base.security.StringEncrypter;
import com.evravan.base.util.SpringBeanUtils;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.entity.OracleConnectionEO;
import com.evravan.core.enumeration.EndpointEnum;
import com.evravan.core.util.ExternalDriverLoader;
import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.OracleConnectionVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Oracle (and Oracle EBS) connections: opening one by its SID or service name, finding another of the same
 * details, and the scripts that prepare an Oracle destination.
 */
public class OracleConnectionDAO {

	/**
	 * Appended to BaseConstants.NODE_INSTALL_PATH, so the file is read from the node's
	 * installation directory.
	 */
	private static final String DRIVER_INFO_FILE = "/resources/dbdriverinfo.properties";

	/**
	 * The same file name is used for the existence check, the error message argument and the
	 * parse.
	 */
	private static final String PREREQUISITE_SCRIPT = "oracle_connection_script.xml";

	/**
	 * Opens the connection: jdbc:oracle:thin:@host:port:SID or jdbc:oracle:thin:@//host:port/service, the
	 * forms the node's driver file gives (oracle.sid.url, oracle.service.url); the driver failing throws.
	 */
	public Connection establishConnection(OracleConnectionVO oracleConnectionVO) throws Exception {
		// The properties file is read again on every call. A missing file surfaces as the
		// FileNotFoundException thrown by FileInputStream.
		Properties properties = new Properties();
		try (InputStream inputStream = new FileInputStream(BaseConstants.NODE_INSTALL_PATH + DRIVER_INFO_FILE)) {
			properties.load(inputStream);
		}
		// Only the exact value "SERVICE" selects the service-name template. Any other value,
		// including null, selects the SID template.
		String url = properties.getProperty(
				"SERVICE".equals(oracleConnectionVO.getConnectDataBy()) ? "oracle.service.url" : "oracle.sid.url");
		// Fills the three placeholders. For example, host db1, port 1521 and name ORCL turn
		// "jdbc:oracle:thin:@<HOST>:<PORT>:<CONNECTDATANAME>" into
		// "jdbc:oracle:thin:@db1:1521:ORCL".
		url = url.replace("<HOST>", oracleConnectionVO.getHost())
				.replace("<PORT>", String.valueOf(oracleConnectionVO.getPort()))
				.replace("<CONNECTDATANAME>", oracleConnectionVO.getConnectDataName());
		Properties credentials = new Properties();
		credentials.setProperty("user", oracleConnectionVO.getUsername());
		// The VO carries the password encrypted. It is decrypted only here, into the properties
		// handed to the driver.
		credentials.setProperty("password", StringEncrypter.decrypt(oracleConnectionVO.getPassword()));
		Connection connection = ExternalDriverLoader.getDriver(EndpointEnum.ORACLE.toString()).connect(url,
				credentials);
		// Under JDBC, Driver.connect returns null rather than throwing when the URL is not one
		// that driver accepts. This check turns that case into an AppException.
		if (connection == null) {
			throw new AppException(getClass().getName(), "establishConnection", "No driver takes " + url);
		}
		return connection;
	}

	/** The name of another connection of the same user, host, port and SID or service, or null. */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		try {
			OracleConnectionEO oracleConnectionEO = (OracleConnectionEO) appConnectionEO;
			SQLQuery sqlQuery = session.createSQLQuery(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME"
					+ " FROM COR_APP_CONNECTIONS APPC INNER JOIN COR_ORACLE_CONNECTIONS ORCL"
					+ " ON (APPC.APP_CONNECTION_ID = ORCL.APP_CONNECTION_ID) AND ORCL.USERNAME = ? AND ORCL.HOST = ?"
					+ " AND ORCL.PORT = ? AND ORCL.CONNECT_DATA_NAME = ? AND APPC.ENDPOINT_ID = ?"
					+ " AND APPC.APP_CONNECTION_ID != ? AND (APPC.SPRINT_NAME = ? OR APPC.SPRINT_NAME IS NULL)");
			sqlQuery.setParameter(0, oracleConnectionEO.getUsername());
			sqlQuery.setParameter(1, oracleConnectionEO.getHost());
			sqlQuery.setParameter(2, oracleConnectionEO.getPort());
			sqlQuery.setParameter(3, oracleConnectionEO.getConnectDataName());
			sqlQuery.setParameter(4, appConnectionEO.getEndpointId());
			sqlQuery.setParameter(5, appConnectionEO.getAppConnectionId());
			sqlQuery.setParameter(6, appConnectionEO.getSprintName());
			// Reading the list and taking its first element returns null on no match and does not
			// fail when several rows match.
			List<?> names = sqlQuery.list();
			return names.isEmpty() ? null : (String) names.get(0);
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetchConnection", exception.getMessage(), exception);
		}
	}

	/** The connection of that id as its kind's VO. */
	public AppConnectionVO fetch(Session session, int appConnectionId) throws AppException {
		try {
			// Loads the base connection row. Its formula-derived VO class path decides which VO
			// subclass is built below.
			AppConnectionEO appConnectionEO = new AppConnectionDAO().fetch(session, appConnectionId);
			// The VO class is instantiated reflectively through its no-argument constructor. A bad
			// path or a missing constructor becomes an AppException in the catch.
			AppConnectionVO appConnectionVO = (AppConnectionVO) Class
					.forName(appConnectionEO.getImplementerClassForVO()).getDeclaredConstructor().newInstance();
			return (AppConnectionVO) new SpringBeanUtils().populateEOToVO(appConnectionEO, appConnectionVO);
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "fetch", exception.getMessage(), exception);
		}
	}

	/** Whether the connection's schema has a table of that name. */
	public boolean doesTableAlreadyExist(Connection connection, String tableName) throws AppException {
		// The name is tried as upper case and then lower case, because getTables matches the
		// stored case. In a name such as ORD_1, a "_" is a pattern wildcard for any single
		// character.
		for (String name : new String[] { tableName.toUpperCase(), tableName.toLowerCase() }) {
			// A null catalog and schema do not narrow the search, so a table in any schema visible
			// to the connection counts.
			try (ResultSet resultSet = connection.getMetaData().getTables(null, null, name, null)) {
				if (resultSet.next()) {
					return true;
				}
			} catch (Exception exception) {
				throw new AppException(getClass().getName(), "doesTableAlreadyExist", exception.getMessage(),
						exception);
			}
		}
		return false;
	}

	/**
	 * Runs on a destination the statements of the node's prerequisite script
	 * (NODE_INSTALL_PATH/resources/oracle_connection_script.xml, its last entry not run).
	 */
	public void executePrequisiteScript(AppConnectionVO appConnectionVO) throws AppException, BusinessException {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		String filePath = BaseConstants.NODE_INSTALL_PATH + "/resources/" + PREREQUISITE_SCRIPT;
		try {
			// When the script file is absent, a BusinessException with code APP1_0042 names the
			// directory and the file.
			if (!new File(filePath).exists()) {
				BusinessException businessException = new BusinessException();
				MessageVO messageVO = new MessageVO();
				messageVO.setType(MessageType.ERROR);
				messageVO.setCode("APP1_0042");
				messageVO.setArg1(BaseConstants.NODE_INSTALL_PATH + "/resources");
				messageVO.setArg2(PREREQUISITE_SCRIPT);
				businessException.setMessageVO(messageVO);
				throw businessException;
			}
			ScriptParser scriptParser = new ScriptParser();
			scriptParser.parseFile("resources/" + PREREQUISITE_SCRIPT);
			List<?> queryList = scriptParser.getQueryList();
			// The connection opens only after parsing succeeds, so a bad script never opens one.
			connection = establishConnection((OracleConnectionVO) appConnectionVO);
			// The loop stops at size - 1, so the last parsed entry is never executed. A null list
			// or an empty list runs nothing.
			for (int i = 0; queryList != null && i < queryList.size() - 1; i++) {
				preparedStatement = connection.prepareCall((String) queryList.get(i));
				preparedStatement.execute();
				// Each statement is closed before the next is prepared. The finally block closes
				// the last one again through DatabaseUtilities.
				preparedStatement.close();
			}
		} catch (BusinessException businessException) {
			throw businessException;
		} catch (AppException appException) {
			throw appException;
		} catch (Exception exception) {
			throw new AppException(getClass().getName(), "executePrequisiteScript", exception.getMessage(),
					exception);
		} finally {
			try {
				// If closing fails, the AppException thrown here replaces any exception already
				// propagating from the try block.
				DatabaseUtilities.close(connection, preparedStatement, null);
			} catch (SQLException sqlException) {
				throw new AppException(getClass().getName(), "close", sqlException.getMessage(), sqlException);
			}
		}
	}
}
