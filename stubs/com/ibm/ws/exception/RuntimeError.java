// Stand-in for the server runtime's exception RuntimeError.
package com.ibm.ws.exception;

/**
 * A failure reported to the server runtime.
 */
public class RuntimeError extends Exception {

    public RuntimeError(String message) {
        super(message);
    }
}
