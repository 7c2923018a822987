// Stand-in for the server's repository: opens sessions on it.
package com.ibm.bpmspi.repository;

/**
 * The repository, which opens sessions for a family of interfaces.
 */
public interface RepositoryInstance {

    RepositorySession createReadWriteSession(RepositoryInterfaceFamily family);
}
