// Stand-in for the service registry client proxy: create, get, query, update and delete on one registry.
package com.ibm.wsspi.sibx.mediation.wsrr.client;

import com.ibm.wsspi.sibx.mediation.wsrr.client.data.ServiceRegistryDataGraphList;
import com.ibm.wsspi.sibx.mediation.wsrr.client.exception.ServiceRegistryProxyException;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.types.DataGraphType;

/**
 * The client of one service registry.
 */
public interface ServiceRegistryProxy {

    String create(DataGraphType dataGraph) throws ServiceRegistryProxyException;

    ServiceRegistryDataGraphList get(String bsrURI) throws ServiceRegistryProxyException;

    ServiceRegistryDataGraphList query(String query) throws ServiceRegistryProxyException;

    void update(DataGraphType dataGraph) throws ServiceRegistryProxyException;

    void delete(String bsrURI) throws ServiceRegistryProxyException;
}
