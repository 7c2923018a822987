// Stand-in for the deployment lifecycle's context of a shred.
package com.ibm.ws.lifecycle.shredder;

/**
 * What a shredder is told of the install.
 */
public interface ArtifactShredderContext {
}
