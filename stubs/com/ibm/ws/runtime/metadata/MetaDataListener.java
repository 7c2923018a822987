// Stand-in for the server runtime's metadata listener.
package com.ibm.ws.runtime.metadata;

import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;

/**
 * Hears of metadata being created and destroyed.
 */
public interface MetaDataListener {

    void metaDataCreated(MetaDataEvent event) throws RuntimeWarning, RuntimeError;

    void metaDataDestroyed(MetaDataEvent event);
}
