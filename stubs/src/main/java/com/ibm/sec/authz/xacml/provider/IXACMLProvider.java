/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * a provider of XACML decisions for one policy context.
 */
package com.ibm.sec.authz.xacml.provider;

import com.ibm.sec.authz.xacml.policy.EvaluationTarget;

public interface IXACMLProvider {

    Response evaluateRequest(Request request);

    void close();

    void lockPolicy();

    void unlockPolicy();

    String getIdentifier();

    String getContext();

    EvaluationTarget getEvaluationTarget();

    boolean isActive();

    boolean refresh();
}
