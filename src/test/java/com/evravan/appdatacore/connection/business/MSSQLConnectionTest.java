/*
 * Gives ConnectionKindTest an MSSQL-kind connection for endpoint 3, pointed at the host and port
 * that platformDatabase() returns and at the database named by databaseName(). A null name leaves
 * the connection name null; any other name gets the sprint suffix.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.vo.MSSQLConnectionVO;
import com.evravan.core.vo.AppConnectionVO;

/** The MSSQL kind (jTDS URLs) on the stand-in driver, which hands the work to the platform's PostgreSQL. */
class MSSQLConnectionTest extends ConnectionKindTest {

	@Override
	protected AppConnectionVO connection(String name, String displayName, String password) {
		MSSQLConnectionVO mssqlConnectionVO = new MSSQLConnectionVO();
		mssqlConnectionVO.setEndpointId(3);
		mssqlConnectionVO.setEndpointName("MSSQL");
		mssqlConnectionVO.setOrgId(1);
		mssqlConnectionVO.setLoggedUserId(1);
		mssqlConnectionVO.setSprintName(sprint);
		mssqlConnectionVO.setAppConnectionName(name == null ? null : name + "_" + sprint);
		mssqlConnectionVO.setIsActive("Y");
		mssqlConnectionVO.setIsSource("N");
		mssqlConnectionVO.setIsDestination("N");
		mssqlConnectionVO.setDisplayName(displayName);
		mssqlConnectionVO.setHost(platformDatabase().getHost());
		mssqlConnectionVO.setPort(platformDatabase().getPort());
		// databaseName() comes from ConnectionKindTest unless a subclass overrides it.
		mssqlConnectionVO.setDatabase(databaseName());
		mssqlConnectionVO.setUsername("appdatacore");
		mssqlConnectionVO.setPassword(password);
		// "N" selects login by the username and password set here instead of Windows
		// authentication.
		mssqlConnectionVO.setIsWindowsAuthentication("N");
		return mssqlConnectionVO;
	}
}
