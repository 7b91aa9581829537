/*
 * Stand-in for the application server's SOAP engine (not available here): a fault that an
 * operation declares.
 */
package com.ibm.ws.webservices.engine.description;

public class FaultDesc {
}
