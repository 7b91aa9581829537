/*
 * Stand-in for the application server's SOAP engine (not available here): a part of an operation's
 * message, with its element name, mode, schema type and Java type.
 */
package com.ibm.ws.webservices.engine.description;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class ParameterDesc {

    private final QName name;
    private final byte mode;
    private final QName typeQName;
    private final Class<?> javaType;
    private final Map<String, Object> options = new HashMap<String, Object>();

    /** The flags (header, array and nil settings of generated code) are not used by this stand-in. */
    public ParameterDesc(QName name, byte mode, QName typeQName, Class<?> javaType, boolean... flags) {
        this.name = name;
        this.mode = mode;
        this.typeQName = typeQName;
        this.javaType = javaType;
    }

    public void setOption(String name, Object value) {
        options.put(name, value);
    }
}
