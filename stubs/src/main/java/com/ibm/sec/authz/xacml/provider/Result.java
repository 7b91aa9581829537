/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * the decision for one resource of an XACML response.
 */
package com.ibm.sec.authz.xacml.provider;

import com.ibm.sec.authz.xacml.policy.Obligation;

import java.util.List;

public interface Result {

    void addObligation(Obligation obligation);

    Decision getDecision();

    List<Obligation> getObligations();

    String getResourceId();

    Status getStatus();

    void setDecision(Decision decision);

    void setResourceId(String resourceId);

    void setStatus(Status status);

    Result copy();
}
