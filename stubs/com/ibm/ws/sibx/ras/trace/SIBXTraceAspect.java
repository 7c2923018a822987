// Stand-in for the trace aspect that the woven classes call: one instance per traced class.
package com.ibm.ws.sibx.ras.trace;

import java.util.logging.Logger;

/**
 * Base of the trace aspects; the woven classes create one instance each and cast it to the
 * advice class they call.
 */
public abstract class SIBXTraceAspect {

    /** Logger of the traced class. */
    protected final Logger logger;

    /** Name of the traced class. */
    protected final String className;

    protected SIBXTraceAspect(String className) {
        this.className = className;
        this.logger = Logger.getLogger(className);
    }

    /**
     * Creates the aspect instance of the named class.
     */
    public static SIBXTraceAspect ajc$createAspectInstance(String className) {
        return new JDK14Tracing(className);
    }
}
