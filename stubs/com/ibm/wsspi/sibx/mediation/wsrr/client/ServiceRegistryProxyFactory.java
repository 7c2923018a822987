// Stand-in for the service registry client factory: the proxy of a registry that the host defines.
package com.ibm.wsspi.sibx.mediation.wsrr.client;

/**
 * Gives the proxy of a registry by its name.
 */
public class ServiceRegistryProxyFactory {

    public static ServiceRegistryProxyFactory getInstance() {
        throw new UnsupportedOperationException("service registry not available");
    }

    public ServiceRegistryProxy getServiceRegistryProxy(String registryName) {
        throw new UnsupportedOperationException("service registry not available");
    }
}
