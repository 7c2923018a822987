// Stand-in for the deployment lifecycle's module of an application.
package com.ibm.ws.lifecycle.shredder;

/**
 * The module of an application.
 */
public class ShredderModule {

    private final String moduleName;

    public ShredderModule(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }
}
