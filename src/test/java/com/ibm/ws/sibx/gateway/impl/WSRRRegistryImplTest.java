/*
 * Runs the Registry API of the service-registry implementation against in-process registries named
 * through a system property. The helpers write WSDL port types, bindings, ports and an SCA module
 * straight through ServiceRegistryProxy, in the same shape as a loaded WSDL. The tests then check
 * that virtual services built from those ports' bsrURIs read back with details taken from the
 * registry, and that failures carry their message keys.
 */
package com.ibm.ws.sibx.gateway.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.sibx.gateway.RegistryFactory;
import com.ibm.ws.sibx.gateway.model.Port;
import com.ibm.ws.sibx.gateway.model.Property;
import com.ibm.ws.sibx.gateway.model.ProxyGateway;
import com.ibm.ws.sibx.gateway.model.ProxyGroup;
import com.ibm.ws.sibx.gateway.model.Registry;
import com.ibm.ws.sibx.gateway.model.RegistryException;
import com.ibm.ws.sibx.gateway.model.VirtualService;
import com.ibm.ws.sibx.gateway.model.impl.PortImpl;
import com.ibm.ws.sibx.gateway.model.impl.ProxyGatewayImpl;
import com.ibm.ws.sibx.gateway.model.impl.VirtualServiceImpl;
import com.ibm.ws.sibx.wsrr.util.WSRRQueryString;
import com.ibm.wsspi.sibx.mediation.wsrr.client.InProcessServiceRegistry;
import com.ibm.wsspi.sibx.mediation.wsrr.client.ServiceRegistryProxy;
import com.ibm.wsspi.sibx.mediation.wsrr.client.ServiceRegistryProxyFactory;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.BaseObject;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.GenericObject;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.SOAPAddress;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.UserDefinedProperty;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.UserDefinedRelationship;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.WSDLBinding;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.WSDLPort;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.WSDLPortType;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.WSRR;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.types.DataGraphType;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Registry API on a service registry that the host defines, loaded with a WSDL's port
 * type, binding and ports, and with the SCA module of a gateway.
 */
class WSRRRegistryImplTest {

    /**
     * Appends both names to any registries already listed instead of overwriting them, and runs
     * once before any test asks for these registries.
     */
    @BeforeAll
    static void defineRegistries() {
        System.setProperty(InProcessServiceRegistry.REGISTRIES,
                System.getProperty(InProcessServiceRegistry.REGISTRIES, "") + ",WsrrRegistry,WsrrErrors");
    }

    @Test
    void groupsGatewaysAndVirtualServicesRoundTrip() throws Exception {
        ServiceRegistryProxy proxy = ServiceRegistryProxyFactory.getInstance().getServiceRegistryProxy("WsrrRegistry");
        String binding = loadBinding(proxy);
        // Each port is created in its own graph, referring to the binding by the bsrURI the
        // registry gave it.
        String portA = loadPort(proxy, binding, "PortA", "http://127.0.0.1:9080/a");
        String portB = loadPort(proxy, binding, "PortB", "http://127.0.0.1:9080/b");
        GenericObject module = new GenericObject();
        module.setName("GatewayModule");
        module.setPrimaryType(WSRRQueryString.SCA_MODULE);
        String moduleUri = create(proxy, module);

        Registry registry = RegistryFactory.INSTANCE.getRegistry("WsrrRegistry", Locale.ENGLISH);
        // GroupA is not created first; with this registry, adding a gateway makes the group, since
        // GroupA is later listed with both gateways.
        registry.addProxyGateway("GroupA", new ProxyGatewayImpl(Arrays.asList("/m/e1", "/m/e2"), "GatewayModule"), false);
        registry.addProxyGateway("GroupA", new ProxyGatewayImpl(Arrays.asList("/o/e"), "OtherGateway"), false);
        registry.createProxyGroup("GroupB");

        Map<String, Map<String, Object>> groups = new HashMap<String, Map<String, Object>>();
        // Gathers every group into a map from group name to a map of gateway name and endpoints,
        // so the checks below do not depend on the order of groups or gateways.
        for (Object group : registry.getProxyGroups()) {
            Map<String, Object> gateways = new HashMap<String, Object>();
            for (Object gateway : ((ProxyGroup) group).getProxyGateways()) {
                gateways.put(((ProxyGateway) gateway).getName(), ((ProxyGateway) gateway).getEndpoints());
            }
            groups.put(((ProxyGroup) group).getName(), gateways);
        }
        assertEquals(2, groups.size());
        assertEquals(Arrays.asList("/m/e1", "/m/e2"), groups.get("GroupA").get("GatewayModule"));
        assertEquals(Arrays.asList("/o/e"), groups.get("GroupA").get("OtherGateway"));
        assertTrue(groups.get("GroupB").isEmpty());
        // The stored gateway is read straight from the registry to check that it is linked to the
        // SCA module through its esb_SCAModule relationship.
        DataGraphType gateway = (DataGraphType) proxy.query(
                WSRRQueryString.generateProxyGatewayQuery("GatewayModule")).getDataGraphs().get(0);
        assertEquals(Arrays.asList(moduleUri), targets(gateway, "esb_SCAModule"));

        // Ports are given as bsrURI and order; Quotes has PortA with order 2 and then PortB with
        // order 1.
        registry.addVirtualService("GroupA", service("Quotes", true, portA, 2, portB, 1));
        registry.addVirtualService("GroupA", service("Other", false, portB, 7));
        VirtualService quotes = registry.getVirtualService("Quotes", "GroupA");
        // The port type is set to null on the service written, so this QName comes from the
        // binding of the stored ports.
        assertEquals(new QName("http://example.org/stock", "StockQuote"), quotes.getPortType());
        assertTrue(quotes.isEnabled());
        // The first port returned is PortA with order 2, so ports come back in the order they were
        // added and are not sorted by order.
        Iterator ports = quotes.getPorts().iterator();
        Port first = (Port) ports.next();
        assertEquals(new URI(portA), first.getUri());
        // The endpoint, property and classification all come from the stored WSDL port and not
        // from the service written.
        assertEquals(new URI("http://127.0.0.1:9080/a"), first.getEndpoint());
        assertEquals(2, first.getOrder());
        Property property = (Property) first.getProperties().iterator().next();
        assertEquals("region=PortA-eu", property.getName() + "=" + property.getValue());
        assertEquals(Arrays.asList("http://example.org/class#PortA"), first.getClassifications());
        assertEquals(1, ((Port) ports.next()).getOrder());
        assertEquals(2, registry.getVirtualServices("GroupA").size());
        assertFalse(registry.getVirtualServiceByProxyGateway("Other", "OtherGateway").isEnabled());
        // An unknown gateway gives null rather than an exception.
        assertNull(registry.getVirtualServiceByProxyGateway("Other", "NoGateway"));

        // Renames Quotes to Prices and replaces its two ports with PortB at order 5.
        registry.updateVirtualService("GroupA", service("Prices", false, portB, 5), "Quotes");
        assertNull(registry.getVirtualService("Quotes", "GroupA"));
        quotes = registry.getVirtualService("Prices", "GroupA");
        assertFalse(quotes.isEnabled());
        assertEquals(1, quotes.getPorts().size());
        Port only = quotes.getPorts().iterator().next();
        assertEquals(new URI(portB) + " 5", only.getUri() + " " + only.getOrder());

        registry.deleteVirtualService("GroupA", "Prices");
        assertNull(registry.getVirtualService("Prices", "GroupA"));
        assertEquals(1, registry.getVirtualServices("GroupA").size());
    }

    @Test
    void undefinedRegistryMissingGroupAndPortAddressThatIsNoUri() throws Exception {
        RegistryException undefined = assertThrows(RegistryException.class,
                () -> RegistryFactory.INSTANCE.getRegistry("WsrrUndefined", Locale.ENGLISH).getProxyGroups());
        assertTrue(undefined.getMessage().startsWith("CWSXM3550"), undefined.getMessage());
        assertTrue(undefined.getMessage().contains("WsrrUndefined"), undefined.getMessage());

        ServiceRegistryProxy proxy = ServiceRegistryProxyFactory.getInstance().getServiceRegistryProxy("WsrrErrors");
        // The space makes the SOAP address no valid URI; the registry still stores it.
        String port = loadPort(proxy, loadBinding(proxy), "Bad", "http://127.0.0.1:9080/a b");
        Registry registry = RegistryFactory.INSTANCE.getRegistry("WsrrErrors", Locale.ENGLISH);
        registry.createProxyGroup("Group");
        RegistryException noGroup = assertThrows(RegistryException.class,
                () -> registry.addVirtualService("NoGroup", service("Orphan", true, port, 1)));
        assertTrue(noGroup.getMessage().startsWith("CWSXM6002"), noGroup.getMessage());
        // The failed add must leave no object named Orphan in the registry.
        assertTrue(proxy.query("/WSRR/GenericObject[@name='Orphan']").getDataGraphs().isEmpty());
        registry.addVirtualService("Group", service("Bad", true, port, 1));
        // Writing the service succeeds, but reading it back fails with CWSXM6004E, whose message
        // names the port's bsrURI.
        RegistryException bad = assertThrows(RegistryException.class, () -> registry.getVirtualService("Bad", "Group"));
        assertTrue(bad.getMessage().startsWith("CWSXM6004E"), bad.getMessage());
        assertTrue(bad.getMessage().contains(port), bad.getMessage());
    }

    /** A virtual service of ports given as bsrURI, order, bsrURI, order, ... */
    private static VirtualService service(String name, boolean enabled, Object... ports) throws Exception {
        // The port type is left null because the registry works it out from the ports when the
        // service is read back.
        VirtualService service = new VirtualServiceImpl(name, null);
        service.setEnabled(enabled);
        for (int i = 0; i < ports.length; i += 2) {
            Port port = new PortImpl();
            port.setUri(new URI((String) ports[i]));
            // Each order must be an Integer, since the varargs alternate a String bsrURI with its
            // order.
            port.setOrder((Integer) ports[i + 1]);
            service.addPort(port);
        }
        return service;
    }

    /** Loads a port type and its binding as a WSDL load would; gives the binding's bsrURI. */
    private static String loadBinding(ServiceRegistryProxy proxy) throws Exception {
        // create gives the binding the local id _1 and this port type _2, which is why the binding
        // refers to its port type as "_2".
        WSDLPortType portType = new WSDLPortType();
        portType.setName("StockQuote");
        portType.setNamespace("http://example.org/stock");
        WSDLBinding binding = new WSDLBinding();
        binding.setName("StockQuoteBinding");
        binding.setPortType("_2");
        return create(proxy, binding, portType);
    }

    private static String loadPort(ServiceRegistryProxy proxy, String binding, String name, String address)
            throws Exception {
        WSDLPort port = new WSDLPort();
        port.setName(name);
        port.setBinding(binding);
        port.setSOAPAddress(new SOAPAddress());
        port.getSOAPAddress().setLocation(address);
        UserDefinedProperty region = new UserDefinedProperty();
        region.setName("region");
        region.setValue(name + "-eu");
        port.setUserDefinedProperties(new UserDefinedProperty[] {region});
        port.setClassificationURIs(new String[] {"http://example.org/class#" + name});
        return create(proxy, port);
    }

    /** Creates the objects under the local ids _1, _2, ...; gives the first one's bsrURI. */
    private static String create(ServiceRegistryProxy proxy, BaseObject... objects) throws Exception {
        // Local ids link objects within one graph, and the root is always the first object.
        for (int i = 0; i < objects.length; i++) {
            objects[i].setBsrURI("_" + (i + 1));
        }
        WSRR wsrr = new WSRR();
        wsrr.setArtefacts(objects);
        wsrr.setRoot("_1");
        DataGraphType graph = new DataGraphType();
        graph.setWSRR(wsrr);
        // The registry gives the root object's bsrURI.
        return proxy.create(graph);
    }

    /**
     * Looks only at the graph's root object and returns the targets of its first relationship with
     * that name, or an empty list when there is none.
     */
    private static List<String> targets(DataGraphType graph, String relationship) {
        for (BaseObject object : graph.getWSRR().getArtefacts()) {
            if (object.getBsrURI().equals(graph.getWSRR().getRoot())) {
                for (UserDefinedRelationship candidate : object.getUserDefinedRelationships()) {
                    if (candidate.getName().equals(relationship)) {
                        return Arrays.asList(candidate.getTargets());
                    }
                }
            }
        }
        return new ArrayList<String>();
    }
}
