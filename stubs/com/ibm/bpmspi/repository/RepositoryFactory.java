// Stand-in for the server's repository factory: gives the one in-memory repository of this JVM.
package com.ibm.bpmspi.repository;

/**
 * Gives the repository.
 */
public class RepositoryFactory {

    private static final RepositoryFactory INSTANCE = new RepositoryFactory();

    public static RepositoryFactory getInstance() {
        return INSTANCE;
    }

    public RepositoryInstance getRepository() {
        return MemoryRepository.INSTANCE;
    }
}
