/*
 * TEST STAND-IN, not the real services. It is a small loopback HTTP server that takes the place of the SaaS
 * endpoints that AppDataCore's connection tests call: the OAuth2 authorize/token endpoints (Procore,
 * Microsoft Entra ID for Dynamics/SharePoint/OData, any OAuth2Connection), Procore's /oauth/token/info and REST
 * company list, Concur's legacy accesstoken.ashx, Oracle CPQ's REST assets list, SuccessFactors OData v2,
 * Microsoft Dynamics / SharePoint / generic OData v4 resources (service document, $metadata, entity sets),
 * and SharePoint on-premise pages (*.aspx); with SaasSoap, the SOAP login of Salesforce and the WSDLs of
 * Salesforce, Oracle Fusion and Taleo. It is not Concur, Oracle CPQ, SuccessFactors, Dynamics, SharePoint,
 * Procore or Microsoft, and it copies none of their data: every answer is computed from the request.
 *
 * Security: Basic (user, or user@company for SuccessFactors, plus password), Bearer/OAuth tokens it issued and
 * that have not expired (or the fixed token it was started with), NTLMv2 (the handshake Apache HttpClient and
 * curl do, checked with the password). Anything else gets 401. It binds 127.0.0.1 only.
 *
 * Run: java -cp json.jar:. stubs.http.SaasStandIn PORT USER PASSWORD CLIENT_ID CLIENT_SECRET [FIXED_TOKEN|-] [TTL_SECONDS]
 * (PORT 0 = any free port; the bound port is printed.) Tests: SaasStandIn.start(...), then stop().
 * BI Publisher's and Agile PLM's SOAP services: SoapStandIn, registered here, with its HTTPS listener (-Dstandin.https.port).
 */
package stubs.http;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.nio.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SaasStandIn {

	/** What a code, access token or refresh token stands for. Times in epoch seconds. */
	private record Grant(String subject, String clientId, String scope, String redirectUri, long issuedAt, long expiresAt) {
		boolean live() { return now() < expiresAt; }
	}

	private static final Pattern KEYED = Pattern.compile("^([^()]+)\\((.*)\\)$");
	private static final Pattern PROCORE_REST = Pattern.compile("/(rest/v\\d+\\.\\d+|vapid)/");
	private static final Pattern CPQ_REST = Pattern.compile("/rest/v\\d+/");

	private final String user, password, clientId, clientSecret, fixedToken;
	private final long ttl;
	private final HttpServer server;
	private final SoapStandIn soap; // BI Publisher and Agile PLM (SOAP; BI's HTTPS listener)
	private final SaasSoap saasSoap; // Salesforce, Fusion and Taleo (SOAP)
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Grant> codes = new ConcurrentHashMap<>(), access = new ConcurrentHashMap<>(),
			refresh = new ConcurrentHashMap<>();
	private final Map<String, byte[]> ntlmChallenges = new ConcurrentHashMap<>(); // per client connection
	private final Set<String> entitySets = ConcurrentHashMap.newKeySet(); // entity sets asked for so far

	private SaasStandIn(int port, String user, String password, String clientId, String clientSecret,
			String fixedToken, long ttlSeconds) throws IOException {
		this.user = user; this.password = password; this.clientId = clientId; this.clientSecret = clientSecret;
		this.fixedToken = fixedToken == null || fixedToken.isEmpty() || "-".equals(fixedToken) ? null : fixedToken;
		this.ttl = ttlSeconds;
		this.saasSoap = new SaasSoap(user, password);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		soap = new SoapStandIn(user, password, Integer.getInteger("standin.https.port", 0), pool);
		server.createContext("/xmlpserver/", soap);
		server.createContext("/agileplm/", soap);
		server.setExecutor(pool);
		server.start();
	}

	/** fixedToken: a Bearer token always accepted (null or "-" for none); ttlSeconds: life of issued access tokens. */
	public static SaasStandIn start(int port, String user, String password, String clientId, String clientSecret,
			String fixedToken, long ttlSeconds) throws IOException {
		return new SaasStandIn(port, user, password, clientId, clientSecret, fixedToken, ttlSeconds);
	}

	public int port() { return server.getAddress().getPort(); }

	public String baseUrl() { return "http://127.0.0.1:" + port(); }

	/** The port of the HTTPS listener (BI Publisher's services); -Dstandin.https.port=N fixes it. */
	public int httpsPort() { return soap.httpsPort(); }

	public void stop() { soap.stop(); server.stop(0); pool.shutdownNow(); }

	public static void main(String[] args) throws IOException {
		if (args.length < 5) throw new IllegalArgumentException("usage: PORT USER PASSWORD CLIENT_ID CLIENT_SECRET [FIXED_TOKEN|-] [TTL_SECONDS]");
		SaasStandIn s = start(Integer.parseInt(args[0]), args[1], args[2], args[3], args[4],
				args.length > 5 ? args[5] : null, args.length > 6 ? Long.parseLong(args[6]) : 3600);
		System.out.println("SaasStandIn listening on 127.0.0.1:" + s.port());
		System.out.println("SaasStandIn HTTPS (BI Publisher) on 127.0.0.1:" + s.httpsPort());
		System.out.flush();
	}

	// ---------------------------------------------------------------- dispatch

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), lower = path.toLowerCase(Locale.ROOT);
			String method = ex.getRequestMethod();
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> query = form(ex.getRequestURI().getRawQuery());
			if (saasSoap.handle(ex, method, body, query)) return;
			if (lower.endsWith("/token") && "POST".equals(method)) {
				token(ex, form(new String(body, StandardCharsets.UTF_8)));
			} else if (lower.endsWith("/authorize") && "GET".equals(method)) {
				authorize(ex, query);
			} else if (lower.endsWith("/accesstoken.ashx") && "GET".equals(method)) {
				concurToken(ex);
			} else if (lower.endsWith("/token/info") && "GET".equals(method)) {
				Grant g = bearerGrant(ex);
				if (g == null) { deny(ex, "invalid or expired token"); return; }
				send(ex, 200, "application/json", new JSONObject().put("resource_owner_id", g.subject())
						.put("scope", new JSONArray(g.scope() == null ? new String[0] : g.scope().split(" ")))
						.put("expires_in", g.expiresAt() == Long.MAX_VALUE ? -1 : g.expiresAt() - now())
						.put("created_at", g.issuedAt()).put("application", new JSONObject().put("uid", g.clientId()))
						.toString());
			} else if ("GET".equals(method) || "HEAD".equals(method)) {
				String principal = authenticate(ex);
				if (principal != null) resource(ex, path, query, principal);
			} else {
				error(ex, 405, "method " + method + " not supported on " + path);
			}
		} catch (RuntimeException e) {
			if (ex.getResponseCode() == -1) error(ex, 500, String.valueOf(e)); // a bug here, not the caller's
		} finally {
			ex.close();
		}
	}

	// ---------------------------------------------------------------- OAuth2

	private void authorize(HttpExchange ex, Map<String, String> q) throws IOException {
		String redirect = q.get("redirect_uri");
		if (!clientId.equals(q.get("client_id")) || redirect == null || redirect.isEmpty()) { // never redirect for an unknown client
			error(ex, 400, "unknown client_id or missing redirect_uri"); return;
		}
		String sep = redirect.contains("?") ? "&" : "?", state = q.get("state");
		String stateParam = state == null ? "" : "&state=" + enc(state);
		if (!"code".equals(q.get("response_type"))) { redirect(ex, redirect + sep + "error=unsupported_response_type" + stateParam); return; }
		// A user signs in here by sending Basic credentials with the authorize request itself,
		// whereas OAuth2 providers such as Entra ID or Procore show an interactive sign-in page; a
		// client that cannot put an Authorization header on this request always gets 401.
		String subject = basicUser(ex); // the user "signs in" with Basic credentials
		if (subject == null) {
			ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"SaasStandIn sign-in\"");
			error(ex, 401, "sign in with the stand-in's user and password"); return;
		}
		String code = newToken("code");
		codes.put(code, new Grant(subject, clientId, q.get("scope"), redirect, now(), now() + 120));
		redirect(ex, redirect + sep + "code=" + enc(code) + stateParam);
	}

	private void token(HttpExchange ex, Map<String, String> f) throws IOException {
		String[] basic = basicPair(ex); // curl --user id:secret, else client_id/client_secret form fields
		String cid = basic != null ? basic[0] : f.get("client_id");
		String secret = basic != null ? basic[1] : f.get("client_secret");
		if (!clientId.equals(cid) || !clientSecret.equals(secret)) {
			ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"SaasStandIn token\"");
			oauthError(ex, 401, "invalid_client", "unknown client or wrong secret"); return;
		}
		String grantType = String.valueOf(f.get("grant_type"));
		switch (grantType) {
		case "authorization_code" -> {
			Grant g = f.get("code") == null ? null : codes.remove(f.get("code")); // a code is used once
			// The OAuth2 standard answers invalid_grant with 400 Bad Request, but this stub sends
			// 401 for every invalid_grant. It also compares redirect_uri only when the token
			// request carries one, where the standard requires it whenever the authorize request
			// had one.
			if (g == null || !g.live()) oauthError(ex, 401, "invalid_grant", "unknown, used or expired code");
			else if (f.get("redirect_uri") != null && !f.get("redirect_uri").equals(g.redirectUri()))
				oauthError(ex, 401, "invalid_grant", "redirect_uri differs from the authorize request");
			else send(ex, 200, "application/json", issue(g.subject(), g.scope(), true).toString());
		}
		case "refresh_token" -> {
			Grant g = f.get("refresh_token") == null ? null : refresh.remove(f.get("refresh_token")); // rotates
			if (g == null) oauthError(ex, 401, "invalid_grant", "unknown or already used refresh token");
			else send(ex, 200, "application/json", issue(g.subject(), f.getOrDefault("scope", g.scope()), true).toString());
		}
		case "client_credentials" -> send(ex, 200, "application/json", issue(cid, f.get("scope"), false).toString());
		case "password" -> {
			String subject = checkUser(f.get("username"), f.get("password"));
			if (subject == null) oauthError(ex, 401, "invalid_grant", "wrong username or password");
			else send(ex, 200, "application/json", issue(subject, f.get("scope"), true).toString());
		}
		default -> oauthError(ex, 400, "unsupported_grant_type", "grant_type " + grantType + " is not supported");
		}
	}

	/** Flat JSON (no nested object): Oauth2Authenticator's CURL mode cuts the answer at the first '}'. */
	private JSONObject issue(String subject, String scope, boolean withRefresh) {
		long now = now();
		String at = newToken("at");
		access.put(at, new Grant(subject, clientId, scope, null, now, now + ttl));
		JSONObject o = new JSONObject().put("access_token", at).put("token_type", "Bearer").put("expires_in", ttl).put("created_at", now);
		if (scope != null) o.put("scope", scope);
		if (withRefresh) {
			String rt = newToken("rt");
			refresh.put(rt, new Grant(subject, clientId, scope, null, now, Long.MAX_VALUE));
			o.put("refresh_token", rt);
		}
		return o;
	}

	/** Concur's legacy token call: GET with Basic user/password and the X-ConsumerKey header; answers XML. */
	private void concurToken(HttpExchange ex) throws IOException {
		String subject = basicUser(ex);
		String key = ex.getRequestHeaders().getFirst("X-ConsumerKey");
		if (subject == null || !clientId.equals(key)) {
			ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"SaasStandIn\"");
			send(ex, 401, "application/xml", "<Error><Message>" + (subject == null ? "Wrong user name or password" : "Unknown X-ConsumerKey")
					+ "</Message></Error>"); return;
		}
		JSONObject t = issue(subject, null, true);
		send(ex, 200, "application/xml", "<Access_Token><Instance_Url>http://" + host(ex) + "/</Instance_Url><Token>" + t.getString("access_token")
				+ "</Token><Expiration_date>" + java.time.Instant.ofEpochSecond(t.getLong("created_at") + ttl) + "</Expiration_date><Refresh_Token>"
				+ t.getString("refresh_token") + "</Refresh_Token></Access_Token>");
	}

	// ---------------------------------------------------------------- authentication

	/** The signed-in principal, or null after a 401 (or an NTLM challenge) has been sent. */
	private String authenticate(HttpExchange ex) throws IOException {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null) { deny(ex, "credentials required"); return null; }
		String scheme = auth.split(" ", 2)[0].toLowerCase(Locale.ROOT);
		String principal = switch (scheme) {
		case "basic" -> basicUser(ex);
		case "bearer", "oauth" -> { Grant g = bearerGrant(ex); yield g == null ? null : g.subject(); }
		case "ntlm", "negotiate" -> ntlm(ex, auth);
		default -> null;
		};
		if (principal == null && ex.getResponseCode() == -1) // nothing sent yet (an NTLM challenge is sent by ntlm())
			deny(ex, "bearer".equals(scheme) || "oauth".equals(scheme) ? "invalid or expired token" : "wrong credentials");
		return principal;
	}

	private Grant bearerGrant(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.contains(" ")) return null;
		String scheme = auth.substring(0, auth.indexOf(' ')), tok = auth.substring(auth.indexOf(' ') + 1).trim();
		if (!scheme.equalsIgnoreCase("Bearer") && !scheme.equalsIgnoreCase("OAuth")) return null;
		if (tok.equals(fixedToken)) return new Grant(user, clientId, null, null, 0, Long.MAX_VALUE);
		Grant g = access.get(tok);
		if (g != null && !g.live()) { access.remove(tok); g = null; }
		return g;
	}

	private String[] basicPair(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) return null;
		String pair = new String(b64(auth.substring(6)), StandardCharsets.UTF_8);
		int colon = pair.indexOf(':');
		return colon < 0 ? null : new String[] { pair.substring(0, colon), pair.substring(colon + 1) };
	}

	private String basicUser(HttpExchange ex) {
		String[] p = basicPair(ex);
		return p == null ? null : checkUser(p[0], p[1]);
	}

	/** The user as sent if it is the stand-in's user (or user@companyId, as SuccessFactors sends) with its password. */
	private String checkUser(String name, String pass) {
		if (name == null || pass == null || !password.equals(pass)) return null;
		return name.equals(user) || name.startsWith(user + "@") ? name : null;
	}

	/** NTLM: type 1 gets a type 2 challenge; type 3 is checked as NTLMv2 against the password. */
	private String ntlm(HttpExchange ex, String auth) throws IOException {
		String conn = String.valueOf(ex.getRemoteAddress()); // NTLM authenticates one TCP connection
		byte[] m = b64(auth.substring(auth.indexOf(' ') + 1));
		if (m.length < 12 || !new String(m, 0, 8, StandardCharsets.US_ASCII).equals("NTLMSSP\0")) return null;
		if (m[8] == 1) {
			byte[] challenge = new byte[8];
			random.nextBytes(challenge);
			ntlmChallenges.put(conn, challenge);
			ex.getResponseHeaders().add("WWW-Authenticate", "NTLM " + Base64.getEncoder().encodeToString(type2(challenge)));
			error(ex, 401, "NTLM challenge");
			return null;
		}
		byte[] challenge = ntlmChallenges.remove(conn);
		if (m[8] != 3 || challenge == null || m.length < 52) return null;
		byte[] nt = field(m, 20);
		String domain = new String(field(m, 28), StandardCharsets.UTF_16LE);
		String name = new String(field(m, 36), StandardCharsets.UTF_16LE);
		if (!name.equalsIgnoreCase(user) || nt.length <= 24) return null; // NTLMv1 answers are not accepted
		byte[] ntowf = hmac(md4(password.getBytes(StandardCharsets.UTF_16LE)),
				(name.toUpperCase(Locale.ROOT) + domain).getBytes(StandardCharsets.UTF_16LE));
		byte[] blob = Arrays.copyOfRange(nt, 16, nt.length);
		byte[] signed = Arrays.copyOf(challenge, 8 + blob.length); // NTProofStr = HMAC(NTOWFv2, challenge + blob)
		System.arraycopy(blob, 0, signed, 8, blob.length);
		return MessageDigest.isEqual(hmac(ntowf, signed), Arrays.copyOf(nt, 16)) ? (domain.isEmpty() ? name : domain + "\\" + name) : null;
	}

	private static byte[] type2(byte[] challenge) {
		byte[] target = "STANDIN".getBytes(StandardCharsets.UTF_16LE);
		byte[] host = "SAASSTANDIN".getBytes(StandardCharsets.UTF_16LE);
		ByteBuffer info = ByteBuffer.allocate(12 + target.length + host.length).order(ByteOrder.LITTLE_ENDIAN);
		info.putShort((short) 2).putShort((short) target.length).put(target); // MsvAvNbDomainName
		info.putShort((short) 1).putShort((short) host.length).put(host).putInt(0); // MsvAvNbComputerName, EOL
		int flags = 0x00000001 | 0x00000004 | 0x00000200 | 0x00008000 | 0x00010000 | 0x00080000 | 0x00800000
				| 0x20000000 | 0x80000000; // unicode, target, NTLM, always sign, domain, ext. security, target info, 128, 56
		ByteBuffer b = ByteBuffer.allocate(48 + target.length + info.capacity()).order(ByteOrder.LITTLE_ENDIAN);
		b.put("NTLMSSP\0".getBytes(StandardCharsets.US_ASCII)).putInt(2);
		b.putShort((short) target.length).putShort((short) target.length).putInt(48);
		b.putInt(flags).put(challenge).putLong(0);
		b.putShort((short) info.capacity()).putShort((short) info.capacity()).putInt(48 + target.length);
		return b.put(target).put(info.array()).array();
	}

	private static byte[] field(byte[] m, int at) {
		ByteBuffer b = ByteBuffer.wrap(m).order(ByteOrder.LITTLE_ENDIAN);
		int len = b.getShort(at) & 0xffff, off = b.getInt(at + 4);
		return off < 0 || off > m.length - len ? new byte[0] : Arrays.copyOfRange(m, off, off + len);
	}

	private static byte[] hmac(byte[] key, byte[] data) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key, "HmacMD5"));
			return mac.doFinal(data);
		} catch (java.security.GeneralSecurityException e) { throw new IllegalStateException(e); }
	}

	/** MD4 (RFC 1320), which the JDK does not offer publicly; NTLM's password hash needs it. */
	static byte[] md4(byte[] in) {
		int n = in.length, padded = ((n + 8) / 64 + 1) * 64;
		byte[] msg = Arrays.copyOf(in, padded);
		msg[n] = (byte) 0x80;
		ByteBuffer.wrap(msg).order(ByteOrder.LITTLE_ENDIAN).putLong(padded - 8, (long) n * 8);
		int[] h = { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476 };
		int[] x = new int[16];
		int[][] order = { { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 }, { 0, 4, 8, 12, 1, 5, 9, 13, 2, 6, 10, 14, 3, 7, 11, 15 },
				{ 0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15 } };
		int[][] shifts = { { 3, 7, 11, 19 }, { 3, 5, 9, 13 }, { 3, 9, 11, 15 } };
		int[] adds = { 0, 0x5a827999, 0x6ed9eba1 };
		for (int off = 0; off < padded; off += 64) {
			ByteBuffer.wrap(msg, off, 64).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(x);
			int a = h[0], b = h[1], c = h[2], d = h[3];
			for (int r = 0; r < 3; r++) for (int i = 0; i < 16; i++) {
				int f = r == 0 ? (b & c) | (~b & d) : r == 1 ? (b & c) | (b & d) | (c & d) : b ^ c ^ d;
				int t = Integer.rotateLeft(a + f + x[order[r][i]] + adds[r], shifts[r][i % 4]);
				a = d; d = c; c = b; b = t;
			}
			h[0] += a; h[1] += b; h[2] += c; h[3] += d;
		}
		ByteBuffer out = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : h) out.putInt(v);
		return out.array();
	}

	// ---------------------------------------------------------------- resources

	private void resource(HttpExchange ex, String path, Map<String, String> q, String principal) throws IOException {
		String[] segs = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
		String last = segs.length == 0 ? "" : segs[segs.length - 1], lower = path.toLowerCase(Locale.ROOT);
		String root = "http://" + host(ex) + (path.endsWith("/") ? path : path.substring(0, path.lastIndexOf('/') + 1));
		boolean v2 = lower.contains("/odata/v2/") || lower.endsWith("/odata/v2");
		if (last.toLowerCase(Locale.ROOT).endsWith(".aspx")) { // SharePoint on-premise page
			String site = segs.length > 1 ? String.join("/", Arrays.copyOf(segs, segs.length - 1)) : "Home";
			send(ex, 200, "text/html", "<html><head><title>" + esc(site + " - " + last) + "</title></head><body><p>Signed in as "
					+ esc(principal) + "</p></body></html>");
		} else if (last.equals("$metadata")) {
			String ns = segs.length > 1 ? String.join(".", Arrays.copyOf(segs, segs.length - 1)).replaceAll("[^A-Za-z0-9.]", "_") : "StandIn";
			StringBuilder sets = new StringBuilder();
			// The metadata lists only the sets requested so far, in name order, all with the same
			// Item type, where a real OData service's metadata describes every set it has, each
			// with its own type.
			for (String s : new TreeSet<>(entitySets)) sets.append("<EntitySet Name=\"").append(esc(s)).append("\" EntityType=\"").append(ns).append(".Item\"/>");
			send(ex, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><edmx:Edmx Version=\"4.0\" "
					+ "xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\"><edmx:DataServices><Schema Namespace=\"" + ns
					+ "\" xmlns=\"http://docs.oasis-open.org/odata/ns/edm\"><EntityType Name=\"Item\"><Key><PropertyRef Name=\"id\"/></Key>"
					+ "<Property Name=\"id\" Type=\"Edm.Int32\" Nullable=\"false\"/><Property Name=\"name\" Type=\"Edm.String\"/>"
					+ "<Property Name=\"entitySet\" Type=\"Edm.String\"/><Property Name=\"owner\" Type=\"Edm.String\"/></EntityType>"
					+ "<EntityContainer Name=\"Container\">" + sets + "</EntityContainer></Schema></edmx:DataServices></edmx:Edmx>");
		} else if (path.endsWith("/") || segs.length == 0 || lower.endsWith("/odata/v2")) { // OData service document: the entity sets asked for so far
			JSONArray value = new JSONArray();
			for (String s : new TreeSet<>(entitySets)) value.put(v2 ? s : new JSONObject().put("name", s).put("kind", "EntitySet").put("url", s));
			send(ex, 200, "application/json", (v2 ? new JSONObject().put("d", new JSONObject().put("EntitySets", value))
					: new JSONObject().put("@odata.context", root + "$metadata").put("value", value)).toString());
		} else {
			Matcher keyed = KEYED.matcher(last);
			String set = keyed.matches() ? keyed.group(1) : last, key = keyed.matches() ? keyed.group(2).replace("'", "") : null;
			// Any name is answered as an entity set and remembered for $metadata and the service
			// document, with 10 to 50 invented items (10 plus the name's hash mod 41); an OData
			// service answers 404 for a set it does not have.
			entitySets.add(set);
			int total = 10 + Math.floorMod(set.hashCode(), 41); // each set has its own size, from its name
			// $top defaults to 3 and is capped at 50 here, so a request with no paging options
			// gets three items, whereas an OData service returns the whole set or pages it with a
			// next link; no next link is ever sent here, in v2 or v4.
			int top = Math.max(0, Math.min(50, num(q, 3, "$top", "limit", "top", "per_page")));
			int skip = Math.max(0, num(q, 0, "$skip", "offset", "skip"));
			JSONArray items = new JSONArray();
			for (int i = skip + 1; i <= Math.min(total, skip + top); i++) items.put(item(set, String.valueOf(i), principal, v2, root));
			boolean procore = PROCORE_REST.matcher(lower).find(), cpq = !procore && CPQ_REST.matcher(lower).find();
			// Any key yields an item, even one past the set's size or not numeric, where a real
			// service answers 404 for an entity that does not exist.
			JSONObject one = key == null ? null : item(set, key, principal, v2, root);
			Object out = one != null ? (v2 ? new JSONObject().put("d", one) : procore || cpq ? one
							: one.put("@odata.context", root + "$metadata#" + set + "/$entity"))
					: v2 ? new JSONObject().put("d", new JSONObject().put("results", items))
					: procore ? items // Procore REST answers a bare array
					: cpq ? new JSONObject().put("items", items).put("offset", skip).put("limit", top).put("count", items.length())
							.put("hasMore", skip + top < total).put("links", new JSONArray().put(new JSONObject().put("rel", "self")
									.put("href", "http://" + host(ex) + ex.getRequestURI())))
					: new JSONObject().put("@odata.context", root + "$metadata#" + set).put("value", items)
							.putOpt("@odata.count", "true".equals(q.get("$count")) ? total : null);
			send(ex, 200, "application/json", out.toString());
		}
	}

	private static JSONObject item(String set, String id, String principal, boolean v2, String root) {
		JSONObject o = new JSONObject().put("id", id.matches("\\d{1,9}") ? (Object) Integer.valueOf(id) : id)
				.put("name", set + "-" + id).put("entitySet", set).put("owner", principal);
		if (v2) o.put("__metadata", new JSONObject().put("uri", root + set + "(" + id + ")").put("type", "SFOData." + set));
		return o;
	}

	// ---------------------------------------------------------------- helpers

	private void deny(HttpExchange ex, String why) throws IOException {
		Headers h = ex.getResponseHeaders();
		h.add("WWW-Authenticate", "Basic realm=\"SaasStandIn\"");
		h.add("WWW-Authenticate", "Bearer realm=\"SaasStandIn\"" + (why.contains("token") ? ", error=\"invalid_token\"" : ""));
		h.add("WWW-Authenticate", "NTLM");
		error(ex, 401, why);
	}

	/** JSON OData-style error if the caller accepts JSON, else an HTML page whose title names the status. */
	private void error(HttpExchange ex, int status, String message) throws IOException {
		String accept = String.valueOf(ex.getRequestHeaders().getFirst("Accept"));
		String reason = switch (status) { case 400 -> "Bad Request"; case 401 -> "Unauthorized"; case 405 -> "Method Not Allowed";
			default -> "Error"; };
		if (accept.contains("json")) send(ex, status, "application/json", new JSONObject().put("error", new JSONObject()
				.put("code", String.valueOf(status)).put("message", reason + ": " + message)).toString());
		else send(ex, status, "text/html", "<html><head><title>" + status + " " + reason + "</title></head><body>" + esc(message) + "</body></html>");
	}

	private void oauthError(HttpExchange ex, int status, String code, String description) throws IOException {
		send(ex, status, "application/json", new JSONObject().put("error", code).put("error_description", description).toString());
	}

	private static void redirect(HttpExchange ex, String location) throws IOException {
		ex.getResponseHeaders().set("Location", location);
		ex.sendResponseHeaders(302, -1);
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : bytes.length);
		if (!head) ex.getResponseBody().write(bytes);
	}

	static String host(HttpExchange ex) {
		String h = ex.getRequestHeaders().getFirst("Host");
		return h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
	}

	private static int num(Map<String, String> q, int dflt, String... names) {
		for (String n : names) if (q.get(n) != null) return q.get(n).trim().matches("\\d{1,6}") ? Integer.parseInt(q.get(n).trim()) : dflt;
		return dflt;
	}

	/** Form or query string to a map (first value wins; empty pairs, as in "authorize?&client_id=", are skipped). */
	private static Map<String, String> form(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null) return m;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			m.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private String newToken(String prefix) {
		byte[] b = new byte[24];
		random.nextBytes(b);
		return prefix + "-" + Base64.getUrlEncoder().withoutPadding().encodeToString(b);
	}

	private static byte[] b64(String s) {
		try { return Base64.getDecoder().decode(s.trim()); } catch (IllegalArgumentException e) { return new byte[0]; }
	}

	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }

	private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

	private static long now() { return System.currentTimeMillis() / 1000; }
}
