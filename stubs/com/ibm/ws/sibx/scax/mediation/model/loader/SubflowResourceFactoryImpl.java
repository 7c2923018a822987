// Stand-in for the flow loader's resource factory of legacy subflow files.
package com.ibm.ws.sibx.scax.mediation.model.loader;

import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;

/**
 * Makes the resources of legacy subflow files.
 */
public class SubflowResourceFactoryImpl extends ResourceFactoryImpl {
}
