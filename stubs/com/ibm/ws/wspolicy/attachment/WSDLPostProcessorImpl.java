// Stand-in for the server's WS-Policy attachment: adds the policies configured for a service to its WSDL.
package com.ibm.ws.wspolicy.attachment;

import java.util.Map;

import javax.wsdl.Definition;

/**
 * Attaches the policies that the host configured for a service to a WSDL definition.
 */
public class WSDLPostProcessorImpl {

    public void postProcessWSDL(Definition definition, Map keys) throws Exception {
        throw new UnsupportedOperationException("policy attachment not available");
    }
}
