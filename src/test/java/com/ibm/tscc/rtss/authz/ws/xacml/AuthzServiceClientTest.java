/*
 * Checks the client classes of the SOAP authorization service without any server.
 * AuthzService_ServiceLocator hands out stubs for its single port, AuthzServiceSOAP, at a default
 * address unless a ServiceContext maps that port name to another one. AuthzService_PortTypeProxy
 * resolves its port through a JNDI lookup when asked, otherwise through a locator. Naming supplies
 * that JNDI context through the initial-context-factory system property.
 * AuthzService_ServiceInformation is checked for its operation descriptions and type mapping.
 */
package com.ibm.tscc.rtss.authz.ws.xacml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.multiprotocol.ServiceContext;
import com.ibm.ws.webservices.multiprotocol.ServiceInformation;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;
import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;
import javax.xml.soap.SOAPElement;

import org.junit.Test;

public class AuthzServiceClientTest {

    static final String NS = "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService";
    static final String DEFAULT = "http://localhost:9080/rtss/authz/services/AuthzServiceSOAP";
    static final QName PORT = new QName(NS, "AuthzServiceSOAP");

    /**
     * The address a stub will call is read from its standard JAX-RPC endpoint property.
     */
    static String endpoint(Object port) {
        return (String) ((Stub) port)._getProperty(Stub.ENDPOINT_ADDRESS_PROPERTY);
    }

    /**
     * Maps one port name to one address; the locator uses the address only for a matching port
     * name.
     */
    static AuthzService_ServiceLocator locator(String port, String address) {
        return new AuthzService_ServiceLocator(new ServiceContext(Collections.singletonMap(port, address)));
    }

    /** A naming provider that binds one service locator under java:comp/env/service/AuthzService. */
    public static class Naming implements InitialContextFactory {
        /**
         * Static, so the test can set it before JNDI creates the context through the no-argument
         * constructor.
         */
        static Object bound;

        public Context getInitialContext(Hashtable<?, ?> environment) {
            // A dynamic proxy that answers only a lookup of the service name. Every other name or
            // method, close included, throws NameNotFoundException.
            return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
                    (proxy, method, args) -> {
                        if (method.getName().equals("lookup") && "java:comp/env/service/AuthzService".equals(String.valueOf(args[0]))) {
                            return bound;
                        }
                        throw new NameNotFoundException(method.getName());
                    });
        }
    }

    @Test
    public void locatorGivesThePortAtItsDefaultOrOverriddenAddress() throws Exception {
        AuthzService_ServiceLocator locator = new AuthzService_ServiceLocator();
        assertEquals(DEFAULT, endpoint(locator.getAuthzServiceSOAP()));
        assertEquals(DEFAULT, endpoint(locator.getPort(AuthzService_PortType.class)));
        // The override applies to the named port, whether it is asked for by QName or by
        // getAuthzServiceSOAP.
        assertEquals("http://localhost:1234/x", endpoint(locator("AuthzServiceSOAP", "http://localhost:1234/x").getPort(PORT, null)));
        // A mapping for another port name leaves AuthzServiceSOAP at its default.
        assertEquals(DEFAULT, endpoint(locator("OtherPort", "http://localhost:1234/x").getAuthzServiceSOAP()));
        Iterator<?> ports = locator.getPorts();
        assertEquals(PORT, ports.next());
        assertFalse(ports.hasNext());
    }

    @Test
    public void locatorGivesTheCallsOfItsPortAndRejectsOthers() throws Exception {
        AuthzService_ServiceLocator locator = new AuthzService_ServiceLocator();
        Call[] calls = locator.getCalls(PORT);
        // One port has three calls, and the second is EvaluateSAML.
        assertEquals(3, calls.length);
        assertEquals("EvaluateSAML", calls[1].getOperationName().getLocalPart());
        // A null or unknown port name, or an interface the locator does not serve, throws
        // ServiceException.
        assertThrows(ServiceException.class, () -> locator.getCalls(null));
        assertThrows(ServiceException.class, () -> locator.getCalls(new QName(NS, "Other")));
        assertThrows(ServiceException.class, () -> locator.getPort(new QName(NS, "Other"), AuthzService_PortType.class));
        assertThrows(ServiceException.class, () -> locator.getPort(Runnable.class));
    }

    @Test
    public void proxyResolvesThePortThroughJndiElseTheLocator() throws Exception {
        Naming.bound = locator("AuthzServiceSOAP", "http://localhost:1234/jndi");
        // The property must be cleared in finally, or later code creating an InitialContext would
        // keep reaching Naming.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Naming.class.getName());
        AuthzService_PortTypeProxy proxy = new AuthzService_PortTypeProxy();
        try {
            assertEquals(DEFAULT, proxy.getEndpoint());
            proxy.useJNDI(true);
            // A null endpoint drops the cached port, so the next getAuthzService_PortType resolves
            // again, this time through JNDI.
            proxy.setEndpoint(null);
            AuthzService_PortType port = proxy.getAuthzService_PortType();
            assertEquals("http://localhost:1234/jndi", proxy.getEndpoint());
            // Setting the endpoint after the port was handed out changes that same stub, not a
            // copy.
            proxy.setEndpoint("http://localhost:5678/set");
            assertEquals("http://localhost:5678/set", endpoint(port));
        } finally {
            System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        }
        // With the factory property cleared the lookup fails, and the proxy falls back to the
        // locator at its default address.
        proxy.useJNDI(true);
        proxy.setEndpoint(null);
        proxy.getAuthzService_PortType();
        assertEquals(DEFAULT, proxy.getEndpoint());
    }

    @Test
    public void serviceInformationDescribesTheThreeOperationsAndTheTypes() {
        ServiceInformation info = new AuthzService_ServiceInformation();
        List<String> operations = Arrays.asList("evaluateXACML", "evaluateSAML", "evaluateEntitlements");
        // With only a port name, the result is a map keyed by operation name, holding the three
        // operations.
        assertEquals(new HashSet<String>(operations), ((Map<?, ?>) info.getOperationDescriptions("AuthzServiceSOAP")).keySet());
        for (String operation : operations) {
            List<?> descriptions = info.getOperationDescriptions("AuthzServiceSOAP", operation);
            assertEquals(1, descriptions.size());
            assertEquals(operation, ((OperationDesc) descriptions.get(0)).getName());
        }
        // An unknown port, or an unknown operation on a known port, gives null.
        assertNull(info.getOperationDescriptions("Other"));
        assertNull(info.getOperationDescriptions("Other", "evaluateXACML"));
        assertNull(info.getOperationDescriptions("AuthzServiceSOAP", "evaluate"));
        String context = "urn:oasis:names:tc:xacml:2.0:context:schema:os";
        // RequestType of the XACML 2.0 context schema maps to SOAPElement; an unknown type name
        // gives null.
        assertEquals(SOAPElement.class, info.getJavaType(new QName(context, "RequestType")));
        assertNull(info.getJavaType(new QName(context, "Unknown")));
    }
}
