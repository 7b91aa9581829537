/*
 * Stand-in for the application server's SOAP engine (not available here): the settings a service
 * locator is made with.
 */
package com.ibm.ws.webservices.multiprotocol;

import java.util.Map;

public class ServiceContext {

    private final Map<String, String> overriddingEndpointURIs;
    private String locatorName;

    /** No overriding addresses. */
    public ServiceContext() {
        this(null);
    }

    /** Port name to the address that replaces the port's default one. */
    public ServiceContext(Map<String, String> overriddingEndpointURIs) {
        this.overriddingEndpointURIs = overriddingEndpointURIs;
    }

    public void setLocatorName(String locatorName) {
        this.locatorName = locatorName;
    }

    /** Null when none was given. */
    public Map<String, String> getOverriddingEndpointURIs() {
        return overriddingEndpointURIs;
    }
}
