/*
 * Sends one XML request element to a remote authorization service and returns the XML element it
 * answers with, over three document/literal operations. A static block builds one OperationDesc
 * per operation when the class loads, and the constructor binds the stub to an engine, a
 * connection and the endpoint URL. Each public call goes through a synchronized helper that builds
 * a MessageContext on first use and caches it in a shared three-slot array. The helper hands a
 * clone of that context to an Invoke, and the reply vector is unwrapped to a SOAPElement. Callers
 * build and parse the XML themselves.
 */
package com.ibm.tscc.rtss.authz.ws.xacml;

import com.ibm.ws.webservices.engine.client.Stub;

public class AuthzServiceSOAPStub extends Stub implements AuthzService_PortType {
    public AuthzServiceSOAPStub(java.net.URL endpointURL, 
    	javax.xml.rpc.Service service) throws com.ibm.ws.webservices.engine.WebServicesFault {
    	// A null service makes the stub create its own engine Service. A caller-supplied service
    	// must be the engine's client Service class, or the casts below fail with
    	// ClassCastException.
    	if (service == null) {
            super.service = new com.ibm.ws.webservices.engine.client.Service();
        } else {
            super.service = service;
        }
        // The engine and the connection come from the same Service, so every MessageContext built
        // later uses that service's engine.
        super.engine = ((com.ibm.ws.webservices.engine.client.Service) super.service).getEngine();
        initTypeMapping();
        // Each public method checks this field first, so a null endpointURL yields a stub that
        // throws NoEndPointException on every call.
        super.cachedEndpoint = endpointURL;
        super.connection = ((com.ibm.ws.webservices.engine.client.Service) super.service).getConnection(endpointURL);
        // There is one slot per operation: 0 for evaluateXACML, 1 for evaluateSAML and 2 for
        // evaluateEntitlements. Adding an operation needs a larger array and a new index field.
        super.messageContexts = new com.ibm.ws.webservices.engine.MessageContext[3];
    }
    
    private void initTypeMapping() {
        // This runs once from the constructor, before the endpoint and connection are set. It only
        // asks the base Stub for a type mapping and keeps nothing here.
        super.getTypeMapping("");
     }

    /**
     * This field is shared by all instances. The static block at the end of the class fills it,
     * and it is read when the slot-0 prototype context is built.
     */
    private static com.ibm.ws.webservices.engine.description.OperationDesc _evaluateXACMLOperation0 = null;
    /**
     * Describes evaluateXACML: one input part, the XACML context Request element, and one output
     * part, the Response element. Both are typed as SOAPElement, so the caller supplies and
     * receives the raw element.
     */
    private static com.ibm.ws.webservices.engine.description.OperationDesc _getevaluateXACMLOperation0() {
        com.ibm.ws.webservices.engine.description.ParameterDesc[] _params0 = new com.ibm.ws.webservices.engine.description.ParameterDesc[] { 
		    new com.ibm.ws.webservices.engine.description.ParameterDesc( 
		    	com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
		    		"urn:oasis:names:tc:xacml:2.0:context:schema:os", "Request"), 
		    		(byte) 1, 
		    		com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
		    			"urn:oasis:names:tc:xacml:2.0:context:schema:os", "RequestType"), 
		    			javax.xml.soap.SOAPElement.class, false, false, false, false, true, false)};
        
        // These options repeat the element QName above in {namespace}local form, so a change to
        // one needs the same change to the other.
        _params0[0].setOption("partQNameString","{urn:oasis:names:tc:xacml:2.0:context:schema:os}Request");
        _params0[0].setOption("partName","Request");
        com.ibm.ws.webservices.engine.description.ParameterDesc _returnDesc0 = new com.ibm.ws.webservices.engine.description.ParameterDesc( 
        		com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
        			"urn:oasis:names:tc:xacml:2.0:context:schema:os", "Response"), 
        			(byte) 2, 
        			com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
        				"urn:oasis:names:tc:xacml:2.0:context:schema:os", "ResponseType"), 
        				javax.xml.soap.SOAPElement.class, true, false, false, false, true, false);
        _returnDesc0.setOption("partQNameString","{urn:oasis:names:tc:xacml:2.0:context:schema:os}Response");
        _returnDesc0.setOption("partName","Response");
        // No typed faults are declared, so a fault reply reaches evaluateXACML only as a generic
        // WebServicesFault.
        com.ibm.ws.webservices.engine.description.FaultDesc[] _faults0 = new com.ibm.ws.webservices.engine.description.FaultDesc[] { };
        // The last argument is the SOAPAction URI. The same string is set again on the
        // MessageContext in _getevaluateXACMLInvoke0, so the two must change together.
        _evaluateXACMLOperation0 = new com.ibm.ws.webservices.engine.description.OperationDesc(
        		"evaluateXACML", 
        		com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "EvaluateXACML"), 
        			_params0, _returnDesc0, _faults0, 
        			"http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService/XACML");
        _evaluateXACMLOperation0.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService", "AuthzService"));
        _evaluateXACMLOperation0.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService", "EvaluateXACMLResponse"));
        _evaluateXACMLOperation0.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService", "AuthzService"));
        _evaluateXACMLOperation0.setOption("buildNum", "cf190834.07");
        _evaluateXACMLOperation0.setOption("targetNamespace", "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService");
        _evaluateXACMLOperation0.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService", "EvaluateXACMLRequest"));
        // With document style and literal use, the request element goes into the SOAP body as
        // given, with no RPC wrapper and no encoding.
        _evaluateXACMLOperation0.setUse( com.ibm.ws.webservices.engine.enumtype.Use.LITERAL);
        _evaluateXACMLOperation0.setStyle(com.ibm.ws.webservices.engine.enumtype.Style.DOCUMENT);
        // The descriptor is already stored in the static field above, so the static block's
        // assignment writes the same object again.
        return _evaluateXACMLOperation0;
    }
    private int _evaluateXACMLIndex0 = 0;
    /**
     * The method is synchronized on the stub, so two threads cannot both find the slot empty and
     * build separate prototypes. The lock covers only building and cloning; invoke() runs after
     * the method returns.
     */
    private synchronized com.ibm.ws.webservices.engine.client.Stub.Invoke _getevaluateXACMLInvoke0(
    	Object[] parameters) throws com.ibm.ws.webservices.engine.WebServicesFault {
    	com.ibm.ws.webservices.engine.MessageContext mc = super.messageContexts[_evaluateXACMLIndex0];
        // The context is built only on this stub's first evaluateXACML call. Later calls reuse the
        // cached prototype.
        if (mc == null) {
            mc = new com.ibm.ws.webservices.engine.MessageContext(super.engine);
            mc.setOperation(_evaluateXACMLOperation0);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService/XACML");
            mc.setEncodingStyle("");
            // These turn off the engine's send_type_attr and sendMultiRefs options for this
            // literal operation.
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            // The base Stub primes the prototype once, before it is cached, so every later clone
            // carries that setup.
            super.primeMessageContext(mc);
            super.messageContexts[_evaluateXACMLIndex0] = mc;
        }
        try {
            // Each call gets its own clone, so state set during one invoke never reaches the
            // cached prototype. A failed clone is rethrown as a WebServicesFault.
            mc = (com.ibm.ws.webservices.engine.MessageContext) mc.clone();
        } catch (CloneNotSupportedException cnse) {
            throw com.ibm.ws.webservices.engine.WebServicesFault.makeFault(cnse);
        }
        return new com.ibm.ws.webservices.engine.client.Stub.Invoke(this, connection, mc, parameters);
    }
    
    /**
     * Sends one XACML request element and returns the first value of the reply.
     */
    public javax.xml.soap.SOAPElement evaluateXACML(javax.xml.soap.SOAPElement xacml_request) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new com.ibm.ws.webservices.engine.NoEndPointException();
        }
        java.util.Vector _resp = null;
		try {
			_resp = _getevaluateXACMLInvoke0(new Object[] { xacml_request }).invoke();
		} catch (com.ibm.ws.webservices.engine.WebServicesFault wsf) {
	        // A SOAPFaultException carried inside the engine fault is thrown on its own, so
	        // callers can inspect the service's SOAP fault. Any other fault is rethrown unchanged.
	        Exception e = wsf.getUserException();
	        if (e instanceof javax.xml.rpc.soap.SOAPFaultException) {
	            throw (javax.xml.rpc.soap.SOAPFaultException) e;
	        } else throw wsf;
	    }
        javax.xml.soap.SOAPElement _ret = null;
	    try {
	        // The first element of the reply vector holds the return part, and a direct cast is
	        // tried first.
	        _ret = (javax.xml.soap.SOAPElement) ((com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue) 
	        	_resp.get(0)).getValue();
	    } catch (Exception e) {
	        // If the direct cast fails for any reason, the same value goes through the base Stub's
	        // convert. An empty reply vector makes get(0) throw again here, and that exception
	        // reaches the caller.
	        _ret = (javax.xml.soap.SOAPElement) super.convert(
	        	((com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue) _resp.get(0)).getValue(), 
	        	javax.xml.soap.SOAPElement.class);
	    }
	    return _ret;
    }

    private static com.ibm.ws.webservices.engine.description.OperationDesc _evaluateSAMLOperation1 = null;
    /**
     * Describes evaluateSAML: the input is an XACMLAuthzDecisionQuery element and the output is a
     * SAML 2.0 protocol Response, both raw SOAPElement values.
     */
    private static com.ibm.ws.webservices.engine.description.OperationDesc _getevaluateSAMLOperation1() {
        com.ibm.ws.webservices.engine.description.ParameterDesc[] _params1 = new com.ibm.ws.webservices.engine.description.ParameterDesc[] { 
		    new com.ibm.ws.webservices.engine.description.ParameterDesc(
		    	com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
		    		"urn:oasis:xacml:2.0:saml:protocol:schema:os", "XACMLAuthzDecisionQuery"), 
		    		(byte) 1, 
		    		com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
		    			"urn:oasis:xacml:2.0:saml:protocol:schema:os", "XACMLAuthzDecisionQueryType"), 
		    			javax.xml.soap.SOAPElement.class, false, false, false, false, true, false)};
        
        _params1[0].setOption("partQNameString","{urn:oasis:xacml:2.0:saml:protocol:schema:os}XACMLAuthzDecisionQuery");
        _params1[0].setOption("partName","XACMLAuthzDecisionQuery");
        com.ibm.ws.webservices.engine.description.ParameterDesc _returnDesc1 = new com.ibm.ws.webservices.engine.description.ParameterDesc( 
        		com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
        			"urn:oasis:names:tc:SAML:2.0:protocol", "Response"), 
        			(byte) 2, 
        			com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
        				"urn:oasis:names:tc:SAML:2.0:protocol", "ResponseType"), 
        				javax.xml.soap.SOAPElement.class, true, false, false, false, true, false);
        _returnDesc1.setOption("partQNameString","{urn:oasis:names:tc:SAML:2.0:protocol}Response");
        _returnDesc1.setOption("partName","Response");
        com.ibm.ws.webservices.engine.description.FaultDesc[] _faults1 = new com.ibm.ws.webservices.engine.description.FaultDesc[] { };
        // This SOAPAction URI is repeated in _getevaluateSAMLInvoke1, so keep the two equal.
        _evaluateSAMLOperation1 = new com.ibm.ws.webservices.engine.description.OperationDesc(
        		"evaluateSAML", 
        		com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "EvaluateSAML"), 
        			_params1, _returnDesc1, _faults1, 
        			"http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService/SAML");
        _evaluateSAMLOperation1.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService", "AuthzService"));
        _evaluateSAMLOperation1.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService", "EvaluateSAMLResponse"));
        _evaluateSAMLOperation1.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService", "AuthzService"));
        _evaluateSAMLOperation1.setOption("buildNum", "cf190834.07");
        _evaluateSAMLOperation1.setOption("targetNamespace", "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService");
        _evaluateSAMLOperation1.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService", "EvaluateSAMLRequest"));
        _evaluateSAMLOperation1.setUse( com.ibm.ws.webservices.engine.enumtype.Use.LITERAL);
        _evaluateSAMLOperation1.setStyle(com.ibm.ws.webservices.engine.enumtype.Style.DOCUMENT);
        return _evaluateSAMLOperation1;
    }
    /**
     * Slot 1 in messageContexts.
     */
    private int _evaluateSAMLIndex1 = 1;

    /**
     * Follows the same lazy build, cache and clone steps as the XACML helper, using slot 1, the
     * SAML descriptor and the SAML SOAPAction.
     */
    private synchronized com.ibm.ws.webservices.engine.client.Stub.Invoke _getevaluateSAMLInvoke1(Object[] parameters) throws com.ibm.ws.webservices.engine.WebServicesFault {
    	com.ibm.ws.webservices.engine.MessageContext mc = super.messageContexts[_evaluateSAMLIndex1];
        if (mc == null) {
            mc = new com.ibm.ws.webservices.engine.MessageContext(super.engine);
            mc.setOperation(_evaluateSAMLOperation1);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService/SAML");
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(mc);
            super.messageContexts[_evaluateSAMLIndex1] = mc;
        }
        try {
            mc = (com.ibm.ws.webservices.engine.MessageContext) mc.clone();
        } catch (CloneNotSupportedException cnse) {
            throw com.ibm.ws.webservices.engine.WebServicesFault.makeFault(cnse);
        }
        return new com.ibm.ws.webservices.engine.client.Stub.Invoke(this, connection, mc, parameters);
    }

    /**
     * Follows the same flow as evaluateXACML: endpoint check, invoke through slot 1,
     * SOAPFaultException unwrapping, then the first reply value with convert as fallback.
     */
    public javax.xml.soap.SOAPElement evaluateSAML(javax.xml.soap.SOAPElement saml_request) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new com.ibm.ws.webservices.engine.NoEndPointException();
        }
        java.util.Vector _resp = null;
		try {
			_resp = _getevaluateSAMLInvoke1(new Object[] { saml_request }).invoke();
		} catch (com.ibm.ws.webservices.engine.WebServicesFault wsf) {
	        Exception e = wsf.getUserException();
	        if (e instanceof javax.xml.rpc.soap.SOAPFaultException) {
	            throw (javax.xml.rpc.soap.SOAPFaultException) e;
	        } else throw wsf;
	    }
        javax.xml.soap.SOAPElement _ret = null;
	    try {
	        _ret = (javax.xml.soap.SOAPElement) ((com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue) 
	        	_resp.get(0)).getValue();
	    } catch (Exception e) {
	        _ret = (javax.xml.soap.SOAPElement) super.convert(
	        	((com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue) _resp.get(0)).getValue(), 
	        	javax.xml.soap.SOAPElement.class);
	    }
	    return _ret;
    }

    private static com.ibm.ws.webservices.engine.description.OperationDesc _evaluateEntitlementsOperation2 = null;
    /**
     * Describes evaluateEntitlements: the request and response are the EntitlementRequest and
     * EntitlementResponse elements of one entitlements namespace, passed as SOAPElement.
     */
    private static com.ibm.ws.webservices.engine.description.OperationDesc _getevaluateEntitlementsOperation2() {
        com.ibm.ws.webservices.engine.description.ParameterDesc[] _params2 = new com.ibm.ws.webservices.engine.description.ParameterDesc[] { 
		    new com.ibm.ws.webservices.engine.description.ParameterDesc(
		    	com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
		    		"http://security.tivoli.ibm.com/schemas/entitlements", "EntitlementRequest"), 
		    		(byte) 1, 
		    		com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
		    			"http://security.tivoli.ibm.com/schemas/entitlements", "EntitlementRequestType"), 
		    			javax.xml.soap.SOAPElement.class, false, false, false, false, true, false)};
        
        _params2[0].setOption("partQNameString","{http://security.tivoli.ibm.com/schemas/entitlements}EntitlementRequest");
        _params2[0].setOption("partName","EntitlementRequest");
        
        com.ibm.ws.webservices.engine.description.ParameterDesc _returnDesc2 = new com.ibm.ws.webservices.engine.description.ParameterDesc( 
        		com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
        			"http://security.tivoli.ibm.com/schemas/entitlements", "EntitlementResponse"), 
        			(byte) 2, 
        			com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
        				"http://security.tivoli.ibm.com/schemas/entitlements", "EntitlementResponseType"), 
        				javax.xml.soap.SOAPElement.class, true, false, false, false, true, false);
        _returnDesc2.setOption("partQNameString","{http://security.tivoli.ibm.com/schemas/entitlements}EntitlementResponse");
        _returnDesc2.setOption("partName","EntitlementResponse");
        com.ibm.ws.webservices.engine.description.FaultDesc[] _faults2 = new com.ibm.ws.webservices.engine.description.FaultDesc[] { };
        // The SOAPAction URI is repeated in _getevaluateEntitlementsInvoke2.
        _evaluateEntitlementsOperation2 = new com.ibm.ws.webservices.engine.description.OperationDesc("evaluateEntitlements", 
        		com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "EvaluateEntitlements"), 
        			_params2, _returnDesc2, _faults2, 
        			"http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService/Entitlements");
        _evaluateEntitlementsOperation2.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService", "AuthzService"));
        _evaluateEntitlementsOperation2.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService", "EvaluateEntitlementResponse"));
        _evaluateEntitlementsOperation2.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService", "AuthzService"));
        _evaluateEntitlementsOperation2.setOption("buildNum", "cf190834.07");
        _evaluateEntitlementsOperation2.setOption("targetNamespace", "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService");
        _evaluateEntitlementsOperation2.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
            "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService", "EvaluateEntitlementRequest"));
        _evaluateEntitlementsOperation2.setUse( com.ibm.ws.webservices.engine.enumtype.Use.LITERAL);
        _evaluateEntitlementsOperation2.setStyle(com.ibm.ws.webservices.engine.enumtype.Style.DOCUMENT);
        return _evaluateEntitlementsOperation2;
    }
    /**
     * Slot 2 is the last index the three-element array allows.
     */
    private int _evaluateEntitlementsIndex2 = 2;

    /**
     * Same pattern as the other helpers, using slot 2 and the Entitlements descriptor and
     * SOAPAction.
     */
    private synchronized com.ibm.ws.webservices.engine.client.Stub.Invoke _getevaluateEntitlementsInvoke2(
    	Object[] parameters) throws com.ibm.ws.webservices.engine.WebServicesFault {
    	com.ibm.ws.webservices.engine.MessageContext mc = super.messageContexts[_evaluateEntitlementsIndex2];
        if (mc == null) {
            mc = new com.ibm.ws.webservices.engine.MessageContext(super.engine);
            mc.setOperation(_evaluateEntitlementsOperation2);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService/Entitlements");
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(mc);
            super.messageContexts[_evaluateEntitlementsIndex2] = mc;
        }
        try {
            mc = (com.ibm.ws.webservices.engine.MessageContext) mc.clone();
        } catch (CloneNotSupportedException cnse) {
            throw com.ibm.ws.webservices.engine.WebServicesFault.makeFault(cnse);
        }
        return new com.ibm.ws.webservices.engine.client.Stub.Invoke(this, connection, mc, parameters);
    }

    /**
     * Same flow as evaluateXACML, through slot 2.
     */
    public javax.xml.soap.SOAPElement evaluateEntitlements(javax.xml.soap.SOAPElement entitlement_request) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new com.ibm.ws.webservices.engine.NoEndPointException();
        }
        java.util.Vector _resp = null;
		try {
			_resp = _getevaluateEntitlementsInvoke2(new Object[] { entitlement_request }).invoke();
		} catch (com.ibm.ws.webservices.engine.WebServicesFault wsf) {
	        Exception e = wsf.getUserException();
	        if (e instanceof javax.xml.rpc.soap.SOAPFaultException) {
	            throw (javax.xml.rpc.soap.SOAPFaultException) e;
	        } else throw wsf;
	    }
        javax.xml.soap.SOAPElement _ret = null;
	    try {
	        _ret = (javax.xml.soap.SOAPElement) ((com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue) 
	        	_resp.get(0)).getValue();
	    } catch (Exception e) {
	        _ret = (javax.xml.soap.SOAPElement) super.convert(
	        	((com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue) _resp.get(0)).getValue(), 
	        	javax.xml.soap.SOAPElement.class);
	    }
	    return _ret;
    }
    
    static {
        // This block comes after the three field declarations, whose null initializers run first
        // in textual order. Moving it above them would reset the descriptors to null. It finishes
        // before any constructor runs, so every prototype context sees a built descriptor.
        _evaluateXACMLOperation0 = _getevaluateXACMLOperation0();
        _evaluateSAMLOperation1 = _getevaluateSAMLOperation1();
        _evaluateEntitlementsOperation2 = _getevaluateEntitlementsOperation2();
    }
}
