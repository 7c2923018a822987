// Stand-in for the deployment lifecycle's artifact shredder: called with a module's artifacts at install.
package com.ibm.ws.lifecycle.shredder;

import com.ibm.bpmspi.repository.RepositorySession;

import java.util.List;

/**
 * Reads the artifacts of an installed application into the repository.
 */
public interface ArtifactShredder {

    void shred(List<ArtifactInfo> artifacts, RepositorySession session, ArtifactShredderContext context) throws Exception;
}
