/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * asks for the entitlements of the subject of an XACML request.
 */
package com.ibm.sec.authz.xacml.provider;

public class EntitlementRequest {

    private final Request request;

    public EntitlementRequest(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
