/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * a resource and the actions that a subject is entitled to on it.
 */
package com.ibm.sec.authz.xacml.provider;

import java.util.List;

public class Entitlement {

    private final String resourceId;
    private final List<String> actionIds;

    public Entitlement(String resourceId, List<String> actionIds) {
        this.resourceId = resourceId;
        this.actionIds = actionIds;
    }

    public String getResourceId() {
        return resourceId;
    }

    public List<String> getActionIds() {
        return actionIds;
    }

    public String toString() {
        return "Entitlement[" + resourceId + "; " + actionIds + "]";
    }
}
