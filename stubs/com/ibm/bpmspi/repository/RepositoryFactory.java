// Stand-in for the server's repository factory: gives the repository of this JVM.
package com.ibm.bpmspi.repository;

/**
 * Gives the repository.
 */
public class RepositoryFactory {

    public static RepositoryFactory getInstance() {
        throw new UnsupportedOperationException("repository not available");
    }

    public RepositoryInstance getRepository() {
        throw new UnsupportedOperationException("repository not available");
    }
}
