/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * a provider that also answers entitlement queries.
 */
package com.ibm.sec.authz.xacml.provider;

public interface IXACMLEntitlementsProvider {

    EntitlementResponse getEntitlements(EntitlementRequest entitlementRequest);
}
