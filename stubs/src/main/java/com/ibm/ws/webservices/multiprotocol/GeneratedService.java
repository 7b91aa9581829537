/*
 * Stand-in for the application server's SOAP engine (not available here): marks a service locator
 * made by the code generator.
 */
package com.ibm.ws.webservices.multiprotocol;

public interface GeneratedService {
}
