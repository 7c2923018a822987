// Stand-in for the web container's metadata of a web module: its configuration and collaborators.
package com.ibm.wsspi.wswebcontainer.metadata;

import com.ibm.ws.runtime.metadata.MetaData;
import com.ibm.wsspi.webcontainer.collaborator.WebAppInitializationCollaborator;
import com.ibm.wsspi.webcontainer.webapp.WebAppConfig;

/**
 * Metadata of a web module.
 */
public interface WebModuleMetaData extends MetaData {

    WebAppConfig getConfiguration();

    void addWebAppCollaborator(WebAppInitializationCollaborator collaborator);
}
