// Stand-in for the human-readable flow model's mediation flow: its operations.
package com.ibm.ws.sibx.scax.mediation.model.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A mediation flow.
 */
public class MediationFlow {

    private final String name;

    private final List<Operation> operations = new ArrayList<Operation>();

    public MediationFlow(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the operations, in file order; the loader adds to this list
     */
    public List<Operation> getOperations() {
        return operations;
    }
}
