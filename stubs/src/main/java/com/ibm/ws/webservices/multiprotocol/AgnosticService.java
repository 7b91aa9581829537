/*
 * Stand-in for the application server's SOAP engine (not available here): the base of generated
 * service locators, which makes their port stubs and calls.
 */
package com.ibm.ws.webservices.multiprotocol;

import com.ibm.ws.webservices.engine.client.Service;

import java.net.URL;
import java.rmi.Remote;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ServiceException;

public class AgnosticService extends Service {

    private static final long serialVersionUID = 1L;

    protected ServiceContext context;

    public AgnosticService(QName serviceName) {
        super(serviceName);
        context = new ServiceContext();
    }

    public AgnosticService(ServiceContext context) {
        this.context = context;
    }

    /** Builds the stub class through its (URL, javax.xml.rpc.Service) constructor, at that address. */
    public Remote getStub(String portName, String namespace, Class serviceEndpointInterface, String stubClassName,
            String address) throws ServiceException {
        try {
            return (Remote) Class.forName(stubClassName).getConstructor(URL.class, javax.xml.rpc.Service.class)
                    .newInstance(new URL(address), this);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /** A call of that operation of the port; generated locators pass "null" as the third argument. */
    public Call createCall(QName portName, String operationName, String unused) throws ServiceException {
        Call call = createCall(portName);
        call.setOperationName(new QName(portName.getNamespaceURI(), operationName));
        return call;
    }
}
