// Stand-in for the server's JSSE helper: socket factories of the SSL configurations that the host defines.
package com.ibm.websphere.ssl;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * Gives the socket factory of an SSL configuration alias.
 */
public class JSSEHelper {

    public static JSSEHelper getInstance() {
        throw new UnsupportedOperationException("SSL configurations not available");
    }

    public SSLSocketFactory getSSLSocketFactory(String alias, Map connectionInfo, Object listener) throws SSLException {
        throw new UnsupportedOperationException("SSL configurations not available");
    }
}
