// Stand-in for the deployment lifecycle's application being uninstalled: its name and module.
package com.ibm.ws.lifecycle.cleanup;

import com.ibm.ws.lifecycle.shredder.ShredderModule;

/**
 * The application being uninstalled.
 */
public interface CleanupApplication {

    String getApplicationName();

    ShredderModule getModule();
}
