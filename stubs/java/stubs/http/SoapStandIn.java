/*
 * TEST STAND-IN, not the real services: the SOAP web services of Oracle BI Publisher (its v2 SecurityService,
 * CatalogService, ScheduleService and ReportService under /xmlpserver/services/v2/) and of Agile PLM (any
 * service under /agileplm/services/), as AppDataCore's BI and Agile PLM connection kinds call them. It serves
 * each service's WSDL (GET ...?wsdl, written here: the operations the kinds call, in namespaces of its own)
 * and answers their SOAP 1.1 calls: login (the user and password the stand-in was started with; gives a new
 * session token) and objectExist (whether the catalog, stubs/resources/bi-standin-catalog.txt, holds the path).
 * A wrong user or password, or an unknown operation, gets a SOAP fault (HTTP 500).
 *
 * SaasStandIn registers it on its HTTP server and starts its HTTPS listener (BI Publisher is reached over HTTPS):
 * key and self-signed certificate for 127.0.0.1/localhost in stubs/resources/saas-standin-tls.p12, the certificate
 * alone in saas-standin-trust.p12 (password of both: standin) for the clients' javax.net.ssl.trustStore.
 */
package stubs.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executor;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class SoapStandIn implements HttpHandler {

	/**
	 * The operations of each service: name, then its request's fields; the answer is one element name+"Return".
	 * The code calls no operation of the Schedule and Report services nor of Agile PLM's: they offer login, so that
	 * wsimport has a port to generate a client for.
	 */
	private static final String[][] LOGIN = { { "login", "userID", "password" } };
	private static final Map<String, String[][]> BI_SERVICES = Map.of("SecurityService", LOGIN,
			"CatalogService", new String[][] { { "objectExist", "reportObjectAbsolutePath", "userID", "password" } },
			"ScheduleService", LOGIN, "ReportService", LOGIN);

	private final String user, password;
	private final Set<String> catalog = new HashSet<>();
	private final HttpsServer https;

	SoapStandIn(String user, String password, int httpsPort, Executor executor) throws IOException {
		this.user = user; this.password = password;
		try (InputStream in = SoapStandIn.class.getResourceAsStream("/bi-standin-catalog.txt")) {
			for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n"))
				if (!line.isBlank() && !line.startsWith("#")) catalog.add(line.trim());
		}
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", this);
		https.setExecutor(executor);
		https.start();
	}

	private static SSLContext sslContext() throws IOException {
		try (InputStream in = SoapStandIn.class.getResourceAsStream("/saas-standin-tls.p12")) {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, "standin".toCharArray());
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(keyStore, "standin".toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	int httpsPort() { return https.getAddress().getPort(); }

	void stop() { https.stop(0); }

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), service = path.substring(path.lastIndexOf('/') + 1);
			String[][] operations = path.startsWith("/xmlpserver/services/v2/") ? BI_SERVICES.get(service)
					: path.startsWith("/agileplm/services/") && !service.isEmpty() ? LOGIN : null;
			String namespace = "urn:standin:" + (path.startsWith("/agileplm/") ? "agileplm:" : "bi:v2:") + service;
			if (operations == null) {
				SaasStandIn.send(ex, 404, "text/plain", "no service at " + path);
			} else if ("GET".equals(ex.getRequestMethod()) && "wsdl".equalsIgnoreCase(ex.getRequestURI().getQuery())) {
				String scheme = ex instanceof HttpsExchange ? "https" : "http";
				SaasStandIn.send(ex, 200, "text/xml", wsdl(namespace, service, scheme + "://" + SaasStandIn.host(ex) + path, operations));
			} else if ("POST".equals(ex.getRequestMethod())) {
				call(ex, namespace, operations, ex.getRequestBody().readAllBytes());
			} else {
				SaasStandIn.send(ex, 405, "text/plain", ex.getRequestMethod() + " not supported on " + path);
			}
		} finally {
			ex.close();
		}
	}

	/** A SOAP call: the first element of the Body names the operation; its children are the fields. */
	private void call(HttpExchange ex, String namespace, String[][] operations, byte[] body) throws IOException {
		Element request;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
			request = SaasSoap.child(SaasSoap.child(envelope, "Body"), null);
		} catch (Exception e) {
			SaasSoap.fault(ex, "soapenv:Client", "The request is not a SOAP envelope: " + e.getMessage()); return;
		}
		String operation = request == null ? "" : request.getLocalName();
		if (request == null || !namespace.equals(request.getNamespaceURI())
				|| Arrays.stream(operations).noneMatch(o -> o[0].equals(operation))) {
			SaasSoap.fault(ex, "soapenv:Client", "No operation " + operation + " in namespace " + namespace); return;
		}
		Map<String, String> fields = new HashMap<>();
		for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element) fields.put(n.getLocalName(), n.getTextContent());
		if (!user.equals(fields.get("userID")) || !password.equals(fields.get("password"))) {
			SaasSoap.fault(ex, "soapenv:Server", "Authentication failed: invalid user name or password for user " + fields.get("userID")); return;
		}
		String answer = switch (operation) {
			case "login" -> UUID.randomUUID().toString(); // a new session token
			default -> String.valueOf(catalog.contains(fields.get("reportObjectAbsolutePath"))); // objectExist
		};
		SaasStandIn.send(ex, 200, "text/xml", "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ "<v2:" + operation + "Response xmlns:v2=\"" + namespace + "\"><v2:" + operation + "Return>" + SaasStandIn.esc(answer)
				+ "</v2:" + operation + "Return></v2:" + operation + "Response></soapenv:Body></soapenv:Envelope>");
	}

	/** A document/literal WSDL: each operation's request element holds its string fields, its answer one string. */
	private static String wsdl(String namespace, String service, String address, String[][] operations) {
		StringBuilder types = new StringBuilder(), messages = new StringBuilder(), portType = new StringBuilder(),
				binding = new StringBuilder();
		for (String[] op : operations) {
			types.append("<xsd:element name=\"").append(op[0]).append("\"><xsd:complexType><xsd:sequence>");
			for (int i = 1; i < op.length; i++) types.append("<xsd:element name=\"").append(op[i]).append("\" type=\"xsd:string\"/>");
			types.append("</xsd:sequence></xsd:complexType></xsd:element><xsd:element name=\"").append(op[0])
					.append("Response\"><xsd:complexType><xsd:sequence><xsd:element name=\"").append(op[0])
					.append("Return\" type=\"xsd:string\"/></xsd:sequence></xsd:complexType></xsd:element>");
			messages.append("<message name=\"").append(op[0]).append("Request\"><part name=\"parameters\" element=\"v2:").append(op[0])
					.append("\"/></message><message name=\"").append(op[0]).append("Response\"><part name=\"parameters\" element=\"v2:")
					.append(op[0]).append("Response\"/></message>");
			portType.append("<operation name=\"").append(op[0]).append("\"><input message=\"v2:").append(op[0])
					.append("Request\"/><output message=\"v2:").append(op[0]).append("Response\"/></operation>");
			binding.append("<operation name=\"").append(op[0]).append("\"><soap:operation soapAction=\"\"/><input><soap:body use=\"literal\"/></input>")
					.append("<output><soap:body use=\"literal\"/></output></operation>");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" "
				+ "xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:v2=\""
				+ namespace + "\" targetNamespace=\"" + namespace + "\" name=\"" + service + "\">"
				+ "<types><xsd:schema targetNamespace=\"" + namespace + "\" elementFormDefault=\"qualified\">" + types + "</xsd:schema></types>"
				+ messages + "<portType name=\"" + service + "\">" + portType + "</portType>"
				+ "<binding name=\"" + service + "SoapBinding\" type=\"v2:" + service + "\">"
				+ "<soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>" + binding + "</binding>"
				+ "<service name=\"" + service + "\"><port name=\"" + service + "\" binding=\"v2:" + service + "SoapBinding\">"
				+ "<soap:address location=\"" + SaasStandIn.esc(address) + "\"/></port></service></definitions>";
	}
}
