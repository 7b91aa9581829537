/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * the attributes of one subject of an XACML request.
 */
package com.ibm.sec.authz.xacml.provider;

import java.util.ArrayList;
import java.util.List;

public class Subject {

    final List<Attribute> attributes = new ArrayList<Attribute>();

    public void addAttribute(Attribute attribute) {
        attributes.add(attribute);
    }
}
