// Stand-in for the deployment lifecycle's context of an application uninstall: the application and the host's session.
package com.ibm.ws.lifecycle.cleanup;

import com.ibm.bpmspi.repository.RepositorySession;

/**
 * The uninstall of an application, in a session that the host commits.
 */
public interface ApplicationCleanupContext extends CleanupContext {

    CleanupApplication getApplication();

    RepositorySession getRepSession();
}
