/*
 * Builds the registry MBean by loading an implementation class by name through reflection and
 * calling its public constructor that takes one InternalRegistryCache, passing in the caller's
 * cache. getFactory lazily creates and keeps one shared factory, though the public constructor
 * also allows separate instances.
 */
package com.ibm.ws.sibx.gateway.mbean;

import com.ibm.ws.sibx.common.SystemLog;
import com.ibm.ws.sibx.gateway.cache.InternalRegistryCache;

import java.lang.reflect.Constructor;

/**
 * Factory to create the ServiceRegistry MBean implementation
 *
 */
public class InternalRegistryMBeanFactory {

    public static final String COPYRIGHT =
            "\n\nLicensed Materials - Property of IBM\n" +
            "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
            "Copyright IBM Corporation 2010 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
            "\n";

    /** SCCS id */
    public static final String $sccsid = "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry/src/com/ibm/ws/sibx/gateway/mbean/InternalRegistryMBeanFactory.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 10/05/24 08:17:03 [7/26/11 00:31:24]";

    private static final String CLASS_NAME = InternalRegistryMBeanFactory.class.getName();
    private static final SystemLog logger = SystemLog.getLogger(CLASS_NAME);

    /**
     * Stays null until the first getFactory call creates the shared instance.
     */
    private static InternalRegistryMBeanFactory factory = null;

    /**
     * Return a singleton factory
     */
    public static InternalRegistryMBeanFactory getFactory(){
        if (null == factory){
            factory = new InternalRegistryMBeanFactory();
        }
        return factory;
    }

    /**
     * Default constructor
     */
    public InternalRegistryMBeanFactory(){
    }
    
    /**
     * Create a ServiceRegistryMBean
     * @return the new ServiceRegistryMBean
     */
    public InternalRegistryMBean createServiceRegistryMBean(InternalRegistryCache cache) throws Exception {

        InternalRegistryMBean serviceRegistryMBean = null;

        // The implementation is found only at run time, and a ClassNotFoundException reaches the
        // caller if it is absent.
        Class serviceRegistryMBeanImpl = Class.forName("com.ibm.ws.sibx.gateway.mbean.impl.InternalRegistryMBeanImpl");
            
        Constructor[] constructors = serviceRegistryMBeanImpl.getConstructors();
        // getConstructors returns only public constructors, and == compares Class identity, so a
        // constructor declared with a supertype or subtype of InternalRegistryCache does not
        // match.
        for (int i=0; i<constructors.length; i++){
            if (constructors[i].getParameterTypes().length == 1 &&
                    constructors[i].getParameterTypes()[0] == InternalRegistryCache.class){
                // An exception thrown inside the constructor arrives wrapped in
                // InvocationTargetException and propagates through the throws clause.
                serviceRegistryMBean =
                    (InternalRegistryMBean)constructors[i].newInstance(new Object[] {cache});
                break;
            }
        }

        logger.debug("ServiceRegistry MBean created "+serviceRegistryMBean);
        // If no constructor matched, this returns null after logging it.
        return serviceRegistryMBean;
    }
}
