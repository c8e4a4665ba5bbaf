/*
 * Gives ConnectionKindTest an ORACLE-kind connection for endpoint 4, using the host and port from
 * platformDatabase() and reaching the database by service name. A null name leaves the connection
 * name null; any other name gets the sprint suffix.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.core.vo.AppConnectionVO;
import com.evravan.core.vo.OracleConnectionVO;

/** The Oracle kind by service name (jdbc:oracle:thin:@//host:port/service) on the stand-in driver. */
class OracleConnectionTest extends ConnectionKindTest {

	@Override
	protected AppConnectionVO connection(String name, String displayName, String password) {
		OracleConnectionVO oracleConnectionVO = new OracleConnectionVO();
		oracleConnectionVO.setEndpointId(4);
		oracleConnectionVO.setEndpointName("ORACLE");
		oracleConnectionVO.setOrgId(1);
		oracleConnectionVO.setLoggedUserId(1);
		oracleConnectionVO.setSprintName(sprint);
		oracleConnectionVO.setAppConnectionName(name == null ? null : name + "_" + sprint);
		oracleConnectionVO.setIsActive("Y");
		oracleConnectionVO.setIsSource("N");
		oracleConnectionVO.setIsDestination("N");
		oracleConnectionVO.setDisplayName(displayName);
		oracleConnectionVO.setHost(platformDatabase().getHost());
		oracleConnectionVO.setPort(platformDatabase().getPort());
		// "SERVICE" makes connectDataName a service name; the name used is databaseName().
		oracleConnectionVO.setConnectDataBy("SERVICE");
		oracleConnectionVO.setConnectDataName(databaseName());
		oracleConnectionVO.setUsername("appdatacore");
		oracleConnectionVO.setPassword(password);
		return oracleConnectionVO;
	}
}
