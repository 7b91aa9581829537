/*
 * Stand-in for the remote authorization service (not available here). It answers the SOAP 1.1
 * operations that AuthzServiceSOAPStub calls (EvaluateXACML, EvaluateSAML, EvaluateEntitlements,
 * told apart by their SOAPAction) on every path under /rtss/authz/services/, deciding from a plain
 * policy file (policy.txt beside this class): Permit when a rule of the request's context, resource
 * and action lists one of the subject's groups, Deny when such rules exist but none does, and
 * NotApplicable when there are none.
 *
 * Start: java standin.authz.AuthzServiceStandIn [--port 9080] [--policy FILE]
 *        [--user NAME --password PASSWORD] [--keystore FILE --storepass PASSWORD]
 * With a user name and password it refuses (HTTP 401) requests without them in HTTP Basic
 * authentication; with a key store it serves HTTPS.
 */
package standin.authz;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Each request passes through handle, which checks HTTP Basic credentials, parses the SOAP
 * envelope and sends the first element of its Body to answer. answer picks a builder by
 * SOAPAction, and each builder reads attribute values from the XACML Request and calls decide or
 * allows against the rules loaded once at construction. The rules and the expected header are
 * fixed after the constructor, and every reply is built as a fresh DOM Document.
 */
public class AuthzServiceStandIn {

    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String CONTEXT_NS = "urn:oasis:names:tc:xacml:2.0:context:schema:os";
    static final String ENTITLEMENTS_NS = "http://security.tivoli.ibm.com/schemas/entitlements";
    static final String SAML_PROTOCOL_NS = "urn:oasis:names:tc:SAML:2.0:protocol";
    static final String SAML_ASSERTION_NS = "urn:oasis:names:tc:SAML:2.0:assertion";
    static final String XACML_SAML_ASSERTION_NS = "urn:oasis:xacml:2.0:saml:assertion:schema:os";
    static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
    /**
     * Each expected SOAPAction is this base followed by XACML, SAML or Entitlements, and it is
     * compared after the quotes are stripped from the header.
     */
    static final String ACTION_BASE = "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService/";
    static final String CONTEXT_ID = "ContextId";
    /**
     * The XACML ids below are matched against an Attribute's AttributeId to pick out group,
     * resource and action values.
     */
    static final String GROUP_ID = "urn:oasis:names:tc:xacml:1.0:subject:group-id";
    static final String RESOURCE_ID = "urn:oasis:names:tc:xacml:1.0:resource:resource-id";
    static final String ACTION_ID = "urn:oasis:names:tc:xacml:1.0:action:action-id";
    static final String STATUS_OK = "urn:oasis:names:tc:xacml:1.0:status:ok";

    /** Each rule: context, resource-id, action-id, groups allowed. */
    private final List<String[]> rules;
    /**
     * The full Authorization header a request must carry, compared as an exact string; for user
     * "a" and password "b" this is "Basic YTpi". Null turns the check off.
     */
    private final String authorization;
    private final HttpServer server;

    /**
     * Listens on the loopback address at that port (0: any free one). A null user leaves requests
     * unauthenticated; a null key store serves plain HTTP.
     */
    public AuthzServiceStandIn(int port, InputStream policy, String user, String password, String keyStore,
            String keyStorePassword) throws Exception {
        // The policy is read, and its stream closed, before any socket is bound, so a malformed
        // rule fails construction without a listener left open.
        rules = readPolicy(policy);
        authorization = user == null ? null
                : "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        // Binding to loopback keeps the service unreachable from other hosts.
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (keyStore == null) {
            server = HttpServer.create(address, 0);
        } else {
            HttpsServer https = HttpsServer.create(address, 0);
            // The same password unlocks the key store and its private keys.
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore, keyStorePassword.toCharArray())));
            server = https;
        }
        // A context path matches as a prefix, so /rtss/authz/services/AuthzService and any other
        // path under it reach handle.
        server.createContext("/rtss/authz/services/", this::handle);
        server.start();
    }

    /**
     * This is the port actually bound, which is how a caller that passed 0 learns the free port
     * chosen.
     */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 closes the listener without waiting for exchanges still in progress.
        server.stop(0);
    }

    /**
     * Arguments are read as option/value pairs, and a later repeat of an option replaces an
     * earlier one.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<String, String>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        // An odd argument count or any option outside the six known names prints usage and exits
        // with status 2 before a server is made.
        if (args.length % 2 != 0 || !Arrays.asList("--port", "--policy", "--user", "--password", "--keystore", "--storepass")
                .containsAll(options.keySet())) {
            System.err.println("Usage: AuthzServiceStandIn [--port 9080] [--policy FILE] [--user NAME --password PASSWORD]"
                    + " [--keystore FILE --storepass PASSWORD]");
            System.exit(2);
        }
        String policy = options.get("--policy");
        AuthzServiceStandIn service = new AuthzServiceStandIn(Integer.parseInt(options.getOrDefault("--port", "9080")),
                policy == null ? AuthzServiceStandIn.class.getResourceAsStream("policy.txt") : new FileInputStream(policy),
                options.get("--user"), options.get("--password"), options.get("--keystore"), options.get("--storepass"));
        // The printed scheme follows only from whether --keystore was given, matching the
        // constructor's choice between HTTP and HTTPS.
        System.out.println("Authorization service stand-in listening on "
                + (options.containsKey("--keystore") ? "https" : "http") + "://localhost:" + service.getPort()
                + "/rtss/authz/services/AuthzService");
    }

    /**
     * Blank lines and lines starting with # are skipped. Any other line must split on whitespace
     * into exactly four fields, for example "shop /orders read admins,clerks", where the last
     * field lists groups separated by commas with no spaces.
     */
    private static List<String[]> readPolicy(InputStream policy) throws IOException {
        List<String[]> read = new ArrayList<String[]>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(policy, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    String[] rule = line.split("\\s+");
                    if (rule.length != 4) {
                        throw new IOException("A policy rule needs context, resource-id, action-id and groups: " + line);
                    }
                    read.add(rule);
                }
            }
        }
        return read;
    }

    /**
     * The key store is loaded with the JVM's default type, and null trust managers and random
     * source leave those to the TLS defaults.
     */
    private static SSLContext sslContext(String keyStore, char[] password) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /**
     * The credential check runs before the body is read, so an unauthenticated request gets only a
     * 401 with a Basic challenge. The finally block closes the exchange even when sending fails.
     */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (authorization != null && !authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"authz\"");
                send(exchange, 401, "text/plain", "Unauthorized");
                return;
            }
            Document reply = builder().newDocument();
            Element envelope = add(reply, SOAP_NS, "soapenv:Envelope");
            Element body = add(envelope, SOAP_NS, "soapenv:Body");
            // Parse and dispatch errors are turned into a SOAP Fault with HTTP 500 instead of
            // propagating. Since appendChild runs only after answer returns, the Body then holds
            // the fault alone.
            int code = 200;
            try {
                Document request = builder().parse(exchange.getRequestBody());
                // A missing SOAPAction header becomes the text "null", which matches no action and
                // so yields an Unknown SOAPAction fault.
                String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
                // The element passed on is the first element child of Body, whatever its name. A
                // request without a Body gives null here, which expect then rejects.
                body.appendChild(answer(action, firstChild(firstChild(request.getDocumentElement(), SOAP_NS, "Body"), null, null), reply));
            } catch (Exception e) {
                code = 500;
                Element fault = add(body, SOAP_NS, "soapenv:Fault");
                add(fault, null, "faultcode").setTextContent("soapenv:Client");
                add(fault, null, "faultstring").setTextContent(String.valueOf(e.getMessage()));
            }
            send(exchange, code, "text/xml; charset=utf-8", write(reply));
        } finally {
            exchange.close();
        }
    }

    /**
     * A known action whose body element has the wrong name is rejected by expect rather than
     * answered.
     */
    private Element answer(String action, Element request, Document reply) {
        if (action.equals(ACTION_BASE + "XACML")) {
            return xacmlResponse(expect(request, CONTEXT_NS, "Request"), reply);
        }
        if (action.equals(ACTION_BASE + "SAML")) {
            return samlResponse(expect(request, SAML_PROTOCOL_NS, "RequestAbstract"), reply);
        }
        if (action.equals(ACTION_BASE + "Entitlements")) {
            return entitlementResponse(expect(request, ENTITLEMENTS_NS, "EntitlementRequest"), reply);
        }
        throw new IllegalArgumentException("Unknown SOAPAction " + action);
    }

    private static Element expect(Element element, String namespace, String localName) {
        if (element == null || !namespace.equals(element.getNamespaceURI()) || !localName.equals(element.getLocalName())) {
            throw new IllegalArgumentException("Expected {" + namespace + "}" + localName + " in the SOAP body");
        }
        return element;
    }

    /**
     * Context and action take the first value found, while groups gather every group-id value
     * across all Subject elements. One Result is written per Resource child, in request order, so
     * a request without Resource elements gets a Response with no Result. Children are matched by
     * local name only.
     */
    private Element xacmlResponse(Element request, Document reply) {
        String context = first(values(request, "Environment", CONTEXT_ID));
        String action = first(values(request, "Action", ACTION_ID));
        List<String> groups = values(request, "Subject", GROUP_ID);
        Element response = reply.createElementNS(CONTEXT_NS, "Response");
        for (Node resource = request.getFirstChild(); resource != null; resource = resource.getNextSibling()) {
            if ("Resource".equals(resource.getLocalName())) {
                String resourceId = first(values((Element) resource, RESOURCE_ID));
                Element result = add(response, CONTEXT_NS, "Result");
                // A resource without a resource-id gets no ResourceId attribute, and because
                // decide never matches a null id its decision is NotApplicable.
                if (resourceId != null) {
                    result.setAttribute("ResourceId", resourceId);
                }
                add(result, CONTEXT_NS, "Decision").setTextContent(decide(context, resourceId, action, groups));
                addStatusOk(result);
            }
        }
        return response;
    }

    /**
     * Every rule is scanned, and the first matching rule that allows one of the groups returns
     * Permit at once. For example, with rules "shop /orders read admins" and "shop /orders read
     * clerks" and groups [clerks], the first rule only sets Deny and the second returns Permit. A
     * null context, resource or action matches no rule.
     */
    private String decide(String context, String resourceId, String action, List<String> groups) {
        String decision = "NotApplicable";
        for (String[] rule : rules) {
            if (rule[0].equals(context) && rule[1].equals(resourceId) && rule[2].equals(action)) {
                if (allows(rule, groups)) {
                    return "Permit";
                }
                decision = "Deny";
            }
        }
        return decision;
    }

    /**
     * This is true when at least one group appears exactly (case-sensitive) in the rule's comma
     * list, and false when the subject has no groups.
     */
    private static boolean allows(String[] rule, List<String> groups) {
        return !Collections.disjoint(groups, Arrays.asList(rule[3].split(",")));
    }

    private Element samlResponse(Element query, Document reply) {
        // The XACML Request must be a direct child of the query. Other children, such as an
        // issuer, are skipped by firstChild.
        Element request = expect(firstChild(query, CONTEXT_NS, "Request"), CONTEXT_NS, "Request");
        Element response = reply.createElementNS(SAML_PROTOCOL_NS, "samlp:Response");
        setSamlHeader(response);
        response.setAttribute("InResponseTo", query.getAttribute("ID"));
        Element assertion = add(response, SAML_ASSERTION_NS, "saml:Assertion");
        setSamlHeader(assertion);
        Element statement = add(assertion, SAML_ASSERTION_NS, "saml:Statement");
        // The prefix xacml-saml appears only inside the xsi:type attribute's value, so the
        // serializer cannot see that it is used. It is declared explicitly here so that the value
        // resolves when a client reads the reply.
        statement.setAttributeNS(XMLNS_NS, "xmlns:xsi", XSI_NS);
        statement.setAttributeNS(XMLNS_NS, "xmlns:xacml-saml", XACML_SAML_ASSERTION_NS);
        statement.setAttributeNS(XSI_NS, "xsi:type", "xacml-saml:XACMLAuthzDecisionStatementType");
        statement.appendChild(xacmlResponse(request, reply));
        return response;
    }

    /**
     * The underscore keeps the ID a valid XML ID even when the UUID begins with a digit.
     * IssueInstant is written by Instant.toString in ISO-8601 UTC form ending in Z.
     */
    private static void setSamlHeader(Element element) {
        element.setAttribute("ID", "_" + UUID.randomUUID());
        element.setAttribute("IssueInstant", Instant.now().toString());
        element.setAttribute("Version", "2.0");
    }

    /** Each resource of the request's context with the actions that the subject's groups are allowed. */
    private Element entitlementResponse(Element query, Document reply) {
        Element request = expect(firstChild(query, CONTEXT_NS, "Request"), CONTEXT_NS, "Request");
        String context = first(values(request, "Environment", CONTEXT_ID));
        List<String> groups = values(request, "Subject", GROUP_ID);
        Map<String, List<String>> entitlements = new LinkedHashMap<String, List<String>>();
        // Only rules allowing a group are listed, so unlike decide there is no Deny. The
        // LinkedHashMap keeps resources in policy-file order, with each resource's actions in rule
        // order, and a repeated rule repeats its ActionId.
        for (String[] rule : rules) {
            if (rule[0].equals(context) && allows(rule, groups)) {
                entitlements.computeIfAbsent(rule[1], resource -> new ArrayList<String>()).add(rule[2]);
            }
        }
        Element response = reply.createElementNS(ENTITLEMENTS_NS, "EntitlementResponse");
        for (Map.Entry<String, List<String>> entitlement : entitlements.entrySet()) {
            Element element = add(response, ENTITLEMENTS_NS, "Entitlement");
            element.setAttribute("ResourceId", entitlement.getKey());
            for (String actionId : entitlement.getValue()) {
                add(element, ENTITLEMENTS_NS, "ActionId").setTextContent(actionId);
            }
        }
        // Status follows the Entitlement elements, so it is the last child of the response.
        addStatusOk(response);
        return response;
    }

    /**
     * This builds Status/StatusCode with the XACML ok value. Both builders add it, even when every
     * decision is Deny or NotApplicable.
     */
    private static void addStatusOk(Element parent) {
        add(add(parent, CONTEXT_NS, "Status"), CONTEXT_NS, "StatusCode").setAttribute("Value", STATUS_OK);
    }

    /** The values of the attribute in the request's Subject, Resource, Action or Environment elements. */
    private static List<String> values(Element request, String category, String attributeId) {
        List<String> found = new ArrayList<String>();
        for (Node holder = request.getFirstChild(); holder != null; holder = holder.getNextSibling()) {
            // Category elements are matched by local name alone, and values from every matching
            // holder are concatenated in document order.
            if (category.equals(holder.getLocalName())) {
                found.addAll(values((Element) holder, attributeId));
            }
        }
        return found;
    }

    private static List<String> values(Element holder, String attributeId) {
        List<String> found = new ArrayList<String>();
        for (Node attribute = holder.getFirstChild(); attribute != null; attribute = attribute.getNextSibling()) {
            // Every AttributeValue child of a matching Attribute counts, so one Attribute can
            // carry several groups. Surrounding whitespace is trimmed so that indented XML still
            // matches the policy fields.
            if ("Attribute".equals(attribute.getLocalName()) && attributeId.equals(((Element) attribute).getAttribute("AttributeId"))) {
                for (Node value = attribute.getFirstChild(); value != null; value = value.getNextSibling()) {
                    if ("AttributeValue".equals(value.getLocalName())) {
                        found.add(value.getTextContent().trim());
                    }
                }
            }
        }
        return found;
    }

    private static String first(List<String> values) {
        // An absent value becomes null, which then equals no rule field.
        return values.isEmpty() ? null : values.get(0);
    }

    /** The first child element, of that name unless the name is null. */
    private static Element firstChild(Element parent, String namespace, String localName) {
        // A null parent yields null rather than an exception, which lets calls be chained. Text
        // and whitespace nodes are skipped, and namespace must be non-null whenever localName is.
        for (Node child = parent == null ? null : parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && (localName == null
                    || (namespace.equals(child.getNamespaceURI()) && localName.equals(child.getLocalName())))) {
                return (Element) child;
            }
        }
        return null;
    }

    private static Element add(Node parent, String namespace, String qualifiedName) {
        // A Document is accepted as the parent so that the root element can be created. A prefixed
        // name such as "soapenv:Envelope" gives the element that prefix.
        Document doc = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
        Element child = doc.createElementNS(namespace, qualifiedName);
        parent.appendChild(child);
        return child;
    }

    private static DocumentBuilder builder() throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness is required, since without it getLocalName and getNamespaceURI
            // return null and no name check here would match. A new builder is made for each call
            // because DocumentBuilder instances are not thread-safe.
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String write(Document doc) throws IOException {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The declaration is omitted, and the text is then encoded as UTF-8 in send to agree
            // with the charset given in the Content-Type.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // Giving the exact byte count makes a fixed-length response, and closing the body stream
        // completes it.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
