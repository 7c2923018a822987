// Stand-in for the mediation service registry query strings.
package com.ibm.ws.sibx.wsrr.util;

/**
 * Builds the registry queries of the gateway objects.
 */
public class WSRRQueryString {

    public static String generateProxyGatewayQuery(String name) {
        throw new UnsupportedOperationException("service registry not available");
    }

    public static String generateProxyGatewaysQuery() {
        throw new UnsupportedOperationException("service registry not available");
    }

    public static String generateProxyGroupQuery(String name) {
        throw new UnsupportedOperationException("service registry not available");
    }

    public static String generateProxyGroupsQuery() {
        throw new UnsupportedOperationException("service registry not available");
    }

    public static String getModuleQuery(String name) {
        throw new UnsupportedOperationException("service registry not available");
    }
}
