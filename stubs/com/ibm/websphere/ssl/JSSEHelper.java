// Stand-in for the server's JSSE helper: socket factories of the SSL configurations that the host defines in the system properties ssl.<alias>.trustStore and ssl.<alias>.trustStorePassword.
package com.ibm.websphere.ssl;

import java.io.File;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Gives the socket factory of an SSL configuration alias: TLS trusting the certificates of the
 * alias's trust store.
 */
public class JSSEHelper {

    private static final JSSEHelper INSTANCE = new JSSEHelper();

    public static JSSEHelper getInstance() {
        return INSTANCE;
    }

    public SSLSocketFactory getSSLSocketFactory(String alias, Map connectionInfo, Object listener) throws SSLException {
        String trustStore = System.getProperty("ssl." + alias + ".trustStore");
        if (trustStore == null) {
            throw new SSLException("SSL configuration alias " + alias + " is not defined");
        }
        try {
            char[] password = System.getProperty("ssl." + alias + ".trustStorePassword", "").toCharArray();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(KeyStore.getInstance(new File(trustStore), password));
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            SSLException failure = new SSLException("SSL configuration alias " + alias + ": " + e);
            failure.initCause(e);
            throw failure;
        }
    }
}
