// Stand-in for the SCA model's export: its name, binding and interfaces.
package com.ibm.wsspi.sca.scdl;

/**
 * An export of an SCA module.
 */
public interface Export {

    String getName();

    ExportBinding getBinding();

    InterfaceSet getInterfaceSet();
}
