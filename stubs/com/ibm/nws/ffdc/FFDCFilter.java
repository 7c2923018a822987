// Stand-in for the server's first failure data capture: logs the exception with its source and probe id.
package com.ibm.nws.ffdc;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Records an exception that the caller handles, with where it was caught.
 */
public class FFDCFilter {

    private static final Logger logger = Logger.getLogger("com.ibm.nws.ffdc");

    public static void processException(Throwable thrown, String sourceId, String probeId) {
        logger.log(Level.WARNING, "FFDC " + sourceId + " probe " + probeId, thrown);
    }
}
