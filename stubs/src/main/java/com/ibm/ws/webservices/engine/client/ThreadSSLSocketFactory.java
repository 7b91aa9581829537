/*
 * Stand-in for the application server's SOAP engine (not available here): its HTTPS sockets. While
 * JSSEHelper holds SSL properties for the calling thread, a connection trusts and presents the
 * stores that they name (com.ibm.ssl.trustStore, com.ibm.ssl.keyStore, with their passwords and
 * types); otherwise Axis's default, the JVM's javax.net.ssl settings.
 */
package com.ibm.ws.webservices.engine.client;

import com.ibm.websphere.ssl.JSSEHelper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Hashtable;
import java.util.Properties;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.axis.components.net.BooleanHolder;
import org.apache.axis.components.net.JSSESocketFactory;

public class ThreadSSLSocketFactory extends JSSESocketFactory {

    public ThreadSSLSocketFactory(Hashtable attributes) {
        super(attributes);
    }

    public Socket create(String host, int port, StringBuffer otherHeaders, BooleanHolder useFullURL) throws Exception {
        Properties ssl = JSSEHelper.getInstance().getSSLPropertiesOnThread();
        if (ssl == null) {
            return super.create(host, port, otherHeaders, useFullURL);
        }
        SSLSocket socket = (SSLSocket) createContext(ssl).getSocketFactory().createSocket(host, port == -1 ? 443 : port);
        socket.startHandshake();
        return socket;
    }

    private static SSLContext createContext(Properties ssl) throws Exception {
        KeyManager[] keyManagers = null;
        KeyStore keyStore = load(ssl, "com.ibm.ssl.keyStore");
        if (keyStore != null) {
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore, password(ssl, "com.ibm.ssl.keyStore"));
            keyManagers = factory.getKeyManagers();
        }
        TrustManager[] trustManagers = null;
        KeyStore trustStore = load(ssl, "com.ibm.ssl.trustStore");
        if (trustStore != null) {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trustStore);
            trustManagers = factory.getTrustManagers();
        }
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers, trustManagers, null);
        return context;
    }

    /** The store named by that property, with its Password and Type properties; null when not named. */
    private static KeyStore load(Properties ssl, String property) throws Exception {
        String file = ssl.getProperty(property);
        if (file == null) {
            return null;
        }
        KeyStore store = KeyStore.getInstance(ssl.getProperty(property + "Type", KeyStore.getDefaultType()));
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password(ssl, property));
        }
        return store;
    }

    private static char[] password(Properties ssl, String property) {
        String password = ssl.getProperty(property + "Password");
        return password == null ? null : password.toCharArray();
    }
}
