// Stand-in for the server runtime's metadata of a deployed artifact.
package com.ibm.ws.runtime.metadata;

/**
 * Metadata of a deployed artifact.
 */
public interface MetaData {

    String getName();
}
