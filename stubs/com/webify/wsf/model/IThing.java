// Stand-in for a thing of the repository: an instance of an annotated interface.
package com.webify.wsf.model;

import com.webify.wsf.support.uri.CUri;

/**
 * An instance stored in the repository.
 */
public interface IThing {

    CUri getURI();

    String getLabel();

    String getId();
}
