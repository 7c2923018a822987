// Stand-in for the server's default principal mapping: the credentials of the auth aliases that the host defines.
package com.ibm.ws.security.auth.j2c;

import com.ibm.ws.security.cred.AuthDataCredential;

import javax.security.auth.login.LoginException;

/**
 * Gives the credential of an authentication alias.
 */
public class WSDefaultPrincipalMapping {

    public static AuthDataCredential getAuthData(String authAlias) throws LoginException {
        throw new UnsupportedOperationException("auth aliases not available");
    }
}
