/*
 * Stand-in for the application server's SOAP engine (not available here): makes its SAAJ
 * elements, handed on to Apache Axis's SOAP factory.
 */
package com.ibm.ws.webservices.engine.xmlsoap;

import org.apache.axis.soap.SOAPFactoryImpl;
import org.w3c.dom.Element;

public class SOAPFactory extends SOAPFactoryImpl {

    public SOAPElement createElement(String localName, String prefix, String uri) {
        return new SOAPElement(localName, prefix, uri);
    }

    public SOAPElement createElementFromDOMElement(Element element, Class<?> elementType) {
        return new SOAPElement(element);
    }
}
