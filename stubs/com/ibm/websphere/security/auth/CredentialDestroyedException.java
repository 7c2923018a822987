// Stand-in for the server's failure on a destroyed credential.
package com.ibm.websphere.security.auth;

/**
 * The credential has been destroyed.
 */
public class CredentialDestroyedException extends Exception {

    public CredentialDestroyedException(String message) {
        super(message);
    }
}
