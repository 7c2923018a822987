// Stand-in for a family of repository interfaces: the annotated interfaces a session works with.
package com.ibm.bpmspi.repository;

import java.util.List;

/**
 * The interfaces, named in a list, that a session makes things of, loaded with a class loader.
 */
public class RepositoryInterfaceFamily {

    private final ClassLoader classLoader;

    private final List interfaces;

    public RepositoryInterfaceFamily(ClassLoader classLoader, List interfaces) {
        this.classLoader = classLoader;
        this.interfaces = interfaces;
    }
}
