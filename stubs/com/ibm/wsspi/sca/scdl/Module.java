// Stand-in for the SCA model's module: its name and exports.
package com.ibm.wsspi.sca.scdl;

import java.util.List;

/**
 * An SCA module.
 */
public interface Module {

    String getName();

    List getExports();
}
