/*
 * Stand-in for the application server's SOAP engine (not available here): a web service client,
 * handed on to Apache Axis's client Service.
 */
package com.ibm.ws.webservices.engine.client;

import java.net.URL;

import javax.xml.namespace.QName;

public class Service extends org.apache.axis.client.Service {

    private static final long serialVersionUID = 1L;

    public Service() {
    }

    protected Service(QName serviceName) {
        super(serviceName);
    }

    /**
     * The connection through which a stub's calls go: this service makes a call for each request,
     * sent to the stub's endpoint address at that time.
     */
    public Service getConnection(URL endpoint) {
        return this;
    }
}
