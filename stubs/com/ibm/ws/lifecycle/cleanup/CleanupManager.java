// Stand-in for the deployment lifecycle's cleanup manager: called at uninstall.
package com.ibm.ws.lifecycle.cleanup;

/**
 * Removes what an application left in the repository.
 */
public interface CleanupManager {

    void cleanup(CleanupContext context) throws Exception;
}
