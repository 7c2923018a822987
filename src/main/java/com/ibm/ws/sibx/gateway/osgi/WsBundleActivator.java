/*
 * Ties the bundle's OSGi lifecycle to WsServiceRegistry: when the framework starts the bundle, its
 * BundleContext is registered with the registry, and when the framework stops the bundle, that
 * context is unregistered again.
 */
package com.ibm.ws.sibx.gateway.osgi;

import com.ibm.wsspi.runtime.service.WsServiceRegistry;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Our activator for WebSphere.
 */
public class WsBundleActivator implements BundleActivator {

	public static final String COPYRIGHT = 	"\n\n" +
												"Licensed Materials - Property of Example Vendor\n" +
												"5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
												"Copyright Example Vendor 2009 All Rights Reserved.\n" +
												"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
												"restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	public static final String $sccsid = "@(#) 1.3 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/osgi/WsBundleActivator.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:31 [7/26/11 00:33:22]";

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) throws Exception {
		
		// This activator instance and the context are passed as a pair, and stop passes the same
		// pair to unregisterBundleContext, so registration and removal match.
		WsServiceRegistry.registerBundleContext(this, bundleContext);

	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		// Undoes the registration made in start; any exception propagates to the framework.
		WsServiceRegistry.unregisterBundleContext(this, bundleContext);
	}

}
