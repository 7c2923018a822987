// Stand-in for the java.util.logging trace aspect that the woven classes call.
package com.ibm.ws.sibx.ras.trace;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.aspectj.lang.JoinPoint;

/**
 * Tracing through java.util.logging. Trace is on when the logger "com.ibm.ws.sibx" (or a level set
 * under it) lets FINER through.
 */
public class JDK14Tracing extends Tracing {

    private static final Logger TRACE_LOGGER = Logger.getLogger("com.ibm.ws.sibx");

    JDK14Tracing(String className) {
        super(className);
    }

    /**
     * Tells whether entry and exit are traced.
     */
    public static boolean ajc$if_0() {
        return TRACE_LOGGER.isLoggable(Level.FINER);
    }

    /**
     * Static initialization of a traced class.
     */
    public void ajc$before$com_ibm_ws_sibx_ras_trace_JDK14Tracing$1$c73bdc2d(JoinPoint.StaticPart staticPart) {
        if (ajc$if_0()) {
            logger.logp(Level.FINER, className, "<clinit>", staticPart.toString());
        }
    }
}
