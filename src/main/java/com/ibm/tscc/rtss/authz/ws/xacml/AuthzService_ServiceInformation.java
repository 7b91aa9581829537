/*
 * Supplies a web services engine with fixed metadata for a document-style SOAP authorization
 * service. The service has one port with three operations: an entitlement query, an XACML decision
 * query carried in SAML, and a plain XACML 2.0 request. Each operation takes one request element
 * and returns one response element. A static initializer builds two tables once, when the class
 * loads: first the per-port operation map, then a map from XML schema type names to Java classes.
 * Each table is then replaced by an unmodifiable view. The public methods only read these two
 * static maps, so every instance shares the same data and needs no setup, and every registered
 * schema type maps to SOAPElement.
 */
package com.ibm.tscc.rtss.authz.ws.xacml;

import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.multiprotocol.ServiceInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Holds no instance state, so any number of instances may be created and all of them answer from
 * the same two static tables.
 */
public class AuthzService_ServiceInformation implements ServiceInformation {
    /**
     * Namespace used for the port type, service and message QNames of all three operations; the
     * parameter and result elements use their own schema namespaces instead.
     */
    private static final String TARGET_NAMESPACE = "http://xacml.ws.authz.rtss.tscc.ibm.com/rtss/AuthzService";

    /**
     * Two-level lookup from port name to operation name to a list of operation descriptions. It is
     * assigned only in initOperationDescriptions, and after class initialization it holds a
     * read-only view whose put and remove throw UnsupportedOperationException.
     */
    private static Map<String, Map<String,List<OperationDesc>>> operationDescriptions;

    // Build the operation descriptions and type mappings once
    static {
        // Runs once during class initialization, before any method of the class can be called. The
        // two calls are independent, since neither reads the map the other one builds.
        initOperationDescriptions();
        initTypeMappings();
    }

    /**
     * Fills the table for the single port 'AuthzServiceSOAP' with one entry per operation name,
     * each holding a one-element list. For example, a lookup of ('AuthzServiceSOAP',
     * 'evaluateXACML') yields a list holding only the description built by createEvaluateXacmlOp.
     */
    private static void initOperationDescriptions() {
        operationDescriptions = new HashMap<String, Map<String,List<OperationDesc>>>();
        // Operation-name map for the one port; a second port would need its own map stored under
        // its own name.
        Map<String,List<OperationDesc>> portOperations = new HashMap<String,List<OperationDesc>>();
        List<OperationDesc> operations;
        // Port operations for port 'AuthzServiceSOAP'
        operations = new ArrayList<OperationDesc>();
        // The list is stored before the operation is added to it. This works because the map keeps
        // a reference to this same list object, so the add below shows up through the map.
        portOperations.put("evaluateEntitlements", operations);
        operations.add(createEvaluateEntitlementsOp());
        operations = new ArrayList<OperationDesc>();
        portOperations.put("evaluateSAML", operations);
        operations.add(createEvaluateSamlOp());
        operations = new ArrayList<OperationDesc>();
        portOperations.put("evaluateXACML", operations);
        operations.add(createEvaluateXacmlOp());
        // Registers the port's table under the exact port name that callers must pass to both
        // getOperationDescriptions methods; any other name finds nothing.
        operationDescriptions.put("AuthzServiceSOAP", portOperations);
        // The field is replaced by the wrapper, so every later reader, including the public
        // getters, sees only the read-only view of the port-level map.
        operationDescriptions = Collections.unmodifiableMap(operationDescriptions);
    } 

    /**
     * Builds the entitlement operation. Its one input element is EntitlementRequest and its
     * returned element is EntitlementResponse, both from the entitlements schema namespace and
     * both handled as SOAPElement. The empty fault array declares no faults for it.
     */
    private static OperationDesc createEvaluateEntitlementsOp() {
        OperationDesc operation = null;
        // Input parameters
        ParameterDesc[] params = { new ParameterDesc( QNameTable.createQName("http://security.tivoli.ibm.com/schemas/entitlements", "EntitlementRequest"),  (byte) 1,  QNameTable.createQName("http://security.tivoli.ibm.com/schemas/entitlements", "EntitlementRequestType"), javax.xml.soap.SOAPElement.class, false,  false,  false, false, true, false) };
        // partQNameString repeats the element QName above in '{namespace}localPart' form, and
        // partName repeats its local part. If the element QName passed to the constructor changes,
        // both options must change with it.
        params[0].setOption("partQNameString", "{http://security.tivoli.ibm.com/schemas/entitlements}EntitlementRequest");
        params[0].setOption("partName", "EntitlementRequest");
        // Return type
        ParameterDesc returnDesc = new ParameterDesc( QNameTable.createQName("http://security.tivoli.ibm.com/schemas/entitlements", "EntitlementResponse"),  (byte) 2,  QNameTable.createQName("http://security.tivoli.ibm.com/schemas/entitlements", "EntitlementResponseType"), javax.xml.soap.SOAPElement.class, true,  false,  false, false, true, false);
        // The result descriptor is built like the input one, but with mode byte 2 where the input
        // used 1. Its two options mirror the EntitlementResponse element QName in the same way.
        returnDesc.setOption("partQNameString", "{http://security.tivoli.ibm.com/schemas/entitlements}EntitlementResponse");
        returnDesc.setOption("partName", "EntitlementResponse");
        // Fault type info
        FaultDesc[] faults = {};
        // OperationDesc
        operation = new OperationDesc("evaluateEntitlements", QNameTable.createQName("", "EvaluateEntitlements"), params, returnDesc, faults, null);
        // Other options
        operation.setOption("portTypeQName", QNameTable.createQName(AuthzService_ServiceInformation.TARGET_NAMESPACE, "AuthzService"));
        // The message QNames are set apart from both the operation name and the element QNames.
        // Here the output message is 'EvaluateEntitlementResponse' in the service namespace.
        operation.setOption("outputMessageQName", QNameTable.createQName(AuthzService_ServiceInformation.TARGET_NAMESPACE, "EvaluateEntitlementResponse"));
        // The port type and the service share the local name 'AuthzService' in the same namespace,
        // so these two options hold equal QNames.
        operation.setOption("ServiceQName", QNameTable.createQName(AuthzService_ServiceInformation.TARGET_NAMESPACE, "AuthzService"));
        // The same string is set on all three operations; it is passed through as an option and is
        // not read anywhere in this class.
        operation.setOption("buildNum", "cf190834.07");
        operation.setOption("targetNamespace", AuthzService_ServiceInformation.TARGET_NAMESPACE);
        // The input message 'EvaluateEntitlementRequest' pairs with the output message set above;
        // both are in the service namespace.
        operation.setOption("inputMessageQName", QNameTable.createQName(AuthzService_ServiceInformation.TARGET_NAMESPACE, "EvaluateEntitlementRequest"));
        // Document style means the SOAP body carries the parameter element itself. This matches
        // the single SOAPElement parameter and result declared above.
        operation.setStyle(com.ibm.ws.webservices.engine.enumtype.Style.DOCUMENT);
        return operation;
    }

    /**
     * Same shape as createEvaluateEntitlementsOp, except that request and response come from
     * different schemas. The input is the XACMLAuthzDecisionQuery element from the XACML SAML
     * profile namespace, and the result is a SAML 2.0 protocol Response.
     */
    private static OperationDesc createEvaluateSamlOp() {
        OperationDesc operation = null;
        // Input parameters
        ParameterDesc[] params = { new ParameterDesc( QNameTable.createQName("urn:oasis:xacml:2.0:saml:protocol:schema:os", "XACMLAuthzDecisionQuery"),  (byte) 1,  QNameTable.createQName("urn:oasis:xacml:2.0:saml:protocol:schema:os", "XACMLAuthzDecisionQueryType"), javax.xml.soap.SOAPElement.class, false,  false,  false, false, true, false) };
        // These options mirror the XACMLAuthzDecisionQuery element QName above in
        // '{namespace}localPart' form and must be kept equal to it.
        params[0].setOption("partQNameString", "{urn:oasis:xacml:2.0:saml:protocol:schema:os}XACMLAuthzDecisionQuery");
        params[0].setOption("partName", "XACMLAuthzDecisionQuery");
        // Return type
        ParameterDesc returnDesc = new ParameterDesc( QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol", "Response"),  (byte) 2,  QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol", "ResponseType"), javax.xml.soap.SOAPElement.class, true,  false,  false, false, true, false);
        // The part name 'Response' here refers to the SAML protocol element. createEvaluateXacmlOp
        // uses the same part name for the XACML context element, so the two differ only in their
        // namespaces.
        returnDesc.setOption("partQNameString", "{urn:oasis:names:tc:SAML:2.0:protocol}Response");
        returnDesc.setOption("partName", "Response");
        // Fault type info
        FaultDesc[] faults = {};
        // OperationDesc
        operation = new OperationDesc("evaluateSAML", QNameTable.createQName("", "EvaluateSAML"), params, returnDesc, faults, null);
        // Other options
        operation.setOption("portTypeQName", QNameTable.createQName(AuthzService_ServiceInformation.TARGET_NAMESPACE, "AuthzService"));
        // Here the message names follow the operation name: output 'EvaluateSAMLResponse' and,
        // further down, input 'EvaluateSAMLRequest'.
        operation.setOption("outputMessageQName", QNameTable.createQName(AuthzService_ServiceInformation.TARGET_NAMESPACE, "EvaluateSAMLResponse"));
        operation.setOption("ServiceQName", QNameTable.createQName(AuthzService_ServiceInformation.TARGET_NAMESPACE, "AuthzService"));
        operation.setOption("buildNum", "cf190834.07");
        operation.setOption("targetNamespace", AuthzService_ServiceInformation.TARGET_NAMESPACE);
        operation.setOption("inputMessageQName", QNameTable.createQName(AuthzService_ServiceInformation.TARGET_NAMESPACE, "EvaluateSAMLRequest"));
        // Document style, as for the other two operations, so the XACMLAuthzDecisionQuery element
        // is the whole body content.
        operation.setStyle(com.ibm.ws.webservices.engine.enumtype.Style.DOCUMENT);
        return operation;
    }

    /**
     * Plain XACML 2.0 operation whose Request input and Response output elements are both in the
     * XACML context namespace. Their types, RequestType and ResponseType, are among the keys that
     * initTypeMappings registers.
     */
    private static OperationDesc createEvaluateXacmlOp() {
        OperationDesc operation = null;
        // Input parameters
        ParameterDesc[] params = { new ParameterDesc( QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os", "Request"),  (byte) 1,  QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os", "RequestType"), javax.xml.soap.SOAPElement.class, false,  false,  false, false, true, false) };
        // These options mirror the Request element QName above, in '{namespace}localPart' form and
        // as a bare local part.
        params[0].setOption("partQNameString", "{urn:oasis:names:tc:xacml:2.0:context:schema:os}Request");
        params[0].setOption("partName", "Request");
        // Return type
        ParameterDesc returnDesc = new ParameterDesc( QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os", "Response"),  (byte) 2,  QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os", "ResponseType"), javax.xml.soap.SOAPElement.class, true,  false,  false, false, true, false);
        // These options mirror the XACML context Response element; the local part is the same as
        // the SAML result of evaluateSAML, but the namespace is different.
        returnDesc.setOption("partQNameString", "{urn:oasis:names:tc:xacml:2.0:context:schema:os}Response");
        returnDesc.setOption("partName", "Response");
        // Fault type info
        FaultDesc[] faults = {};
        // OperationDesc
        operation = new OperationDesc("evaluateXACML", QNameTable.createQName("", "EvaluateXACML"), params, returnDesc, faults, null);
        // Other options
        operation.setOption("portTypeQName", QNameTable.createQName(AuthzService_ServiceInformation.TARGET_NAMESPACE, "AuthzService"));
        // The output message 'EvaluateXACMLResponse' and the input message 'EvaluateXACMLRequest'
        // below both sit in the service namespace.
        operation.setOption("outputMessageQName", QNameTable.createQName(AuthzService_ServiceInformation.TARGET_NAMESPACE, "EvaluateXACMLResponse"));
        operation.setOption("ServiceQName", QNameTable.createQName(AuthzService_ServiceInformation.TARGET_NAMESPACE, "AuthzService"));
        operation.setOption("buildNum", "cf190834.07");
        operation.setOption("targetNamespace", AuthzService_ServiceInformation.TARGET_NAMESPACE);
        operation.setOption("inputMessageQName", QNameTable.createQName(AuthzService_ServiceInformation.TARGET_NAMESPACE, "EvaluateXACMLRequest"));
        // Document style, so the XACML Request element itself is the body content the engine
        // passes in as a SOAPElement.
        operation.setStyle(com.ibm.ws.webservices.engine.enumtype.Style.DOCUMENT);
        return operation;
    }

    /**
     * Maps each schema type QName the service can meet to a Java class, and every entry names
     * SOAPElement. The types of all six operation parameters and results are among the keys. For
     * example, XACML context RequestType, the type of evaluateXACML's input, maps to
     * SOAPElement.class.
     */
    private static void initTypeMappings() 
    {
        // The field is filled here rather than at its declaration; the note on the declaration
        // explains why that position matters.
        typeMappings = new HashMap<QName,Class>();
        // Keys are QNames, which match on both namespace and local part, so equal local names in
        // different namespaces stay separate entries. For example, SubjectType is registered three
        // times: for SAML assertion, XACML context and XACML policy.
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","RequestAbstractType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:xacml:2.0:saml:protocol:schema:os","XACMLAuthzDecisionQueryType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:xacml:2.0:saml:protocol:schema:os","XACMLPolicyQueryType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","ExtensionsType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","StatusResponseType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","StatusType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","StatusCodeType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","StatusDetailType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","AssertionIDRequestType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","SubjectQueryAbstractType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","AuthnQueryType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","RequestedAuthnContextType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","AuthnContextComparisonType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","AttributeQueryType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","AuthzDecisionQueryType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","AuthnRequestType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","NameIDPolicyType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","ScopingType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","IDPListType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","IDPEntryType"),javax.xml.soap.SOAPElement.class);
        // SAML protocol ResponseType is the type of evaluateSAML's result. It does not clash with
        // the XACML context ResponseType registered further down, because the namespaces differ.
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","ResponseType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","ArtifactResolveType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","ArtifactResponseType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","ManageNameIDRequestType"),javax.xml.soap.SOAPElement.class);
        // A few SAML assertion types are listed among the protocol ones. This has no effect, since
        // the lookup does not depend on insertion order.
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","EncryptedElementType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","TerminateType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","LogoutRequestType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","NameIDMappingRequestType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:protocol","NameIDMappingResponseType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","BaseIDAbstractType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","NameIDType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","AssertionType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","SubjectType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","SubjectConfirmationType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","SubjectConfirmationDataType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","KeyInfoConfirmationDataType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","ConditionsType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","ConditionAbstractType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","AudienceRestrictionType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","OneTimeUseType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","ProxyRestrictionType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","AdviceType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","StatementAbstractType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","AuthnStatementType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","SubjectLocalityType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","AuthnContextType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","AuthzDecisionStatementType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","DecisionType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","ActionType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","EvidenceType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","AttributeStatementType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:SAML:2.0:assertion","AttributeType"),javax.xml.soap.SOAPElement.class);
        // XML Signature types begin here. TransformsType and ReferenceType appear again under XML
        // Encryption, and they remain distinct keys.
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","CryptoBinary"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","SignatureType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","SignatureValueType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","SignedInfoType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","CanonicalizationMethodType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","SignatureMethodType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","ReferenceType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","TransformsType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","TransformType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","DigestMethodType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","DigestValueType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","KeyInfoType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","KeyValueType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","RetrievalMethodType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","X509DataType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","X509IssuerSerialType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","PGPDataType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","SPKIDataType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","ObjectType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","ManifestType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","SignaturePropertiesType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","SignaturePropertyType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","HMACOutputLengthType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","DSAKeyValueType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2000/09/xmldsig#","RSAKeyValueType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2001/04/xmlenc#","EncryptedType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2001/04/xmlenc#","EncryptionMethodType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2001/04/xmlenc#","KeySizeType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2001/04/xmlenc#","CipherDataType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2001/04/xmlenc#","CipherReferenceType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2001/04/xmlenc#","TransformsType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2001/04/xmlenc#","EncryptedDataType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2001/04/xmlenc#","EncryptedKeyType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2001/04/xmlenc#","AgreementMethodType"),javax.xml.soap.SOAPElement.class);
        // The local part is '>ReferenceList' exactly as written, so a lookup only matches if it
        // passes that same string.
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2001/04/xmlenc#",">ReferenceList"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2001/04/xmlenc#","ReferenceType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2001/04/xmlenc#","EncryptionPropertiesType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://www.w3.org/2001/04/xmlenc#","EncryptionPropertyType"),javax.xml.soap.SOAPElement.class);
        // XACML 2.0 context types, including RequestType and ResponseType, which are the input and
        // result types of evaluateXACML.
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","RequestType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","ResponseType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","SubjectType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","ResourceType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","ResourceContentType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","ActionType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","EnvironmentType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","AttributeType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","AttributeValueType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","ResultType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","DecisionType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","StatusType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","StatusCodeType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","StatusDetailType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:context:schema:os","MissingAttributeDetailType"),javax.xml.soap.SOAPElement.class);
        // XACML 2.0 policy schema types. Several local names here, such as SubjectType, ActionType
        // and AttributeValueType, repeat context names under a different namespace.
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","PolicySetType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","CombinerParametersType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","CombinerParameterType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","RuleCombinerParametersType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","PolicyCombinerParametersType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","PolicySetCombinerParametersType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","IdReferenceType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","DefaultsType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","VersionMatchType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","VersionType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","PolicyType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","RuleType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","EffectType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","TargetType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","SubjectsType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","SubjectType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","ResourcesType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","ResourceType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","ActionsType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","ActionType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","EnvironmentsType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","EnvironmentType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","SubjectMatchType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","ResourceMatchType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","ActionMatchType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","EnvironmentMatchType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","VariableDefinitionType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","ExpressionType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","VariableReferenceType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","AttributeSelectorType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","AttributeDesignatorType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","SubjectAttributeDesignatorType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","AttributeValueType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","FunctionType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","ConditionType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","ApplyType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","ObligationsType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","ObligationType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("urn:oasis:names:tc:xacml:2.0:policy:schema:os","AttributeAssignmentType"),javax.xml.soap.SOAPElement.class);
        // Entitlement schema types. EntitlementRequestType and EntitlementResponseType are the
        // input and result types of evaluateEntitlements.
        typeMappings.put(QNameTable.createQName("http://security.tivoli.ibm.com/schemas/entitlements","EntitlementRequestType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://security.tivoli.ibm.com/schemas/entitlements","AttributeDesignatorsType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://security.tivoli.ibm.com/schemas/entitlements","EntitlementResponseType"),javax.xml.soap.SOAPElement.class);
        typeMappings.put(QNameTable.createQName("http://security.tivoli.ibm.com/schemas/entitlements","EntitlementType"),javax.xml.soap.SOAPElement.class);
        // Replaces the field with a read-only view, so calling put on the map returned by
        // getTypeMappings throws UnsupportedOperationException.
        typeMappings = Collections.unmodifiableMap(typeMappings);
    }
    /**
     * Has no initializer and must not get one. Static initializers and field initializers run in
     * textual order, so '= null' or a new map here would run after the static block above and
     * discard the filled table.
     */
    private static Map<QName,Class> typeMappings;
    /**
     * Returns the shared read-only map itself as a raw Map, so every instance hands out the same
     * object.
     */
    public Map getTypeMappings() {
        return typeMappings;
    }

    /**
     * Plain map lookup. A registered QName such as XACML context 'ResultType' yields
     * SOAPElement.class. Any other QName yields null, including one with a registered local part
     * in an unregistered namespace, and so does a null argument, since no null key is stored.
     */
    public Class getJavaType(QName xmlName) {
        return typeMappings.get(xmlName);
    }

    /**
     * Returns the operation-name map for the given port, or null for any port name other than
     * 'AuthzServiceSOAP'.
     */
    public Map getOperationDescriptions(String portName) {
        return operationDescriptions.get(portName);
    }

    /**
     * Two-step lookup that returns null, not an empty list, when either name is unknown. For
     * example, ('AuthzServiceSOAP', 'evaluateSAML') gives a one-element list, while
     * ('AuthzServiceSOAP', 'evaluateSaml') gives null because keys match exact, case-sensitive
     * strings.
     */
    public List getOperationDescriptions(String portName, String operationName) {
        Map<String, List<OperationDesc>> portOperations = operationDescriptions.get(portName);
        // This guard is needed because an unknown port returns null from the outer map, and
        // calling get on that null would throw NullPointerException.
        if(portOperations != null) {
            return portOperations.get(operationName);
        }
        return null;
    }

}
