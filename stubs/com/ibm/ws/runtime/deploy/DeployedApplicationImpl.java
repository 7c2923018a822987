// Stand-in for the server runtime's deployed application and its module: the application's name and class loader.
package com.ibm.ws.runtime.deploy;

/**
 * An application deployed by the host; it is also its own (only) module.
 */
public record DeployedApplicationImpl(String getName, ClassLoader getClassLoader) implements DeployedApplication, DeployedModule {

    public DeployedApplication getDeployedApplication() {
        return this;
    }
}
