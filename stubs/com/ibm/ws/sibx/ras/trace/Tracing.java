// Stand-in for the trace advice that the woven classes call: entry, exit and exceptions of methods.
package com.ibm.ws.sibx.ras.trace;

import java.util.logging.Level;

import org.aspectj.lang.JoinPoint;

/**
 * Entry, exit and exception advice, logged at FINER through java.util.logging.
 */
public abstract class Tracing extends SIBXTraceAspect {

    protected Tracing(String className) {
        super(className);
    }

    /**
     * Runs before every traced method, whether tracing is on or not.
     */
    public void ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$1$16626fbc() {
    }

    /**
     * Entry of an instance method.
     */
    public void ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$2$356860ec(Object target, JoinPoint joinPoint) {
        logger.entering(className, joinPoint.getSignature().getName(), joinPoint.getArgs());
    }

    /**
     * Entry of a static method.
     */
    public void ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$3$975f7bb0(JoinPoint joinPoint) {
        logger.entering(className, joinPoint.getSignature().getName(), joinPoint.getArgs());
    }

    /**
     * Normal exit, with the returned value.
     */
    public void ajc$afterReturning$com_ibm_ws_sibx_ras_trace_Tracing$4$67e9e5f(Object result, JoinPoint.StaticPart staticPart) {
        logger.exiting(className, staticPart.getSignature().getName(), result);
    }

    /**
     * Exit by an exception.
     */
    public void ajc$afterThrowing$com_ibm_ws_sibx_ras_trace_Tracing$5$67e9e5f(Throwable thrown, JoinPoint.StaticPart staticPart) {
        logger.logp(Level.FINER, className, staticPart.getSignature().getName(), "THROW", thrown);
    }
}
