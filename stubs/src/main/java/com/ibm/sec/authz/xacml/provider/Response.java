/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * the response to an XACML request.
 */
package com.ibm.sec.authz.xacml.provider;

import java.util.List;

public interface Response {

    void addResult(Result result);

    List<Result> getResults();

    Response copy();
}
