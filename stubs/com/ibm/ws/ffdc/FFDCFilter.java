// Stand-in for the server's first failure data capture: logs the exception with its source, probe id and caller.
package com.ibm.ws.ffdc;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Records an exception that the caller handles, with where it was caught and by whom.
 */
public class FFDCFilter {

    private static final Logger logger = Logger.getLogger("com.ibm.ws.ffdc");

    public static void processException(Throwable thrown, String sourceId, String probeId, Object callerThis) {
        logger.log(Level.WARNING, "FFDC " + sourceId + " probe " + probeId + " in " + callerThis, thrown);
    }
}
