// Stand-in for the flow loader's URI converter: every stream that EMF opens for a load goes through createInputStream(URI), which subclasses override.
package com.ibm.ws.sibx.scax.mediation.model.loader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ExtensibleURIConverterImpl;

/**
 * The URI converter through which flow resources are loaded.
 */
public class MediationFlowURIConverterImpl extends ExtensibleURIConverterImpl {

    /**
     * The form that EMF calls when it loads a resource: opens the stream through
     * {@link #createInputStream(URI)}.
     */
    @Override
    public InputStream createInputStream(URI uri, Map<?, ?> options) throws IOException {
        return createInputStream(uri);
    }

    /**
     * Opens the URI as EMF does.
     */
    @Override
    public InputStream createInputStream(URI uri) throws IOException {
        return super.createInputStream(uri, null);
    }
}
