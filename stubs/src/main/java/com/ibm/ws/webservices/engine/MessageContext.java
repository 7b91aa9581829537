/*
 * Stand-in for the application server's SOAP engine (not available here): the settings of one
 * operation's calls. Stubs keep one per operation as a template and clone it for each call.
 */
package com.ibm.ws.webservices.engine;

import com.ibm.ws.webservices.engine.description.OperationDesc;

import java.util.HashMap;
import java.util.Map;

import org.apache.axis.AxisEngine;

public class MessageContext implements Cloneable {

    private final AxisEngine engine;
    private OperationDesc operation;
    private boolean useSOAPAction;
    private String soapActionURI;
    private String encodingStyle;
    private HashMap<String, Object> properties = new HashMap<String, Object>();

    public MessageContext(AxisEngine engine) {
        this.engine = engine;
    }

    public void setOperation(OperationDesc operation) {
        this.operation = operation;
    }

    public void setUseSOAPAction(boolean useSOAPAction) {
        this.useSOAPAction = useSOAPAction;
    }

    public boolean isUseSOAPAction() {
        return useSOAPAction;
    }

    public void setSOAPActionURI(String soapActionURI) {
        this.soapActionURI = soapActionURI;
    }

    public String getSOAPActionURI() {
        return soapActionURI;
    }

    public void setEncodingStyle(String encodingStyle) {
        this.encodingStyle = encodingStyle;
    }

    public String getEncodingStyle() {
        return encodingStyle;
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException {
        MessageContext copy = (MessageContext) super.clone();
        copy.properties = (HashMap<String, Object>) properties.clone();
        return copy;
    }
}
