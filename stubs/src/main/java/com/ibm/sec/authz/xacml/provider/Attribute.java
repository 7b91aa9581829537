/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * one attribute of an XACML request.
 */
package com.ibm.sec.authz.xacml.provider;

public class Attribute {

    private final String attributeId;
    private final String dataType;
    private final Object value;
    private String issuer;

    public Attribute(String attributeId, String dataType, Object value) {
        this.attributeId = attributeId;
        this.dataType = dataType;
        this.value = value;
    }

    public String getAttributeId() {
        return attributeId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public Object getValue() {
        return value;
    }

    /** A null argument matches any value. */
    boolean matches(String id, String type, String issuerName) {
        return (id == null || id.equals(attributeId))
                && (type == null || type.equals(dataType))
                && (issuerName == null || issuerName.equals(issuer));
    }

    public String toString() {
        return attributeId + "=" + value;
    }
}
