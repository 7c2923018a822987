// Stand-in for the human-readable flow model's node: a primitive and its properties by name.
package com.ibm.ws.sibx.scax.mediation.model.xml;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A node (primitive) of a flow.
 */
public class Mednode {

    private final String name;

    private final Map<String, Property> properties = new LinkedHashMap<String, Property>();

    public Mednode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the {@link Property} of each property name written in the file; the loader adds to
     *         this map
     */
    public Map getProperties() {
        return properties;
    }
}
