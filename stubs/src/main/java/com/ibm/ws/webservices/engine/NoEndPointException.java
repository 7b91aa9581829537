/*
 * Stand-in for the application server's SOAP engine (not available here): a call on a stub that
 * has no endpoint address.
 */
package com.ibm.ws.webservices.engine;

public class NoEndPointException extends WebServicesFault {

    private static final long serialVersionUID = 1L;

    public NoEndPointException() {
        super("No endpoint address is set for the web service call.");
    }
}
