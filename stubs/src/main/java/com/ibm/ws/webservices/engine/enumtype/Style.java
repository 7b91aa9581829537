/*
 * Stand-in for the application server's SOAP engine (not available here): the style of an
 * operation's messages.
 */
package com.ibm.ws.webservices.engine.enumtype;

public enum Style {
    DOCUMENT
}
