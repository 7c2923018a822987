// Stand-in for the server's web-services engine component: the engine metadata of each module.
package com.ibm.ws.websvcs.component;

import com.ibm.ws.runtime.metadata.MetaDataEvent;
import com.ibm.wsspi.websvcs.WASAxis2Service;

/**
 * The web-services engine, which keeps the engine metadata of each deployed module.
 */
public class WASAxis2ComponentImpl implements WASAxis2Service {

    public Object getModuleMetaData(MetaDataEvent event) {
        throw new UnsupportedOperationException("web-services engine not available");
    }
}
