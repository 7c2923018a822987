// Stand-in for the server runtime's deployed module: its application.
package com.ibm.ws.runtime.deploy;

/**
 * A module of a deployed application.
 */
public interface DeployedModule {

    DeployedApplication getDeployedApplication();
}
