/*
 * Creates the one RegistryFactory implementation by loading a fixed class name and calling its
 * public no-argument constructor. RegistryFactory.INSTANCE is set from this result. A static block
 * first builds the AspectJ join-point descriptors and the SIBXTraceAspect instance, which the
 * trace calls read through localAspectOf. If loading the implementation fails, the failure is
 * reported to FFDC and the result is null rather than an exception.
 */
package com.ibm.ws.sibx.gateway;

import com.ibm.nws.ffdc.FFDCFilter;
import com.ibm.ws.sibx.ras.trace.JDK14Tracing;
import com.ibm.ws.sibx.ras.trace.SIBXTraceAspect;
import com.ibm.ws.sibx.ras.trace.Tracing;

import java.lang.reflect.Constructor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FactoryInitializationMethods {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of ExampleCo\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \nCopyright ExampleCo Corporation 2009 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with ExampleCo Corp.\n\n";
    public static final String $sccsid = "@(#) 1.3 SIBXSRVR/ws/code/sibx.gateway.registry/src/com/ibm/ws/sibx/gateway/FactoryInitializationMethods.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:37 [7/26/11 00:33:20]";
    /**
     * Resolved with Class.forName only when initFactory runs. The named class must implement
     * RegistryFactory and have a public no-argument constructor.
     */
    static final String FACTORY_IMPL_CLASS_NAME = "com.ibm.ws.sibx.gateway.impl.RegistryFactoryImpl";
    static final String INIT_METHOD_NAME = "init";
    private static final String CLASS_NAME;
    /**
     * Set once in the static block and returned by localAspectOf; every trace call reads it.
     */
    private static transient SIBXTraceAspect aspectInstance;
    private static final JoinPoint.StaticPart initFactoryJoinPoint;
    private static final JoinPoint.StaticPart staticInitJoinPoint;

    static {
        try {
            Factory factory = new Factory("FactoryInitializationMethods.java",
                    Class.forName("com.ibm.ws.sibx.gateway.FactoryInitializationMethods"));
            initFactoryJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("8-initFactory-com.ibm.ws.sibx.gateway.FactoryInitializationMethods----com.ibm.ws.sibx.gateway.RegistryFactory-"),
                    54);
            staticInitJoinPoint = factory.makeSJP("staticinitialization",
                    factory.makeInitializerSig("8--com.ibm.ws.sibx.gateway.FactoryInitializationMethods-"), 43);
            // Must come before the next statement, whose localAspectOf call returns this field and
            // would otherwise get null.
            aspectInstance = SIBXTraceAspect.ajc$createAspectInstance("com.ibm.ws.sibx.gateway.FactoryInitializationMethods");
            ((JDK14Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$before$com_ibm_ws_sibx_ras_trace_JDK14Tracing$1$c73bdc2d(staticInitJoinPoint);
            CLASS_NAME = FactoryInitializationMethods.class.getName();
        } catch (Throwable throwable) {
            // Checked exceptions leave the initializer as they are. The JVM reports any non-Error
            // thrown from a static initializer as ExceptionInInitializerError, and the class is
            // then unusable.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns a new factory, or null on any Exception. Causes include a missing class, no public
     * no-argument constructor, a constructor that throws, or a class that is not a RegistryFactory
     * (the cast fails).
     */
    static RegistryFactory initFactory() {
        ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                .ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$1$16626fbc();
        if (JDK14Tracing.ajc$if_0()) {
            ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$3$975f7bb0(Factory.makeJP(initFactoryJoinPoint, null, null));
        }
        RegistryFactory result;
        try {
            Class<?> implClass = Class.forName(FACTORY_IMPL_CLASS_NAME);
            Constructor<?> constructor = implClass.getConstructor();
            result = (RegistryFactory) constructor.newInstance();
        } catch (Exception exception) {
            // Recorded through FFDC instead of being rethrown, so the caller only sees null.
            FFDCFilter.processException(exception, "getRegistryHelper", "1:60:1.3");
            result = null;
        }
        if (JDK14Tracing.ajc$if_0()) {
            ((Tracing) ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf())
                    .ajc$afterReturning$com_ibm_ws_sibx_ras_trace_Tracing$4$67e9e5f(result, initFactoryJoinPoint);
        }
        return result;
    }

    public static SIBXTraceAspect ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf() {
        return aspectInstance;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T)t;
    }
}
