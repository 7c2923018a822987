// Stand-in for the human-readable flow model's operation: its request, response and error flows.
package com.ibm.ws.sibx.scax.mediation.model.xml;

/**
 * An operation of a mediation flow.
 */
public interface Operation {

    String getOperationName();

    OperationFlow getRequestFlow();

    OperationFlow getResponseFlow();

    OperationFlow getErrorFlow();
}
