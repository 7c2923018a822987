// Stand-in for the human-readable flow model's flow of an operation: its nodes by name.
package com.ibm.ws.sibx.scax.mediation.model.xml;

import java.util.Map;

/**
 * One flow of an operation.
 */
public interface OperationFlow {

    String getName();

    Map<String, Mednode> getNodes();
}
