// Stand-in for the SCA model's interface set of an export.
package com.ibm.wsspi.sca.scdl;

import java.util.List;

/**
 * The interfaces of an export.
 */
public interface InterfaceSet {

    List getInterfaces();
}
