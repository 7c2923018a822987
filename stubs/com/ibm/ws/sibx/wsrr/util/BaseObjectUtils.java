// Stand-in for the mediation service registry helpers: queries at a depth, and reads of data graphs.
package com.ibm.ws.sibx.wsrr.util;

import com.ibm.wsspi.sibx.mediation.wsrr.client.InProcessServiceRegistry;
import com.ibm.wsspi.sibx.mediation.wsrr.client.ServiceRegistryProxy;
import com.ibm.wsspi.sibx.mediation.wsrr.client.exception.ServiceRegistryProxyException;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.BaseObject;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.GenericObject;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.UserDefinedRelationship;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.types.DataGraphType;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.xml.rpc.ServiceException;

/**
 * Reads registry objects out of data graphs.
 */
public class BaseObjectUtils {

    private static final String VIRTUAL_SERVICE = "http://www.ibm.com/wbi/mediation/200912#VirtualService";

    private static final String VIRTUAL_SERVICES = "esb_VirtualServiceObject";

    /**
     * The graph's own objects (not copies) by bsrURI.
     */
    public static HashMap buildHashMap(DataGraphType dataGraph) {
        HashMap objects = new HashMap();
        for (BaseObject object : dataGraph.getWSRR().getArtefacts()) {
            objects.put(object.getBsrURI(), object);
        }
        return objects;
    }

    /**
     * The graphs that the query selects, carrying related objects to the depth given (-1: all).
     * A registry that the host does not define fails with ServiceException.
     */
    public static List queryRegistry(ServiceRegistryProxy proxy, String query, int depth)
            throws MalformedURLException, ServiceException, ServiceRegistryProxyException {
        return ((InProcessServiceRegistry) proxy).query(query, depth).getDataGraphs();
    }

    /**
     * The virtual service of this name that the proxy group at the root links to, or null.
     */
    public static GenericObject extractVirtualService(String name, HashMap objects, String rootBsrUri) {
        for (Object virtualService : extractVirtualServices(objects, rootBsrUri)) {
            if (name.equals(((GenericObject) virtualService).getName())) {
                return (GenericObject) virtualService;
            }
        }
        return null;
    }

    /**
     * The virtual services in the graph that the proxy group at the root links to.
     */
    public static Collection extractVirtualServices(HashMap objects, String rootBsrUri) {
        List virtualServices = new ArrayList();
        BaseObject proxyGroup = (BaseObject) objects.get(rootBsrUri);
        if (proxyGroup != null) {
            for (UserDefinedRelationship relationship : proxyGroup.getUserDefinedRelationships()) {
                if (relationship.getName().equals(VIRTUAL_SERVICES)) {
                    for (String target : relationship.getTargets()) {
                        Object object = objects.get(target);
                        if (object instanceof GenericObject && !virtualServices.contains(object)
                                && VIRTUAL_SERVICE.equals(((GenericObject) object).getPrimaryType())) {
                            virtualServices.add(object);
                        }
                    }
                }
            }
        }
        return virtualServices;
    }
}
