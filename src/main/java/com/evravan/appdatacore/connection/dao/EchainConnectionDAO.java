package com.evravan.appdatacore.connection.dao;

import com.evravan.appdatacore.connection.entity.EchainConnectionEO;
import com.evravan.appdatacore.connection.vo.EchainConnectionVO;
import com.evravan.appplatform.exception.AppException;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.security.StringEncrypter;
import com.evravan.core.entity.AppConnectionEO;
import com.evravan.core.enumeration.EndpointEnum;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;
import java.util.Properties;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * This class provides the database access of information of echain
 * connections.
 * 
 * This class provides the following methods:<br/>
 * 1) establishConnection(EchainConnectionVO)- This method will be handling the
 * connection creation based on the given input and return the Connection
 * object.<br/>
 * 2) fetchConnection(AppConnectionEO, Session)- This method fetches the name
 * of another connection with the same details and sprint name.
 */
public final class EchainConnectionDAO {

	/**
	 * Creates the Oracle connection with the given inputs.
	 * 
	 * @param echainConnectionVO, which holds the information for
	 *                            creation of Oracle connection.
	 * @return Connection
	 * @throws Exception ,if any run time or chain system exceptions occur.
	 */
	public Connection establishConnection(EchainConnectionVO echainConnectionVO) throws Exception {
		String url = "";
		String dbDriver = "";
		String connectDataBy = "";
		String filePath = "";
		Properties properties = null;
		InputStream inputStream = null;
		Connection connection = null;
		JDBCConnectionDAO jdbcConnectionDAO = null;
		Map<String, String> driverJarMap = null;
		String license = null;
		try {
			properties = new Properties();
			properties = new Properties();
			license = BaseConstants.SERIAL_NUMBER;
			jdbcConnectionDAO = new JDBCConnectionDAO();
			// The driver class is chosen for Oracle and the connection's database version. A
			// missing DRIVER_NAME leaves a null name, which fails at Class.forName.
			driverJarMap = jdbcConnectionDAO.fetchJarAndDriverName(EndpointEnum.ORACLE.toString(),
					echainConnectionVO.getDatabaseVersion(), echainConnectionVO.getOrgId());
			dbDriver = driverJarMap.get("DRIVER_NAME");
			filePath = "/resources/dbdriverinfo.properties";
			// URL templates are read from this file. The same Properties object then carries the
			// login values, and all of its entries are passed to the driver.
			inputStream = new FileInputStream(BaseConstants.NODE_INSTALL_PATH + filePath);
			properties.load(inputStream);
			connectDataBy = echainConnectionVO.getConnectDataBy();
			// Only SERVICE and SID select a template, and the comparison is case-sensitive.
			if (connectDataBy.equals("SERVICE")) {
				url = properties.getProperty("oracle.service.url");
			} else if (connectDataBy.equals("SID")) {
				url = properties.getProperty("oracle.sid.url");
			}
			properties.put("user", echainConnectionVO.getUsername());
			// The stored password is decrypted with the installation serial number just before it
			// is handed to the driver.
			properties.put("password", StringEncrypter.decrypt(echainConnectionVO.getPassword(), license));
			if (echainConnectionVO.getRole() != null) {
				// internal_logon is added only when a role is given.
				properties.put("internal_logon", echainConnectionVO.getRole());
			}
			// Placeholders are filled in the template. For example, <HOST>:<PORT> with host db1
			// and port 1521 becomes db1:1521.
			url = url.replaceAll("<HOST>", echainConnectionVO.getHost());
			url = url.replaceAll("<PORT>", String.valueOf(echainConnectionVO.getPort()));
			url = url.replaceAll("<CONNECTDATANAME>", echainConnectionVO.getConnectDataName());
			Class.forName(dbDriver);
			connection = DriverManager.getConnection(url, properties);
		} catch (Exception exception) {
			throw exception;
		} finally {
			// The stream is closed whether or not the connection succeeds. The returned connection
			// stays open and belongs to the caller.
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return connection;
	}

	/**
	 * Fetches the application connection name of the given echain connection.
	 * 
	 * @param appConnectionEO, An appConnectionEO which holds information of
	 *                         echain connection, like username, host, port,
	 *                         connectDataName.
	 * @param session,         Hibernate session of org db.
	 * @return Application connection name.
	 * @throws AppException , If any internal exception occurs.
	 */
	public String fetchConnection(AppConnectionEO appConnectionEO, Session session) throws AppException {
		int parameterIndex = 0;
		String appConnectionName = "";
		StringBuffer query = null;
		SQLQuery sqlQuery = null;
		try {
			query = new StringBuffer();
			query.append(" SELECT APPC.APP_CONNECTION_NAME AS APPCONNECTIONNAME ");
			query.append(" FROM ");
			query.append(" " + "COR_APP_CONNECTIONS APPC" + " ");
			query.append(" INNER JOIN ");
			query.append(" " + "COR_ECHAIN_CONNECTIONS ECHC" + " ");
			query.append(" ON (APPC.APP_CONNECTION_ID = ECHC.APP_CONNECTION_ID) ");
			// These match conditions sit in the ON clause. For an inner join they filter the same
			// way a WHERE clause would.
			query.append(" AND ECHC.USERNAME = ? AND ECHC.HOST = ? ");
			query.append(" AND ECHC.PORT = ? AND ECHC.CONNECT_DATA_NAME = ? ");
			// The connection's own id is excluded, so a saved connection never matches itself.
			query.append(" AND APPC.ENDPOINT_ID= ? AND APPC.APP_CONNECTION_ID!= ? ");
			// Rows with no sprint match any sprint. If the given sprint name is null, only those
			// rows match.
			query.append(" AND (APPC.SPRINT_NAME = ? OR APPC.SPRINT_NAME IS NULL) ");
			sqlQuery = session.createSQLQuery(query.toString());
			// Bind order must follow the ? order above. The casts require an EchainConnectionEO.
			sqlQuery.setParameter(parameterIndex, ((EchainConnectionEO) appConnectionEO).getUsername());
			parameterIndex = parameterIndex + 1;
			sqlQuery.setParameter(parameterIndex, ((EchainConnectionEO) appConnectionEO).getHost());
			parameterIndex = parameterIndex + 1;
			sqlQuery.setParameter(parameterIndex, ((EchainConnectionEO) appConnectionEO).getPort());
			parameterIndex = parameterIndex + 1;
			sqlQuery.setParameter(parameterIndex, ((EchainConnectionEO) appConnectionEO).getConnectDataName());
			parameterIndex = parameterIndex + 1;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getEndpointId());
			parameterIndex = parameterIndex + 1;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getAppConnectionId());
			parameterIndex = parameterIndex + 1;
			sqlQuery.setParameter(parameterIndex, appConnectionEO.getSprintName());
			// Returns null, not the empty default, when nothing matches. More than one match makes
			// uniqueResult throw, and that is wrapped in AppException.
			appConnectionName = (String) sqlQuery.uniqueResult();
		} catch (Exception exception) {
			throw new AppException("EchainConnectionDAO", "fetchConnection", exception.getMessage(), exception);
		}
		return appConnectionName;
	}
}
