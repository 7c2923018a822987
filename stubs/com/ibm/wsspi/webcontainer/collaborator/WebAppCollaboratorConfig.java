// Stand-in for the web container's view of a web application given to its collaborators.
package com.ibm.wsspi.webcontainer.collaborator;

import com.ibm.wsspi.webcontainer.servlet.IServletContext;

/**
 * What a collaborator sees of a web application.
 */
public interface WebAppCollaboratorConfig {

    IServletContext getIServletContext();
}
