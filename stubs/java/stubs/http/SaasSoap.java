/*
 * TEST STAND-IN, not the real services: the SOAP part of stubs.http.SaasStandIn, in the place of Salesforce's
 * SOAP API (login, getUserInfo, logout) and of the web service WSDLs of Salesforce, Oracle Fusion and Taleo.
 * It copies none of their data: every answer is computed from the request.
 *
 * GET <any path>?wsdl gives a WSDL 1.1 of the service named by the path's last segment (its address: that path on
 * this server) with the operations answered here. A POST of a SOAP 1.1 envelope runs the operation in its body:
 * login (the stand-in's user and password, or a user:password of the system property saas.soap.users, comma
 * separated) opens a session and gives the server URL <login URL>/<organization id>; getUserInfo (in the session
 * of the SessionHeader) gives the user's id and the organization id, which is computed from the domain of the
 * user name (users of one domain are one organization); logout ends the session. Anything else is a SOAP fault.
 */
package stubs.http;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class SaasSoap {

	private static final String ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String SFDC_NAMESPACE = "urn:enterprise.soap.sforce.com";

	private final Map<String, String> users = new ConcurrentHashMap<>();
	private final Map<String, String> sessions = new ConcurrentHashMap<>(); // session id -> user name

	SaasSoap(String user, String password) {
		users.put(user, password);
		for (String each : System.getProperty("saas.soap.users", "").split(",")) {
			int colon = each.indexOf(':');
			if (colon > 0) users.put(each.substring(0, colon), each.substring(colon + 1));
		}
	}

	/** Answers a WSDL request or a SOAP call; false if the request is neither. */
	boolean handle(HttpExchange ex, String method, byte[] body, Map<String, String> query) throws IOException {
		if ("GET".equals(method) && query.keySet().stream().anyMatch("wsdl"::equalsIgnoreCase)) {
			SaasStandIn.send(ex, 200, "text/xml", wsdl("http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath()));
			return true;
		}
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (!"POST".equals(method) || !(type.contains("xml") || ex.getRequestHeaders().containsKey("SOAPAction"))) return false;
		Element envelope, call;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
			call = child(child(envelope, "Body"), null);
		} catch (Exception notSoap) {
			fault(ex, "soapenv:Client", "not a SOAP envelope: " + notSoap.getMessage());
			return true;
		}
		if (call == null) { fault(ex, "soapenv:Client", "no operation in the SOAP body"); return true; }
		String operation = call.getLocalName();
		if ("login".equals(operation)) {
			String user = text(call, "username"), password = text(call, "password");
			if (user == null || password == null || !password.equals(users.get(user))) {
				fault(ex, "INVALID_LOGIN", "Invalid username, password, security token; or user locked out.");
				return true;
			}
			String session = UUID.randomUUID().toString().replace("-", ""), org = organizationId(user);
			sessions.put(session, user);
			String path = ex.getRequestURI().getPath();
			respond(ex, operation, "<serverUrl>http://" + ex.getRequestHeaders().getFirst("Host")
					+ (path.endsWith("/" + org) ? path : path + "/" + org) + "</serverUrl><sessionId>" + session
					+ "</sessionId><userId>" + id("005", user) + "</userId><passwordExpired>false</passwordExpired>");
			return true;
		}
		Element header = child(envelope, "Header");
		String session = text(header == null ? null : child(header, "SessionHeader"), "sessionId");
		String user = session == null ? null : sessions.get(session);
		if (!"getUserInfo".equals(operation) && !"logout".equals(operation)) {
			fault(ex, "soapenv:Client", "No operation available for request {" + call.getNamespaceURI() + "}" + operation);
		} else if (user == null) {
			fault(ex, "INVALID_SESSION_ID", "Invalid Session ID found in SessionHeader: Illegal Session");
		} else if ("logout".equals(operation)) {
			sessions.remove(session);
			respond(ex, operation, "");
		} else {
			respond(ex, operation, "<organizationId>" + organizationId(user) + "</organizationId><userId>" + id("005", user)
					+ "</userId><userName>" + user + "</userName>");
		}
		return true;
	}

	/** The organization of a user: computed from the domain of its name. */
	private static String organizationId(String user) {
		return id("00D", user.substring(user.indexOf('@') + 1).toLowerCase(Locale.ROOT));
	}

	private static String id(String prefix, String of) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(of.getBytes(StandardCharsets.UTF_8));
			StringBuilder id = new StringBuilder(prefix);
			for (int i = 0; id.length() < 15; i++) id.append(String.format("%02X", hash[i]));
			return id.substring(0, 15);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A WSDL 1.1 (document/literal) of the service at that address with the operations answered here. */
	private static String wsdl(String address) {
		String service = address.contains("/services/Soap/") ? "SforceService" : address.substring(address.lastIndexOf('/') + 1);
		String ns = address.contains("/services/Soap/") ? SFDC_NAMESPACE : "urn:" + service;
		String[][] operations = { { "login", "username,password", "serverUrl,sessionId,userId,passwordExpired" },
				{ "getUserInfo", "", "organizationId,userId,userName" }, { "logout", "", "" } };
		StringBuilder types = new StringBuilder(), messages = new StringBuilder(), portType = new StringBuilder(),
				binding = new StringBuilder();
		for (String[] op : operations) {
			types.append(element(op[0], op[1])).append(element(op[0] + "Response", op[2].isEmpty() ? "" : "result"));
			messages.append("<message name=\"").append(op[0]).append("Request\"><part name=\"parameters\" element=\"tns:")
					.append(op[0]).append("\"/></message><message name=\"").append(op[0])
					.append("Response\"><part name=\"parameters\" element=\"tns:").append(op[0]).append("Response\"/></message>");
			portType.append("<operation name=\"").append(op[0]).append("\"><input message=\"tns:").append(op[0])
					.append("Request\"/><output message=\"tns:").append(op[0]).append("Response\"/></operation>");
			binding.append("<operation name=\"").append(op[0]).append("\"><soap:operation soapAction=\"\"/>")
					.append("<input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output></operation>");
		}
		types.append(element("SessionHeader", "sessionId"));
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\""
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:tns=\"" + ns + "\" targetNamespace=\"" + ns + "\" name=\"" + service + "\"><types><xsd:schema"
				+ " targetNamespace=\"" + ns + "\" elementFormDefault=\"qualified\">" + types + "</xsd:schema></types>" + messages
				+ "<portType name=\"Soap\">" + portType + "</portType><binding name=\"SoapBinding\" type=\"tns:Soap\">"
				+ "<soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>" + binding
				+ "</binding><service name=\"" + service + "\"><port name=\"Soap\" binding=\"tns:SoapBinding\">"
				+ "<soap:address location=\"" + address + "\"/></port></service></definitions>";
	}

	private static String element(String name, String stringFields) {
		StringBuilder fields = new StringBuilder();
		for (String field : stringFields.split(",")) {
			if (!field.isEmpty()) fields.append("<xsd:element name=\"").append(field).append("\" type=\"xsd:string\"/>");
		}
		return "<xsd:element name=\"" + name + "\"><xsd:complexType><xsd:sequence>" + fields
				+ "</xsd:sequence></xsd:complexType></xsd:element>";
	}

	private static void respond(HttpExchange ex, String operation, String result) throws IOException {
		SaasStandIn.send(ex, 200, "text/xml", envelope("<" + operation + "Response xmlns=\"" + SFDC_NAMESPACE + "\">"
				+ (result.isEmpty() ? "" : "<result>" + result + "</result>") + "</" + operation + "Response>"));
	}

	/** A SOAP 1.1 fault; SoapStandIn answers with it too. */
	static void fault(HttpExchange ex, String code, String message) throws IOException {
		SaasStandIn.send(ex, 500, "text/xml", envelope("<soapenv:Fault><faultcode>" + code + "</faultcode><faultstring>"
				+ SaasStandIn.esc(message) + "</faultstring></soapenv:Fault>"));
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + ENVELOPE
				+ "\"><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
	}

	static Element child(Element parent, String localName) {
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) return (Element) node;
		}
		return null;
	}

	private static String text(Element parent, String localName) {
		Element element = child(parent, localName);
		return element == null ? null : element.getTextContent();
	}
}
