// Stand-in for the SCA container: the SCA module of the thread's context class loader.
package com.ibm.wsspi.sca.container;

import com.ibm.wsspi.sca.scdl.Module;

/**
 * The SCA runtime.
 */
public class Container {

    public static final Container INSTANCE = new Container();

    /**
     * The SCA module of the thread's context class loader, or null when it holds none.
     */
    public Module getModule() {
        throw new UnsupportedOperationException("SCA runtime not available");
    }
}
