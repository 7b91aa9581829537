/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * the policy that a local provider evaluates requests against.
 */
package com.ibm.sec.authz.xacml.policy;

public interface EvaluationTarget {
}
