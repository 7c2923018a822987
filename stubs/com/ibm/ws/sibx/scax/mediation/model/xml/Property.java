// Stand-in for the human-readable flow model's property of a node.
package com.ibm.ws.sibx.scax.mediation.model.xml;

/**
 * A property of a node.
 */
public interface Property {

    String getValue();
}
