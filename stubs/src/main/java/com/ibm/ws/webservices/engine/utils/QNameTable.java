/*
 * Stand-in for the application server's SOAP engine (not available here): makes qualified names.
 */
package com.ibm.ws.webservices.engine.utils;

import javax.xml.namespace.QName;

public class QNameTable {

    public static QName createQName(String namespace, String localPart) {
        return new QName(namespace, localPart);
    }
}
