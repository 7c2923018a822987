// Stand-in for the legacy flow model's composite: a flow (its composition holds the blocks), or a primitive type whose features are its properties.
package com.ibm.etools.eflow2.model.eflow;

import org.eclipse.emf.ecore.impl.EClassImpl;

/**
 * A composite of the legacy flow model: a dynamic EClass with a composition.
 */
public class FCMComposite extends EClassImpl {

    private final Composition composition = new Composition();

    public FCMComposite(String name) {
        setName(name);
    }

    public Composition getComposition() {
        return composition;
    }
}
