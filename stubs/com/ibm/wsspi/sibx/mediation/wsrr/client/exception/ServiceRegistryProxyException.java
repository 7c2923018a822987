// Stand-in for the service registry client's failure.
package com.ibm.wsspi.sibx.mediation.wsrr.client.exception;

/**
 * A request to the service registry failed.
 */
public class ServiceRegistryProxyException extends Exception {

    public ServiceRegistryProxyException(String message) {
        super(message);
    }
}
