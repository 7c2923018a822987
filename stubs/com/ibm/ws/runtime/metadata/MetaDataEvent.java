// Stand-in for the server runtime's metadata event: the metadata and the deployed object it belongs to.
package com.ibm.ws.runtime.metadata;

/**
 * Tells a listener that metadata was created or destroyed.
 */
public interface MetaDataEvent {

    MetaData getMetaData();

    Object getDeployedObject();
}
