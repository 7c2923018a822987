// Stand-in for the service registry client's data graph: one WSRR document.
package com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.types;

import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.WSRR;

/**
 * A graph of registry objects.
 */
public class DataGraphType {

    private WSRR wsrr;

    public WSRR getWSRR() {
        return wsrr;
    }

    public void setWSRR(WSRR wsrr) {
        this.wsrr = wsrr;
    }
}
