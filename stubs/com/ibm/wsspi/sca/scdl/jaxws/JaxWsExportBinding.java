// Stand-in for the SCA model's JAX-WS export binding: its service and port names.
package com.ibm.wsspi.sca.scdl.jaxws;

import com.ibm.wsspi.sca.scdl.ExportBinding;

/**
 * A JAX-WS binding of an export, naming its WSDL service and port.
 */
public interface JaxWsExportBinding extends ExportBinding {

    Object getService();

    Object getPort();
}
