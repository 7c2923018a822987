// Stand-in for the deployment lifecycle's context of an application install.
package com.ibm.ws.lifecycle.shredder;

/**
 * The install of an application.
 */
public interface ApplicationShredderContext extends ArtifactShredderContext {

    ShredderApplication getApplication();
}
