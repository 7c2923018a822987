// Stand-in for the human-readable flow model's property of a node.
package com.ibm.ws.sibx.scax.mediation.model.xml;

/**
 * A property of a node.
 */
public class Property {

    private final String value;

    public Property(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
