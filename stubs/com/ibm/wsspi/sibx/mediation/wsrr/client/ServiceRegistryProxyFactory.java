// Stand-in for the service registry client factory: the proxy of a registry that the host defines.
package com.ibm.wsspi.sibx.mediation.wsrr.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the proxy of a registry by its name: one in-process registry per name, kept for the life
 * of the JVM. Whether the host defines the name is looked up on each request, see
 * {@link InProcessServiceRegistry#REGISTRIES}.
 */
public class ServiceRegistryProxyFactory {

    private static final ServiceRegistryProxyFactory INSTANCE = new ServiceRegistryProxyFactory();

    private final Map<String, InProcessServiceRegistry> registries = new HashMap<String, InProcessServiceRegistry>();

    public static ServiceRegistryProxyFactory getInstance() {
        return INSTANCE;
    }

    public synchronized ServiceRegistryProxy getServiceRegistryProxy(String registryName) {
        InProcessServiceRegistry registry = registries.get(registryName);
        if (registry == null) {
            registry = new InProcessServiceRegistry(registryName);
            registries.put(registryName, registry);
        }
        return registry;
    }
}
