package com.ibm.tscc.rtss.authz.client.internal;

import com.ibm.sec.authz.xacml.provider.Request;
import com.ibm.sec.authz.xacml.provider.Response;
import com.ibm.sec.authz.xacml.provider.XACMLRequestFactory;
import com.ibm.tscc.rtss.i18n.msgs.SecurityAuthzMessages;
import com.ibm.tscc.rtss.resources.MsgUtil;
import com.ibm.websphere.webservices.soap.IBMSOAPFactory;
import com.ibm.ws.webservices.engine.xmlsoap.SOAPElement;
import com.ibm.ws.webservices.engine.xmlsoap.SOAPFactory;

import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SAMLHelper
{
    public static final String    SAMLHelper_java_sourceCodeID = "$Id: %Z%%M%  %I% %W% %E% %U% %Z% $";
    public static final String SAMLHelper_java_copyright = "Licensed Materials - Property of IBM" + "\n" +
	                                                  "5724-S24" + "\n" +
	                                                  "(C) Copyright IBM Corporation 2008. All Rights Reserved." + "\n" +
	                                                  "U.S. Government Users Restricted Rights - Use, duplication or disclosure" + "\n" +
	                                                  "restricted by GSA ADP Schedule Contract with IBM Corp." + "\n";

    private static final Logger     _logger = Logger.getLogger(SAMLHelper.class.getName());

    /** SAML <code>urn:oasis:names:tc:SAML:2.0:assertion</code> namespace URI. */
    private static final String     SAML_ASSERTION_NS          = "urn:oasis:names:tc:SAML:2.0:assertion";

    /** SAML <code>urn:oasis:names:tc:SAML:2.0:protocol</code> namespace URI. */
    private static final String     SAML_PROTOCOL_NS           = "urn:oasis:names:tc:SAML:2.0:protocol";

    /** 
     * XACML SAML <code>urn:oasis:xacml:2.0:saml:protocol:schema:os</code>
     * namespace URI.
     */
    private static final String     XACML_SAML_PROTO_NS     = "urn:oasis:xacml:2.0:saml:protocol:schema:os";

    /** 
     * XACML SAML<code>urn:oasis:xacml:2.0:saml:assertion:schema:os</code>
     * namespace URI.
     */
    private static final String     XACML_SAML_ASSERTION_NS = "urn:oasis:xacml:2.0:saml:assertion:schema:os";

    /** XML schema instance namespace URI. */
    private static final String     XSI_NS                  = "http://www.w3.org/2001/XMLSchema-instance";

    /** SAML <code>RequestAbstract</code> elem name */
    private static final String REQUEST_ABSTRACT_ELEM = "RequestAbstract";

    /** Element value for SAML <code>xsi:type</code> attribute for &lt;samlp:RequestAbstract&gt; */
    private static final String AUTHZ_DECISION_QUERY_TYPE = "xacmlsamlp:XACMLAuthzDecisionQueryType";

    /** XSI element &lt;Statement&gt; <code>xsi:type</code> attribute value. */
    private static final String XACML_AUTHZ_DECISION_STATEMENT = "XACMLAuthzDecisionStatementType";
        
    /**
     * Created once in the static block and shared by every instance and thread; used only to turn
     * the current time into an XML dateTime literal.
     */
    private static DatatypeFactory _dtFactory = null;

    /**
     * Empty, namespace-aware document owned by the class; createResponse imports response elements
     * into it so the request factory gets a plain DOM element rather than a SOAP-engine node.
     */
    private static Document _doc = null;
    /**
     * Any factory or parser configuration failure is rethrown unchecked, so the class fails to
     * load rather than running with a null factory or document.
     */
    static
    {
        try
        {
            _dtFactory = DatatypeFactory.newInstance();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            _doc = db.newDocument();
        }
        catch (DatatypeConfigurationException dce)
        {
            throw new RuntimeException(dce);
        }
        catch (ParserConfigurationException pce)
        {
            throw new RuntimeException(pce);
        }
    }

    /**
     * SOAP factories are kept per thread and created lazily on first use, so one helper instance
     * can be called from several threads without sharing a factory.
     */
    private ThreadLocal<SOAPFactory> _soapFactory = new ThreadLocal<SOAPFactory>();

    private XACMLRequestFactory _reqFactory;
    
    /**
     * Properties are passed straight to the XACML request factory; a SOAPException here means no
     * helper is built.
     */
    public SAMLHelper (Properties p) 
    throws SOAPException 
    {
        _reqFactory = XACMLRequestFactory.newInstance(p);
    }

    /**
     * Creates the top-level SAML request element corresponding to a
     * XACML authorization decision request.
     * 
     * @return SAML request element corresponding to a XACML authorization decision
     */
    public SOAPElement createSAMLWrapper() 
    throws SOAPException 
    {
        // Same per-thread lazy lookup as serializeRequest; either method may be the first call on
        // a thread.
        SOAPFactory soapFactory = _soapFactory.get();
        if (soapFactory == null)
        {
            soapFactory = IBMSOAPFactory.newInstance();
            _soapFactory.set(soapFactory);
        }
        // add root level samlp:RequestAbstract
        SOAPElement retVal = soapFactory.createElement(REQUEST_ABSTRACT_ELEM,
                                                       "samlp",
                                                       SAML_PROTOCOL_NS);

        // set xsi:type attribute w/xacml-samlp type value
        retVal.setAttributeNS(XSI_NS, // namespace URI
                              "xsi:type", // qualified name
                              AUTHZ_DECISION_QUERY_TYPE); // value

        // add the xacml-samlp namespace
        retVal.setAttribute("xmlns:xacml-samlp", XACML_SAML_PROTO_NS);

        // mandatory attributes; ID is a unique identifier for the request
        retVal.setAttribute("ID", "ID_" + UUID.randomUUID());
        // Timestamp comes from the local clock, given in UTC as SAML requires.
        retVal.setAttribute("IssueInstant", createIssueInstant());
        retVal.setAttribute("Version", "2.0");
        return retVal;
    }

    /**
     * Creates a XML SAML-formatted <code>dateTime</code> literal string.
     * 
     */
    private String createIssueInstant()
    {
        GregorianCalendar now = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // The literal includes milliseconds and the UTC zone, e.g. 2000-01-02T03:04:05.678Z.
        return _dtFactory.newXMLGregorianCalendar(now).toXMLFormat();
    }
    
    /**
     * Serialize a XACML request object as a fragment of XML.
     */
    public SOAPElement serializeRequest(Request r)
    throws SOAPException
    {
        SOAPElement retVal = null;
        try
        {
            SOAPFactory soapFactory = _soapFactory.get();
            if (soapFactory == null)
            {
                soapFactory = IBMSOAPFactory.newInstance();
                _soapFactory.set(soapFactory);
            }
    
          // Any failure in serialization or in the SOAP conversion, checked or unchecked, is
          // logged and rethrown as a SOAPException carrying the localized message.
          Element e = _reqFactory.serializeRequest(r);
          retVal = soapFactory.createElementFromDOMElement(e, SOAPElement.class);
        }
        catch (Exception e)
        {
          String error = MsgUtil.getString(SecurityAuthzMessages.class.getName(), "SERIALIZE_XACML_REQ_OBJ_TO_XML_ERROR");
          _logger.logp(Level.SEVERE, getClass().getName(), "serializeRequest()", error, e);

          throw new SOAPException(error, e);
        }
        
        return retVal;
    }
    
    
    /**
     * Extracts a XACML <code>Response</code> element from the SAML
     * wrapper in the SOAP body.
     * 
     * XACMLAuthzDecisionStatementType
     * assertion ->
     *   Statement ->
     *     Response
     * 
     */
    public SOAPElement extractResponse(SOAPElement samlResponse) 
    throws SOAPException
    {
        // Stays null unless assertion, statement, xsi:type and Response element are all found;
        // every other path logs a warning and returns null, so callers must check for null.
        SOAPElement retVal = null;
        
        // check to see if there is a SAML assertion
        SOAPElement assertionChild = samlResponse.getChildElement(SAML_ASSERTION_NS, "Assertion"); 

        if (assertionChild != null)
        {
            // check to see if there is a SAML statement...
            SOAPElement statementChild = assertionChild.getChildElement(SAML_ASSERTION_NS, "Statement");
            // Only the first matching Statement child is examined; a later one of the right type
            // is ignored.
            if ( statementChild != null )
            {
                // does the statement have a type of xacml:XACMLAuthzDecisionStatementType
                if ( isXACMLAuthzDecisionStatement(statementChild ) )
                {
                    // try to extract response element...
                    SOAPElement responseElem = statementChild.getChildElement("urn:oasis:names:tc:xacml:2.0:context:schema:os", "Response"); 

                    // A matching statement with no XACML context Response child returns null
                    // without logging anything.
                    if ( responseElem != null)
                    {
                        retVal = responseElem;
                    }
                }
                else
                {
                    // add error msg about Statement xsi:type not being !XACMLAuthzDecisionStatementType
                    String statement = "{" + XACML_SAML_ASSERTION_NS + "}" + XACML_AUTHZ_DECISION_STATEMENT; 
                    String warning = MsgUtil.getString(SecurityAuthzMessages.class.getName(), 
                                                       "AUTHZ_SAML_STATEMENT_NOT_EXPECTED",
                                                       new Object[] {statement});
                    _logger.logp(Level.WARNING, getClass().getName(), "extractResponse()", warning);
                }
            }
            else // no statement...
            {
                // add warning msg that there was no SAML statement in the assertion
                String warning = MsgUtil.getString(SecurityAuthzMessages.class.getName(), "AUTHZ_NO_SAML_ASSERT_IN_STAT");
                _logger.logp(Level.WARNING, getClass().getName(), "extractResponse()", warning);
            }
        }
        else // no assertion...
        {
            // add warning msg that there was no SAML assertion in the response
            String warning = MsgUtil.getString(SecurityAuthzMessages.class.getName(), "AUTHZ_NO_SAML_ASSERT_IN_RESP");
            _logger.logp(Level.WARNING, getClass().getName(), "extractResponse()", warning);
        }
        
        return retVal; 
    }
    
    /**
     * Determines whether the local part of a &lt;Statement&gt; element's
     * prefixed <code>xsi:type</code> attribute value is
     * <code>XACMLAuthzDecisionStatementType</code>. Returns
     * <code>true</code> in that case, and <code>false</code> otherwise.
     * 
     */
    private boolean isXACMLAuthzDecisionStatement(SOAPElement elem)
    {
        boolean retVal = false;
        // Only the local part after the first colon is compared, so any prefix is accepted, e.g.
        // "xacml:XACMLAuthzDecisionStatementType" matches, while an unprefixed value never matches
        // because split gives one element.
        String type = elem.getAttributeNS(XSI_NS, "type");

        String[] split = type.split(":");
        if (split.length > 1 && split[1].equals(XACML_AUTHZ_DECISION_STATEMENT))
        {
            retVal = true;
        }

        return retVal;
    }

    public Response createResponse(SOAPElement elem)
    throws SOAPException
    {
        Response retVal = null;
        try
        {
          // Deep import copies the whole response subtree into the shared document, leaving the
          // SOAP element untouched; the document is not thread-safe, so threads take turns.
          synchronized (_doc)
          {
            Element imported = (Element) _doc.importNode(elem, true);
            retVal = _reqFactory.createResponse(imported);
          }
        }
        catch (Exception e)
        {
          String error = MsgUtil.getString(SecurityAuthzMessages.class.getName(), "CREATE_RESP_OBJ_FROM_XML_ERROR");
          _logger.logp(Level.SEVERE, getClass().getName(), "createResponse()", error, e);

          throw new SOAPException(error, e);
        }
        
        return retVal;
    }
}
