// Stand-in for the service registry client's WSDL port: its SOAP address and its binding.
package com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc;

/**
 * A port of a WSDL loaded into the registry.
 */
public class WSDLPort extends BaseObject {

    private SOAPAddress soapAddress;

    private String binding;

    public SOAPAddress getSOAPAddress() {
        return soapAddress;
    }

    public void setSOAPAddress(SOAPAddress soapAddress) {
        this.soapAddress = soapAddress;
    }

    /**
     * The bsrURI of the port's binding.
     */
    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }
}
