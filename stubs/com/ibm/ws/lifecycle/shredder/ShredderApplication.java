// Stand-in for the deployment lifecycle's application being installed: its name and module.
package com.ibm.ws.lifecycle.shredder;

/**
 * The application being installed.
 */
public class ShredderApplication {

    private final String name;

    private final ShredderModule module;

    public ShredderApplication(String name, ShredderModule module) {
        this.name = name;
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public ShredderModule getModule() {
        return module;
    }
}
