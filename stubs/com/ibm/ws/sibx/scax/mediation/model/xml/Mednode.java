// Stand-in for the human-readable flow model's node: a primitive and its properties by name.
package com.ibm.ws.sibx.scax.mediation.model.xml;

import java.util.Map;

/**
 * A node (primitive) of a flow.
 */
public interface Mednode {

    String getName();

    Map getProperties();
}
