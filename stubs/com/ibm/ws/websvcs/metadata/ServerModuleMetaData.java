// Stand-in for the web-services engine's metadata of a module: its Axis2 configuration.
package com.ibm.ws.websvcs.metadata;

import org.apache.axis2.context.ConfigurationContext;

/**
 * The engine metadata of a module.
 */
public interface ServerModuleMetaData {

    ConfigurationContext getConfigurationContext();
}
