// Stand-in for the server's default principal mapping: the credentials of the auth aliases that the host defines in the system properties authData.<alias>.userName and authData.<alias>.password.
package com.ibm.ws.security.auth.j2c;

import com.ibm.ws.security.cred.AuthDataCredential;

import javax.security.auth.login.LoginException;

/**
 * Gives the credential of an authentication alias, or null for an alias that is not defined.
 */
public class WSDefaultPrincipalMapping {

    public static AuthDataCredential getAuthData(String authAlias) throws LoginException {
        final String userName = System.getProperty("authData." + authAlias + ".userName");
        final String password = System.getProperty("authData." + authAlias + ".password", "");
        if (userName == null) {
            return null;
        }
        return new AuthDataCredential() {
            public int getStatus() {
                return 0;
            }

            public String getUserName() {
                return userName;
            }

            public String getPassword() {
                return password;
            }
        };
    }
}
