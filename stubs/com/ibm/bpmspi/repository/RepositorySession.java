// Stand-in for a session on the server's repository: queries, things, deletes and the commit.
package com.ibm.bpmspi.repository;

import com.webify.framework.model.ModelQuery;
import com.webify.wsf.model.IThing;
import com.webify.wsf.support.uri.CUri;

import java.util.List;

/**
 * A unit of work on the repository. What it changes is seen by itself at once and by later
 * sessions only after commitSession.
 */
public interface RepositorySession {

    ModelQuery createQueryInstance(String name, String query);

    <T> List<T> find(Class<T> type, ModelQuery query);

    IThing createThing(CUri instanceCUri, CUri classCUri);

    void delete(IThing thing);

    void commitSession();
}
