// Stand-in for the process server's feature check.
package com.ibm.wbiserver.util;

/**
 * Tells which features of the process server are enabled.
 */
public class WPS {

    public static boolean isEnabledCORE() {
        throw new UnsupportedOperationException("host runtime not available");
    }
}
