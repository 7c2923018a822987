// Stand-in for the deployment lifecycle's application being installed: its name and module.
package com.ibm.ws.lifecycle.shredder;

/**
 * The application being installed.
 */
public interface ShredderApplication {

    String getName();

    ShredderModule getModule();
}
