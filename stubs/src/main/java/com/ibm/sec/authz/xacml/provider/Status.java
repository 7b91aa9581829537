/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * the status of an XACML result: a status code and an optional message.
 */
package com.ibm.sec.authz.xacml.provider;

public class Status {

    private final StatusCode statusCode;
    private String message;

    public Status(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String toString() {
        return "Status[" + statusCode + (message == null ? "" : "; " + message) + "]";
    }
}
