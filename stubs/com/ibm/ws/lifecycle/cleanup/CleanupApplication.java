// Stand-in for the deployment lifecycle's application being uninstalled: its name and module.
package com.ibm.ws.lifecycle.cleanup;

import com.ibm.ws.lifecycle.shredder.ShredderModule;

/**
 * The application being uninstalled.
 */
public class CleanupApplication {

    private final String applicationName;

    private final ShredderModule module;

    public CleanupApplication(String applicationName, ShredderModule module) {
        this.applicationName = applicationName;
        this.module = module;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public ShredderModule getModule() {
        return module;
    }
}
