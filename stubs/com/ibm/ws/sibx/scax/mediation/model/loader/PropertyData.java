// Stand-in for the flow loader's description of a primitive property: its name and group.
package com.ibm.ws.sibx.scax.mediation.model.loader;

/**
 * A property that a primitive defines.
 */
public interface PropertyData {

    String getName();

    String getGroup();
}
