// Stand-in for the deployment lifecycle's context of an application uninstall: the application and the host's session.
package com.ibm.ws.lifecycle.cleanup;

import com.ibm.bpmspi.repository.RepositorySession;

/**
 * The uninstall of an application, in a session that the host commits.
 */
public class ApplicationCleanupContext implements CleanupContext {

    private final CleanupApplication application;

    private final RepositorySession repSession;

    public ApplicationCleanupContext(CleanupApplication application, RepositorySession repSession) {
        this.application = application;
        this.repSession = repSession;
    }

    public CleanupApplication getApplication() {
        return application;
    }

    public RepositorySession getRepSession() {
        return repSession;
    }
}
