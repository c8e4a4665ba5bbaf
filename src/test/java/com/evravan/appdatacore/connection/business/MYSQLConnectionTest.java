/*
 * Gives ConnectionKindTest a MySQL-kind connection to a fixed local server on port 3306, and
 * overrides three of its hooks: the password, a query that returns the current database, and that
 * database's name. A null name leaves the connection name null; any other name gets the sprint
 * suffix.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.vo.MYSQLConnectionVO;
import com.evravan.core.vo.AppConnectionVO;

/**
 * The MySQL kind on the local MariaDB server: database appdatacore_mysql, user appdatacore/appdatacore
 * (.ci/run creates them).
 */
class MYSQLConnectionTest extends ConnectionKindTest {

	@Override
	protected AppConnectionVO connection(String name, String displayName, String password) {
		MYSQLConnectionVO mysqlConnectionVO = new MYSQLConnectionVO();
		mysqlConnectionVO.setEndpointId(2);
		mysqlConnectionVO.setEndpointName("MYSQL");
		mysqlConnectionVO.setOrgId(1);
		mysqlConnectionVO.setLoggedUserId(1);
		mysqlConnectionVO.setSprintName(sprint);
		mysqlConnectionVO.setAppConnectionName(name == null ? null : name + "_" + sprint);
		mysqlConnectionVO.setIsActive("Y");
		mysqlConnectionVO.setIsSource("N");
		mysqlConnectionVO.setIsDestination("N");
		mysqlConnectionVO.setDisplayName(displayName);
		// Host, port and database are fixed rather than taken from platformDatabase(), since this
		// kind uses a separate server.
		mysqlConnectionVO.setHostname("127.0.0.1");
		mysqlConnectionVO.setPort(3306);
		mysqlConnectionVO.setDatabaseName("appdatacore_mysql");
		mysqlConnectionVO.setUsername("appdatacore");
		mysqlConnectionVO.setPassword(password);
		return mysqlConnectionVO;
	}

	@Override
	protected String password() {
		return "appdatacore";
	}

	@Override
	protected String databaseQuery() {
		// In MySQL this returns the connection's default database, which must equal the value that
		// databaseName() returns below.
		return "SELECT DATABASE()";
	}

	@Override
	protected String databaseName() {
		return "appdatacore_mysql";
	}
}
