/*
 * Stand-in for the Oracle (thin), Oracle EBS, MSSQL (jTDS / Microsoft), Sybase (jConnect),
 * Hive (hive2), Impala, SAP HANA and Echain (Oracle thin) JDBC drivers, whose servers
 * cannot be had here. It accepts exactly the URL forms that the connection DAOs build,
 * takes host, port and database from them and delegates to the PostgreSQL JDBC driver at
 * jdbc:postgresql://host:port/database with the given user/password, so a kind's own
 * host/port/database fields point it at a local PostgreSQL. It answers nothing itself.
 *
 * Database mapping: Oracle SID or service name -> database; MSSQL databaseName;
 * Sybase/Hive/Impala path segment (Hive/Impala: empty -> "default");
 * HANA names none -> its databaseName parameter, else the user name (PostgreSQL's default).
 */
package stubs.jdbc;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInDriver implements Driver {

	private static final String HOST = "(\\[[^\\]]+\\]|[^:/;?@()\\[\\]]+)";
	private static final String PORT = "(\\d+)";

	/** Each form has groups 1 user, 2 password (Oracle only), 3 host, 4 port, 5 database, 6 parameters. */
	private static final Pattern[] FORMS = {
			// jdbc:oracle:thin:[user/password]@host:port:SID
			Pattern.compile("jdbc:oracle:thin:(?:([^/@]*)/([^@]*))?@" + HOST + ":" + PORT + ":([^:/;?]+)()"),
			// jdbc:oracle:thin:[user/password]@//host:port/SERVICE
			Pattern.compile("jdbc:oracle:thin:(?:([^/@]*)/([^@]*))?@//" + HOST + ":" + PORT + "/([^:/;?]+)()"),
			// jdbc:jtds:sqlserver://host:port;databaseName=db[;domain=..;useNTLMv2=true], jdbc:sqlserver://...
			Pattern.compile("jdbc:(?:jtds:)?sqlserver://()()" + HOST + ":" + PORT + "()((?:;[^;=]+=[^;]*)*;?)"),
			// jdbc:sybase:Tds:host:port/db[?k=v&..]
			Pattern.compile("jdbc:sybase:Tds:()()" + HOST + ":" + PORT + "/([^/;?]+)(\\?.*)?"),
			// jdbc:hive2://host:port/db[;k=v..], jdbc:impala://host:port/db[;k=v..]
			Pattern.compile("jdbc:(?:hive2|impala)://()()" + HOST + ":" + PORT + "/([^/;?]*)((?:;[^;=]+=[^;]*)*;?)"),
			// jdbc:sap://host:port/[?k=v&..]
			Pattern.compile("jdbc:sap://()()" + HOST + ":" + PORT + "/?()(\\?.*)?"), };

	static {
		try {
			DriverManager.registerDriver(new StandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private final Driver postgres = new org.postgresql.Driver();

	private static Matcher match(String url) {
		if (url == null) {
			return null;
		}
		for (Pattern form : FORMS) {
			Matcher m = form.matcher(url);
			if (m.matches()) {
				return m;
			}
		}
		return null;
	}

	/** Value of key (case-insensitive) in a ";k=v;k=v" or "?k=v&k=v" parameter list, or null. */
	private static String param(String params, String key) {
		if (params == null) {
			return null;
		}
		for (String pair : params.split("[;?&]")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).trim().equalsIgnoreCase(key)) {
				return pair.substring(eq + 1);
			}
		}
		return null;
	}

	private static String first(String... values) {
		for (String v : values) {
			if (v != null && !v.isEmpty()) {
				return v;
			}
		}
		return null;
	}

	@Override
	public boolean acceptsURL(String url) {
		return match(url) != null;
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		Matcher m = match(url);
		if (m == null) {
			return null;
		}
		Properties given = info == null ? new Properties() : info;
		String params = m.group(6);
		String user = first(m.group(1), param(params, "user"), param(params, "UID"), given.getProperty("user"));
		String password = first(m.group(2), param(params, "password"), param(params, "PWD"),
				given.getProperty("password"));
		String database = m.group(5);
		if (url.startsWith("jdbc:hive2:") || url.startsWith("jdbc:impala:")) {
			database = first(database, "default");
		} else if (url.startsWith("jdbc:sap:")) {
			database = first(param(params, "databaseName"), user);
		} else if (database.isEmpty()) { // MSSQL
			database = first(param(params, "databaseName"), param(params, "database"));
		}
		if (database == null) {
			throw new SQLException("StandInDriver: no database name in " + url, "08001");
		}
		Properties pg = new Properties();
		if (user != null) {
			pg.setProperty("user", user);
		}
		if (password != null) {
			pg.setProperty("password", password);
		}
		if (given.getProperty("loginTimeout") != null) {
			pg.setProperty("loginTimeout", given.getProperty("loginTimeout"));
		}
		return postgres.connect("jdbc:postgresql://" + m.group(3) + ":" + m.group(4) + "/"
				+ URLEncoder.encode(database, StandardCharsets.UTF_8), pg);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
