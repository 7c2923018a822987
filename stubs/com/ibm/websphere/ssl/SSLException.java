// Stand-in for the server's SSL configuration failure.
package com.ibm.websphere.ssl;

/**
 * An SSL configuration could not be used.
 */
public class SSLException extends Exception {

    public SSLException(String message) {
        super(message);
    }
}
