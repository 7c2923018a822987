// Stand-in for the mediation service registry helpers: queries and reads of data graphs.
package com.ibm.ws.sibx.wsrr.util;

import com.ibm.wsspi.sibx.mediation.wsrr.client.ServiceRegistryProxy;
import com.ibm.wsspi.sibx.mediation.wsrr.client.exception.ServiceRegistryProxyException;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.GenericObject;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.types.DataGraphType;

import java.net.MalformedURLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.xml.rpc.ServiceException;

/**
 * Reads registry objects out of data graphs.
 */
public class BaseObjectUtils {

    public static HashMap buildHashMap(DataGraphType dataGraph) {
        throw new UnsupportedOperationException("service registry not available");
    }

    public static List queryRegistry(ServiceRegistryProxy proxy, String query, int depth)
            throws MalformedURLException, ServiceException, ServiceRegistryProxyException {
        throw new UnsupportedOperationException("service registry not available");
    }

    public static GenericObject extractVirtualService(String name, HashMap objects, String rootBsrUri) {
        throw new UnsupportedOperationException("service registry not available");
    }

    public static Collection extractVirtualServices(HashMap objects, String rootBsrUri) {
        throw new UnsupportedOperationException("service registry not available");
    }
}
