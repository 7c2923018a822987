// Stand-in for the service registry client's WSDL binding: its port type.
package com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc;

/**
 * A binding of a WSDL loaded into the registry.
 */
public class WSDLBinding extends BaseObject {

    private String portType;

    /**
     * The bsrURI of the binding's port type.
     */
    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }
}
