/*
 * Stand-in for the XACML provider framework that loads this plug-in (not available here):
 * loads the provider class named by PROP_PROVIDER, for a policy context.
 */
package com.ibm.sec.authz.xacml.provider;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

public class XACMLProviderFactory {

    /** Property naming the provider class to load. */
    public static final String PROP_PROVIDER = "xacml.provider.class";

    private final Properties properties;

    private XACMLProviderFactory(Properties properties) {
        this.properties = properties;
    }

    public static XACMLProviderFactory newInstance(Properties properties) {
        return new XACMLProviderFactory(properties);
    }

    /**
     * Builds the provider through its (context, identifier, factory, properties) constructor; the
     * identifier is the provider's class name. What the constructor throws unchecked is thrown here.
     */
    public IXACMLProvider getProvider(String context) {
        String className = properties.getProperty(PROP_PROVIDER);
        try {
            return (IXACMLProvider) Class.forName(className)
                    .getConstructor(String.class, String.class, XACMLProviderFactory.class, Properties.class)
                    .newInstance(context, className, this, properties);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException("Cannot create XACML provider " + className, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create XACML provider " + className, e);
        }
    }
}
