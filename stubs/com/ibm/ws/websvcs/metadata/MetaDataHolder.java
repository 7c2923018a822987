// Stand-in for the web-services engine's metadata holder of a module.
package com.ibm.ws.websvcs.metadata;

/**
 * Holds the engine metadata of a module.
 */
public interface MetaDataHolder {

    ServerModuleMetaData getServerModuleMetaData();
}
