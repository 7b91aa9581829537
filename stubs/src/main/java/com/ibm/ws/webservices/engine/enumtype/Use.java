/*
 * Stand-in for the application server's SOAP engine (not available here): how a message part is
 * written.
 */
package com.ibm.ws.webservices.engine.enumtype;

public enum Use {
    LITERAL
}
