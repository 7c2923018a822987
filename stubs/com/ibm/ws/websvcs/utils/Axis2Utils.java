// Stand-in for the web-services engine's helpers: the URL pattern of an Axis2 service.
package com.ibm.ws.websvcs.utils;

import org.apache.axis2.description.AxisService;

/**
 * Reads and writes the URL pattern of a service.
 */
public class Axis2Utils {

    public static String getURLPattern(AxisService service) {
        throw new UnsupportedOperationException("web-services engine not available");
    }

    public static void setURLPattern(AxisService service, String urlPattern) {
        throw new UnsupportedOperationException("web-services engine not available");
    }
}
