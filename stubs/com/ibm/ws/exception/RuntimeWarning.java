// Stand-in for the server runtime's exception RuntimeWarning.
package com.ibm.ws.exception;

/**
 * A failure reported to the server runtime.
 */
public class RuntimeWarning extends Exception {

    public RuntimeWarning(String message) {
        super(message);
    }
}
