/*
 * Declares three remote authorization calls, each taking one request XML element, returning one
 * response element, and possibly throwing RemoteException.
 */
package com.ibm.tscc.rtss.authz.ws.xacml;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.soap.SOAPElement;

public interface AuthzService_PortType extends Remote {
    public abstract SOAPElement evaluateXACML(SOAPElement xacml_request) throws RemoteException;
    public abstract SOAPElement evaluateSAML(SOAPElement saml_request) throws RemoteException;
    public abstract SOAPElement evaluateEntitlements(SOAPElement entitlement_request) throws RemoteException;
}
