/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * the entitlements of a subject and the status of the query.
 */
package com.ibm.sec.authz.xacml.provider;

import java.util.List;

public interface EntitlementResponse {

    List<Entitlement> getEntitlements();

    Status getStatus();
}
