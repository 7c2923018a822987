// Stand-in for the web container's collaborator on the start and stop of a web application.
package com.ibm.wsspi.webcontainer.collaborator;

/**
 * Hears of the stages of a web application's start and stop.
 */
public interface WebAppInitializationCollaborator {

    void starting(WebAppCollaboratorConfig config);

    void started(WebAppCollaboratorConfig config);

    void stopping(WebAppCollaboratorConfig config);

    void stopped(WebAppCollaboratorConfig config);
}
