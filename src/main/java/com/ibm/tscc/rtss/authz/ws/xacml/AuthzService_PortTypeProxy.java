/*
 * Gets a port object for the authorization service lazily and forwards each of the three calls to
 * it. The port comes from a JNDI lookup when that is enabled, and otherwise from
 * AuthzService_ServiceLocator. useJNDI drops the current port so that the next call rebuilds it.
 * The endpoint field is either pushed to the port or read back from it.
 */
package com.ibm.tscc.rtss.authz.ws.xacml;

import java.rmi.RemoteException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.rpc.ServiceException;
import javax.xml.soap.SOAPElement;

public class AuthzService_PortTypeProxy implements AuthzService_PortType {
  /**
   * This starts false and the constructor initializes at once, so JNDI is used only after
   * useJNDI(true) followed by another call.
   */
  private boolean _useJNDI = false;
  private String _endpoint = null;
  private AuthzService_PortType __authzService_PortType = null;
  
  public AuthzService_PortTypeProxy() {
    _initAuthzService_PortTypeProxy();
  }
  
  private void _initAuthzService_PortTypeProxy() {
    if (_useJNDI) {
    	try {
			InitialContext ctx = new InitialContext();
			__authzService_PortType = ((AuthzService_Service)ctx.lookup("java:comp/env/service/AuthzService")).getAuthzServiceSOAP();
		} catch (NamingException namingException) {
			namingException.printStackTrace();
		} catch (ServiceException serviceException) {
			serviceException.printStackTrace();
		}
    }
    // If the locator also fails, the port stays null, and the evaluate methods then throw
    // NullPointerException.
    if (__authzService_PortType == null) {
	    try {
	        __authzService_PortType = (new AuthzService_ServiceLocator()).getAuthzServiceSOAP();
	    } catch(ServiceException serviceException) {
	    	serviceException.printStackTrace();
	    }
    }
    // A set endpoint overrides the port's address. Otherwise the port's own address is copied
    // back, so getEndpoint reports it.
    if (__authzService_PortType != null) {
      if (_endpoint != null)
        ((javax.xml.rpc.Stub)__authzService_PortType)._setProperty("javax.xml.rpc.service.endpoint.address",_endpoint);
      else
        _endpoint = (String)((javax.xml.rpc.Stub)__authzService_PortType)._getProperty("javax.xml.rpc.service.endpoint.address");
    }
    
  }
  
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    __authzService_PortType = null;
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * When no port exists yet, the address is only stored here and is applied at the next
   * initialization.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (__authzService_PortType != null)
      ((javax.xml.rpc.Stub)__authzService_PortType)._setProperty("javax.xml.rpc.service.endpoint.address",_endpoint);
    
  }
  
  public AuthzService_PortType getAuthzService_PortType() {
    if (__authzService_PortType == null)
      _initAuthzService_PortTypeProxy();
    return __authzService_PortType;
  }
  
  public SOAPElement evaluateXACML(SOAPElement xacml_request) throws RemoteException{
    if (__authzService_PortType == null)
      _initAuthzService_PortTypeProxy();
    return __authzService_PortType.evaluateXACML(xacml_request);
  }
  
  public SOAPElement evaluateSAML(SOAPElement saml_request) throws RemoteException{
    if (__authzService_PortType == null)
      _initAuthzService_PortTypeProxy();
    return __authzService_PortType.evaluateSAML(saml_request);
  }
  
  public SOAPElement evaluateEntitlements(SOAPElement entitlement_request) throws RemoteException{
    if (__authzService_PortType == null)
      _initAuthzService_PortTypeProxy();
    return __authzService_PortType.evaluateEntitlements(entitlement_request);
  }
  
  
}
