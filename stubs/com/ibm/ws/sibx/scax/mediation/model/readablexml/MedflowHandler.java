// Stand-in for the human-readable flow loader's result: the flows of a file.
package com.ibm.ws.sibx.scax.mediation.model.readablexml;

import com.ibm.ws.sibx.scax.mediation.model.xml.MediationFlow;

/**
 * The flows read from a human-readable flow file.
 */
public class MedflowHandler {

    private final MediationFlow flows;

    public MedflowHandler(MediationFlow flows) {
        this.flows = flows;
    }

    public MediationFlow getFlows() {
        return flows;
    }
}
