/*
 * Stand-in for the application server's SOAP engine (not available here): a SAAJ element, handed
 * on to Apache Axis's MessageElement.
 */
package com.ibm.ws.webservices.engine.xmlsoap;

import java.util.Iterator;

import javax.xml.namespace.QName;

import org.apache.axis.message.MessageElement;
import org.w3c.dom.Element;

public class SOAPElement extends MessageElement {

    private static final long serialVersionUID = 1L;

    public SOAPElement(String localName, String prefix, String namespace) {
        super(localName, prefix, namespace);
    }

    /** A copy of the DOM element and all below it. */
    public SOAPElement(Element element) {
        super(element);
    }

    /** The first child element of that name, or null when there is none. */
    public SOAPElement getChildElement(String namespace, String localName) {
        Iterator<?> children = getChildElements(new QName(namespace, localName));
        if (!children.hasNext()) {
            return null;
        }
        Object child = children.next();
        return child instanceof SOAPElement ? (SOAPElement) child : new SOAPElement((Element) child);
    }
}
