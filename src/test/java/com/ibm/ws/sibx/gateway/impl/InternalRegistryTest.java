/*
 * Exercises the built-in registry from RegistryFactory over the repository: groups and gateways,
 * storing virtual services, failed writes, caching with its MBean, and the registry name kept on a
 * gateway. service builds model objects, session opens a read-write repository session, and thing
 * finds a stored object by name so a test can change it behind the registry's back and commit.
 * Each test uses its own name prefix, which keeps its groups and services apart from those of the
 * other tests in the shared repository.
 */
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
 * The built-in registry on the repository, with its cache and management MBean.
 */
class InternalRegistryTest {

    private static final QName PORT_TYPE = new QName("http://example.org/orders", "OrdersPortType");

    /**
     * JUnit makes a new instance for each test method, so each test gets this field afresh from
     * the factory.
     */
    private final Registry registry = RegistryFactory.INSTANCE.getRegistry("built_in", Locale.ENGLISH);

    /**
     * Builds one port for each endpoint, where the i-th endpoint (counting from 0) gets order i+1,
     * classification "class"+i, a "timeout" property of 10*(i+1) and the URI endpoint+"?wsdl"; for
     * example two endpoints give orders 1 and 2 with timeouts "10" and "20". With no endpoints the
     * service has no ports.
     */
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

    /**
     * Changes made through this session are seen by registry reads only after commitSession.
     */
    static RepositorySession session() {
        return RepositoryFactory.getInstance().getRepository().createReadWriteSession(
                new RepositoryInterfaceFamily(InternalRegistryTest.class.getClassLoader(), RepositoryHelper.getRegisteredIntefaces()));
    }

    static <T> T thing(RepositorySession session, Class<T> type, String name) {
        // ?_0 is bound to the interface type, ?_1 to the name property and ?_2 to the literal
        // name, so the query matches stored objects of that type whose name equals the given text.
        ModelQuery query = session.createQueryInstance("test", "select ?s where (?s <wsf:classInstanceOf> ?_0) (?s ?_1 ?_2)");
        query.typeParam(type);
        query.curiParam(SchemeOntology.Properties.NAME_CURI);
        query.literalParam(name);
        List<T> found = session.find(type, query);
        // Gives the first match, or null when nothing has that name.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Scans every group and asserts that the name occurs at most once, which is how duplicate
     * creation is detected; returns null when no group has the name.
     */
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

    /**
     * Expects the group to exist, since group(group) is dereferenced directly.
     */
    private List<String> gatewayNames(String group) throws RegistryException {
        List<String> names = new ArrayList<String>();
        for (Object gateway : group(group).getProxyGateways()) {
            names.add(((ProxyGateway) gateway).getName());
        }
        return names;
    }

    /**
     * Creating a group twice must leave one group, a second gateway with a name already in the
     * group must not replace the first or its endpoints, and adding a gateway to a missing group
     * must not create that group.
     */
    @Test
    void groupsAndGateways() throws Exception {
        registry.createProxyGroup("GroupsGroup");
        registry.createProxyGroup("GroupsGroup");
        registry.addProxyGateway("GroupsGroup", new ProxyGatewayImpl(Arrays.asList("http://h/a", "http://h/b"), "GroupsGateway"), false);
        registry.addProxyGateway("GroupsGroup", new ProxyGatewayImpl(Arrays.asList("http://h/c"), "GroupsGateway"), false);
        registry.addProxyGateway("GroupsMissing", new ProxyGatewayImpl(Arrays.asList("http://h/d"), "GroupsOther"), false);

        Collection<?> gateways = group("GroupsGroup").getProxyGateways();
        assertEquals(1, gateways.size());
        ProxyGateway gateway = (ProxyGateway) gateways.iterator().next();
        assertEquals("GroupsGateway", gateway.getName());
        assertEquals(Arrays.asList("http://h/a", "http://h/b"), new ArrayList<String>(gateway.getEndpoints()));
        assertNull(group("GroupsMissing"));

        registry.addVirtualService("GroupsGroup", service("GroupsService", "http://h/target"));
        // Deleting the group must also drop the virtual services stored under it.
        registry.deleteProxyGroup("GroupsGroup");
        assertNull(group("GroupsGroup"));
        assertTrue(registry.getVirtualServices("GroupsGroup").isEmpty());
    }

    /**
     * GroupsModule is added with the flag set in two groups: it is the only gateway in
     * GroupsDefault, but GroupsShared also has GroupsNeighbour.
     */
    @Test
    void deleteProxyGatewayTakesTheGroupOnlyWhenAskedAndLast() throws Exception {
        registry.createProxyGroup("GroupsDefault");
        registry.addProxyGateway("GroupsDefault", new ProxyGatewayImpl(Arrays.asList("http://h/m"), "GroupsModule"), true);
        registry.addVirtualService("GroupsDefault", service("GroupsDefaultService", "http://h/target"));
        registry.createProxyGroup("GroupsShared");
        registry.addProxyGateway("GroupsShared", new ProxyGatewayImpl(Arrays.asList("http://h/m"), "GroupsModule"), true);
        registry.addProxyGateway("GroupsShared", new ProxyGatewayImpl(Arrays.asList("http://h/n"), "GroupsNeighbour"), false);
        registry.createProxyGroup("GroupsNamed");
        registry.addProxyGateway("GroupsNamed", new ProxyGatewayImpl(Arrays.asList("http://h/n"), "GroupsNeighbour"), false);

        RepositorySession session = session();
        ((InternalRegistryImpl) registry).deleteProxyGateway("GroupsModule", session);
        // The deletion is still uncommitted in the session, so the registry still sees
        // GroupsModule.
        assertEquals(Arrays.asList("GroupsModule"), gatewayNames("GroupsDefault"));
        session.commitSession();
        // After the commit, GroupsDefault, whose only gateway was the flagged one, is gone
        // together with its services, while GroupsShared stays with its remaining gateway.
        assertNull(group("GroupsDefault"));
        assertTrue(registry.getVirtualServices("GroupsDefault").isEmpty());
        assertEquals(Arrays.asList("GroupsNeighbour"), gatewayNames("GroupsShared"));

        // GroupsNeighbour was added without the flag, so deleting it empties both of its groups
        // but removes neither.
        session = session();
        ((InternalRegistryImpl) registry).deleteProxyGateway("GroupsNeighbour", session);
        session.commitSession();
        assertTrue(gatewayNames("GroupsNamed").isEmpty());
        assertTrue(gatewayNames("GroupsShared").isEmpty());
    }

    @Test
    void virtualServicesAreStoredWholeAndChanged() throws Exception {
        registry.createProxyGroup("ServicesGroup");
        registry.addProxyGateway("ServicesGroup", new ProxyGatewayImpl(Arrays.asList("http://h/services"), "ServicesGateway"), false);
        registry.addVirtualService("ServicesGroup", service("ServicesService", "http://h/one", "http://h/two"));

        VirtualService read = registry.getVirtualService("ServicesService", "ServicesGroup");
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
        // The same service can also be found through a gateway of its group instead of the group
        // name.
        assertEquals("ServicesService", registry.getVirtualServiceByProxyGateway("ServicesService", "ServicesGateway").getName());
        assertEquals(1, registry.getVirtualServices("ServicesGroup").size());

        // The last argument names the stored service to replace, so an update can rename a service
        // as well as replace its ports.
        registry.updateVirtualService("ServicesGroup", service("ServicesRenamed", "http://h/three"), "ServicesService");
        assertNull(registry.getVirtualService("ServicesService", "ServicesGroup"));
        VirtualService renamed = registry.getVirtualServiceByProxyGateway("ServicesRenamed", "ServicesGateway");
        assertEquals(URI.create("http://h/three"), renamed.getPorts().iterator().next().getEndpoint());

        registry.deleteVirtualService("ServicesGroup", "ServicesRenamed");
        assertNull(registry.getVirtualService("ServicesRenamed", "ServicesGroup"));
        assertTrue(registry.getVirtualServices("ServicesGroup").isEmpty());
    }

    @Test
    void failedWritesSayWhyAndLeaveNothingBehind() throws Exception {
        registry.createProxyGroup("ServicesErrors");
        registry.addVirtualService("ServicesErrors", service("ServicesKept", "http://h/kept"));

        assertMessage("CWSXM6002", () -> registry.addVirtualService("ServicesNoGroup", service("ServicesAny", "http://h/x")));
        assertMessage("CWSXM6003", () -> registry.addVirtualService("ServicesErrors", service("ServicesKept", "http://h/other")));
        VirtualService noEndpoint = service("ServicesNoEndpoint");
        // A new PortImpl has no endpoint, which is what makes the service invalid.
        noEndpoint.addPort(new PortImpl());
        assertMessage("CWSXM6009E", () -> registry.addVirtualService("ServicesErrors", noEndpoint));
        // The update fails in the same way and must not remove or change ServicesKept.
        assertMessage("CWSXM6009E", () -> registry.updateVirtualService("ServicesErrors", noEndpoint, "ServicesKept"));

        assertNull(registry.getVirtualService("ServicesNoEndpoint", "ServicesErrors"));
        assertEquals(1, registry.getVirtualServices("ServicesErrors").size());
        assertEquals(URI.create("http://h/kept"), registry.getVirtualService("ServicesKept", "ServicesErrors").getPorts().iterator().next().getEndpoint());
    }

    private static void assertMessage(String key, org.junit.jupiter.api.function.Executable write) {
        // Only the start of the message is compared, so any inserted arguments that follow the key
        // do not matter.
        assertTrue(assertThrows(RegistryException.class, write).getMessage().startsWith(key));
    }

    @Test
    void lookupsAreCachedUntilAWriteOrTheMBeanExpiresThem() throws Exception {
        ObjectName mbean = new ObjectName("WebSphere:type=InternalRegistry,mbeanIdentifier=InternalRegistry");
        registry.createProxyGroup("CachedGroup");
        registry.addVirtualService("CachedGroup", service("CachedService", "http://h/cached"));
        // The registry has been used by this point, and its management MBean is expected to be
        // registered on the platform server.
        assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(mbean));

        VirtualService first = registry.getVirtualService("CachedService", "CachedGroup");
        assertSame(first, registry.getVirtualService("CachedService", "CachedGroup"));
        assertEquals(1, registry.getVirtualServices("CachedGroup").size());

        RepositorySession session = session();
        thing(session, IVirtualService.class, "CachedService").setEnabled(false);
        session.commitSession();
        // The service was disabled in the repository, but the cached copy still reports it
        // enabled.
        assertTrue(registry.getVirtualService("CachedService", "CachedGroup").isEnabled());
        ManagementFactory.getPlatformMBeanServer().invoke(mbean, "expireCache", null, null);
        VirtualService expired = registry.getVirtualService("CachedService", "CachedGroup");
        assertNotSame(first, expired);
        assertFalse(expired.isEnabled());

        assertEquals(1, registry.getVirtualServices("CachedGroup").size());
        // The write goes through a separate InternalRegistryImpl instance, yet this registry then
        // lists both services, so that write expires the cache this registry reads.
        new InternalRegistryImpl(null).addVirtualService("CachedGroup", service("CachedOther", "http://h/cachedother"));
        assertEquals(2, registry.getVirtualServices("CachedGroup").size());

        // a name and group that join to the same text as another pair are cached apart
        registry.createProxyGroup("ServiceCachedGroup");
        // "CachedService" with "CachedGroup" and "Cached" with "ServiceCachedGroup" both join to
        // "CachedServiceCachedGroup"; the first pair is looked up first, and the second lookup
        // must still return its own service.
        registry.addVirtualService("ServiceCachedGroup", service("Cached", "http://h/cachedshort"));
        registry.getVirtualService("CachedService", "CachedGroup");
        assertEquals("Cached", registry.getVirtualService("Cached", "ServiceCachedGroup").getName());
    }

    @Test
    void aGatewaysRegistryNameIsTheOneStoredOnIt() throws Exception {
        registry.createProxyGroup("ResolvedGroup");
        registry.addProxyGateway("ResolvedGroup", new ProxyGatewayImpl(Arrays.asList("http://h/resolved"), "ResolvedGateway"), false);
        assertNull(RegistryFactory.INSTANCE.getRegistryName("ResolvedGateway"));

        RepositorySession session = session();
        thing(session, IProxyGateway.class, "ResolvedGateway").setRegistryName("ProductionWSRR");
        session.commitSession();
        assertEquals("ProductionWSRR", RegistryFactory.INSTANCE.getRegistryName("ResolvedGateway"));
        assertNull(RegistryFactory.INSTANCE.getRegistryName("ResolvedUnknown"));
    }
}
