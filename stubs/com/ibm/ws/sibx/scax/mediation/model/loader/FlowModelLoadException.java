// Stand-in for the flow loader's failure.
package com.ibm.ws.sibx.scax.mediation.model.loader;

/**
 * A flow file could not be loaded.
 */
public class FlowModelLoadException extends Exception {

    public FlowModelLoadException(String message) {
        super(message);
    }
}
