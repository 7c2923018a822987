// Stand-in for the process server's feature check: the core feature is on unless the setting wps.core.enabled is false.
package com.ibm.wbiserver.util;

/**
 * Tells which features of the process server are enabled.
 */
public class WPS {

    public static boolean isEnabledCORE() {
        return Boolean.parseBoolean(System.getProperty("wps.core.enabled", "true"));
    }
}
