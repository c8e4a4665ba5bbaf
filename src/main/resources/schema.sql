-- The platform database of AppDataCore (PostgreSQL): every table, sequence and view that the code
-- reads or writes, with just the columns it names, and the rows that the jobs need to start.

-- The org and the user
CREATE TABLE COR_ORGANIZATIONS (
	ORG_ID INTEGER PRIMARY KEY,
	ORG_NAME VARCHAR(200) NOT NULL
);
INSERT INTO COR_ORGANIZATIONS (ORG_ID, ORG_NAME) VALUES (1, 'Evravan');

CREATE TABLE COR_USERS (
	USER_ID INTEGER PRIMARY KEY,
	USER_NAME VARCHAR(200) NOT NULL,
	ORG_ID INTEGER REFERENCES COR_ORGANIZATIONS (ORG_ID)
);
INSERT INTO COR_USERS (USER_ID, USER_NAME, ORG_ID) VALUES (1, 'admin', 1);

-- Global fields: the org's settings by name
CREATE TABLE APDT_GLOBAL_FIELDS (
	FIELD_NAME VARCHAR(200) PRIMARY KEY,
	FIELD_VALUE VARCHAR(4000)
);

-- Variables: scope 1 local to an object, 2 of a sprint (OBJECT_NAME is the sprint),
-- 3 of the environment (OBJECT_NAME COR_ORGANIZATIONS, OBJECT_DATA_ID the org id)
CREATE TABLE APDT_VARIABLES (
	VARIABLE_ID VARCHAR(64) PRIMARY KEY,
	NAME VARCHAR(200) NOT NULL,
	TYPE VARCHAR(50),
	VALUE VARCHAR(4000),
	OBJECT_DATA_ID VARCHAR(64),
	OBJECT_NAME VARCHAR(200) NOT NULL,
	SCOPE INTEGER NOT NULL,
	GUID VARCHAR(64),
	CREATED_BY INTEGER,
	CREATED_ON TIMESTAMP,
	LAST_MODIFIED_BY INTEGER,
	LAST_MODIFIED_ON TIMESTAMP
);

-- Platform objects, responsibilities and record sharing (RecordSharingUtil)
CREATE TABLE PFM_OBJECTS (
	OBJECT_ID NUMERIC PRIMARY KEY,
	OBJECT_NAME VARCHAR(200) NOT NULL UNIQUE,
	DISPLAY_NAME VARCHAR(200),
	GUID VARCHAR(64) NOT NULL UNIQUE
);
CREATE TABLE PFM_OBJECT_PRIVATE_PRIVILEGES (
	OBJECT_NAME VARCHAR(200) NOT NULL,
	PRIVILEGE_NAME VARCHAR(100) NOT NULL,
	PRIVILEGE_BIT BIGINT NOT NULL
);
CREATE TABLE COR_RESPONSIBILITIES (
	RESPONSIBILITY_ID INTEGER PRIMARY KEY,
	RESPONSIBILITY_NAME VARCHAR(200),
	IS_ACTIVE CHAR(1) NOT NULL
);
CREATE TABLE COR_USER_RESP_A (
	USER_ID_P INTEGER NOT NULL,
	RESPONSIBILITY_ID INTEGER NOT NULL
);
CREATE TABLE COR_OBJECT_RESPONSIBILITY_S (
	OBJECT_GUID VARCHAR(64) NOT NULL,
	RESPONSIBILITY_ID INTEGER NOT NULL,
	CAN_READ_ALL INTEGER DEFAULT 0, CAN_READ INTEGER DEFAULT 0, CAN_UPDATE_ALL INTEGER DEFAULT 0,
	CAN_UPDATE INTEGER DEFAULT 0, CAN_DELETE INTEGER DEFAULT 0, CAN_CREATE INTEGER DEFAULT 0,
	CAN_SHARE INTEGER DEFAULT 0, PRIVATE_PRIVILEGE BIGINT DEFAULT 0
);
CREATE TABLE COR_RCD_SHR_GROUPS (
	RCD_SHR_GROUP_ID INTEGER PRIMARY KEY,
	GROUP_NAME VARCHAR(200),
	OWNER_USER_ID INTEGER,
	IS_ACTIVE CHAR(1) NOT NULL
);
CREATE TABLE COR_RCD_SHR_GROUP_MEMBERS (
	RCD_SHR_GROUP_ID INTEGER NOT NULL,
	USER_ID INTEGER NOT NULL,
	IS_ACTIVE CHAR(1) NOT NULL
);
INSERT INTO COR_RESPONSIBILITIES VALUES (1, 'Administrator', 'Y');
INSERT INTO COR_USER_RESP_A VALUES (1, 1);
INSERT INTO COR_RCD_SHR_GROUPS VALUES (1, 'admin', 1, 'Y');
INSERT INTO COR_RCD_SHR_GROUP_MEMBERS VALUES (1, 1, 'Y');
-- Each part adds its objects like this: the object, its sharing table, the administrator's grant.
--   INSERT INTO PFM_OBJECTS VALUES (<id>, '<TABLE>', '<Display name>', '<guid>');
--   CREATE TABLE <TABLE without its last S>_S (RECORD_GUID VARCHAR(64), RCD_SHR_GROUP_ID INTEGER, CAN_READ INTEGER,
--     CAN_UPDATE INTEGER, CAN_DELETE INTEGER, CAN_SHARE INTEGER, PRIVATE_PRIVILEGE BIGINT);
--   INSERT INTO COR_OBJECT_RESPONSIBILITY_S VALUES ('<guid>', 1, 1, 1, 1, 1, 1, 1, 1, -1);

-- ==== Connections: the framework and the database kinds (issue 3) ====
-- Endpoints: one row per kind of outside system, with the classes of its kind (AppDataConnectionFactory)
-- and the properties whose change changes what its connections reach (PRIMARY_FIELDS, comma separated).
CREATE TABLE COR_ENDPOINTS (
	ENDPOINT_ID INTEGER PRIMARY KEY,
	ENDPOINT_NAME VARCHAR(100) NOT NULL UNIQUE,
	IS_ACTIVE CHAR(1) DEFAULT 'Y',
	IS_RDBMS CHAR(1) DEFAULT 'N',
	BUSINESS_CLASS_PATH VARCHAR(400),
	VO_CLASS_PATH VARCHAR(400),
	EO_CLASS_PATH VARCHAR(400),
	PRIMARY_FIELDS VARCHAR(400)
);
-- Connections (AppConnectionEO); each kind's table joins on APP_CONNECTION_ID
CREATE SEQUENCE COR_APP_CONNECTIONS_SEQ;
CREATE TABLE COR_APP_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY,
	APP_CONNECTION_NAME VARCHAR(200),
	DISPLAY_NAME VARCHAR(200),
	ENDPOINT_ID INTEGER NOT NULL REFERENCES COR_ENDPOINTS (ENDPOINT_ID),
	SPRINT_NAME VARCHAR(200),
	IS_ACTIVE CHAR(1),
	IS_SOURCE CHAR(1),
	IS_DESTINATION CHAR(1),
	IS_META CHAR(1),
	DATA_MART_ID INTEGER,
	GUID VARCHAR(64),
	CREATED_BY INTEGER,
	CREATED_ON TIMESTAMP,
	LAST_MODIFIED_BY INTEGER,
	LAST_MODIFIED_ON TIMESTAMP
);
-- Retries of a failed attempt to open a connection (none: no row)
CREATE TABLE COR_APP_CONNECTION_SETTINGS (
	APP_CONNECTION_SETTING_ID INTEGER PRIMARY KEY,
	RETRY_ATTEMPTS INTEGER,
	RETRY_INTERVAL INTEGER,
	IS_AUTO_RETRY_ENABLED CHAR(1)
);
-- Connections are shared records
INSERT INTO PFM_OBJECTS VALUES (3001, 'COR_APP_CONNECTIONS', 'Connections', 'b1d7a7a4-3c1e-4c55-9a51-0c0a00000301');
CREATE TABLE COR_APP_CONNECTION_S (RECORD_GUID VARCHAR(64), RCD_SHR_GROUP_ID INTEGER, CAN_READ INTEGER,
	CAN_UPDATE INTEGER, CAN_DELETE INTEGER, CAN_SHARE INTEGER, PRIVATE_PRIVILEGE BIGINT);
INSERT INTO COR_OBJECT_RESPONSIBILITY_S VALUES ('b1d7a7a4-3c1e-4c55-9a51-0c0a00000301', 1, 1, 1, 1, 1, 1, 1, 1, -1);
-- The database kinds (endpoint ids 1-20 are theirs)
INSERT INTO COR_ENDPOINTS (ENDPOINT_ID, ENDPOINT_NAME, IS_RDBMS, BUSINESS_CLASS_PATH, VO_CLASS_PATH, EO_CLASS_PATH, PRIMARY_FIELDS) VALUES
	(1, 'JDBC', 'Y', 'com.evravan.appdatacore.connection.business.JDBCConnection',
		'com.evravan.appdatacore.connection.vo.JDBCConnectionVO', 'com.evravan.appdatacore.connection.entity.JDBCConnectionEO', 'url,username'),
	(2, 'MYSQL', 'Y', 'com.evravan.appdatacore.connection.business.MYSQLConnection',
		'com.evravan.appdatacore.connection.vo.MYSQLConnectionVO', 'com.evravan.appdatacore.connection.entity.MYSQLConnectionEO', 'hostname,port,databaseName,username'),
	(3, 'MSSQL', 'Y', 'com.evravan.appdatacore.connection.business.MSSQLConnection',
		'com.evravan.appdatacore.connection.vo.MSSQLConnectionVO', 'com.evravan.appdatacore.connection.entity.MSSQLConnectionEO', 'host,port,database,username'),
	(4, 'ORACLE', 'Y', 'com.evravan.appdatacore.connection.business.OracleConnection',
		'com.evravan.core.vo.OracleConnectionVO', 'com.evravan.core.entity.OracleConnectionEO', NULL),
	(5, 'ORACLE_EBS', 'Y', 'com.evravan.appdatacore.connection.business.EbsConnection',
		'com.evravan.core.vo.OracleConnectionVO', 'com.evravan.core.entity.OracleConnectionEO', NULL),
	(6, 'SYBASE', 'Y', 'com.evravan.appdatacore.connection.business.SYBASEConnection',
		'com.evravan.appdatacore.connection.vo.SYBASEConnectionVO', 'com.evravan.appdatacore.connection.entity.SYBASEConnectionEO', NULL),
	(7, 'HIVE', 'Y', 'com.evravan.appdatacore.connection.business.HiveConnection',
		'com.evravan.appdatacore.connection.vo.HiveConnectionVO', 'com.evravan.appdatacore.connection.entity.HiveConnectionEO', NULL),
	(8, 'IMPALA', 'Y', 'com.evravan.appdatacore.connection.business.ImpalaConnection',
		'com.evravan.appdatacore.connection.vo.ImpalaConnectionVO', 'com.evravan.appdatacore.connection.entity.ImpalaConnectionEO', NULL),
	(9, 'HANA', 'Y', 'com.evravan.appdatacore.connection.business.HanaConnection',
		'com.evravan.appdatacore.connection.vo.HanaConnectionVO', 'com.evravan.appdatacore.connection.entity.HanaConnectionEO', NULL),
	(10, 'ECHAIN', 'Y', 'com.evravan.appdatacore.connection.business.EchainConnection',
		'com.evravan.appdatacore.connection.vo.EchainConnectionVO', 'com.evravan.appdatacore.connection.entity.EchainConnectionEO', NULL);
-- The kinds' own tables, joined to COR_APP_CONNECTIONS on APP_CONNECTION_ID
CREATE TABLE COR_JDBC_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	URL VARCHAR(1000),
	USERNAME VARCHAR(200),
	PASSWORD VARCHAR(1000),
	JDBC_DATABASE_DRIVER_NAME VARCHAR(400),
	JAR_NAME VARCHAR(400)
);
CREATE TABLE COR_MYSQL_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	HOSTNAME VARCHAR(200),
	PORT INTEGER,
	DATABASE_NAME VARCHAR(200),
	USERNAME VARCHAR(200),
	PASSWORD VARCHAR(1000)
);
CREATE TABLE COR_MSSQL_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	HOST VARCHAR(200),
	PORT INTEGER,
	DATABASE VARCHAR(200),
	USERNAME VARCHAR(200),
	PASSWORD VARCHAR(1000),
	IS_WINDOWS_AUTHENTICATION CHAR(1)
);
-- The users of an Oracle EBS connection (EbsUser)
CREATE SEQUENCE COR_EBS_USERS_SEQ;
CREATE TABLE COR_EBS_USERS (
	EBS_USER_ID INTEGER PRIMARY KEY,
	APP_CONNECTION_ID INTEGER NOT NULL REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	USER_NAME VARCHAR(200),
	EBS_USER_NAME VARCHAR(200),
	GUID VARCHAR(64),
	CREATED_BY INTEGER,
	CREATED_ON TIMESTAMP,
	LAST_MODIFIED_BY INTEGER,
	LAST_MODIFIED_ON TIMESTAMP
);

-- Connections: web-service kinds and OAuth2 (issue 7)
CREATE SEQUENCE APDT_OAUTH2_CONNECTIONS_S;
CREATE TABLE APDT_OAUTH2_CONNECTIONS (
	OAUTH2_CONNECTION_ID NUMERIC PRIMARY KEY,
	APP_CONNECTION_ID INTEGER NOT NULL,
	AUTH_URL VARCHAR(2000),
	CLIENT_ID VARCHAR(500),
	CLIENT_SECRET VARCHAR(500),
	SCOPE VARCHAR(1000),
	ACCESS_TOKEN_URL VARCHAR(2000),
	GRANT_TYPE VARCHAR(100),
	TOKEN_GENERATION_TYPE VARCHAR(50)
);
CREATE SEQUENCE APDT_OAUTH2_TOKENS_S;
CREATE TABLE APDT_OAUTH2_TOKENS (
	OAUTH2_TOKEN_ID NUMERIC PRIMARY KEY,
	APP_CONNECTION_ID INTEGER NOT NULL,
	TOKEN_NAME VARCHAR(200),
	ACCESS_TOKEN VARCHAR(4000),
	REFRESH_TOKEN VARCHAR(4000),
	CREATED_AT VARCHAR(20),
	EXPIRES_IN_SEC NUMERIC
);
-- How many times an OAuth2 token request refused with 401 Unauthorized is tried again
INSERT INTO APDT_GLOBAL_FIELDS (FIELD_NAME, FIELD_VALUE) VALUES ('OAuth2_Connection_Retry_Count', '1');
-- Each web-service kind's settings, joined on APP_CONNECTION_ID (Procore's is read back as a NUMERIC)
CREATE TABLE APDT_CONCUR_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	USER_NAME VARCHAR(1000),
	PASSWORD VARCHAR(4000),
	CONSUMER_KEY VARCHAR(1000),
	LOGIN_URL VARCHAR(1000),
	AUTHORIZATION_TYPE VARCHAR(1000)
);
CREATE TABLE COR_ORACLE_CPQ_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	USERNAME VARCHAR(1000),
	PASSWORD VARCHAR(4000),
	APPLICATION_URL VARCHAR(1000),
	API_URL VARCHAR(1000)
);
CREATE TABLE APDT_SUCCESSFACTOR_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	USER_NAME VARCHAR(1000),
	PASSWORD VARCHAR(4000),
	COMPANY_ID VARCHAR(1000),
	URL VARCHAR(1000)
);
CREATE TABLE APDT_MSDYNAMICS_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	ACCESS_METHOD VARCHAR(1000),
	APPLICATION_URL VARCHAR(1000),
	API_URL VARCHAR(1000),
	ORGANIZATION_NAME VARCHAR(1000),
	USERNAME VARCHAR(1000),
	PASSWORD VARCHAR(4000)
);
CREATE TABLE COR_ODATA_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	ACCESS_METHOD VARCHAR(1000),
	APPLICATION_URL VARCHAR(1000),
	API_URL VARCHAR(1000),
	HOSTNAME VARCHAR(1000),
	USERNAME VARCHAR(1000),
	PASSWORD VARCHAR(4000)
);
CREATE TABLE APDT_SHARE_POINT_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	ACCESS_METHOD VARCHAR(1000),
	APPLICATION_URL VARCHAR(1000),
	ORGANIZATION_NAME VARCHAR(1000),
	USERNAME VARCHAR(1000),
	PASSWORD VARCHAR(4000)
);
CREATE TABLE COR_PROCORE_CONNECTIONS (
	APP_CONNECTION_ID NUMERIC PRIMARY KEY,
	AUTHORIZED_TYPE VARCHAR(1000),
	URL VARCHAR(1000),
	COMPANY_ID VARCHAR(1000),
	LOGIN_URL VARCHAR(1000),
	USERNAME VARCHAR(1000),
	PASSWORD VARCHAR(4000)
);
CREATE TABLE COR_SOAP_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	URL VARCHAR(1000),
	USERNAME VARCHAR(1000),
	PASSWORD VARCHAR(4000)
);
CREATE TABLE COR_JDEDWARDS_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	URL VARCHAR(1000),
	USERNAME VARCHAR(1000),
	PASSWORD VARCHAR(4000)
);
CREATE TABLE COR_MAXIMO_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	URL VARCHAR(1000),
	USERNAME VARCHAR(1000),
	PASSWORD VARCHAR(4000)
);
CREATE TABLE COR_ONDEMAND_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	URL VARCHAR(1000),
	USERNAME VARCHAR(1000),
	PASSWORD VARCHAR(4000)
);
CREATE TABLE COR_PEOPLESOFT_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	HOST_URL VARCHAR(1000),
	USERNAME VARCHAR(1000),
	PASSWORD VARCHAR(4000)
);
CREATE TABLE COR_PRIMAVERA_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	URL VARCHAR(1000),
	AUTHENTICATION_TYPE VARCHAR(1000),
	USERNAME VARCHAR(1000),
	PASSWORD VARCHAR(4000)
);
CREATE TABLE COR_PRIMAVERAP6_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	URL VARCHAR(1000),
	USERNAME VARCHAR(1000),
	PASSWORD VARCHAR(4000)
);
CREATE TABLE APDT_WEBCENTER_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	WEB_CENTER_URL VARCHAR(1000),
	USERNAME VARCHAR(1000),
	PASSWORD VARCHAR(4000),
	DEFAULT_DIRECTORY_PATH VARCHAR(1000),
	PROCESSED_DIRECTORY_PATH VARCHAR(1000),
	UNPROCESSED_DIRECTORY_PATH VARCHAR(1000)
);
CREATE TABLE COR_WORKDAY_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY REFERENCES COR_APP_CONNECTIONS (APP_CONNECTION_ID),
	URL VARCHAR(1000),
	USERNAME VARCHAR(1000),
	PASSWORD VARCHAR(4000)
);
-- The web-service kinds (endpoint ids 70-99 are theirs); REST, Box, Facebook and AdWords keep only the settings of every connection
INSERT INTO COR_ENDPOINTS (ENDPOINT_ID, ENDPOINT_NAME, IS_RDBMS, BUSINESS_CLASS_PATH, VO_CLASS_PATH, EO_CLASS_PATH, PRIMARY_FIELDS) VALUES
	(70, 'CONCUR', 'N', 'com.evravan.appdatacore.connection.business.ConcurConnection',
		'com.evravan.appdatacore.connection.vo.ConcurConnectionVO', 'com.evravan.appdatacore.connection.entity.ConcurConnectionEO', NULL),
	(71, 'ORACLE_CPQ', 'N', 'com.evravan.appdatacore.connection.business.OracleCPQConnection',
		'com.evravan.appdatacore.connection.vo.OracleCPQConnectionVO', 'com.evravan.appdatacore.connection.entity.OracleCPQConnectionEO', NULL),
	(72, 'SUCCESSFACTORS', 'N', 'com.evravan.appdatacore.connection.business.SuccessFactorsConnection',
		'com.evravan.appdatacore.connection.vo.SuccessFactorsConnectionVO', 'com.evravan.appdatacore.connection.entity.SuccessFactorsConnectionEO', NULL),
	(73, 'MICROSOFT_DYNAMICS', 'N', 'com.evravan.appdatacore.connection.business.MicrosoftDynamicsConnection',
		'com.evravan.appdatacore.connection.vo.MicrosoftDynamicsConnectionVO', 'com.evravan.appdatacore.connection.entity.MicrosoftDynamicsConnectionEO', NULL),
	(74, 'ODATA', 'N', 'com.evravan.appdatacore.connection.business.ODataConnection',
		'com.evravan.appdatacore.connection.vo.ODataConnectionVO', 'com.evravan.appdatacore.connection.entity.ODataConnectionEO', NULL),
	(75, 'SHAREPOINT', 'N', 'com.evravan.appdatacore.connection.business.SharePointConnection',
		'com.evravan.appdatacore.connection.vo.SharePointConnectionVO', 'com.evravan.appdatacore.connection.entity.SharePointConnectionEO', NULL),
	(76, 'PROCORE', 'N', 'com.evravan.appdatacore.connection.business.ProcoreConnection',
		'com.evravan.appdatacore.connection.vo.ProcoreConnectionVO', 'com.evravan.appdatacore.connection.entity.ProcoreConnectionEO', NULL),
	(77, 'REST', 'N', 'com.evravan.appdatacore.connection.business.RESTConnection',
		'com.evravan.core.vo.AppConnectionVO', 'com.evravan.core.entity.AppConnectionEO', NULL),
	(78, 'SOAP', 'N', 'com.evravan.appdatacore.connection.business.SOAPConnection',
		'com.evravan.appdatacore.connection.vo.SOAPConnectionVO', 'com.evravan.appdatacore.connection.entity.SOAPConnectionEO', NULL),
	(79, 'BOX', 'N', 'com.evravan.appdatacore.connection.business.BoxConnection',
		'com.evravan.appdatacore.connection.vo.BoxConnectionVO', 'com.evravan.core.entity.AppConnectionEO', NULL),
	(80, 'FACEBOOK', 'N', 'com.evravan.appdatacore.connection.business.FacebookConnection',
		'com.evravan.core.vo.AppConnectionVO', 'com.evravan.core.entity.AppConnectionEO', NULL),
	(81, 'ADWORDS', 'N', 'com.evravan.appdatacore.connection.business.AdwordsConnection',
		'com.evravan.core.vo.AppConnectionVO', 'com.evravan.core.entity.AppConnectionEO', NULL),
	(82, 'JDEDWARDS', 'N', 'com.evravan.appdatacore.connection.business.JDEdwardsConnection',
		'com.evravan.appdatacore.connection.vo.JDEdwardsConnectionVO', 'com.evravan.appdatacore.connection.entity.JDEdwardsConnectionEO', NULL),
	(83, 'MAXIMO', 'N', 'com.evravan.appdatacore.connection.business.MaximoConnection',
		'com.evravan.appdatacore.connection.vo.MaximoConnectionVO', 'com.evravan.appdatacore.connection.entity.MaximoConnectionEO', NULL),
	(84, 'ORACLE_ONDEMAND', 'N', 'com.evravan.appdatacore.connection.business.OracleOnDemandConnection',
		'com.evravan.appdatacore.connection.vo.OracleOnDemandConnectionVO', 'com.evravan.appdatacore.connection.entity.OracleOnDemandConnectionEO', NULL),
	(85, 'PEOPLESOFT', 'N', 'com.evravan.appdatacore.connection.business.PeopleSoftConnection',
		'com.evravan.appdatacore.connection.vo.PeopleSoftConnectionVO', 'com.evravan.appdatacore.connection.entity.PeopleSoftConnectionEO', NULL),
	(86, 'PRIMAVERA', 'N', 'com.evravan.appdatacore.connection.business.PrimaveraConnection',
		'com.evravan.appdatacore.connection.vo.PrimaveraConnectionVO', 'com.evravan.appdatacore.connection.entity.PrimaveraConnectionEO', NULL),
	(87, 'PRIMAVERA_P6', 'N', 'com.evravan.appdatacore.connection.business.PrimaveraP6Connection',
		'com.evravan.appdatacore.connection.vo.PrimaveraP6ConnectionVO', 'com.evravan.appdatacore.connection.entity.PrimaveraP6ConnectionEO', NULL),
	(88, 'WEBCENTER', 'N', 'com.evravan.appdatacore.connection.business.WebCenterConnection',
		'com.evravan.appdatacore.connection.vo.WebCenterConnectionVO', 'com.evravan.appdatacore.connection.entity.WebCenterConnectionEO', NULL),
	(89, 'WORKDAY', 'N', 'com.evravan.appdatacore.connection.business.WorkdayConnection',
		'com.evravan.appdatacore.connection.vo.WorkdayConnectionVO', 'com.evravan.appdatacore.connection.entity.WorkdayConnectionEO', NULL);
