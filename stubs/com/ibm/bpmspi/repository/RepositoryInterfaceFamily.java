// Stand-in for a family of repository interfaces: the annotated interfaces a session makes things of.
package com.ibm.bpmspi.repository;

import com.ibm.wsspi.fabric.repository.binding.OntologyClass;
import com.webify.wsf.support.uri.CUri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The interfaces, named in a list, that a session makes things of, by their class URI.
 */
public class RepositoryInterfaceFamily {

    private final Map<CUri, Class<?>> interfacesByClass = new HashMap<CUri, Class<?>>();

    /**
     * Loads the named interfaces with the class loader.
     */
    public RepositoryInterfaceFamily(ClassLoader classLoader, List interfaces) {
        for (Object name : interfaces) {
            try {
                Class<?> type = Class.forName((String) name, false, classLoader);
                interfacesByClass.put(CUri.create(type.getAnnotation(OntologyClass.class).uri()), type);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("Interface " + name + " is not found", e);
            }
        }
    }

    /**
     * The interface of the class URI.
     */
    Class<?> interfaceOf(CUri classCUri) {
        Class<?> type = interfacesByClass.get(classCUri);
        if (type == null) {
            throw new IllegalArgumentException("No interface of the family has the class " + classCUri);
        }
        return type;
    }
}
