// Stand-in for the server runtime's component base class: started and stopped by the host.
package com.ibm.wsspi.runtime.component;

import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;

/**
 * A component of the server runtime, which the host starts and stops.
 */
public abstract class WsComponentImpl {

    public void start() throws RuntimeError, RuntimeWarning {
    }

    public void stop() {
    }
}
