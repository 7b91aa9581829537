/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * an XACML status code URI.
 */
package com.ibm.sec.authz.xacml.provider;

public class StatusCode {

    private final String value;

    private StatusCode(String value) {
        this.value = value;
    }

    public static StatusCode createStatusCode(String uri) {
        return new StatusCode(uri);
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return value;
    }
}
