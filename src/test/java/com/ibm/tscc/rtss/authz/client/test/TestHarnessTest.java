/*
 * Runs TestHarness.main against an AuthzServiceStandIn, feeding its console from a string and
 * capturing what it prints. System.in, System.out and a clone of the system properties are saved
 * first and restored in finally, and the service is stopped there too, so a failing run leaves the
 * JVM as it was. The assertions check the first line and the order in which the permit and deny
 * answers appear.
 */
package com.ibm.tscc.rtss.authz.client.test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.Test;

import standin.authz.AuthzServiceStandIn;

public class TestHarnessTest {

    @Test
    public void permittedAndRefusedGroupThenQuit() throws Exception {
        AuthzServiceStandIn service = new AuthzServiceStandIn(0, AuthzServiceStandIn.class.getResourceAsStream("policy.txt"),
                "test-authz", "<password>", null, null);
        InputStream in = System.in;
        PrintStream out = System.out;
        // A clone, not the live object, so that restoring puts back the exact properties from
        // before the run.
        Properties properties = (Properties) System.getProperties().clone();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // These two properties tell the harness where the service listens.
            System.setProperty("authz.harness.host", "localhost");
            System.setProperty("authz.harness.port", String.valueOf(service.getPort()));
            System.setIn(new ByteArrayInputStream("\ncustomer-group\nquit\n".getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            TestHarness.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setProperties(properties);
            service.stop();
        }
        String output = printed.toString("UTF-8");
        assertTrue(output, output.startsWith("Context is 'http://claims.example/RentersInsuranceClaim'"));
        int permit = output.indexOf("Group [insurance-agent-group]: Response[Result[ http://claims.example/RentersInsuranceClaim; Permit;");
        int deny = output.indexOf("Group [customer-group]: ");
        // A Permit line for the agent group must follow the start of the output, a Deny must
        // follow it, and the customer-group label must come after that first Deny.
        assertTrue(output, permit > 0 && output.indexOf("; Deny;") > permit && deny > output.indexOf("; Deny;"));
    }
}
