/*
 * Part of the stand-in for SAP JCo 3 (helper without JCo counterpart: the described SAP system) and is not SAP's code: internal
 * helper of the small working replacement written from the calls AppDataCore makes.
 */
package com.sap.conn.jco.standin;

import com.sap.conn.jco.JCoException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The SAP system the stand-in talks to, read from a JSON description: the
 * classpath resource {@value #RESOURCE} (stubs/resources/sap-system.json), or
 * the file named by the system property {@value #FILE_PROPERTY}. It holds the
 * system's servers, clients with their users, installed languages, DDIC
 * structures and function modules. Loaded once and kept until
 * {@link #invalidate()} (called by JCoRepository.clear()).
 *
 * <pre>
 * system:     sid, description, release, defaultLanguage (ISO),
 *             applicationServers [{host, sysnr}], messageServer {host, groups [..]}
 * languages:  [{key (1 letter SPRAS), iso (2 letters), names {ISO of reader: name}}]
 * clients:    [{client, description, users [{name, password, locked?}]}]
 * structures: {DDICNAME: {description, fields [{name, type, length, decimals?, description}]}}
 *             types: CHAR LANG CLNT CUKY UNIT NUMC DATS TIMS DEC CURR QUAN INT4 FLTP STRING
 * functions:  {NAME: {description, import [..], export [..], tables [..]}}, a parameter being
 *             a scalar {name, type, length, decimals?, description}, a structure
 *             {name, structure: DDICNAME, description} or a table {name, table: DDICNAME,
 *             description, fill?}; fill {from: "languages", columns {FIELD: key|iso|name}}
 *             makes execute() compute the rows (name = in the logon language).
 * </pre>
 */
final class SapSystem {

	static final String RESOURCE = "sap-system.json";
	static final String FILE_PROPERTY = "jco.standin.system";

	static final String LOGON_FAILURE = "JCO_ERROR_LOGON_FAILURE";
	static final String COMMUNICATION = "JCO_ERROR_COMMUNICATION";
	static final String CONFIGURATION = "JCO_ERROR_CONFIGURATION";

	private static SapSystem current;

	static final class Server {
		final String host;
		final String sysnr;

		Server(String host, String sysnr) {
			this.host = host;
			this.sysnr = sysnr;
		}
	}

	static final class Language {
		final String key; // one-letter SAP language key (SPRAS)
		final String iso; // two-letter ISO code (LAISO)
		final Map<String, String> names; // language name by ISO code of the language it is written in

		Language(String key, String iso, Map<String, String> names) {
			this.key = key;
			this.iso = iso;
			this.names = names;
		}

		/** The name as a user logged on in the given language reads it (English, or the code, if not described). */
		String nameIn(Language logonLanguage) {
			String name = names.get(logonLanguage.iso);
			if (name == null) {
				name = names.get("EN");
			}
			return name != null ? name : iso;
		}
	}

	static final class User {
		final String name;
		final String password;
		final boolean locked;

		User(String name, String password, boolean locked) {
			this.name = name;
			this.password = password;
			this.locked = locked;
		}
	}

	static final class Client {
		final String number;
		final String description;
		final Map<String, User> users; // by upper-case name

		Client(String number, String description, Map<String, User> users) {
			this.number = number;
			this.description = description;
			this.users = users;
		}
	}

	static final class StructureDef {
		final String name;
		final String description;
		final List<FieldDef> fields;

		StructureDef(String name, String description, List<FieldDef> fields) {
			this.name = name;
			this.description = description;
			this.fields = fields;
		}

		int indexOf(String fieldName) {
			for (int i = 0; i < fields.size(); i++) {
				if (fields.get(i).name.equals(fieldName)) {
					return i;
				}
			}
			return -1;
		}
	}

	enum Kind {
		SCALAR, STRUCTURE, TABLE
	}

	/** Rows computed when the function runs: one row per element of a system list. */
	static final class Fill {
		final String from; // "languages" (the only list so far)
		final Map<String, String> columns; // field name -> attribute of the element

		Fill(String from, Map<String, String> columns) {
			this.from = from;
			this.columns = columns;
		}
	}

	static final class ParameterDef {
		final String name;
		final String description;
		final Kind kind;
		final FieldDef scalar; // for SCALAR
		final StructureDef type; // for STRUCTURE and TABLE
		final Fill fill; // for TABLE, may be null

		ParameterDef(String name, String description, Kind kind, FieldDef scalar, StructureDef type, Fill fill) {
			this.name = name;
			this.description = description;
			this.kind = kind;
			this.scalar = scalar;
			this.type = type;
			this.fill = fill;
		}
	}

	static final class FunctionDef {
		final String name;
		final String description;
		final List<ParameterDef> imports;
		final List<ParameterDef> exports;
		final List<ParameterDef> tables;

		FunctionDef(String name, String description, List<ParameterDef> imports, List<ParameterDef> exports,
				List<ParameterDef> tables) {
			this.name = name;
			this.description = description;
			this.imports = imports;
			this.exports = exports;
			this.tables = tables;
		}
	}

	/** A successful logon: who is logged on where. */
	static final class Logon {
		final SapSystem system;
		final Server server;
		final Client client;
		final User user;
		final Language language;

		Logon(SapSystem system, Server server, Client client, User user, Language language) {
			this.system = system;
			this.server = server;
			this.client = client;
			this.user = user;
			this.language = language;
		}
	}

	final String source;
	final String sid;
	final String description;
	final String release;
	final List<Server> applicationServers;
	final String messageServerHost; // may be null
	final List<String> logonGroups;
	final List<Language> languages;
	final Language defaultLanguage;
	final Map<String, Client> clients;
	final Map<String, StructureDef> structures;
	final Map<String, FunctionDef> functions;

	// ------------------------------------------------------------------ loading

	/** The current description, loaded on first use. */
	static synchronized SapSystem current() throws JCoException {
		if (current == null) {
			current = load();
		}
		return current;
	}

	/** Forgets the loaded description; the next use reads it again. */
	static synchronized void invalidate() {
		current = null;
	}

	private static SapSystem load() throws JCoException {
		String file = System.getProperty(FILE_PROPERTY);
		String source;
		String text;
		try {
			if (file != null && !file.trim().isEmpty()) {
				Path path = Paths.get(file.trim());
				source = path.toString();
				text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
			} else {
				source = "classpath:" + RESOURCE;
				ClassLoader loader = SapSystem.class.getClassLoader();
				InputStream in = loader == null ? null : loader.getResourceAsStream(RESOURCE);
				if (in == null && Thread.currentThread().getContextClassLoader() != null) {
					in = Thread.currentThread().getContextClassLoader().getResourceAsStream(RESOURCE);
				}
				if (in == null) {
					throw new JCoException(CONFIGURATION, "no SAP system description: resource " + RESOURCE
							+ " is not on the classpath and system property " + FILE_PROPERTY + " is not set");
				}
				try (InputStream stream = in) {
					text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
				}
			}
		} catch (IOException exception) {
			throw new JCoException(CONFIGURATION, "cannot read the SAP system description " + file + ": " + exception);
		}
		try {
			return new SapSystem(source, asObject(Json.parse(text), "the description"));
		} catch (IllegalArgumentException | ClassCastException exception) {
			throw new JCoException(CONFIGURATION, "bad SAP system description " + source + ": " + exception.getMessage());
		}
	}

	private SapSystem(String source, Map<String, Object> root) {
		this.source = source;
		Map<String, Object> system = asObject(required(root, "system", "description"), "system");
		sid = text(required(system, "sid", "system")).toUpperCase(Locale.ROOT);
		description = optionalText(system.get("description"));
		release = optionalText(system.get("release"));

		List<Server> servers = new ArrayList<>();
		for (Object element : asList(system.getOrDefault("applicationServers", List.of()), "applicationServers")) {
			Map<String, Object> server = asObject(element, "application server");
			servers.add(new Server(text(required(server, "host", "application server")),
					twoDigits(text(required(server, "sysnr", "application server")), "sysnr")));
		}
		applicationServers = Collections.unmodifiableList(servers);
		Object ms = system.get("messageServer");
		if (ms != null) {
			Map<String, Object> messageServer = asObject(ms, "messageServer");
			messageServerHost = text(required(messageServer, "host", "messageServer"));
			List<String> groups = new ArrayList<>();
			for (Object group : asList(messageServer.getOrDefault("groups", List.of("PUBLIC")), "groups")) {
				groups.add(text(group).toUpperCase(Locale.ROOT));
			}
			logonGroups = Collections.unmodifiableList(groups);
		} else {
			messageServerHost = null;
			logonGroups = List.of();
		}
		if (applicationServers.isEmpty() && messageServerHost == null) {
			throw new IllegalArgumentException("system " + sid + " has neither applicationServers nor messageServer");
		}

		List<Language> langs = new ArrayList<>();
		for (Object element : asList(required(root, "languages", "description"), "languages")) {
			Map<String, Object> language = asObject(element, "language");
			String key = text(required(language, "key", "language"));
			String iso = text(required(language, "iso", "language")).toUpperCase(Locale.ROOT);
			if (key.length() != 1 || iso.length() != 2) {
				throw new IllegalArgumentException("language " + key + "/" + iso + ": key must be 1 character, iso 2");
			}
			Map<String, String> names = new LinkedHashMap<>();
			for (Map.Entry<String, Object> name : asObject(language.getOrDefault("names", Map.of()), "names").entrySet()) {
				names.put(name.getKey().toUpperCase(Locale.ROOT), text(name.getValue()));
			}
			langs.add(new Language(key, iso, Collections.unmodifiableMap(names)));
		}
		if (langs.isEmpty()) {
			throw new IllegalArgumentException("system " + sid + " has no installed languages");
		}
		languages = Collections.unmodifiableList(langs);
		String defaultLang = optionalText(system.get("defaultLanguage"));
		defaultLanguage = defaultLang.isEmpty() ? languages.get(0) : language(defaultLang);
		if (defaultLanguage == null) {
			throw new IllegalArgumentException("defaultLanguage " + defaultLang + " is not among the installed languages");
		}

		Map<String, Client> clientMap = new LinkedHashMap<>();
		for (Object element : asList(required(root, "clients", "description"), "clients")) {
			Map<String, Object> client = asObject(element, "client");
			String number = threeDigits(text(required(client, "client", "client")), "client");
			Map<String, User> users = new LinkedHashMap<>();
			for (Object u : asList(client.getOrDefault("users", List.of()), "users")) {
				Map<String, Object> user = asObject(u, "user");
				String name = text(required(user, "name", "user of client " + number)).toUpperCase(Locale.ROOT);
				String password = text(required(user, "password", "user " + name));
				users.put(name, new User(name, password, Boolean.TRUE.equals(user.get("locked"))));
			}
			clientMap.put(number, new Client(number, optionalText(client.get("description")),
					Collections.unmodifiableMap(users)));
		}
		clients = Collections.unmodifiableMap(clientMap);

		Map<String, StructureDef> structureMap = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : asObject(root.getOrDefault("structures", Map.of()), "structures").entrySet()) {
			Map<String, Object> structure = asObject(entry.getValue(), "structure " + entry.getKey());
			List<FieldDef> fields = new ArrayList<>();
			for (Object f : asList(required(structure, "fields", "structure " + entry.getKey()), "fields")) {
				FieldDef field = field(asObject(f, "field of " + entry.getKey()));
				for (FieldDef other : fields) {
					if (other.name.equals(field.name)) {
						throw new IllegalArgumentException("structure " + entry.getKey() + " has field " + field.name + " twice");
					}
				}
				fields.add(field);
			}
			structureMap.put(entry.getKey(), new StructureDef(entry.getKey(),
					optionalText(structure.get("description")), Collections.unmodifiableList(fields)));
		}
		structures = Collections.unmodifiableMap(structureMap);

		Map<String, FunctionDef> functionMap = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : asObject(root.getOrDefault("functions", Map.of()), "functions").entrySet()) {
			String name = entry.getKey();
			Map<String, Object> function = asObject(entry.getValue(), "function " + name);
			List<ParameterDef> imports = parameters(function.get("import"), name, Kind.SCALAR);
			List<ParameterDef> exports = parameters(function.get("export"), name, Kind.SCALAR);
			List<ParameterDef> tables = parameters(function.get("tables"), name, Kind.TABLE);
			List<String> seen = new ArrayList<>();
			for (List<ParameterDef> list : List.of(imports, exports, tables)) {
				for (ParameterDef parameter : list) {
					if (seen.contains(parameter.name)) {
						throw new IllegalArgumentException("function " + name + " has parameter " + parameter.name + " twice");
					}
					seen.add(parameter.name);
				}
			}
			functionMap.put(name, new FunctionDef(name, optionalText(function.get("description")), imports, exports, tables));
		}
		functions = Collections.unmodifiableMap(functionMap);
	}

	private static FieldDef field(Map<String, Object> field) {
		String name = text(required(field, "name", "field"));
		return new FieldDef(name, FieldDef.typeOf(name, text(required(field, "type", "field " + name))),
				integer(field.get("length")), integer(field.get("decimals")), optionalText(field.get("description")));
	}

	/**
	 * Parameters of one list. A parameter is a scalar (type/length/decimals), a
	 * structure ("structure": DDIC name) or a table ("table": DDIC name of the
	 * line type). The tables list only takes tables.
	 */
	private List<ParameterDef> parameters(Object list, String function, Kind defaultKind) {
		List<ParameterDef> parameters = new ArrayList<>();
		if (list == null) {
			return List.of();
		}
		for (Object element : asList(list, "parameters of " + function)) {
			Map<String, Object> parameter = asObject(element, "parameter of " + function);
			String name = text(required(parameter, "name", "parameter of " + function));
			String description = optionalText(parameter.get("description"));
			String where = "parameter " + name + " of " + function;
			if (parameter.containsKey("table")) {
				StructureDef type = structure(text(parameter.get("table")), where);
				parameters.add(new ParameterDef(name, description, Kind.TABLE, null, type, fill(parameter.get("fill"), type, where)));
			} else if (defaultKind == Kind.TABLE) {
				throw new IllegalArgumentException(where + " is in the tables list but names no \"table\" line type");
			} else if (parameter.containsKey("structure")) {
				parameters.add(new ParameterDef(name, description, Kind.STRUCTURE, null,
						structure(text(parameter.get("structure")), where), null));
			} else {
				parameters.add(new ParameterDef(name, description, Kind.SCALAR, field(parameter), null, null));
			}
		}
		return Collections.unmodifiableList(parameters);
	}

	private StructureDef structure(String name, String where) {
		StructureDef structure = structures.get(name);
		if (structure == null) {
			throw new IllegalArgumentException(where + " uses undescribed structure " + name);
		}
		return structure;
	}

	private static Fill fill(Object value, StructureDef type, String where) {
		if (value == null) {
			return null;
		}
		Map<String, Object> fill = asObject(value, "fill of " + where);
		String from = text(required(fill, "from", "fill of " + where));
		if (!from.equals("languages")) {
			throw new IllegalArgumentException("fill of " + where + ": unknown list '" + from + "' (known: languages)");
		}
		Map<String, String> columns = new LinkedHashMap<>();
		for (Map.Entry<String, Object> column : asObject(required(fill, "columns", "fill of " + where), "columns").entrySet()) {
			String attribute = text(column.getValue());
			if (type.indexOf(column.getKey()) < 0) {
				throw new IllegalArgumentException("fill of " + where + ": " + type.name + " has no field " + column.getKey());
			}
			if (!List.of("key", "iso", "name").contains(attribute)) {
				throw new IllegalArgumentException("fill of " + where + ": language attribute '" + attribute
						+ "' unknown (known: key, iso, name)");
			}
			columns.put(column.getKey(), attribute);
		}
		return new Fill(from, Collections.unmodifiableMap(columns));
	}

	// ------------------------------------------------------------------ logon

	/** An installed language by SAP key (1 letter) or ISO code (2 letters), or null. */
	Language language(String code) {
		String wanted = code.trim();
		for (Language language : languages) {
			if (wanted.length() == 1 ? language.key.equalsIgnoreCase(wanted) : language.iso.equalsIgnoreCase(wanted)) {
				return language;
			}
		}
		return null;
	}

	/**
	 * Logs on as the destination describes: reaches the server, then checks
	 * client, user, password, lock and language.
	 */
	Logon logon(DestinationConfig config) throws JCoException {
		Server server = reach(config);
		Client client = clients.get(config.client);
		if (client == null) {
			throw new JCoException(LOGON_FAILURE, "client " + config.client + " is not available in system " + sid);
		}
		if (config.user == null || config.user.isEmpty()) {
			throw new JCoException(LOGON_FAILURE, "no user name given for client " + config.client + " of system " + sid);
		}
		String userName = config.user.toUpperCase(Locale.ROOT);
		User user = client.users.get(userName);
		if (user == null || config.password == null || !user.password.equals(config.password)) {
			// same answer for an unknown user and a wrong password
			throw new JCoException(LOGON_FAILURE, "name or password is incorrect (user " + userName + ", client "
					+ config.client + " of system " + sid + ")");
		}
		if (user.locked) {
			throw new JCoException(LOGON_FAILURE, "user " + userName + " is locked in client " + config.client
					+ " of system " + sid);
		}
		Language language = defaultLanguage;
		if (config.language != null && !config.language.isEmpty()) {
			language = language(config.language);
			if (language == null) {
				throw new JCoException(LOGON_FAILURE, "language " + config.language + " is not installed in system "
						+ sid + " (installed: " + installedLanguageCodes() + ")");
			}
		}
		return new Logon(this, server, client, user, language);
	}

	private Server reach(DestinationConfig config) throws JCoException {
		if (config.asHost != null) {
			for (Server server : applicationServers) {
				if (server.host.equalsIgnoreCase(config.asHost)) {
					if (!server.sysnr.equals(config.sysnr)) {
						throw new JCoException(COMMUNICATION, "no SAP instance with system number " + config.sysnr
								+ " on host " + config.asHost + " (it runs instance " + server.sysnr + ")");
					}
					return server;
				}
			}
			throw new JCoException(COMMUNICATION, "application server " + config.asHost + " (system number "
					+ config.sysnr + ") not reached: unknown host");
		}
		if (messageServerHost == null || !messageServerHost.equalsIgnoreCase(config.msHost)) {
			throw new JCoException(COMMUNICATION, "message server " + config.msHost + " not reached: unknown host");
		}
		if (!sid.equalsIgnoreCase(config.r3Name)) {
			throw new JCoException(COMMUNICATION, "message server " + config.msHost + " serves system " + sid
					+ ", not " + config.r3Name);
		}
		if (!logonGroups.contains(config.group.toUpperCase(Locale.ROOT))) {
			throw new JCoException(COMMUNICATION, "logon group " + config.group + " not found in system " + sid);
		}
		if (applicationServers.isEmpty()) {
			// A real message server hands a group logon to one of its registered instances. Here,
			// a system without application servers instead gets a server built from the message
			// server host with system number 00.
			return new Server(messageServerHost, "00");
		}
		// Every group logon lands on the first listed application server, and the group is only
		// checked to exist. A real message server would balance logons among the group's servers.
		return applicationServers.get(0);
	}

	private String installedLanguageCodes() {
		StringBuilder codes = new StringBuilder();
		for (Language language : languages) {
			codes.append(codes.length() == 0 ? "" : ", ").append(language.iso);
		}
		return codes.toString();
	}

	// ------------------------------------------------------------------ JSON helpers

	static String twoDigits(String value, String what) {
		return digits(value, 2, what);
	}

	static String threeDigits(String value, String what) {
		return digits(value, 3, what);
	}

	private static String digits(String value, int width, String what) {
		String trimmed = value.trim();
		if (trimmed.isEmpty() || trimmed.length() > width || !trimmed.chars().allMatch(Character::isDigit)) {
			throw new IllegalArgumentException(what + " must be 1 to " + width + " digits, not '" + value + "'");
		}
		return "0".repeat(width - trimmed.length()) + trimmed;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> asObject(Object value, String what) {
		if (!(value instanceof Map)) {
			throw new IllegalArgumentException(what + " must be a JSON object");
		}
		return (Map<String, Object>) value;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> asList(Object value, String what) {
		if (!(value instanceof List)) {
			throw new IllegalArgumentException(what + " must be a JSON array");
		}
		return (List<Object>) value;
	}

	private static Object required(Map<String, Object> map, String key, String what) {
		Object value = map.get(key);
		if (value == null) {
			throw new IllegalArgumentException(what + " lacks \"" + key + "\"");
		}
		return value;
	}

	private static String text(Object value) {
		if (value instanceof Map || value instanceof List || value == null) {
			throw new IllegalArgumentException("expected a text value, got " + value);
		}
		return value.toString();
	}

	private static String optionalText(Object value) {
		return value == null ? "" : text(value);
	}

	private static int integer(Object value) {
		if (value == null) {
			return 0;
		}
		if (value instanceof Long) {
			return ((Long) value).intValue();
		}
		try {
			return Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException exception) {
			throw new IllegalArgumentException("expected a whole number, got " + value);
		}
	}
}
