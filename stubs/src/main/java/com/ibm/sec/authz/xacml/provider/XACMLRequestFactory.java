/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * makes XACML requests and turns them into XACML 2.0 context XML and back, and does the same for
 * entitlement queries.
 *
 * Entitlement XML (namespace ENTITLEMENTS_NS):
 *   <EntitlementRequest> holding an XACML context <Request>
 *   <EntitlementResponse> holding one <Entitlement ResourceId="..."> per resource, each with an
 *   <ActionId> per action allowed, and an XACML context <Status>
 */
package com.ibm.sec.authz.xacml.provider;

import com.ibm.sec.authz.xacml.policy.Obligation;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XACMLRequestFactory {

    public static final String CONTEXT_NS = "urn:oasis:names:tc:xacml:2.0:context:schema:os";
    public static final String ENTITLEMENTS_NS = "http://security.tivoli.ibm.com/schemas/entitlements";

    private final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

    private XACMLRequestFactory() {
        builderFactory.setNamespaceAware(true);
    }

    public static XACMLRequestFactory newInstance(Properties properties) {
        return new XACMLRequestFactory();
    }

    public Request createRequest() {
        return new Request();
    }

    /** Writes the request as an XACML 2.0 context Request element. */
    public Element serializeRequest(Request request) {
        Document doc = newDocument();
        Element root = doc.createElementNS(CONTEXT_NS, "Request");
        doc.appendChild(root);
        // Subjects are written without a SubjectCategory attribute, so under XACML 2.0 each one
        // counts as the default access-subject category.
        for (Subject subject : request.subjects) {
            addAttributes(root, "Subject", subject.attributes);
        }
        for (Resource resource : request.resources) {
            addAttributes(root, "Resource", resource.attributes);
        }
        addAttributes(root, "Action", request.actionAttributes);
        addAttributes(root, "Environment", request.environmentAttributes);
        return root;
    }

    /** Reads an XACML 2.0 context Response element, of any DOM implementation. */
    public Response createResponse(Element element) {
        Element response = importElement(element);
        Response retVal = new ContextResponse();
        for (Element resultElement : children(response, CONTEXT_NS, "Result")) {
            String resourceId = resultElement.getAttribute("ResourceId");
            Result result = new ContextResult(resourceId.length() == 0 ? null : resourceId);
            // Only the Decision and the Status of each Result are read here. An Obligations
            // element, which XACML 2.0 allows in a Result, is skipped, so getObligations of a
            // parsed result is always empty.
            result.setDecision(Decision.fromText(children(resultElement, CONTEXT_NS, "Decision").get(0).getTextContent().trim()));
            result.setStatus(readStatus(resultElement));
            retVal.addResult(result);
        }
        return retVal;
    }

    public Element serializeEntitlementRequest(EntitlementRequest entitlementRequest) {
        Element request = serializeRequest(entitlementRequest.getRequest());
        Document doc = request.getOwnerDocument();
        Element root = doc.createElementNS(ENTITLEMENTS_NS, "EntitlementRequest");
        doc.replaceChild(root, request);
        root.appendChild(request);
        return root;
    }

    public EntitlementResponse createEntitlementResponse(Element element) {
        Element response = importElement(element);
        List<Entitlement> entitlements = new ArrayList<Entitlement>();
        for (Element entitlement : children(response, ENTITLEMENTS_NS, "Entitlement")) {
            List<String> actionIds = new ArrayList<String>();
            for (Element actionId : children(entitlement, ENTITLEMENTS_NS, "ActionId")) {
                actionIds.add(actionId.getTextContent().trim());
            }
            entitlements.add(new Entitlement(entitlement.getAttribute("ResourceId"), actionIds));
        }
        return new ContextEntitlementResponse(entitlements, readStatus(response));
    }

    private Document newDocument() {
        try {
            return builderFactory.newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies the element into a document of this JDK, so that any DOM implementation can be read. */
    private Element importElement(Element element) {
        Document doc = newDocument();
        Element copy = (Element) doc.importNode(element, true);
        doc.appendChild(copy);
        return copy;
    }

    private static void addAttributes(Element parent, String category, List<Attribute> attributes) {
        Element holder = addChild(parent, category);
        for (Attribute attribute : attributes) {
            Element element = addChild(holder, "Attribute");
            element.setAttribute("AttributeId", attribute.getAttributeId());
            element.setAttribute("DataType", attribute.getDataType());
            if (attribute.getIssuer() != null) {
                element.setAttribute("Issuer", attribute.getIssuer());
            }
            addChild(element, "AttributeValue").setTextContent(String.valueOf(attribute.getValue()));
        }
    }

    private static Element addChild(Element parent, String localName) {
        Element child = parent.getOwnerDocument().createElementNS(CONTEXT_NS, localName);
        parent.appendChild(child);
        return child;
    }

    private static List<Element> children(Element parent, String namespace, String localName) {
        List<Element> found = new ArrayList<Element>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && namespace.equals(child.getNamespaceURI()) && localName.equals(child.getLocalName())) {
                found.add((Element) child);
            }
        }
        return found;
    }

    /** The XACML context Status child of the element, or null when it has none. */
    private static Status readStatus(Element parent) {
        List<Element> statuses = children(parent, CONTEXT_NS, "Status");
        if (statuses.isEmpty()) {
            return null;
        }
        // Only the outer StatusCode's Value is kept here. A nested minor StatusCode and any
        // StatusDetail, both allowed by the XACML 2.0 context schema, are dropped.
        Element code = children(statuses.get(0), CONTEXT_NS, "StatusCode").get(0);
        Status status = new Status(StatusCode.createStatusCode(code.getAttribute("Value")));
        List<Element> messages = children(statuses.get(0), CONTEXT_NS, "StatusMessage");
        if (!messages.isEmpty()) {
            status.setMessage(messages.get(0).getTextContent());
        }
        return status;
    }

    private static final class ContextResponse implements Response {

        private final List<Result> results = new ArrayList<Result>();

        public void addResult(Result result) {
            results.add(result);
        }

        public List<Result> getResults() {
            return results;
        }

        public Response copy() {
            Response copy = new ContextResponse();
            for (Result result : results) {
                copy.addResult(result.copy());
            }
            return copy;
        }

        public String toString() {
            return "Response" + results;
        }
    }

    private static final class ContextResult implements Result {

        private final List<Obligation> obligations = new ArrayList<Obligation>();
        private String resourceId;
        private Decision decision;
        private Status status;

        ContextResult(String resourceId) {
            this.resourceId = resourceId;
        }

        public void addObligation(Obligation obligation) {
            obligations.add(obligation);
        }

        public Decision getDecision() {
            return decision;
        }

        public List<Obligation> getObligations() {
            return obligations;
        }

        public String getResourceId() {
            return resourceId;
        }

        public Status getStatus() {
            return status;
        }

        public void setDecision(Decision decision) {
            this.decision = decision;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public Result copy() {
            ContextResult copy = new ContextResult(resourceId);
            copy.decision = decision;
            copy.status = status;
            copy.obligations.addAll(obligations);
            return copy;
        }

        public String toString() {
            return "Result[ " + resourceId + "; " + decision + "; " + status + "; " + obligations.size() + " obligations ]";
        }
    }

    private static final class ContextEntitlementResponse implements EntitlementResponse {

        private final List<Entitlement> entitlements;
        private final Status status;

        ContextEntitlementResponse(List<Entitlement> entitlements, Status status) {
            this.entitlements = entitlements;
            this.status = status;
        }

        public List<Entitlement> getEntitlements() {
            return entitlements;
        }

        public Status getStatus() {
            return status;
        }
    }
}
