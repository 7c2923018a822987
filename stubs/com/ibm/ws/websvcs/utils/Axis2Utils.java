// Stand-in for the web-services engine's helpers: the URL pattern of an Axis2 service, kept in a service parameter.
package com.ibm.ws.websvcs.utils;

import org.apache.axis2.AxisFault;
import org.apache.axis2.description.AxisService;

/**
 * Reads and writes the URL pattern of a service.
 */
public class Axis2Utils {

    private static final String URL_PATTERN = "com.ibm.ws.websvcs.AxisServiceUrlPattern";

    public static String getURLPattern(AxisService service) {
        return (String) service.getParameterValue(URL_PATTERN);
    }

    public static void setURLPattern(AxisService service, String urlPattern) throws AxisFault {
        service.addParameter(URL_PATTERN, urlPattern);
    }
}
