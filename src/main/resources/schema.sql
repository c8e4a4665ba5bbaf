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
		'com.evravan.appdatacore.connection.vo.MYSQLConnectionVO', 'com.evravan.appdatacore.connection.entity.MYSQLConnectionEO', NULL),
	(3, 'MSSQL', 'Y', 'com.evravan.appdatacore.connection.business.MSSQLConnection',
		'com.evravan.appdatacore.connection.vo.MSSQLConnectionVO', 'com.evravan.appdatacore.connection.entity.MSSQLConnectionEO', NULL),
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

-- SAP: connections, their SAP users and the languages installed in their systems
CREATE TABLE COR_SAP_CONNECTIONS (
	APP_CONNECTION_ID INTEGER PRIMARY KEY,
	SAP_CONNECTION_TYPE VARCHAR(50),
	HOST VARCHAR(255),
	SYSTEM_NUMBER BIGINT,
	SYSTEM_ID VARCHAR(50),
	GROUP_NAME VARCHAR(100),
	CLIENT BIGINT,
	USER_NAME VARCHAR(200),
	PASSWORD VARCHAR(1000),
	LANGUAGE VARCHAR(10),
	POOL_CAPACITY BIGINT,
	PEAK_LIMIT BIGINT,
	USER_AUTHENTICATION_TYPE VARCHAR(10)
);
CREATE SEQUENCE COR_SAP_USERS_SEQ;
CREATE TABLE COR_SAP_USERS (
	SAP_USER_ID INTEGER PRIMARY KEY,
	APP_CONNECTION_ID INTEGER NOT NULL,
	USER_NAME VARCHAR(200) NOT NULL,
	PASSWORD VARCHAR(1000),
	DEFAULT_USER CHAR(1),
	GUID VARCHAR(64),
	CREATED_BY INTEGER,
	CREATED_ON TIMESTAMP,
	LAST_MODIFIED_BY INTEGER,
	LAST_MODIFIED_ON TIMESTAMP
);
CREATE SEQUENCE APDT_SAP_LANGUAGES_SEQ;
CREATE TABLE APDT_SAP_LANGUAGES (
	SAP_LANGUAGE_ID NUMERIC PRIMARY KEY,
	APP_CONNECTION_ID NUMERIC NOT NULL,
	LANGUAGE VARCHAR(100),
	LANGUAGE_KEY VARCHAR(10),
	LANGUAGE_SHORT_CODE VARCHAR(10),
	GUID VARCHAR(64),
	CREATED_BY INTEGER,
	CREATED_ON TIMESTAMP,
	LAST_MODIFIED_BY INTEGER,
	LAST_MODIFIED_ON TIMESTAMP
);
-- The SAP kind (endpoint ids 60-69 are SAP's)
INSERT INTO COR_ENDPOINTS (ENDPOINT_ID, ENDPOINT_NAME, IS_RDBMS, BUSINESS_CLASS_PATH, VO_CLASS_PATH, EO_CLASS_PATH, PRIMARY_FIELDS) VALUES
	(60, 'SAP', 'N', 'com.evravan.appdatacore.connection.business.SapConnection',
		'com.evravan.appdatacore.connection.vo.SapConnectionVO', 'com.evravan.appdatacore.connection.entity.SapConnectionEO', 'host,systemNumber,client');
