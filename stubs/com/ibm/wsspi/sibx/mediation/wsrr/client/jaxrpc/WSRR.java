// Stand-in for the service registry client's WSRR document: the objects of a graph and its root.
package com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc;

/**
 * The objects of a graph, and the bsrURI of its root.
 */
public class WSRR {

    private BaseObject[] artefacts;

    private String root;

    public BaseObject[] getArtefacts() {
        return artefacts;
    }

    public void setArtefacts(BaseObject[] artefacts) {
        this.artefacts = artefacts;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }
}
