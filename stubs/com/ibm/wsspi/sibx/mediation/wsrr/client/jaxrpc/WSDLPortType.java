// Stand-in for the service registry client's WSDL port type: its name and namespace.
package com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc;

/**
 * A port type of a WSDL loaded into the registry.
 */
public class WSDLPortType extends BaseObject {

    private String namespace;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }
}
