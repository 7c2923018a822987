// Stand-in for the human-readable flow model's mediation flow: its operations.
package com.ibm.ws.sibx.scax.mediation.model.xml;

import java.util.List;

/**
 * A mediation flow.
 */
public interface MediationFlow {

    String getName();

    List<Operation> getOperations();
}
