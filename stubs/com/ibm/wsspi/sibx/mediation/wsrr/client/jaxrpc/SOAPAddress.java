// Stand-in for the service registry client's SOAP address of a WSDL port.
package com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc;

/**
 * The location of a SOAP port.
 */
public class SOAPAddress {

    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
