// Stand-in for the server's authentication data credential: user name and password of an auth alias.
package com.ibm.ws.security.cred;

import com.ibm.websphere.security.auth.CredentialDestroyedException;

/**
 * The user name and password of an authentication alias.
 */
public interface AuthDataCredential {

    int getStatus();

    String getUserName() throws CredentialDestroyedException;

    String getPassword() throws CredentialDestroyedException;
}
