/*
 * Sends XACML authorization and entitlement requests to a remote web service and hands back the
 * replies through the provider interfaces. The constructor reads the properties to set up the
 * service proxy (endpoint, authentication method, credentials, registration SSL, timeout), the
 * SAML switch, a request factory and a SAML helper. evaluateRequest adds a context attribute to
 * the request and, when configured, puts SSL properties on the calling thread. It then sends
 * either a SAML-wrapped or a plain XACML payload and turns any exception into an Indeterminate
 * response instead of throwing. getEntitlements follows the same path without SAML, and on failure
 * it returns an empty entitlement list with an error status.
 */
package com.ibm.tscc.rtss.authz.client;

import com.ibm.sec.authz.xacml.policy.EvaluationTarget;
import com.ibm.sec.authz.xacml.policy.Obligation;
import com.ibm.sec.authz.xacml.provider.Attribute;
import com.ibm.sec.authz.xacml.provider.Decision;
import com.ibm.sec.authz.xacml.provider.Entitlement;
import com.ibm.sec.authz.xacml.provider.EntitlementRequest;
import com.ibm.sec.authz.xacml.provider.EntitlementResponse;
import com.ibm.sec.authz.xacml.provider.IXACMLEntitlementsProvider;
import com.ibm.sec.authz.xacml.provider.IXACMLProvider;
import com.ibm.sec.authz.xacml.provider.Request;
import com.ibm.sec.authz.xacml.provider.Response;
import com.ibm.sec.authz.xacml.provider.Result;
import com.ibm.sec.authz.xacml.provider.Status;
import com.ibm.sec.authz.xacml.provider.StatusCode;
import com.ibm.sec.authz.xacml.provider.XACMLProviderFactory;
import com.ibm.sec.authz.xacml.provider.XACMLRequestFactory;
import com.ibm.tscc.rtss.authz.client.internal.SAMLHelper;
import com.ibm.tscc.rtss.authz.ws.xacml.AuthzService_PortType;
import com.ibm.tscc.rtss.authz.ws.xacml.AuthzService_PortTypeProxy;
import com.ibm.tscc.rtss.i18n.msgs.SecurityAuthzMessages;
import com.ibm.tscc.rtss.resources.MsgUtil;
import com.ibm.websphere.ssl.JSSEHelper;
import com.ibm.websphere.webservices.soap.IBMSOAPFactory;
import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.xmlsoap.SOAPFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import org.w3c.dom.Element;

/**
 * One instance serves many calls: the proxy, the request factory, the SAML helper and the context
 * attribute are built once in the constructor and reused for every request.
 */
public class RTSSRemoteClient implements IXACMLProvider, IXACMLEntitlementsProvider {
	
	public static final String RTSSRemoteClient_java_sourceCodeID = "$Id: %Z%%M%  %I% %W% %E% %U% %Z% $"; //$NON-NLS-1$
	
	public static final String RTSSRemoteClient_java_copyright = 
		"Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
		"5724-S24\n" + //$NON-NLS-1$
		"(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + //$NON-NLS-1$
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +	//$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n"; //$NON-NLS-1$

	// Logger
	private static final Logger _logger = Logger.getLogger( RTSSRemoteClient.class.getName() );

	// Policy distribution stuff
	private static final String POLICY_DISTRIBUTION_NS = "http://security.tivoli.ibm.com/policy/distribution";
	/**
	 * Attribute id of the environment attribute that carries the context; addContextToRequest
	 * matches on this id, the string datatype and POLICY_DISTRIBUTION_NS as issuer.
	 */
	private static final String POLICY_DISTRIBUTION_CONTEXTID = "ContextId";	

	// Configuration property keys
	public static final String CONFIG_AUTH_SERVICE_URL = "authz.http.url";
	/**
	 * Read with Boolean.parseBoolean, so only "true" in any case turns SAML on; when the property
	 * is absent SAML stays off.
	 */
	public static final String CONFIG_USE_SAML_TRANSPORT = "authz.useSAML";
	/**
	 * Compared case-insensitively with "http" (the default) and "https"; any other value sets no
	 * credentials and counts as no custom authentication.
	 */
	public static final String CONFIG_AUTHENTICATION_METHOD = "authz.authnMethod";
	public static final String CONFIG_AUTHENTICATION_USERNAME = "authz.http.user";
	/**
	 * The value is passed to the stub as the password exactly as read, with no transformation
	 * here.
	 */
	public static final String CONFIG_AUTHENTICATION_PASSWORD = "authz.http.password.obf";
	/**
	 * Parsed with Integer.parseInt in configurePort and logged as milliseconds; a non-numeric
	 * value throws NumberFormatException out of the constructor.
	 */
	public static final String CONFIG_TIMEOUT = "authz.http.timeout";

	// Messages bundle
	private static String _authzMessageBundle = SecurityAuthzMessages.class.getName();

	// XACML server stuffs
	private final String _context;                  // for this context
	private final String _identifier;	            // using this identifier
	/**
	 * Created once in the constructor; every evaluateRequest and getEntitlements call goes through
	 * this same proxy.
	 */
	private AuthzService_PortType _port;
	private boolean _useSAML = false;
	private XACMLRequestFactory	 _reqFactory;
	private SAMLHelper _samlHelper;
	/**
	 * Replaced in configurePort when CONFIG_AUTHENTICATION_METHOD is set.
	 */
	private String _authMethod = "http";
	/**
	 * Kept so that the whole property set can be pushed onto the calling thread as SSL settings
	 * when _useRegistrationSSL is true.
	 */
	private Properties _configuration = null;
	/**
	 * Becomes true only when there is no custom authentication, "https_enabled" is "true" and
	 * "com.ibm.ssl.keyStorePassword" is non-empty.
	 */
	private boolean _useRegistrationSSL = false;

	// policy distribution stuff 
	private final Attribute _contextAttribute;
	
	// A thread-local SOAP Factory
	private ThreadLocal<SOAPFactory> _soapFactory = new ThreadLocal<SOAPFactory>();

	/**
	 * Creates a remote XACML provider for the given context and identifier, configured from the given properties.
	 */
	public RTSSRemoteClient(  final String context, 
			final String identifier, 
			final XACMLProviderFactory provFactory, 
			final Properties p ) {
		if( _logger.isLoggable( Level.FINEST ) ) {
			_logger.log( Level.FINEST, "Creating remote XACML provider instance for context '"+ //$NON-NLS-1$
					context +"' and identifier '"+ //$NON-NLS-1$
					identifier +"'" ); //$NON-NLS-1$
		}

		// Stash away context and identifier (for getContext and getIdentifier)
		_context = context;
		_identifier = identifier;
		_configuration = p;
		// create port obj, get info from configuration
		_port = new AuthzService_PortTypeProxy();

		// A missing URL is only logged at SEVERE; construction carries on and the endpoint is set
		// to null.
		final String url = p.getProperty(CONFIG_AUTH_SERVICE_URL);
		if (url == null) {
			String error = MsgUtil.getString(_authzMessageBundle, "AUTHZ_NO_HTTP_URL");
			_logger.log(Level.SEVERE, error);
		}
		// Must run before any request is sent, since it sets _authMethod and _useRegistrationSSL,
		// which the request methods read.
		configurePort(_port, context, url, p);
		

		// if use SAML on http transport layer, is default to false
		final String samlProp = p.getProperty(CONFIG_USE_SAML_TRANSPORT);
		if(samlProp != null) {
			this._useSAML = Boolean.parseBoolean(samlProp);
		}

		this._reqFactory = XACMLRequestFactory.newInstance(p);

		// A SOAPException from the helper is wrapped in a RuntimeException, so construction fails
		// outright.
		try {
			this._samlHelper = new SAMLHelper(p);
		} catch (SOAPException e) {
			throw new RuntimeException(e);		
		}
		
		// Initialize policy distribution stuff
		_contextAttribute = new Attribute(POLICY_DISTRIBUTION_CONTEXTID, "http://www.w3.org/2001/XMLSchema#string", context );
		_contextAttribute.setIssuer( POLICY_DISTRIBUTION_NS );
	}
	
	private void configurePort(AuthzService_PortType port, //
			String context, //
			String url, //
			Properties props) {
		// Both casts assume the port is an AuthzService_PortTypeProxy, which the constructor
		// guarantees; properties and the timeout go on the underlying Stub.
		Stub stub = (Stub)((AuthzService_PortTypeProxy)port).getAuthzService_PortType();        	

		((AuthzService_PortTypeProxy)port).setEndpoint(url);
		final String authMethod = props.getProperty(CONFIG_AUTHENTICATION_METHOD);
		if(authMethod != null) {
			_authMethod = authMethod;
		}
		boolean customAuth = false;
		// For "http", a non-empty user name and password become JAX-RPC basic-auth properties on
		// the stub.
		if (_authMethod.equalsIgnoreCase("http")) {
			final String userName = props.getProperty(CONFIG_AUTHENTICATION_USERNAME);
			final String password = props.getProperty(CONFIG_AUTHENTICATION_PASSWORD);
			if(_logger.isLoggable(Level.FINEST)) {
				_logger.log( Level.FINEST, "http user = "+userName ); //$NON-NLS-1$
				_logger.log( Level.FINEST, "http password = "+(password==null?"[unset]":"[*****])" )); //$NON-NLS-1$ //$NON-NLS-2$
			}

			// If we have a user name, set it
			if ((userName != null) && (userName.length() > 0)) {
				stub._setProperty("javax.xml.rpc.security.auth.username", userName);
				customAuth = true;															
			}
			
			// If we have a password, set that too
			if ((password != null) && (password.length() > 0)) {
				stub._setProperty("javax.xml.rpc.security.auth.password", password);										
			}

			// Should we enable WebSphere SSL for the server authentication?
		} else if (_authMethod.equalsIgnoreCase("https")) {
			customAuth = true;
		}
		// No custom authentication: use the registration SSL settings if HTTPS is enabled
		if (!customAuth) {
			String https_enabled = props.getProperty("https_enabled");
			if ( (https_enabled != null) && (https_enabled.equalsIgnoreCase("true")) ) {
				// get keystore password, check not null/empty
				String keystore_password = props.getProperty("com.ibm.ssl.keyStorePassword");
				if ((keystore_password != null) && (keystore_password.length() > 0)) {
					_useRegistrationSSL = true;
					if(_logger.isLoggable(Level.FINEST)) {
						_logger.log( Level.FINEST, "Enabling HTTPS for authorization service." ); //$NON-NLS-1$
					}
				}
			}
		}
		
		final String timeout = props.getProperty(CONFIG_TIMEOUT);
		if(timeout != null) {
			stub.setTimeout(Integer.parseInt(timeout));
			_logger.finest("Timeout for remote calls set to "+ timeout +" ms."); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}        
	// Implement IXACMLProvider
	public void close() {        	
	}        

	/**
	 * Evaluates the request remotely and always returns a Response, either the service's reply or
	 * a single Indeterminate result.
	 */
	public Response evaluateRequest( final Request request ) {
		Response retVal = null;

		// Add context ID if required
		addContextToRequest( request );

		JSSEHelper jsseHelper = null;
		try {
			// SSL properties are set on the current thread for the duration of the call and
			// cleared in the finally block.
			if (_useRegistrationSSL) {
				jsseHelper = JSSEHelper.getInstance();
				jsseHelper.setSSLPropertiesOnThread(_configuration);
			}
			if(_useSAML) {
				final SOAPElement payload = createSAMLRequest(request);
				// The ID of the outgoing SAML wrapper, kept to check the reply's InResponseTo.
				String sentId = payload.getAttribute("ID");
				final SOAPElement samlResponse = _port.evaluateSAML(payload);

				// A missing InResponseTo is only logged as a warning and an empty one is not
				// checked; a different value throws, and the catch below turns that into
				// Indeterminate.
				String receivedId = samlResponse.getAttribute("InResponseTo");
				if (receivedId != null) {
					if (!"".equals(receivedId)) {
						if(!sentId.equals(receivedId)){
							String error = MsgUtil.getString(_authzMessageBundle, 
									"AUTHZ_RESPONSE_ID_UNMATCH", 
									new Object[] {receivedId, sentId});
							_logger.logp(Level.SEVERE, getClass().getName(), "evaluateRequest()", error);
							throw new RuntimeException(error);
						}
					}
				} else {
					String warning = MsgUtil.getString(_authzMessageBundle, 
							"AUTHZ_RESPONSE_ID_NOT_FOUND");
					_logger.logp(Level.WARNING, getClass().getName(), "evaluateRequest()", warning);
				}
				retVal = parseSAMLResponse(samlResponse);
			} else {
				// Each thread creates its factory lazily on first use and reuses it on later calls
				// from the same thread.
				SOAPFactory soapFactory = _soapFactory.get();
				if (soapFactory == null) {
					soapFactory = IBMSOAPFactory.newInstance();
					_soapFactory.set(soapFactory);
				}
				final Element requestElement = _reqFactory.serializeRequest(request);
				final SOAPElement outbound = soapFactory.createElementFromDOMElement(requestElement, SOAPElement.class);
				final SOAPElement inbound = _port.evaluateXACML(outbound);   
				retVal = _reqFactory.createResponse(inbound);	        				
			}
		} catch (Exception e) {
			String error = MsgUtil.getString(_authzMessageBundle, "XACML_REQ_ERROR");
			_logger.logp(Level.SEVERE, getClass().getName(), "evaluateRequest()", error);
			_logger.log( Level.FINEST, error, e);
			String resourceId = getResourceId(request);
			retVal = new ResponseImpl();
			Result newResult = new ResultImpl(resourceId);
			newResult.setDecision(Decision.INDETERMINATE);
			Status status = new Status(StatusCode.createStatusCode("urn:oasis:names:tc:xacml:1.0:status:processing-error"));
			status.setMessage(e.getMessage());
			newResult.setStatus(status);
			retVal.addResult(newResult);
		} finally {
			// jsseHelper is null if getInstance threw, in which case nothing was set on the thread
			// and nothing is cleared.
			if (_useRegistrationSSL) {
				if (jsseHelper != null) {
					jsseHelper.setSSLPropertiesOnThread(null);
				}
			}
		}
		return retVal;
	}

	
    /**
     * Sends the entitlement request as plain XACML, without SAML.
     */
    public EntitlementResponse getEntitlements(EntitlementRequest entitlementRequest) {
        // Same flow as evaluateRequest minus SAML: the entitlement request is serialized whole,
        // but the context attribute is added to its inner Request.
        EntitlementResponse retVal = null;
        Request request = entitlementRequest.getRequest();
        // Add context ID if required
        addContextToRequest( request );
        JSSEHelper jsseHelper = null;
        try {
            if (_useRegistrationSSL) {
                jsseHelper = JSSEHelper.getInstance();
                jsseHelper.setSSLPropertiesOnThread(this._configuration);
            }
            SOAPFactory soapFactory = _soapFactory.get();
            if (soapFactory == null) {
                soapFactory = IBMSOAPFactory.newInstance();
                _soapFactory.set(soapFactory);
            }
            final Element requestElement = this._reqFactory.serializeEntitlementRequest(entitlementRequest);
            final SOAPElement outbound = soapFactory.createElementFromDOMElement(requestElement, SOAPElement.class);
            final SOAPElement inbound = _port.evaluateEntitlements(outbound);   
            retVal = _reqFactory.createEntitlementResponse(inbound);                                
		} catch (Exception e) {
			String error = MsgUtil.getString(_authzMessageBundle, "XACML_REQ_ERROR");
			_logger.logp(Level.SEVERE, getClass().getName(), "evaluateRequest()", error);
			_logger.log( Level.FINEST, error, e);
            Status status = new Status(StatusCode.createStatusCode("urn:oasis:names:tc:xacml:1.0:status:processing-error"));
            status.setMessage(e.getMessage());            
            // On failure the caller gets an EntitlementResponseImpl with an empty entitlement list
            // and the processing-error status.
            retVal = new EntitlementResponseImpl(status);
		} finally {
			if (_useRegistrationSSL) {
				if (jsseHelper != null) {
					jsseHelper.setSSLPropertiesOnThread(null);
				}
			}
		}
		return retVal; 
	}  

	/**
	 * Both lock methods do nothing here.
	 */
	@Override
	public void lockPolicy() {
	}	
	
	@Override
	public void unlockPolicy() {
	}	
	

	// Private helper
	private void addContextToRequest( final Request r ) {
		// Added only when no matching attribute exists, so repeated calls with the same Request do
		// not add duplicates, and a context id the caller already supplied is left as it is.
		if( r.getEnvironmentAttributes( POLICY_DISTRIBUTION_CONTEXTID, "http://www.w3.org/2001/XMLSchema#string", POLICY_DISTRIBUTION_NS ).isEmpty() ) {
			// Need to add ID
			r.addEnvironmentAttribute( _contextAttribute );
		}
	}	

	public String getIdentifier() {
		return _identifier;
	}

	public String getContext() {
		return _context;
	}

	/**
	 * Always throws a RuntimeException with a localized message.
	 */
	public EvaluationTarget getEvaluationTarget() {
		// Not supported by the remote client
		String error = MsgUtil.getString(_authzMessageBundle, "AUTHZ_GETEVALUATIONTARGET_UNSUPPORTED");

		throw new RuntimeException(error);
	}

	public boolean isActive() {
		return true;
	}

	public boolean refresh() { 
		// we don't manage any caches or connections that need to be cleared meaningfully...
		return true;
	}
	
	/**
	 * Builds the SAML wrapper first, then adds the serialized XACML request as its child; the
	 * wrapper's "ID" attribute is what evaluateRequest checks.
	 */
	private SOAPElement createSAMLRequest(final Request r) throws SOAPException {
		
		final SOAPElement retVal = _samlHelper.createSAMLWrapper();
		
		final SOAPElement requestElem = _samlHelper.serializeRequest(r);
		retVal.addChildElement(requestElem);
		
		return retVal;
	}
	
	private Response parseSAMLResponse(final SOAPElement response) throws SOAPException {
		// Get the XACML response out of the SAML response

		final SOAPElement xacmlResponse = _samlHelper.extractResponse((com.ibm.ws.webservices.engine.xmlsoap.SOAPElement) response);
		// A null extraction throws SOAPException, which evaluateRequest turns into an
		// Indeterminate response.
		if(xacmlResponse == null) {
			String message = MsgUtil.getString(_authzMessageBundle, 
					"AUTHZ_NO_XACML_RESPONSE");
			_logger.log(Level.SEVERE, message);
			throw new SOAPException(message);
		}

		// parse the xacml response here
		return _samlHelper.createResponse((com.ibm.ws.webservices.engine.xmlsoap.SOAPElement) xacmlResponse);
	}
	
	private String getResourceId(Request request) {
		List<Attribute> results = request.getResourceAttributes("urn:oasis:names:tc:xacml:1.0:resource:resource-id", null, null);
		String resourceId = null;
		if(results != null && !results.isEmpty()){
			// Only the first matching attribute is used, and its value is turned into text with
			// toString.
			resourceId = results.get(0).getValue().toString();
		}
		return resourceId;
	}

	/**
	 * Simple result implementation used to report errors from remote calls.
	 */		
    private static final class ResultImpl implements Result {

        /**
         * Holds only what evaluateRequest sets on failure: decision, resource id and status; the
         * obligation list starts empty.
         */
        private Decision _decision;
        private String _resourceId;
        private List<Obligation> _obligations = new ArrayList<Obligation>();
        private Status _status;

        public ResultImpl(String resourceId) {
            _resourceId = resourceId;
        }

        public void addObligation(Obligation obligation) {
            _obligations.add(obligation);
        }

        public Decision getDecision() {
            return _decision;
        }

        public List<Obligation> getObligations() {
            return _obligations;
        }

        public String getResourceId() {
            return _resourceId;
        }

        public Status getStatus() {
            return _status;
        }

        public void setDecision(Decision decision) {
            _decision = decision;
        }

        public void setResourceId(String resourceId) {
            _resourceId = resourceId;
        }

        public void setStatus(Status status) {
            _status = status;
        }

        public String toString() {
            return "Result[ " + _decision + "; " + _status + "; " + _obligations.size() + " obligations ]";
        }

        /**
         * The new result gets its own obligation list, but the Obligation objects and the Status
         * are shared with the original.
         */
        public Result copy() {
            Result retVal = new ResultImpl(this._resourceId);
            
            retVal.setDecision(this._decision);
            for(Obligation o : _obligations)
                retVal.addObligation(o);
            
            retVal.setStatus(this._status);
            
            return retVal;
        }
        

    }		

	/**
	 * Holds the results in insertion order; evaluateRequest adds exactly one on failure.
	 */
	private static final class ResponseImpl implements Response {

		private final List<Result> results;

		public ResponseImpl() {
			results = new ArrayList<Result>();
		}

		public void addResult(Result result) {
			results.add(result);
		}

		public List<Result> getResults() {
			return results;
		}

		public String toString() {
			return "Response" + results;
		}

		/**
		 * Copies each result through its own copy, so the new list does not share Result objects
		 * with the original.
		 */
		public Response copy() {
			Response retVal = new ResponseImpl();
			
			for(Result r : results)
				retVal.addResult(r.copy());
			
			return retVal;
		}

	}
	
	/**
	 * An inner class tied to the enclosing client; it only reports a status and never carries
	 * entitlements.
	 */
	public class EntitlementResponseImpl implements EntitlementResponse {

        private Status _status;
        /**
         * getEntitlements always returns this same empty list instance.
         */
        private final List<Entitlement> _nullEntitlements = new ArrayList<Entitlement>( 0 );

        public EntitlementResponseImpl(Status status) {
            _status = status;
        }
        
	    public List<Entitlement> getEntitlements() {
	        return _nullEntitlements;
	    }
	    
	    public Status getStatus() {
	        return _status;
	    }
	    
	}


}
