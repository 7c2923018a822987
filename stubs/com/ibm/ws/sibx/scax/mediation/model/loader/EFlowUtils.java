// Stand-in for the flow loader's helpers: the properties that a primitive defines.
package com.ibm.ws.sibx.scax.mediation.model.loader;

import com.ibm.etools.eflow2.model.eflow.FCMComposite;

import java.util.List;

/**
 * Reads the legacy flow model.
 */
public class EFlowUtils {

    public static List getFCMCompositePropertyData(FCMComposite composite) {
        throw new UnsupportedOperationException("flow models not available");
    }
}
