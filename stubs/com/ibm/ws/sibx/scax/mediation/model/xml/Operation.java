// Stand-in for the human-readable flow model's operation: its request, response and error flows.
package com.ibm.ws.sibx.scax.mediation.model.xml;

/**
 * An operation of a mediation flow; a flow that the operation lacks is null.
 */
public class Operation {

    private final String operationName;

    private final OperationFlow requestFlow;

    private final OperationFlow responseFlow;

    private final OperationFlow errorFlow;

    public Operation(String operationName, OperationFlow requestFlow, OperationFlow responseFlow,
            OperationFlow errorFlow) {
        this.operationName = operationName;
        this.requestFlow = requestFlow;
        this.responseFlow = responseFlow;
        this.errorFlow = errorFlow;
    }

    public String getOperationName() {
        return operationName;
    }

    public OperationFlow getRequestFlow() {
        return requestFlow;
    }

    public OperationFlow getResponseFlow() {
        return responseFlow;
    }

    public OperationFlow getErrorFlow() {
        return errorFlow;
    }
}
