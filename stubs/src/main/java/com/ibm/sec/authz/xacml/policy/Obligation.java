/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * an obligation of an XACML policy, carried by a Result.
 */
package com.ibm.sec.authz.xacml.policy;

public interface Obligation {
}
