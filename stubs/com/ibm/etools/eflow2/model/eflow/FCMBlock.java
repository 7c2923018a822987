// Stand-in for the legacy flow model's block: a node whose class is its primitive's composite.
package com.ibm.etools.eflow2.model.eflow;

import org.eclipse.emf.ecore.EObject;

/**
 * A node of a flow.
 */
public interface FCMBlock extends EObject {
}
