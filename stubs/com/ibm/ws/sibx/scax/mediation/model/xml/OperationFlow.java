// Stand-in for the human-readable flow model's flow of an operation: its nodes by name.
package com.ibm.ws.sibx.scax.mediation.model.xml;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One flow of an operation.
 */
public class OperationFlow {

    private final String name;

    private final Map<String, Mednode> nodes = new LinkedHashMap<String, Mednode>();

    public OperationFlow(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the nodes by name, in file order; the loader adds to this map
     */
    public Map<String, Mednode> getNodes() {
        return nodes;
    }
}
