// Stand-in for the deployment lifecycle's context of an application install.
package com.ibm.ws.lifecycle.shredder;

/**
 * The install of an application.
 */
public class ApplicationShredderContext implements ArtifactShredderContext {

    private final ShredderApplication application;

    public ApplicationShredderContext(ShredderApplication application) {
        this.application = application;
    }

    public ShredderApplication getApplication() {
        return application;
    }
}
