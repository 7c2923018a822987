// Stand-in for the legacy flow model's composition of a composite: its nodes.
package com.ibm.etools.eflow2.model.eflow;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * The nodes of a composite.
 */
public class Composition {

    private final EList nodes = new BasicEList();

    /**
     * @return the nodes, in file order; the loader adds to this list
     */
    public EList getNodes() {
        return nodes;
    }
}
