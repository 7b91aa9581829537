/*
 * Stand-in for the application server's SSL configuration (not available here): holds the SSL
 * properties (com.ibm.ssl.*) that the calling thread's secure connections use.
 */
package com.ibm.websphere.ssl;

import java.util.Properties;

public class JSSEHelper {

    private static final JSSEHelper INSTANCE = new JSSEHelper();

    private final ThreadLocal<Properties> sslProperties = new ThreadLocal<Properties>();

    public static JSSEHelper getInstance() {
        return INSTANCE;
    }

    /** Null clears them. */
    public void setSSLPropertiesOnThread(Properties properties) {
        if (properties == null) {
            sslProperties.remove();
        } else {
            sslProperties.set(properties);
        }
    }

    public Properties getSSLPropertiesOnThread() {
        return sslProperties.get();
    }
}
