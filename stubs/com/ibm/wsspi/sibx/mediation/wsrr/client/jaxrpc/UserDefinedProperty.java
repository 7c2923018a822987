// Stand-in for the service registry client's user-defined property: a name and a value.
package com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc;

/**
 * A named value on a registry object.
 */
public class UserDefinedProperty {

    private String name;

    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
