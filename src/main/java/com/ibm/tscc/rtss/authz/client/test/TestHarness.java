/*
 * Interactive console harness that sends an XACML authorization request for a chosen group to a
 * remote authorization service and prints each decision. The constructor builds provider
 * properties that select RTSSRemoteClient with SAML and HTTP authentication, then obtains a
 * provider for the context ID and a request factory from those same properties. main alternates
 * between promptGroup, which reads a group from standard input, and testAuthorization, which
 * builds a request carrying that group as the subject plus fixed resource and action attributes,
 * evaluates it and prints the response and timing. The _group field is the only state shared
 * between the prompt and the request.
 */
package com.ibm.tscc.rtss.authz.client.test;

import com.ibm.sec.authz.xacml.provider.Attribute;
import com.ibm.sec.authz.xacml.provider.IXACMLProvider;
import com.ibm.sec.authz.xacml.provider.Request;
import com.ibm.sec.authz.xacml.provider.Resource;
import com.ibm.sec.authz.xacml.provider.Response;
import com.ibm.sec.authz.xacml.provider.Subject;
import com.ibm.sec.authz.xacml.provider.XACMLProviderFactory;
import com.ibm.sec.authz.xacml.provider.XACMLRequestFactory;
import com.ibm.tscc.rtss.authz.client.RTSSRemoteClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Properties;

public class TestHarness
{
  @SuppressWarnings("unused")
  private static final String TestHarness_java_sourceCodeID =
  "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
  @SuppressWarnings("unused")
  private static final String TestHarness_java_copyright =
  "Licensed Materials - Property of IBM" + "\n" +
  "5724-S24" + "\n" +
  "(C) Copyright IBM Corporation 2008. All Rights Reserved." + "\n" +
  "U.S. Government Users Restricted Rights - Use, duplication or disclosure" + "\n" +
  "restricted by GSA ADP Schedule Contract with IBM Corp." + "\n";
  
  /**
   * Endpoint for the harness; the service URL is built from this host and port, which the system
   * properties authz.harness.host and authz.harness.port set.
   */
  private static final String HOST           = System.getProperty("authz.harness.host", "172.22.0.248");
  /**
   * With the default port the service URL ends in ":9080/rtss/authz/services/AuthzService"; either
   * property changes only the host or port part.
   */
  private static final String PORT           = System.getProperty("authz.harness.port", "9080");
  private static final String AUTHORIZATION_SVC_URL = "http://" + HOST + ":" + PORT + "/rtss/authz/services/AuthzService"; 

  private static final String DEFAULT_GROUP = "insurance-agent-group";

  private IXACMLProvider      provider;
  private XACMLRequestFactory reqFactory;
  
  /**
   * Kept between loop iterations, so an empty answer at the prompt reuses the last group; it
   * starts as DEFAULT_GROUP.
   */
  String _group = DEFAULT_GROUP;
  
  /**
   * Replaced by the constructor argument when it is non-null, and then used to pick the provider.
   */
  private String CONTEXT_ID = "http://claims.example/RentersInsuranceClaim";
  
  public TestHarness(String context)
  {
    // context is null when main got no command-line argument, which keeps the default context.
    if (context != null)
    {
      CONTEXT_ID = context;
    }
    System.out.println("Context is '" + CONTEXT_ID + "'");
    // Set up the properties that will tell the properties provider what
    // provider plugin we want to use and with what properties.
    Properties p = new Properties();

    // Specify the plugin
    p.setProperty(XACMLProviderFactory.PROP_PROVIDER,RTSSRemoteClient.class.getName()); 

    // Specify the provider's properties
    p.setProperty("authz.useSAML", "true");
    p.setProperty("authz.authnMethod", "http");
    
    p.setProperty("authz.http.url", AUTHORIZATION_SVC_URL);
    p.setProperty("authz.http.user", "test-authz");
    
    p.setProperty("authz.http.password.obf","<password>");

    XACMLProviderFactory provFactory =
      XACMLProviderFactory.newInstance(p);

    // The provider is bound to CONTEXT_ID here, so every evaluation made by this harness uses that
    // one context.
    provider = 
      provFactory.getProvider(CONTEXT_ID);

    // Built from the same properties as the provider and used to create each request.
    reqFactory =
      XACMLRequestFactory.newInstance(p);
  }

  public String getGroup()
  {
    return _group;
  }

  public void setGroup(String group)
  {
    _group = group;
  }

  public void testAuthorization()
  {
	// The value is a group ID, sent as the subject's group-id attribute.
	String group = getGroup();
    {
      // A new request on each call keeps attributes from earlier groups from piling up on one
      // request.
      Request r = reqFactory.createRequest();
      
      Subject subject = new Subject();
      subject.addAttribute(new Attribute("urn:oasis:names:tc:xacml:1.0:subject:group-id", 
    		  					       	  "http://www.w3.org/2001/XMLSchema#string", 
    		  					       	  group));
      r.addSubject(subject);
     
      Resource resource = new Resource();
      resource.addAttribute(new Attribute("urn:oasis:names:tc:xacml:1.0:resource:resource-id", 
                                          "http://www.w3.org/2001/XMLSchema#anyURI", 
                                          URI.create("http://claims.example/RentersInsuranceClaim")));
      resource.addAttribute(new Attribute("urn:ibm:xacml:profiles:web-services:1.0:wsdl:1.1:service",
                                          "http://www.w3.org/2001/XMLSchema#string",
                                          "{http://claims.example/RentersInsuranceClaim}RentersInsuranceClaimService"));
      resource.addAttribute(new Attribute("urn:ibm:xacml:profiles:web-services:1.0:wsdl:1.1:port",
                                          "http://www.w3.org/2001/XMLSchema#string",
                                          "{http://claims.example/RentersInsuranceClaim}RentersInsuranceClaimPort"));
      resource.addAttribute(new Attribute("urn:ibm:xacml:profiles:web-services:1.0:wsdl:1.1:binding",
                                          "http://www.w3.org/2001/XMLSchema#string",
                                          "{http://claims.example/RentersInsuranceClaim}RentersInsuranceClaimSOAP"));
      resource.addAttribute(new Attribute("urn:ibm:xacml:profiles:web-services:1.0:wsdl:1.1:portType",
                                          "http://www.w3.org/2001/XMLSchema#string",
                                          "{http://claims.example/RentersInsuranceClaim}RentersInsuranceClaimPortType"));
      resource.addAttribute(new Attribute("urn:ibm:xacml:profiles:web-services:1.0:wsdl:1.1:operation",
                                          "http://www.w3.org/2001/XMLSchema#string", 
                                          "{http://claims.example/RentersInsuranceClaim}fileClaim"));
      r.addResource(resource);
      
      // The action-id URI names the same fileClaim operation that the operation resource attribute
      // above names.
      r.addActionAttribute(new Attribute("urn:oasis:names:tc:xacml:1.0:action:action-id", 
                                         "http://www.w3.org/2001/XMLSchema#anyURI", 
                                         URI.create("http://claims.example/RentersInsuranceClaim/fileClaim")));
      
      // The same request object is evaluated numIterations times; raising this count turns the
      // printout into a real per-call average.
      int numIterations = 1;      
      long startTime = System.currentTimeMillis();
      for (int i = 0; i < numIterations; i++)
      {	    	  
        Response response = provider.evaluateRequest(r);
        System.out.println(response);
      }

      long endTime = System.currentTimeMillis();
      // The float cast keeps fractions of a millisecond, e.g. 5 ms over 2 iterations prints 2.5
      // rather than 2.
      System.out.println("Average time: " + ((float)(endTime - startTime)/numIterations));
    }
  }

  private void promptGroup(BufferedReader br)
  {
    String group = getGroup();
    try
    {
      String input = "";
      // The body ends after a single read: a blank answer breaks out and keeps the current group,
      // while a non-empty one replaces the group and makes the loop condition false.
      while (input.length() < 1)
      {
        System.out.print("Group [" + group + "]: ");
        // readLine returns null at end of input, which ends the harness as "quit" does.
        input = br.readLine();
        if (input == null)
        {
          setGroup("quit");
          break;
        }
        input = input.trim();
        if (input.length() == 0)
          break;
        if (input.length() > 0)
          setGroup(input);
      }
    }
    catch (IOException ioe)
    {
      // After an IOException the group stays unchanged, so main goes on to test the previous
      // group.
      ioe.printStackTrace();
    }
  }

  public static void main(String[] args)
  {
    // These properties are set before the harness is built, so they are in place before any
    // request is made.
    System.setProperty("javax.net.ssl.trustStore", "/home/demo/Desktop/myKeys.p12");
    System.setProperty("javax.net.ssl.trustStorePassword","<password>");
    
    String context = null;
    // The first argument, if present, overrides the default context ID; any other arguments are
    // ignored.
    if (args.length >= 1)
      context = args[0];
    
    TestHarness testHarness = new TestHarness(context);

    BufferedReader br = new BufferedReader (new InputStreamReader(System.in));
    // The loop ends only when the group is "quit", either typed by the user or set by promptGroup
    // at end of input.
    while (true)
    {
      testHarness.promptGroup(br);
      // Entering "quit" in any case as the group, or the end of input, ends the loop.
      if (testHarness.getGroup().equalsIgnoreCase("quit"))
        break;
      testHarness.testAuthorization();
    }
  }
}
