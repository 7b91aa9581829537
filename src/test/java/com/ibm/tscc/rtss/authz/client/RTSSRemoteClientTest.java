/*
 * Exercises RTSSRemoteClient end to end through XACMLProviderFactory against an
 * AuthzServiceStandIn that is loaded from policy.txt and shared by the whole class. Each test
 * builds Properties with config, gets a provider for a policy context and evaluates claimRequest
 * for one group. Small HttpServer instances with canned replies drive the SOAP-fault,
 * SAML-mismatch and timeout paths. A second service built on a keytool-made keystore drives the
 * HTTPS path. Every failure is expected to come back as exactly one Indeterminate result with the
 * processing-error status, a message naming the cause, and the request's resource id.
 */
package com.ibm.tscc.rtss.authz.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ibm.sec.authz.xacml.provider.Attribute;
import com.ibm.sec.authz.xacml.provider.Decision;
import com.ibm.sec.authz.xacml.provider.Entitlement;
import com.ibm.sec.authz.xacml.provider.EntitlementRequest;
import com.ibm.sec.authz.xacml.provider.EntitlementResponse;
import com.ibm.sec.authz.xacml.provider.IXACMLEntitlementsProvider;
import com.ibm.sec.authz.xacml.provider.IXACMLProvider;
import com.ibm.sec.authz.xacml.provider.Request;
import com.ibm.sec.authz.xacml.provider.Resource;
import com.ibm.sec.authz.xacml.provider.Result;
import com.ibm.sec.authz.xacml.provider.Subject;
import com.ibm.sec.authz.xacml.provider.XACMLProviderFactory;
import com.ibm.sec.authz.xacml.provider.XACMLRequestFactory;
import com.ibm.websphere.ssl.JSSEHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.authz.AuthzServiceStandIn;

public class RTSSRemoteClientTest {

    /**
     * Serves as the resource id, the prefix of the action ids and the provider context, so one
     * value ties the request to the policy.
     */
    static final String RENTERS = "http://claims.example/RentersInsuranceClaim";
    /**
     * Status code that every failed evaluation or entitlement query must carry.
     */
    static final String PROCESSING_ERROR = "urn:oasis:names:tc:xacml:1.0:status:processing-error";
    static final String STRING = "http://www.w3.org/2001/XMLSchema#string";
    /**
     * Issuer under which the provider's own ContextId environment attribute is added, and which
     * the context test matches on.
     */
    static final String POLICY_NS = "http://security.tivoli.ibm.com/policy/distribution";

    /**
     * Started once before all tests and stopped after them, so every test talks to the same port
     * and policy.
     */
    static AuthzServiceStandIn service;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @BeforeClass
    public static void startService() throws Exception {
        // Port 0 lets the system choose a free port, read back with getPort. The user and password
        // here match those that config sets, which is why changing the password gives a 401. The
        // two nulls leave it on plain HTTP, whereas the HTTPS test passes a keystore path and its
        // password there.
        service = new AuthzServiceStandIn(0, AuthzServiceStandIn.class.getResourceAsStream("policy.txt"),
                "test-authz", "secret", null, null);
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    /**
     * A null url leaves authz.http.url unset, which the missing-endpoint and provider-information
     * tests rely on; saml selects the SAML or plain XACML exchange.
     */
    static Properties config(String url, boolean saml) {
        Properties p = new Properties();
        // Names the class the factory instantiates, so every provider here is an RTSSRemoteClient.
        p.setProperty(XACMLProviderFactory.PROP_PROVIDER, RTSSRemoteClient.class.getName());
        if (url != null) {
            p.setProperty("authz.http.url", url);
        }
        p.setProperty("authz.useSAML", String.valueOf(saml));
        p.setProperty("authz.http.user", "test-authz");
        p.setProperty("authz.http.password.obf", "secret");
        return p;
    }

    /**
     * Port 1 is passed where nothing listens, to get a refused connection.
     */
    static String serviceUrl(String scheme, int port) {
        return scheme + "://localhost:" + port + "/rtss/authz/services/AuthzService";
    }

    /**
     * Builds a new factory from p on each call, so a property changed between two evaluate calls
     * in one test takes effect on the second.
     */
    static IXACMLProvider provider(Properties p, String context) {
        return XACMLProviderFactory.newInstance(p).getProvider(context);
    }

    /**
     * One subject with the given group id, one resource and the fileClaim action, so only the
     * group decides the answer: insurance-agent-group is permitted and customer-group denied, as
     * the tests below show.
     */
    static Request claimRequest(String group) {
        Request r = XACMLRequestFactory.newInstance(new Properties()).createRequest();
        Subject subject = new Subject();
        subject.addAttribute(new Attribute("urn:oasis:names:tc:xacml:1.0:subject:group-id", STRING, group));
        r.addSubject(subject);
        Resource resource = new Resource();
        resource.addAttribute(new Attribute("urn:oasis:names:tc:xacml:1.0:resource:resource-id", STRING, RENTERS));
        r.addResource(resource);
        r.addActionAttribute(new Attribute("urn:oasis:names:tc:xacml:1.0:action:action-id", STRING, RENTERS + "/fileClaim"));
        return r;
    }

    /**
     * Asserts exactly one result, so every caller also checks that a failure is reported as a
     * single Result rather than none or several.
     */
    static Result evaluate(Properties p, String context, String group) {
        List<Result> results = provider(p, context).evaluateRequest(claimRequest(group)).getResults();
        assertEquals(1, results.size());
        return results.get(0);
    }

    /**
     * The message check uses contains, because the status message wraps the cause in further text,
     * and it passes the full message so a failure shows it. The resource id must survive on error
     * results too.
     */
    static void assertProcessingError(Result result, String message) {
        assertEquals(Decision.INDETERMINATE, result.getDecision());
        assertEquals(PROCESSING_ERROR, result.getStatus().getStatusCode().getValue());
        assertTrue(result.getStatus().getMessage(), result.getStatus().getMessage().contains(message));
        assertEquals(RENTERS, result.getResourceId());
    }

    /** A service that answers every request with this status and SOAP body. */
    static HttpServer cannedService(int status, String body, long delayMillis) throws Exception {
        // Loopback and port 0 give a private, free port that evaluateAgainst reads back from
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The body is wrapped in a SOAP envelope once and kept as bytes, so the length sent in the
        // headers matches what is written.
        byte[] reply = ("<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body>"
                + body + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            try {
                // The delay comes before any header is sent, so a client timeout shorter than
                // delayMillis fires while waiting for the response.
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            // A fixed length lets the client read the whole body without relying on the connection
            // closing.
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * The extra properties are merged after config and can override it. The server is stopped in
     * finally even when evaluate's own assertions fail.
     */
    static Result evaluateAgainst(HttpServer server, boolean saml, Properties extra) {
        Properties p = config(serviceUrl("http", server.getAddress().getPort()), saml);
        p.putAll(extra);
        try {
            return evaluate(p, RENTERS, "insurance-agent-group");
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void samlDecisionsFromTheService() {
        // SAML exchange: the same provider permits the agent group with status ok and denies the
        // customer group.
        Properties p = config(serviceUrl("http", service.getPort()), true);
        Result permit = evaluate(p, RENTERS, "insurance-agent-group");
        assertEquals(Decision.PERMIT, permit.getDecision());
        assertEquals(RENTERS, permit.getResourceId());
        assertEquals("urn:oasis:names:tc:xacml:1.0:status:ok", permit.getStatus().getStatusCode().getValue());
        assertEquals(Decision.DENY, evaluate(p, RENTERS, "customer-group").getDecision());
    }

    @Test
    public void plainXacmlDecisionsFromTheServiceInTheProvidersContext() {
        Properties p = config(serviceUrl("http", service.getPort()), false);
        assertEquals(Decision.PERMIT, evaluate(p, RENTERS, "insurance-agent-group").getDecision());
        // A provider whose context is another URL gives NotApplicable for the renters resource, so
        // the provider's context, not the resource, chooses the policy.
        assertEquals(Decision.NOT_APPLICABLE, evaluate(p, "http://claims.example/Other", "insurance-agent-group").getDecision());
    }

    @Test
    public void contextAttributeIsAddedOnceAndACallersOwnIsKept() {
        // The provider's context is RENTERS, but a ContextId that the caller already set with the
        // policy issuer must win over it.
        IXACMLProvider provider = provider(config(serviceUrl("http", service.getPort()), false), RENTERS);
        Request own = claimRequest("insurance-agent-group");
        Attribute auto = new Attribute("ContextId", STRING, "http://claims.example/AutoInsuranceClaim");
        auto.setIssuer(POLICY_NS);
        own.addEnvironmentAttribute(auto);
        // The caller's auto-claim context does not cover the renters resource, so NotApplicable
        // shows that the caller's attribute reached the service instead of the provider's.
        assertEquals(Decision.NOT_APPLICABLE, provider.evaluateRequest(own).getResults().get(0).getDecision());
        // Null type and issuer match any ContextId, so this proves that nothing was added beside
        // the caller's attribute.
        assertEquals(Arrays.asList(auto), own.getEnvironmentAttributes("ContextId", null, null));

        Request plain = claimRequest("insurance-agent-group");
        // The first evaluation adds the ContextId; the second, on the same Request, must not add
        // it again, and the size check below proves this.
        provider.evaluateRequest(plain);
        assertEquals(Decision.PERMIT, provider.evaluateRequest(plain).getResults().get(0).getDecision());
        List<Attribute> added = plain.getEnvironmentAttributes("ContextId", STRING, POLICY_NS);
        assertEquals(1, added.size());
        assertEquals(RENTERS, added.get(0).getValue());
    }

    @Test
    public void entitlementsOfAGroup() {
        IXACMLEntitlementsProvider provider = (IXACMLEntitlementsProvider) provider(
                config(serviceUrl("http", service.getPort()), false), RENTERS);
        // For the adjuster group the service returns one entitlement on the renters resource with
        // both actions, in the order fileClaim then approveClaim.
        EntitlementResponse response = provider.getEntitlements(new EntitlementRequest(claimRequest("claims-adjuster-group")));
        assertEquals("urn:oasis:names:tc:xacml:1.0:status:ok", response.getStatus().getStatusCode().getValue());
        assertEquals(1, response.getEntitlements().size());
        Entitlement entitlement = response.getEntitlements().get(0);
        assertEquals(RENTERS, entitlement.getResourceId());
        assertEquals(Arrays.asList(RENTERS + "/fileClaim", RENTERS + "/approveClaim"), entitlement.getActionIds());
    }

    @Test
    public void entitlementsFailureGivesProcessingErrorAndNoEntitlements() {
        // Port 1 refuses the connection; the entitlement query must then report processing-error
        // with the cause, and an empty list rather than null.
        IXACMLEntitlementsProvider provider = (IXACMLEntitlementsProvider) provider(config(serviceUrl("http", 1), false), RENTERS);
        EntitlementResponse response = provider.getEntitlements(new EntitlementRequest(claimRequest("claims-adjuster-group")));
        assertEquals(PROCESSING_ERROR, response.getStatus().getStatusCode().getValue());
        assertTrue(response.getStatus().getMessage().contains("Connection refused"));
        assertTrue(response.getEntitlements().isEmpty());
    }

    @Test
    public void transportFailuresGiveOneIndeterminateResult() {
        // Three transports fail: a refused connection, no URL at all, and a wrong password.
        assertProcessingError(evaluate(config(serviceUrl("http", 1), true), RENTERS, "g"), "Connection refused");
        // A missing URL is only logged at construction; the first call fails.
        assertProcessingError(evaluate(config(null, false), RENTERS, "g"), "No endpoint");
        Properties wrongPassword = config(serviceUrl("http", service.getPort()), true);
        // Only the password differs from what the service accepts, so the HTTP 401 status has to
        // appear in the message.
        wrongPassword.setProperty("authz.http.password.obf", "wrong");
        assertProcessingError(evaluate(wrongPassword, RENTERS, "g"), "(401)");
    }

    @Test
    public void faultsAndUnexpectedSamlRepliesGiveOneIndeterminateResult() throws Exception {
        // An HTTP 500 reply carrying a SOAP Fault; its faultstring must be passed through into the
        // status message.
        assertProcessingError(evaluateAgainst(cannedService(500,
                "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>policy store down</faultstring></soapenv:Fault>",
                0), false, new Properties()), "policy store down");
        // Open tag of a SAML 2.0 Response, reused by the next two replies.
        String samlp = "<samlp:Response xmlns:samlp='urn:oasis:names:tc:SAML:2.0:protocol'";
        // A Response that answers ID_other cannot match the id the client sent, and the received
        // id must appear in the message.
        assertProcessingError(evaluateAgainst(cannedService(200, samlp + " InResponseTo='ID_other'/>", 0), true,
                new Properties()), "ID_other");
        // A bare Response with no InResponseTo and no content must end with the no-XACML-response
        // text.
        assertProcessingError(evaluateAgainst(cannedService(200, samlp + "/>", 0), true, new Properties()),
                "holds no XACML response");
    }

    @Test
    public void timeoutEndsASlowCall() throws Exception {
        Properties timeout = new Properties();
        // A timeout of 300 against a reply delayed 3000 ms; the body <x/> is never reached, and
        // the message must say timed out.
        timeout.setProperty("authz.http.timeout", "300");
        assertProcessingError(evaluateAgainst(cannedService(200, "<x/>", 3000), false, timeout), "timed out");
    }

    @Test
    public void nonIntegerTimeoutFailsConstruction() {
        Properties p = config(serviceUrl("http", service.getPort()), false);
        // A non-integer timeout fails when getProvider builds the provider, unlike a missing URL,
        // which fails only at the first evaluation.
        p.setProperty("authz.http.timeout", "5s");
        assertThrows(NumberFormatException.class, () -> provider(p, RENTERS));
    }

    @Test
    public void providerInformation() {
        // Built with no URL: none of these calls contacts the service, so all of them still work.
        IXACMLProvider provider = provider(config(null, false), RENTERS);
        assertEquals(RENTERS, provider.getContext());
        assertEquals(RTSSRemoteClient.class.getName(), provider.getIdentifier());
        assertTrue(provider.isActive());
        assertTrue(provider.refresh());
        // getEvaluationTarget throws a RuntimeException whose message is the text of the
        // unsupported-evaluation-target key.
        assertEquals("The remote XACML provider has no evaluation target: getEvaluationTarget is not supported.",
                assertThrows(RuntimeException.class, provider::getEvaluationTarget).getMessage());
    }

    @Test
    public void registrationSslReachesAnHttpsService() throws Exception {
        File keyStore = new File(temp.getRoot(), "service.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "service", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", "changeit")
                .inheritIO().start();
        // Exit code 0 means the keystore exists before the service tries to load it.
        assertEquals(0, keytool.waitFor());
        // No user or password, and the keystore with its password, make this service answer over
        // HTTPS.
        AuthzServiceStandIn https = new AuthzServiceStandIn(0, AuthzServiceStandIn.class.getResourceAsStream("policy.txt"),
                null, null, keyStore.getPath(), "changeit");
        try {
            Properties p = config(serviceUrl("https", https.getPort()), true);
            p.remove("authz.http.user");
            // Without the SSL properties set below, the call to the HTTPS service ends
            // Indeterminate.
            assertEquals(Decision.INDETERMINATE, evaluate(p, RENTERS, "insurance-agent-group").getDecision());

            // The trust store is the same PKCS12 file the service uses, so the client trusts the
            // service's own certificate.
            p.setProperty("https_enabled", "true");
            p.setProperty("com.ibm.ssl.keyStorePassword", "changeit");
            p.setProperty("com.ibm.ssl.trustStore", keyStore.getPath());
            p.setProperty("com.ibm.ssl.trustStorePassword", "changeit");
            p.setProperty("com.ibm.ssl.trustStoreType", "PKCS12");
            assertEquals(Decision.PERMIT, evaluate(p, RENTERS, "insurance-agent-group").getDecision());
            // After the call, JSSEHelper holds no SSL properties on the test thread.
            assertNull(JSSEHelper.getInstance().getSSLPropertiesOnThread());
            // The https method counts as custom authentication, which leaves registration SSL off.
            p.setProperty("authz.authnMethod", "https");
            assertEquals(Decision.INDETERMINATE, evaluate(p, RENTERS, "insurance-agent-group").getDecision());
        } finally {
            https.stop();
        }
    }
}
