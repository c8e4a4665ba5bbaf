/*
 * Gives ConnectionKindTest a JDBC-kind connection for endpoint 1, built from the host, port and
 * path that platformDatabase() returns, with the sprint suffix added to any non-null name. A null
 * name leaves the connection name null.
 */
package com.evravan.appdatacore.connection.business;

import com.evravan.appdatacore.connection.vo.JDBCConnectionVO;
import com.evravan.core.vo.AppConnectionVO;

import java.util.UUID;

/** The generic JDBC kind on the platform's PostgreSQL, its driver loaded from the node's extlib/jdbc. */
class JDBCConnectionTest extends ConnectionKindTest {

	@Override
	protected AppConnectionVO connection(String name, String displayName, String password) {
		JDBCConnectionVO jdbcConnectionVO = new JDBCConnectionVO();
		jdbcConnectionVO.setEndpointId(1);
		jdbcConnectionVO.setEndpointName("JDBC");
		jdbcConnectionVO.setOrgId(1);
		jdbcConnectionVO.setLoggedUserId(1);
		jdbcConnectionVO.setSprintName(sprint);
		jdbcConnectionVO.setAppConnectionName(name == null ? null : name + "_" + sprint);
		jdbcConnectionVO.setIsActive("Y");
		jdbcConnectionVO.setIsSource("N");
		jdbcConnectionVO.setIsDestination("N");
		jdbcConnectionVO.setDisplayName(displayName);
		jdbcConnectionVO.setUrl("jdbc:postgresql://" + platformDatabase().getHost() + ":" + platformDatabase().getPort()
				+ platformDatabase().getPath() + "?ApplicationName=" + UUID.randomUUID());
		jdbcConnectionVO.setUsername("appdatacore");
		jdbcConnectionVO.setPassword(password);
		// The driver class must be inside the named jar, which the kind loads by name.
		jdbcConnectionVO.setJdbcDatabaseDriverName("org.postgresql.Driver");
		jdbcConnectionVO.setJarName("postgresql-42.7.4.jar");
		return jdbcConnectionVO;
	}
}
