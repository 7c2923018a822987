// Stand-in for the repository helper: the list of interfaces registered with the repository.
package com.ibm.bpmspi.repository.helper;

import java.util.List;

/**
 * Tells which interfaces are registered with the repository.
 */
public class RepositoryHelper {

    public static List getRegisteredIntefaces() {
        throw new UnsupportedOperationException("repository not available");
    }
}
