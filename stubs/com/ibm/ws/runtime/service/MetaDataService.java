// Stand-in for the server runtime's metadata service: holds the metadata listeners.
package com.ibm.ws.runtime.service;

import com.ibm.ws.runtime.metadata.MetaDataListener;

/**
 * The listeners that hear of metadata events.
 */
public interface MetaDataService {

    void addMetaDataListener(MetaDataListener listener);

    void removeMetaDataListener(MetaDataListener listener);
}
