// Stand-in for the service registry client's user-defined relationship: a name and its target bsrURIs.
package com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc;

/**
 * A named link from a registry object to others.
 */
public class UserDefinedRelationship {

    private String name;

    private String[] targets = new String[0];

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getTargets() {
        return targets;
    }

    public void setTargets(String[] targets) {
        this.targets = targets;
    }
}
