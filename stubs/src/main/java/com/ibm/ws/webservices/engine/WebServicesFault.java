/*
 * Stand-in for the application server's SOAP engine (not available here): a failed web-service
 * call. A SOAP fault from the service comes with a SOAPFaultException as its user exception.
 */
package com.ibm.ws.webservices.engine;

import java.rmi.RemoteException;

import javax.xml.rpc.soap.SOAPFaultException;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;

public class WebServicesFault extends RemoteException {

    private static final long serialVersionUID = 1L;

    private final Exception userException;

    public WebServicesFault(String message) {
        this(message, null);
    }

    public WebServicesFault(String message, Exception userException) {
        super(message);
        this.userException = userException;
    }

    /**
     * Wraps the exception. Axis writes the faults it raises itself (HTTP errors, unreachable
     * services) in its own namespace; any other fault came from the service.
     */
    public static WebServicesFault makeFault(Exception e) {
        if (e instanceof WebServicesFault) {
            return (WebServicesFault) e;
        }
        if (e instanceof AxisFault) {
            AxisFault fault = (AxisFault) e;
            if (!Constants.NS_URI_AXIS.equals(fault.getFaultCode().getNamespaceURI())) {
                return new WebServicesFault(fault.getFaultString(), new SOAPFaultException(
                        fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), null));
            }
            return new WebServicesFault(fault.getFaultString(), e);
        }
        return new WebServicesFault(e.toString(), e);
    }

    public Exception getUserException() {
        return userException;
    }
}
