// Stand-in for the deployment lifecycle's module of an application.
package com.ibm.ws.lifecycle.shredder;

/**
 * The module of an application.
 */
public interface ShredderModule {

    String getModuleName();
}
