// Stand-in for the server runtime's service registry: service lookups through the registered bundle context.
package com.ibm.wsspi.runtime.service;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Looks services up through the bundle context that was registered.
 */
public class WsServiceRegistry {

    public static void registerBundleContext(BundleActivator activator, BundleContext context) {
        throw new UnsupportedOperationException("host runtime not available");
    }

    public static void unregisterBundleContext(BundleActivator activator, BundleContext context) {
        throw new UnsupportedOperationException("host runtime not available");
    }

    public static Object getService(Object caller, Class serviceClass) throws Exception {
        throw new UnsupportedOperationException("host runtime not available");
    }
}
