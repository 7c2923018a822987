// Stand-in for the server runtime's deployed application: its name and class loader.
package com.ibm.ws.runtime.deploy;

/**
 * An application deployed on the server.
 */
public interface DeployedApplication {

    String getName();

    ClassLoader getClassLoader();
}
