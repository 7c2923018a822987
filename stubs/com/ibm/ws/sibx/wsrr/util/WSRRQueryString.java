// Stand-in for the mediation service registry query strings: queries that InProcessServiceRegistry answers.
package com.ibm.ws.sibx.wsrr.util;

/**
 * Builds the registry queries of the gateway objects, in the form that
 * {@link com.ibm.wsspi.sibx.mediation.wsrr.client.InProcessServiceRegistry} reads.
 */
public class WSRRQueryString {

    /** Primary type of the generic object that stands for an SCA module, named after the module. */
    public static final String SCA_MODULE = "http://www.ibm.com/wbi/mediation/200912#SCAModule";

    private static final String PROXY_GATEWAY = "http://www.ibm.com/wbi/mediation/200912#ProxyGateway";

    private static final String PROXY_GROUP = "http://www.ibm.com/wbi/mediation/200912#ProxyGroup";

    public static String generateProxyGatewayQuery(String name) {
        return query(PROXY_GATEWAY, name);
    }

    public static String generateProxyGatewaysQuery() {
        return query(PROXY_GATEWAY, null);
    }

    public static String generateProxyGroupQuery(String name) {
        return query(PROXY_GROUP, name);
    }

    public static String generateProxyGroupsQuery() {
        return query(PROXY_GROUP, null);
    }

    public static String getModuleQuery(String name) {
        return query(SCA_MODULE, name);
    }

    /**
     * The generic objects of a primary type, and of a name unless it is null.
     */
    private static String query(String primaryType, String name) {
        return "/WSRR/GenericObject[@primaryType='" + primaryType + "']"
                + (name == null ? "" : "[@name='" + name.replace("'", "''") + "']");
    }
}
