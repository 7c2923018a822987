package com.ibm.ws.sibx.gateway.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.bpmspi.repository.RepositoryFactory;
import com.ibm.bpmspi.repository.RepositoryInterfaceFamily;
import com.ibm.bpmspi.repository.RepositorySession;
import com.ibm.bpmspi.repository.helper.RepositoryHelper;
import com.ibm.ws.sibx.gateway.RegistryFactory;
import com.ibm.ws.sibx.gateway.internal.model.IProxyGateway;
import com.ibm.ws.sibx.gateway.internal.model.IVirtualService;
import com.ibm.ws.sibx.gateway.internal.model.SchemeOntology;
import com.ibm.ws.sibx.gateway.model.Port;
import com.ibm.ws.sibx.gateway.model.Property;
import com.ibm.ws.sibx.gateway.model.ProxyGateway;
import com.ibm.ws.sibx.gateway.model.ProxyGroup;
import com.ibm.ws.sibx.gateway.model.Registry;
import com.ibm.ws.sibx.gateway.model.RegistryException;
import com.ibm.ws.sibx.gateway.model.VirtualService;
import com.ibm.ws.sibx.gateway.model.impl.PortImpl;
import com.ibm.ws.sibx.gateway.model.impl.PropertyImpl;
import com.ibm.ws.sibx.gateway.model.impl.ProxyGatewayImpl;
import com.ibm.ws.sibx.gateway.model.impl.VirtualServiceImpl;
import com.webify.framework.model.ModelQuery;

import java.lang.management.ManagementFactory;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.management.ObjectName;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

/**
 * J2 to J5: the built-in registry on the repository, with its cache and management MBean.
 */
class InternalRegistryTest {

    private static final QName PORT_TYPE = new QName("http://example.org/orders", "OrdersPortType");

    private final Registry registry = RegistryFactory.INSTANCE.getRegistry("built_in", Locale.ENGLISH);

    static VirtualService service(String name, String... endpoints) {
        VirtualService service = new VirtualServiceImpl(name, PORT_TYPE);
        for (int i = 0; i < endpoints.length; i++) {
            Port port = new PortImpl();
            port.setEndpoint(URI.create(endpoints[i]));
            port.setUri(URI.create(endpoints[i] + "?wsdl"));
            port.setOrder(i + 1);
            port.addClassification("class" + i);
            port.addProperty(new PropertyImpl("timeout", String.valueOf(10 * (i + 1))));
            service.addPort(port);
        }
        return service;
    }

    static RepositorySession session() {
        return RepositoryFactory.getInstance().getRepository().createReadWriteSession(
                new RepositoryInterfaceFamily(InternalRegistryTest.class.getClassLoader(), RepositoryHelper.getRegisteredIntefaces()));
    }

    static <T> T thing(RepositorySession session, Class<T> type, String name) {
        ModelQuery query = session.createQueryInstance("test", "select ?s where (?s <wsf:classInstanceOf> ?_0) (?s ?_1 ?_2)");
        query.typeParam(type);
        query.curiParam(SchemeOntology.Properties.NAME_CURI);
        query.literalParam(name);
        List<T> found = session.find(type, query);
        return found.isEmpty() ? null : found.get(0);
    }

    private ProxyGroup group(String name) throws RegistryException {
        ProxyGroup found = null;
        for (Object group : registry.getProxyGroups()) {
            if (((ProxyGroup) group).getName().equals(name)) {
                assertNull(found, "one group " + name);
                found = (ProxyGroup) group;
            }
        }
        return found;
    }

    private List<String> gatewayNames(String group) throws RegistryException {
        List<String> names = new ArrayList<String>();
        for (Object gateway : group(group).getProxyGateways()) {
            names.add(((ProxyGateway) gateway).getName());
        }
        return names;
    }

    @Test
    void groupsAndGateways() throws Exception {
        registry.createProxyGroup("J2Group");
        registry.createProxyGroup("J2Group");
        registry.addProxyGateway("J2Group", new ProxyGatewayImpl(Arrays.asList("http://h/a", "http://h/b"), "J2Gateway"), false);
        registry.addProxyGateway("J2Group", new ProxyGatewayImpl(Arrays.asList("http://h/c"), "J2Gateway"), false);
        registry.addProxyGateway("J2Missing", new ProxyGatewayImpl(Arrays.asList("http://h/d"), "J2Other"), false);

        Collection<?> gateways = group("J2Group").getProxyGateways();
        assertEquals(1, gateways.size());
        ProxyGateway gateway = (ProxyGateway) gateways.iterator().next();
        assertEquals("J2Gateway", gateway.getName());
        assertEquals(Arrays.asList("http://h/a", "http://h/b"), new ArrayList<String>(gateway.getEndpoints()));
        assertNull(group("J2Missing"));

        registry.addVirtualService("J2Group", service("J2Service", "http://h/target"));
        registry.deleteProxyGroup("J2Group");
        assertNull(group("J2Group"));
        assertTrue(registry.getVirtualServices("J2Group").isEmpty());
    }

    @Test
    void deleteProxyGatewayTakesTheGroupOnlyWhenAskedAndLast() throws Exception {
        registry.createProxyGroup("J2Default");
        registry.addProxyGateway("J2Default", new ProxyGatewayImpl(Arrays.asList("http://h/m"), "J2Module"), true);
        registry.addVirtualService("J2Default", service("J2DefaultService", "http://h/target"));
        registry.createProxyGroup("J2Shared");
        registry.addProxyGateway("J2Shared", new ProxyGatewayImpl(Arrays.asList("http://h/m"), "J2Module"), true);
        registry.addProxyGateway("J2Shared", new ProxyGatewayImpl(Arrays.asList("http://h/n"), "J2Neighbour"), false);
        registry.createProxyGroup("J2Named");
        registry.addProxyGateway("J2Named", new ProxyGatewayImpl(Arrays.asList("http://h/n"), "J2Neighbour"), false);

        RepositorySession session = session();
        ((InternalRegistryImpl) registry).deleteProxyGateway("J2Module", session);
        assertEquals(Arrays.asList("J2Module"), gatewayNames("J2Default"));
        session.commitSession();
        assertNull(group("J2Default"));
        assertTrue(registry.getVirtualServices("J2Default").isEmpty());
        assertEquals(Arrays.asList("J2Neighbour"), gatewayNames("J2Shared"));

        session = session();
        ((InternalRegistryImpl) registry).deleteProxyGateway("J2Neighbour", session);
        session.commitSession();
        assertTrue(gatewayNames("J2Named").isEmpty());
        assertTrue(gatewayNames("J2Shared").isEmpty());
    }

    @Test
    void virtualServicesAreStoredWholeAndChanged() throws Exception {
        registry.createProxyGroup("J3Group");
        registry.addProxyGateway("J3Group", new ProxyGatewayImpl(Arrays.asList("http://h/j3"), "J3Gateway"), false);
        registry.addVirtualService("J3Group", service("J3Service", "http://h/one", "http://h/two"));

        VirtualService read = registry.getVirtualService("J3Service", "J3Group");
        assertEquals(PORT_TYPE, read.getPortType());
        assertTrue(read.isEnabled());
        Iterator<Port> ports = read.getPorts().iterator();
        for (int i = 0; i < 2; i++) {
            Port port = ports.next();
            String endpoint = i == 0 ? "http://h/one" : "http://h/two";
            assertEquals(URI.create(endpoint), port.getEndpoint());
            assertEquals(URI.create(endpoint + "?wsdl"), port.getUri());
            assertEquals(i + 1, port.getOrder());
            assertEquals(Arrays.asList("class" + i), new ArrayList<Object>(port.getClassifications()));
            Property property = (Property) port.getProperties().iterator().next();
            assertEquals("timeout", property.getName());
            assertEquals(String.valueOf(10 * (i + 1)), property.getValue());
        }
        assertEquals("J3Service", registry.getVirtualServiceByProxyGateway("J3Service", "J3Gateway").getName());
        assertEquals(1, registry.getVirtualServices("J3Group").size());

        registry.updateVirtualService("J3Group", service("J3Renamed", "http://h/three"), "J3Service");
        assertNull(registry.getVirtualService("J3Service", "J3Group"));
        VirtualService renamed = registry.getVirtualServiceByProxyGateway("J3Renamed", "J3Gateway");
        assertEquals(URI.create("http://h/three"), renamed.getPorts().iterator().next().getEndpoint());

        registry.deleteVirtualService("J3Group", "J3Renamed");
        assertNull(registry.getVirtualService("J3Renamed", "J3Group"));
        assertTrue(registry.getVirtualServices("J3Group").isEmpty());
    }

    @Test
    void failedWritesSayWhyAndLeaveNothingBehind() throws Exception {
        registry.createProxyGroup("J3Errors");
        registry.addVirtualService("J3Errors", service("J3Kept", "http://h/kept"));

        assertMessage("CWSXM6002", () -> registry.addVirtualService("J3NoGroup", service("J3Any", "http://h/x")));
        assertMessage("CWSXM6003", () -> registry.addVirtualService("J3Errors", service("J3Kept", "http://h/other")));
        VirtualService noEndpoint = service("J3NoEndpoint");
        noEndpoint.addPort(new PortImpl());
        assertMessage("CWSXM6009E", () -> registry.addVirtualService("J3Errors", noEndpoint));
        assertMessage("CWSXM6009E", () -> registry.updateVirtualService("J3Errors", noEndpoint, "J3Kept"));

        assertNull(registry.getVirtualService("J3NoEndpoint", "J3Errors"));
        assertEquals(1, registry.getVirtualServices("J3Errors").size());
        assertEquals(URI.create("http://h/kept"), registry.getVirtualService("J3Kept", "J3Errors").getPorts().iterator().next().getEndpoint());
    }

    private static void assertMessage(String key, org.junit.jupiter.api.function.Executable write) {
        assertTrue(assertThrows(RegistryException.class, write).getMessage().startsWith(key));
    }

    @Test
    void lookupsAreCachedUntilAWriteOrTheMBeanExpiresThem() throws Exception {
        ObjectName mbean = new ObjectName("WebSphere:type=InternalRegistry,mbeanIdentifier=InternalRegistry");
        registry.createProxyGroup("J4Group");
        registry.addVirtualService("J4Group", service("J4Service", "http://h/j4"));
        assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(mbean));

        VirtualService first = registry.getVirtualService("J4Service", "J4Group");
        assertSame(first, registry.getVirtualService("J4Service", "J4Group"));
        assertEquals(1, registry.getVirtualServices("J4Group").size());

        RepositorySession session = session();
        thing(session, IVirtualService.class, "J4Service").setEnabled(false);
        session.commitSession();
        assertTrue(registry.getVirtualService("J4Service", "J4Group").isEnabled());
        ManagementFactory.getPlatformMBeanServer().invoke(mbean, "expireCache", null, null);
        VirtualService expired = registry.getVirtualService("J4Service", "J4Group");
        assertNotSame(first, expired);
        assertFalse(expired.isEnabled());

        assertEquals(1, registry.getVirtualServices("J4Group").size());
        new InternalRegistryImpl(null).addVirtualService("J4Group", service("J4Other", "http://h/j4other"));
        assertEquals(2, registry.getVirtualServices("J4Group").size());

        // a name and group that join to the same text as another pair are cached apart
        registry.createProxyGroup("ServiceJ4Group");
        registry.addVirtualService("ServiceJ4Group", service("J4", "http://h/j4short"));
        registry.getVirtualService("J4Service", "J4Group");
        assertEquals("J4", registry.getVirtualService("J4", "ServiceJ4Group").getName());
    }

    @Test
    void aGatewaysRegistryNameIsTheOneStoredOnIt() throws Exception {
        registry.createProxyGroup("J5Group");
        registry.addProxyGateway("J5Group", new ProxyGatewayImpl(Arrays.asList("http://h/j5"), "J5Gateway"), false);
        assertNull(RegistryFactory.INSTANCE.getRegistryName("J5Gateway"));

        RepositorySession session = session();
        thing(session, IProxyGateway.class, "J5Gateway").setRegistryName("ProductionWSRR");
        session.commitSession();
        assertEquals("ProductionWSRR", RegistryFactory.INSTANCE.getRegistryName("J5Gateway"));
        assertNull(RegistryFactory.INSTANCE.getRegistryName("J5Unknown"));
    }
}
