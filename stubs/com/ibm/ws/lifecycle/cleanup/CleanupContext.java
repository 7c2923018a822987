// Stand-in for the deployment lifecycle's context of a cleanup.
package com.ibm.ws.lifecycle.cleanup;

/**
 * What a cleanup manager is told of the uninstall.
 */
public interface CleanupContext {
}
