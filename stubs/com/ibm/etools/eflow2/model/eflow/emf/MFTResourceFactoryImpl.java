// Stand-in for the legacy flow model's resource factory of flow files.
package com.ibm.etools.eflow2.model.eflow.emf;

import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;

/**
 * Makes the resources of legacy flow files.
 */
public class MFTResourceFactoryImpl extends ResourceFactoryImpl {
}
