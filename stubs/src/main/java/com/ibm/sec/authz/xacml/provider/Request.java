/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * an XACML request, made by XACMLRequestFactory.createRequest().
 */
package com.ibm.sec.authz.xacml.provider;

import java.util.ArrayList;
import java.util.List;

public class Request {

    final List<Subject> subjects = new ArrayList<Subject>();
    final List<Resource> resources = new ArrayList<Resource>();
    final List<Attribute> actionAttributes = new ArrayList<Attribute>();
    final List<Attribute> environmentAttributes = new ArrayList<Attribute>();

    public void addSubject(Subject subject) {
        subjects.add(subject);
    }

    public void addResource(Resource resource) {
        resources.add(resource);
    }

    public void addActionAttribute(Attribute attribute) {
        actionAttributes.add(attribute);
    }

    public void addEnvironmentAttribute(Attribute attribute) {
        environmentAttributes.add(attribute);
    }

    /** The environment attributes of that id, data type and issuer; a null argument matches any. */
    public List<Attribute> getEnvironmentAttributes(String attributeId, String dataType, String issuer) {
        return select(environmentAttributes, attributeId, dataType, issuer);
    }

    /** The attributes of all resources of that id, data type and issuer; a null argument matches any. */
    public List<Attribute> getResourceAttributes(String attributeId, String dataType, String issuer) {
        List<Attribute> all = new ArrayList<Attribute>();
        for (Resource resource : resources) {
            all.addAll(resource.attributes);
        }
        return select(all, attributeId, dataType, issuer);
    }

    private static List<Attribute> select(List<Attribute> attributes, String attributeId, String dataType, String issuer) {
        List<Attribute> selected = new ArrayList<Attribute>();
        for (Attribute attribute : attributes) {
            if (attribute.matches(attributeId, dataType, issuer)) {
                selected.add(attribute);
            }
        }
        return selected;
    }
}
