// Stand-in for the SCA model's interface of an export.
package com.ibm.wsspi.sca.scdl;

/**
 * An interface of an export.
 */
public interface Interface {

    InterfaceType getInterfaceType();
}
