// Stand-in for the service registry client's list of data graphs returned by get and query.
package com.ibm.wsspi.sibx.mediation.wsrr.client.data;

import java.util.List;

/**
 * The data graphs that a request returned.
 */
public class ServiceRegistryDataGraphList {

    private final List dataGraphs;

    public ServiceRegistryDataGraphList(List dataGraphs) {
        this.dataGraphs = dataGraphs;
    }

    public List getDataGraphs() {
        return dataGraphs;
    }
}
