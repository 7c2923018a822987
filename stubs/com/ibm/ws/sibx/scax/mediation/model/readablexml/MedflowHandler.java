// Stand-in for the human-readable flow loader's result: the flows of a file.
package com.ibm.ws.sibx.scax.mediation.model.readablexml;

import com.ibm.ws.sibx.scax.mediation.model.xml.MediationFlow;

/**
 * The flows read from a human-readable flow file.
 */
public interface MedflowHandler {

    MediationFlow getFlows();
}
