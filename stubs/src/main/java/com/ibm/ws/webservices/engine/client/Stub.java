/*
 * Stand-in for the application server's SOAP engine (not available here): the base of generated
 * port stubs. Calls are handed on to Apache Axis: a SOAP 1.1 document sent by HTTP(S) POST.
 */
package com.ibm.ws.webservices.engine.client;

import com.ibm.ws.webservices.engine.MessageContext;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.ibm.ws.webservices.engine.xmlsoap.SOAPElement;
import com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.encoding.TypeMapping;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisProperties;
import org.apache.axis.client.Call;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.utils.JavaUtils;

public abstract class Stub implements javax.xml.rpc.Stub {

    static {
        // HTTPS connections honour the SSL properties set on the calling thread (JSSEHelper).
        AxisProperties.setProperty("axis.socketSecureFactory", ThreadSSLSocketFactory.class.getName());
    }

    protected javax.xml.rpc.Service service;
    protected AxisEngine engine;
    protected URL cachedEndpoint;
    protected Service connection;
    protected MessageContext[] messageContexts;

    private final Map<String, Object> properties = new HashMap<String, Object>();
    private int timeout;
    private String portName;

    /** The endpoint address property sets cachedEndpoint; null clears it. */
    public void _setProperty(String name, Object value) {
        if (ENDPOINT_ADDRESS_PROPERTY.equals(name)) {
            try {
                cachedEndpoint = value == null ? null : new URL((String) value);
            } catch (MalformedURLException e) {
                throw new JAXRPCException(e);
            }
        } else {
            properties.put(name, value);
        }
    }

    public Object _getProperty(String name) {
        if (ENDPOINT_ADDRESS_PROPERTY.equals(name)) {
            return cachedEndpoint == null ? null : cachedEndpoint.toString();
        }
        return properties.get(name);
    }

    public Iterator<String> _getPropertyNames() {
        return properties.keySet().iterator();
    }

    /** In milliseconds; 0 leaves the engine's default. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public TypeMapping getTypeMapping(String encodingStyle) {
        return service.getTypeMappingRegistry().getTypeMapping(encodingStyle);
    }

    /** The stub's settings are read at each call (see Invoke), so a template needs nothing from them. */
    protected void primeMessageContext(MessageContext mc) {
    }

    protected Object convert(Object value, Class<?> type) {
        return JavaUtils.convert(value, type);
    }

    /** One call of an operation, with the stub's endpoint, credentials and timeout at that time. */
    public static class Invoke {

        private final Stub stub;
        private final Service connection;
        private final MessageContext mc;
        private final Object[] parameters;

        public Invoke(Stub stub, Service connection, MessageContext mc, Object[] parameters) {
            this.stub = stub;
            this.connection = connection;
            this.mc = mc;
            this.parameters = parameters;
        }

        /** Sends the parameter elements as the SOAP body; gives the reply's first body element. */
        public Vector<Object> invoke() throws WebServicesFault {
            try {
                Call call = (Call) connection.createCall();
                call.setTargetEndpointAddress(stub.cachedEndpoint);
                call.setUseSOAPAction(mc.isUseSOAPAction());
                call.setSOAPActionURI(mc.getSOAPActionURI());
                call.setEncodingStyle(mc.getEncodingStyle());
                for (Map.Entry<String, Object> property : mc.getProperties().entrySet()) {
                    call.setProperty(property.getKey(), property.getValue());
                }
                for (Map.Entry<String, Object> property : stub.properties.entrySet()) {
                    call.setProperty(property.getKey(), property.getValue());
                }
                if (stub.timeout > 0) {
                    call.setTimeout(Integer.valueOf(stub.timeout));
                }
                SOAPEnvelope request = new SOAPEnvelope();
                for (Object parameter : parameters) {
                    request.addBodyElement(new SOAPBodyElement(((MessageElement) parameter).getAsDOM()));
                }
                SOAPEnvelope reply = call.invoke(request);
                Vector<Object> result = new Vector<Object>();
                result.add(new ParamValue(new SOAPElement(reply.getFirstBody().getAsDOM())));
                return result;
            } catch (Exception e) {
                throw WebServicesFault.makeFault(e);
            }
        }
    }
}
