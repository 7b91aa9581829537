/*
 * Stand-in for the application server's SOAP engine (not available here): gives its SOAP factory.
 */
package com.ibm.websphere.webservices.soap;

import com.ibm.ws.webservices.engine.xmlsoap.SOAPFactory;

public class IBMSOAPFactory {

    public static SOAPFactory newInstance() {
        return new SOAPFactory();
    }
}
