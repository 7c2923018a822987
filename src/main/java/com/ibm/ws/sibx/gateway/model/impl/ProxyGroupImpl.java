/*
 * Keeps a named group of proxy gateways in a collection that callers can add to, remove from,
 * replace or read back, along with a settable group name. Each public method follows the same
 * pattern: an unconditional call into the shared static trace aspect, then an entry trace and an
 * exit trace that run only when JDK14Tracing.ajc$if_0() returns true, with the plain field access
 * in between. The static initializer must finish first, because it builds the join point
 * descriptions the methods pass to the aspect and assigns the aspect instance that every method
 * calls through.
 */
package com.ibm.ws.sibx.gateway.model.impl;

import com.ibm.ws.sibx.gateway.model.ProxyGateway;
import com.ibm.ws.sibx.gateway.model.ProxyGroup;
import com.ibm.ws.sibx.ras.trace.JDK14Tracing;
import com.ibm.ws.sibx.ras.trace.SIBXTraceAspect;
import com.ibm.ws.sibx.ras.trace.Tracing;

import java.util.ArrayList;
import java.util.Collection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Holds a list of proxy gateways by a group name
 */

public class ProxyGroupImpl implements ProxyGroup {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \nCopyright IBM Corporation 2009 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    public static final String $sccsid = "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/model/impl/ProxyGroupImpl.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:27 [7/26/11 00:33:22]";

    /**
     * Holds whatever collection the group was built or last set with, so its ordering and
     * duplicate rules come from that collection.
     */
    Collection<ProxyGateway> proxyGateways;

    String name;

    public ProxyGroupImpl(Collection<ProxyGateway> pGateways, String pName) {
        // Stores the caller's collection reference as is, so later changes by either side are seen
        // by both; a null collection makes addProxyGateway throw NullPointerException.
        this.proxyGateways = pGateways;
        this.name = pName;
    }

    public ProxyGroupImpl(String grpName) {
        this.name = grpName;
        // An ArrayList keeps insertion order and allows duplicates, so adding the same gateway
        // twice stores it twice.
        this.proxyGateways = new ArrayList();
    }

    /**
     * @see com.ibm.ws.sibx.gateway.model.ProxyGroup#addProxyGateway(com.ibm.ws.sibx.gateway.model.ProxyGateway)
     */
    public void addProxyGateway( ProxyGateway proxyGateway ) {

        ( (Tracing) traceAspect ).ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$1$16626fbc();
        // The entry trace gets a join point built from this object and the gateway argument.
        if ( JDK14Tracing.ajc$if_0() )
            ( (Tracing) traceAspect ).ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$2$356860ec( this,
                    Factory.makeJP( ajc$tjp_0, this, this, proxyGateway ) );

        // No null or duplicate check happens here; a set passed to the constructor would silently
        // ignore a repeat, a list would keep it.
        this.proxyGateways.add( proxyGateway );

        // Null is passed as the traced result because the method returns nothing.
        if ( JDK14Tracing.ajc$if_0() )
            ( (Tracing) traceAspect ).ajc$afterReturning$com_ibm_ws_sibx_ras_trace_Tracing$4$67e9e5f( null, ajc$tjp_0 );
    }

    /**
     * @see com.ibm.ws.sibx.gateway.model.ProxyGroup#getName()
     */
    public String getName() {

        ( (Tracing) traceAspect ).ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$1$16626fbc();
        if ( JDK14Tracing.ajc$if_0() )
            ( (Tracing) traceAspect ).ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$2$356860ec( this,
                    Factory.makeJP( ajc$tjp_1, this, this ) );

        // Reading the field into a local lets the exact value traced on exit also be the one
        // returned.
        String result = name;

        if ( JDK14Tracing.ajc$if_0() )
            ( (Tracing) traceAspect ).ajc$afterReturning$com_ibm_ws_sibx_ras_trace_Tracing$4$67e9e5f( result, ajc$tjp_1 );

        return result;
    }

    /**
     * @see com.ibm.ws.sibx.gateway.model.ProxyGroup#getProxyGateways()
     */
    public Collection getProxyGateways() {

        ( (Tracing) traceAspect ).ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$1$16626fbc();
        if ( JDK14Tracing.ajc$if_0() )
            ( (Tracing) traceAspect ).ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$2$356860ec( this,
                    Factory.makeJP( ajc$tjp_2, this, this ) );

        // The live collection is returned, not a copy, so callers that add or remove through it
        // change this group directly.
        Collection result = proxyGateways;

        if ( JDK14Tracing.ajc$if_0() )
            ( (Tracing) traceAspect ).ajc$afterReturning$com_ibm_ws_sibx_ras_trace_Tracing$4$67e9e5f( result, ajc$tjp_2 );

        return result;
    }

    /**
     * @see com.ibm.ws.sibx.gateway.model.ProxyGroup#removeProxyGateway(com.ibm.ws.sibx.gateway.model.ProxyGateway)
     */
    public void removeProxyGateway( ProxyGateway proxyGateway ) {

        ( (Tracing) traceAspect ).ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$1$16626fbc();
        if ( JDK14Tracing.ajc$if_0() )
            ( (Tracing) traceAspect ).ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$2$356860ec( this,
                    Factory.makeJP( ajc$tjp_3, this, this, proxyGateway ) );

        // Remove the gateway only if it belongs to this group
        if ( proxyGateways.contains( proxyGateway ) ) {
            // Collection.remove drops a single matching element: a gateway added twice to the
            // default list and removed once leaves one copy in the group.
            proxyGateways.remove( proxyGateway );
        }

        if ( JDK14Tracing.ajc$if_0() )
            ( (Tracing) traceAspect ).ajc$afterReturning$com_ibm_ws_sibx_ras_trace_Tracing$4$67e9e5f( null, ajc$tjp_3 );
    }

    /**
     * @see com.ibm.ws.sibx.gateway.model.ProxyGroup#setName(java.lang.String)
     */
    public void setName( String name ) {

        ( (Tracing) traceAspect ).ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$1$16626fbc();
        if ( JDK14Tracing.ajc$if_0() )
            ( (Tracing) traceAspect ).ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$2$356860ec( this,
                    Factory.makeJP( ajc$tjp_4, this, this, name ) );

        // Any value, including null, replaces the name with no check.
        this.name = name;

        if ( JDK14Tracing.ajc$if_0() )
            ( (Tracing) traceAspect ).ajc$afterReturning$com_ibm_ws_sibx_ras_trace_Tracing$4$67e9e5f( null, ajc$tjp_4 );
    }

    /**
     * @see com.ibm.ws.sibx.gateway.model.ProxyGroup#setProxyGateway(java.util.Collection)
     */
    public void setProxyGateway( Collection proxyGateways ) {

        ( (Tracing) traceAspect ).ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$1$16626fbc();
        if ( JDK14Tracing.ajc$if_0() )
            ( (Tracing) traceAspect ).ajc$before$com_ibm_ws_sibx_ras_trace_Tracing$2$356860ec( this,
                    Factory.makeJP( ajc$tjp_5, this, this, proxyGateways ) );

        // Replaces the stored reference outright; getProxyGateways then returns this same object.
        this.proxyGateways = proxyGateways;

        if ( JDK14Tracing.ajc$if_0() )
            ( (Tracing) traceAspect ).ajc$afterReturning$com_ibm_ws_sibx_ras_trace_Tracing$4$67e9e5f( null, ajc$tjp_5 );
    }

    /**
     * Returns the aspect held in the static field, which stays null until the static initializer
     * has assigned it.
     */
    public static SIBXTraceAspect ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf() {
        return ProxyGroupImpl.traceAspect;
    }

    /**
     * Shared by all instances; every public method casts it and calls through it, so it must be
     * set before any method runs.
     */
    private static transient SIBXTraceAspect traceAspect;

    /**
     * Each static part describes one method for the trace calls; the last one is used only for
     * tracing the static initialization itself.
     */
    private static final JoinPoint.StaticPart ajc$tjp_6;
    private static final JoinPoint.StaticPart ajc$tjp_5;
    private static final JoinPoint.StaticPart ajc$tjp_4;
    private static final JoinPoint.StaticPart ajc$tjp_3;
    private static final JoinPoint.StaticPart ajc$tjp_2;
    private static final JoinPoint.StaticPart ajc$tjp_1;
    private static final JoinPoint.StaticPart ajc$tjp_0;

    // Builds the join point descriptions and creates this type's trace aspect instance
    static {
        try {
            // Class.forName can throw a checked exception, which is why the whole block sits in a
            // try.
            Factory factory = new Factory( "ProxyGroupImpl.java", Class.forName( "com.ibm.ws.sibx.gateway.model.impl.ProxyGroupImpl" ) );

            ajc$tjp_0 = factory.makeSJP( "method-execution", factory.makeMethodSig(
                    "1-addProxyGateway-com.ibm.ws.sibx.gateway.model.impl.ProxyGroupImpl-com.ibm.ws.sibx.gateway.model.ProxyGateway:-proxyGateway:--void-" ), 55 );
            ajc$tjp_1 = factory.makeSJP( "method-execution", factory.makeMethodSig(
                    "1-getName-com.ibm.ws.sibx.gateway.model.impl.ProxyGroupImpl----java.lang.String-" ), 60 );
            ajc$tjp_2 = factory.makeSJP( "method-execution", factory.makeMethodSig(
                    "1-getProxyGateways-com.ibm.ws.sibx.gateway.model.impl.ProxyGroupImpl----java.util.Collection-" ), 65 );
            ajc$tjp_3 = factory.makeSJP( "method-execution", factory.makeMethodSig(
                    "1-removeProxyGateway-com.ibm.ws.sibx.gateway.model.impl.ProxyGroupImpl-com.ibm.ws.sibx.gateway.model.ProxyGateway:-proxyGateway:--void-" ), 70 );
            ajc$tjp_4 = factory.makeSJP( "method-execution", factory.makeMethodSig(
                    "1-setName-com.ibm.ws.sibx.gateway.model.impl.ProxyGroupImpl-java.lang.String:-name:--void-" ), 78 );
            ajc$tjp_5 = factory.makeSJP( "method-execution", factory.makeMethodSig(
                    "1-setProxyGateway-com.ibm.ws.sibx.gateway.model.impl.ProxyGroupImpl-java.util.Collection:-proxyGateways:--void-" ), 83 );
            ajc$tjp_6 = factory.makeSJP( "staticinitialization", factory.makeInitializerSig(
                    "8--com.ibm.ws.sibx.gateway.model.impl.ProxyGroupImpl-" ), 0 );

            // The aspect has to be assigned before the next line, which fetches it back through
            // the accessor to trace static initialization.
            traceAspect = SIBXTraceAspect.ajc$createAspectInstance( "com.ibm.ws.sibx.gateway.model.impl.ProxyGroupImpl" );
            ( (JDK14Tracing) ProxyGroupImpl.ajc$com_ibm_ws_sibx_ras_trace_SIBXTraceAspect$localAspectOf() ).ajc$before$com_ibm_ws_sibx_ras_trace_JDK14Tracing$1$c73bdc2d(ajc$tjp_6);
        } catch (Throwable e) {
            // Writing throw before the call tells the compiler this path ends, which lets the
            // final static fields count as definitely assigned; the exception then leaves the
            // initializer, and the JVM wraps any non-Error in ExceptionInInitializerError.
            throw rethrow( e );
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
        // The cast to T is erased at run time, so no check occurs and the original throwable
        // propagates while the caller needs no throws clause.
        throw (T) thrown;
    }

}
