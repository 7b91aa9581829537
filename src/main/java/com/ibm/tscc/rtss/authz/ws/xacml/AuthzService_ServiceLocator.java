/*
 * Locates the AuthzServiceSOAP port of the AuthzService web service and hands out client stubs for
 * it. Callers reach a stub through getAuthzServiceSOAP or getPort. The no-argument form takes the
 * endpoint from the context's override map, or else the built-in default, and passes it to the URL
 * form. The URL form asks the inherited getStub to build the named stub class and stamps it with
 * the current WSDD port name. That name is mutable state, so setPortNamePrefix and
 * setAuthzServiceSOAPWSDDPortName affect only stubs created afterwards.
 */
package com.ibm.tscc.rtss.authz.ws.xacml;

import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.multiprotocol.AgnosticService;
import com.ibm.ws.webservices.multiprotocol.GeneratedService;
import com.ibm.ws.webservices.multiprotocol.ServiceContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ServiceException;

public class AuthzService_ServiceLocator extends AgnosticService implements GeneratedService, AuthzService_Service
{

    public AuthzService_ServiceLocator()
    {
        super(QNameTable.createQName("http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService", "AuthzService"));
        // Both constructors record the locator class name in the context, so it is set whichever
        // path builds the locator.
        context.setLocatorName("com.ibm.tscc.rtss.authz.ws.xacml.AuthzService_ServiceLocator");
    }

    public AuthzService_ServiceLocator(ServiceContext ctx)
    {
        super(ctx);
        context.setLocatorName("com.ibm.tscc.rtss.authz.ws.xacml.AuthzService_ServiceLocator");
    }

    /**
     * Returned by getAuthzServiceSOAPAddress whenever the context supplies no override for this
     * port.
     */
    private final String authzServiceSOAP_address = "http://localhost:9080/rtss/authz/services/AuthzServiceSOAP";

    // Uses an overriding endpoint from the service context when one is configured for this port.
    public String getAuthzServiceSOAPAddress()
    {
        String overriddingEndpoint;
        // A null override map means no overrides exist, so the default is returned without any
        // lookup.
        if(context.getOverriddingEndpointURIs() == null)
            return authzServiceSOAP_address;
        overriddingEndpoint = context.getOverriddingEndpointURIs().get("AuthzServiceSOAP");
        if(overriddingEndpoint != null)
            return overriddingEndpoint;
        else
            return authzServiceSOAP_address;
    }

    /**
     * Fixed key for the namespace map and getStub, while the WSDD port name below may be changed
     * or prefixed.
     */
    private String authzServiceSOAPPortName = "AuthzServiceSOAP";
    private String authzServiceSOAPWSDDPortName = "AuthzServiceSOAP";

    public String getAuthzServiceSOAPWSDDPortName()
    {
        return authzServiceSOAPWSDDPortName;
    }

    public void setAuthzServiceSOAPWSDDPortName(String name)
    {
        authzServiceSOAPWSDDPortName = name;
    }

    public AuthzService_PortType getAuthzServiceSOAP() throws ServiceException
    {
        URL endpoint;
        try
        {
            endpoint = new URL(getAuthzServiceSOAPAddress());
        }
        catch(MalformedURLException e)
        {
            // A malformed address, such as a bad override string, gives null rather than a
            // ServiceException, so callers here and in getPort can receive null.
            return null;
        }
        return getAuthzServiceSOAP(endpoint);
    }

    public AuthzService_PortType getAuthzServiceSOAP(URL portAddress) throws ServiceException
    {
        // The stub class is given by name for the base class to load, and the namespace comes from
        // the lazily built port map.
        AuthzService_PortType _stub = (AuthzService_PortType)getStub(authzServiceSOAPPortName, (String)getPort2NamespaceMap().get(authzServiceSOAPPortName), AuthzService_PortType.class, "com.ibm.tscc.rtss.authz.ws.xacml.AuthzServiceSOAPStub", portAddress.toString());
        // Only engine Stub instances take a port name; any other object is returned as it is.
        if(_stub instanceof Stub)
            ((Stub)_stub).setPortName(authzServiceSOAPWSDDPortName);
        return _stub;
    }

    public Remote getPort(Class serviceEndpointInterface) throws ServiceException
    {
        try
        {
            // Matches AuthzService_PortType or any subinterface of it, and any failure while
            // building the stub is rewrapped as a ServiceException.
            if(AuthzService_PortType.class.isAssignableFrom(serviceEndpointInterface))
                return getAuthzServiceSOAP();
        }
        catch(Throwable t)
        {
            throw new ServiceException(t);
        }
        // Reached for a null or unrelated interface; the message reports "null" for a null
        // argument.
        throw new ServiceException("WSWS3273E: Error: There is no stub implementation for the interface:  " + (serviceEndpointInterface != null ? serviceEndpointInterface.getName() : "null"));
    }

    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException
    {
        String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so a QName in any namespace with this local name
        // selects the port.
        if("AuthzServiceSOAP".equals(inputPortName))
            return getAuthzServiceSOAP();
        else
            throw new ServiceException();
    }

    public void setPortNamePrefix(String prefix)
    {
        // A null prefix gives "null/AuthzServiceSOAP" instead of failing.
        authzServiceSOAPWSDDPortName = prefix + "/" + authzServiceSOAPPortName;
    }

    public QName getServiceName()
    {
        return QNameTable.createQName("http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService", "AuthzService");
    }

    private Map port2NamespaceMap;

    /**
     * Synchronized so that concurrent first calls build and publish a single map.
     */
    protected synchronized Map getPort2NamespaceMap()
    {
        if(port2NamespaceMap == null)
        {
            port2NamespaceMap = new HashMap();
            port2NamespaceMap.put("AuthzServiceSOAP", "http://schemas.xmlsoap.org/wsdl/soap/");
        }
        return port2NamespaceMap;
    }

    private HashSet ports;

    public Iterator getPorts()
    {
        if(ports == null)
        {
            // Each key of the namespace map is paired with the service namespace, giving one port
            // QName here.
            ports = new HashSet();
            String serviceNamespace = getServiceName().getNamespaceURI();
            for(Iterator i = getPort2NamespaceMap().keySet().iterator(); i.hasNext();)
                ports.add(QNameTable.createQName(serviceNamespace, (String)i.next()));
        }
        return ports.iterator();
    }

    public Call[] getCalls(QName portName) throws ServiceException
    {
        if(portName == null)
            throw new ServiceException("WSWS3062E: Error: portName should not be null.");
        // Returns one Call per operation of this port, in a fixed order of three.
        if(portName.getLocalPart().equals("AuthzServiceSOAP"))
            return (new Call[] {
                createCall(portName, "EvaluateXACML", "null"), createCall(portName, "EvaluateSAML", "null"), createCall(portName, "EvaluateEntitlements", "null")
            });
        else
            throw new ServiceException("WSWS3062E: Error: portName should not be null.");
    }
}
