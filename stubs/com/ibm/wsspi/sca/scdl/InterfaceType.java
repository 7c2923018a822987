// Stand-in for the SCA model's interface type: the URI and name of the type.
package com.ibm.wsspi.sca.scdl;

/**
 * The type of an interface.
 */
public interface InterfaceType {

    String getURI();

    String getName();
}
