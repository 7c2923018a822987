// Stand-in for the legacy flow model's composition of a composite: its nodes.
package com.ibm.etools.eflow2.model.eflow;

import org.eclipse.emf.common.util.EList;

/**
 * The nodes of a composite.
 */
public interface Composition {

    EList getNodes();
}
