// Stand-in for the service registry client's generic object: an object of a primary type.
package com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc;

/**
 * An object whose type is given by its primary type URI.
 */
public class GenericObject extends BaseObject {

    private String primaryType;

    public String getPrimaryType() {
        return primaryType;
    }

    public void setPrimaryType(String primaryType) {
        this.primaryType = primaryType;
    }
}
