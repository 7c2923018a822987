// Stand-in for the loader of human-readable mediation flow files.
package com.ibm.ws.sibx.scax.mediation.model.xml.loader;

import com.ibm.ws.sibx.scax.mediation.model.readablexml.MedflowHandler;

import java.io.InputStream;

/**
 * Tells the flow formats apart and loads the human-readable one.
 */
public class XMLMedflowModelLoaderUtil {

    public boolean isReadableFormat(InputStream input) {
        throw new UnsupportedOperationException("flow models not available");
    }

    public MedflowHandler loadXMLModel(String baseFileName, InputStream input) throws Exception {
        throw new UnsupportedOperationException("flow models not available");
    }
}
