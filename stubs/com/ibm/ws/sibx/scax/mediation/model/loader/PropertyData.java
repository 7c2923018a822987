// Stand-in for the flow loader's description of a primitive property: its name and group.
package com.ibm.ws.sibx.scax.mediation.model.loader;

/**
 * A property that a primitive defines.
 */
public class PropertyData {

    private final String name;

    private final String group;

    public PropertyData(String name, String group) {
        this.name = name;
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }
}
