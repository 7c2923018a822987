// Stand-in for the flow loader's URI converter: opens the streams of flow resources.
package com.ibm.ws.sibx.scax.mediation.model.loader;

import org.eclipse.emf.ecore.resource.impl.ExtensibleURIConverterImpl;

/**
 * The URI converter through which flow resources are loaded.
 */
public class MediationFlowURIConverterImpl extends ExtensibleURIConverterImpl {
}
