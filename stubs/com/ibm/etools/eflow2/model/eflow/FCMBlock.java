// Stand-in for the legacy flow model's block: a node whose class is its primitive's composite.
package com.ibm.etools.eflow2.model.eflow;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * A node of a flow: a dynamic EObject whose eClass() is the composite of its primitive type, so
 * that its property values are read with eGet.
 */
public class FCMBlock extends DynamicEObjectImpl {

    public FCMBlock(FCMComposite type) {
        super(type);
    }
}
