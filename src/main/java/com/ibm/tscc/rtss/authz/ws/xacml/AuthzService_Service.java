/*
 * Gives the authorization port at its default or a given address, and returns the default address
 * as a string.
 */
package com.ibm.tscc.rtss.authz.ws.xacml;

public interface AuthzService_Service extends javax.xml.rpc.Service {
    public AuthzService_PortType getAuthzServiceSOAP() throws javax.xml.rpc.ServiceException;
    public java.lang.String getAuthzServiceSOAPAddress();
    public AuthzService_PortType getAuthzServiceSOAP(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
