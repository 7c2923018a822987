// Stand-in for the server's WSDL post-processor plug-in manager: registers the plug-ins' WSDL extensions.
package com.ibm.ws.webservices.deployment;

import javax.wsdl.extensions.ExtensionRegistry;

/**
 * Registers the WSDL extensions of the post-processor plug-ins.
 */
public class WSDLPostProcessorPluginMgr {

    public static WSDLPostProcessorPluginMgr getInstance() {
        throw new UnsupportedOperationException("policy attachment not available");
    }

    public void runRegisterExtensions(ExtensionRegistry registry) {
        throw new UnsupportedOperationException("policy attachment not available");
    }
}
