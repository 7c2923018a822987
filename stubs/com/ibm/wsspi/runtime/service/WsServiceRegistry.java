// Stand-in for the server runtime's service registry: service lookups through the registered bundle context.
package com.ibm.wsspi.runtime.service;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Looks services up through the bundle context that was registered.
 */
public class WsServiceRegistry {

    private static volatile BundleContext bundleContext;

    public static void registerBundleContext(BundleActivator activator, BundleContext context) {
        bundleContext = context;
    }

    public static void unregisterBundleContext(BundleActivator activator, BundleContext context) {
        if (bundleContext == context) {
            bundleContext = null;
        }
    }

    /**
     * The service registered under the class's name, or null when there is none.
     */
    public static Object getService(Object caller, Class serviceClass) throws Exception {
        BundleContext context = bundleContext;
        if (context == null) {
            throw new IllegalStateException("no bundle context registered, " + serviceClass.getName() + " not available");
        }
        ServiceReference<?> reference = context.getServiceReference(serviceClass.getName());
        return reference == null ? null : context.getService(reference);
    }
}
