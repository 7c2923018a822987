// Stand-in for the server runtime's metadata service: tells its listeners, in the order they were added, of created and destroyed metadata.
package com.ibm.ws.runtime.component;

import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.runtime.metadata.MetaData;
import com.ibm.ws.runtime.metadata.MetaDataEvent;
import com.ibm.ws.runtime.metadata.MetaDataListener;
import com.ibm.ws.runtime.service.MetaDataService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's metadata service.
 */
public class MetaDataMgrImpl implements MetaDataService {

    private final List<MetaDataListener> listeners = new CopyOnWriteArrayList<MetaDataListener>();

    public void addMetaDataListener(MetaDataListener listener) {
        listeners.add(listener);
    }

    public void removeMetaDataListener(MetaDataListener listener) {
        listeners.remove(listener);
    }

    public void fireMetaDataCreated(MetaDataEvent event) throws RuntimeWarning, RuntimeError {
        for (MetaDataListener listener : listeners) {
            listener.metaDataCreated(event);
        }
    }

    public void fireMetaDataDestroyed(MetaDataEvent event) {
        for (MetaDataListener listener : listeners) {
            listener.metaDataDestroyed(event);
        }
    }

    /**
     * An event on the metadata of a deployed object.
     */
    public record Event(MetaData getMetaData, Object getDeployedObject) implements MetaDataEvent { }
}
