// Stand-in for the legacy flow model's composite: a flow, or a primitive type whose features are its properties.
package com.ibm.etools.eflow2.model.eflow;

import org.eclipse.emf.ecore.EClass;

/**
 * A composite of the legacy flow model.
 */
public interface FCMComposite extends EClass {

    Composition getComposition();
}
