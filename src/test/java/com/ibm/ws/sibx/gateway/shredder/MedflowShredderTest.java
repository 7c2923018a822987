/*
 * Writes module files to a temp directory and shreds them with MedflowShredder in a committed
 * repository session, as at install. It then reads the resulting proxy groups and gateways back
 * through the built-in registry; uninstall runs cleanup the same way. export, readable and legacy
 * build the inputs: JAX-WS or SCA exports, and the two flow formats with a gateway endpoint lookup
 * node. Each JAX-WS export is expected to add an endpoint to a gateway named after the module.
 * That gateway goes into every group a readable flow names, and into a default group, the module
 * name plus ProxyGroup, for legacy flows unless lookupMethod is 1. Cleanup removes the gateway,
 * and removes a default group with its services once no other gateway holds that group.
 */
package com.ibm.ws.sibx.gateway.shredder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.bpmspi.repository.RepositoryFactory;
import com.ibm.bpmspi.repository.RepositoryInterfaceFamily;
import com.ibm.bpmspi.repository.RepositorySession;
import com.ibm.bpmspi.repository.helper.RepositoryHelper;
import com.ibm.ws.lifecycle.cleanup.ApplicationCleanupContext;
import com.ibm.ws.lifecycle.cleanup.CleanupApplication;
import com.ibm.ws.lifecycle.shredder.ApplicationShredderContext;
import com.ibm.ws.lifecycle.shredder.ArtifactInfo;
import com.ibm.ws.lifecycle.shredder.ArtifactShredderContext;
import com.ibm.ws.lifecycle.shredder.ShredderApplication;
import com.ibm.ws.lifecycle.shredder.ShredderModule;
import com.ibm.ws.sibx.gateway.RegistryFactory;
import com.ibm.ws.sibx.gateway.internal.model.IProxyGateway;
import com.ibm.ws.sibx.gateway.internal.model.IProxyGroup;
import com.ibm.ws.sibx.gateway.internal.model.SchemeOntology;
import com.ibm.ws.sibx.gateway.model.Port;
import com.ibm.ws.sibx.gateway.model.ProxyGateway;
import com.ibm.ws.sibx.gateway.model.ProxyGroup;
import com.ibm.ws.sibx.gateway.model.Registry;
import com.ibm.ws.sibx.gateway.model.VirtualService;
import com.ibm.ws.sibx.gateway.model.impl.PortImpl;
import com.ibm.ws.sibx.gateway.model.impl.VirtualServiceImpl;
import com.ibm.ws.sibx.scax.mediation.model.loader.FlowModelLoadException;
import com.webify.framework.model.ModelQuery;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A module is shredded at install and cleaned up at uninstall, read back through the
 * built-in registry.
 */
class MedflowShredderTest {

    /**
     * Implementation class that marks a node as a gateway endpoint lookup in both flow formats.
     */
    private static final String GEPL = "com.ibm.ws.sibx.mediation.primitives.gatewayendpointlookup.GatewayEndpointLookupMediation";

    /**
     * Used to read back what the shredder stored. Each test uses module and group names of its
     * own, because the registry and the repository come from shared factories.
     */
    private final Registry registry = RegistryFactory.INSTANCE.getRegistry("built_in", Locale.ENGLISH);

    @TempDir
    File dir;

    static String export(boolean jaxws) {
        // true gives a JaxWsExportBinding and false an SCAExportBinding; only the former is
        // expected to yield a gateway endpoint.
        return "<scdl:export xmlns:scdl='http://www.ibm.com/xmlns/prod/websphere/scdl/6.0.0'"
                + (jaxws ? " xmlns:jaxws='http://www.ibm.com/xmlns/prod/websphere/scdl/jaxws/6.0.0'><binding type='jaxws:JaxWsExportBinding'/>"
                        : "><binding type='scdl:SCAExportBinding'/>") + "</scdl:export>";
    }

    /** A human-readable flow with a lookup primitive naming each group, in a request and a response flow. */
    static String readable(String requestGroup, String responseGroup) {
        // Each flow puts an unrelated log node before the lookup node, and the lookup uses
        // lookupMethod 0.
        return "<mediationFlow name='flow'><operation name='op'>" + node("requestFlow", requestGroup)
                + node("responseFlow", responseGroup) + "</operation></mediationFlow>";
    }

    private static String node(String flow, String group) {
        // Builds one flow element: a log node, then a lookup node named lookup plus the flow name,
        // carrying the group in proxyGroupNames.name.
        return "<" + flow + " name='" + flow + "'><node name='log'><property name='implementationClass' value='example.Log'/></node>"
                + "<node name='lookup" + flow + "'><property name='implementationClass' value='" + GEPL + "'/>"
                + "<property name='proxyGroupNames.name' value='" + group + "'/><property name='lookupMethod' value='0'/></node></" + flow + ">";
    }

    /** A legacy flow with a lookup primitive that names no group. */
    static String legacy(String lookupMethod) {
        // The composites declare the Lookup and Log types with attribute defaults. The flow's
        // Lookup node overrides only lookupMethod, so proxyGroupNames.name stays empty.
        return "<eflow name='flow'><composite name='Lookup'><attribute name='implementationClass' default='" + GEPL + "'/>"
                + "<attribute name='name'/><attribute name='proxyGroupNames.name' group='details' default=''/>"
                + "<attribute name='lookupMethod' group='details' default='0'/></composite>"
                + "<composite name='Log'><attribute name='implementationClass' default='example.Log'/><attribute name='name'/></composite>"
                + "<composite name='flow'><node type='Log' name='log'/><node type='Lookup' name='lookup' lookupMethod='" + lookupMethod
                + "'/></composite></eflow>";
    }

    /** Writes the files (name, then content) of a module and shreds them as the host does at install. */
    private List<ArtifactInfo> install(String module, String... files) throws Exception {
        List<ArtifactInfo> artifacts = new ArrayList<ArtifactInfo>();
        // files alternates names and contents; an odd count makes files[i + 1] run past the end of
        // the array.
        for (int i = 0; i < files.length; i += 2) {
            // The file on disk is prefixed with the module name, while the ArtifactInfo keeps the
            // bare name.
            File file = new File(dir, module + "-" + files[i]);
            Files.writeString(file.toPath(), files[i + 1]);
            artifacts.add(new ArtifactInfo(files[i], file));
        }
        shred(module, artifacts);
        return artifacts;
    }

    private static void shred(String module, List<ArtifactInfo> artifacts) throws Exception {
        RepositorySession session = session();
        // The application is named after the module plus App and holds that one module; uninstall
        // must use the same names to find what this stored.
        new MedflowShredder().shred(artifacts, session,
                new ApplicationShredderContext(new ShredderApplication(module + "App", new ShredderModule(module))));
        // Committed so that the registry can read the result.
        session.commitSession();
    }

    private void uninstall(String module) throws Exception {
        RepositorySession session = session();
        new MedflowShredder().cleanup(new ApplicationCleanupContext(
                new CleanupApplication(module + "App", new ShredderModule(module)), session));
        session.commitSession();
    }

    private static RepositorySession session() {
        // A read-write session over the registered repository interfaces, loaded with this class's
        // loader.
        return RepositoryFactory.getInstance().getRepository().createReadWriteSession(new RepositoryInterfaceFamily(
                MedflowShredderTest.class.getClassLoader(), RepositoryHelper.getRegisteredIntefaces()));
    }

    /** The gateways of a group by name, with their endpoints; null when there is no such group. */
    private Map<String, List<String>> gateways(String group) throws Exception {
        // A linear search by name: null means no such group, while a group without gateways gives
        // an empty map. The LinkedHashMap keeps the registry's gateway order for the key-list
        // checks.
        for (Object found : registry.getProxyGroups()) {
            if (((ProxyGroup) found).getName().equals(group)) {
                Map<String, List<String>> gateways = new LinkedHashMap<String, List<String>>();
                if (((ProxyGroup) found).getProxyGateways() != null) {
                    for (Object gateway : ((ProxyGroup) found).getProxyGateways()) {
                        gateways.put(((ProxyGateway) gateway).getName(), new ArrayList<String>(((ProxyGateway) gateway).getEndpoints()));
                    }
                }
                return gateways;
            }
        }
        return null;
    }

    /** The deleteProxyGroup flag of the group's gateway, as stored in the repository. */
    private static boolean deleteProxyGroup(String group, String gateway) {
        RepositorySession session = session();
        // Finds proxy groups by class and by the name property, and takes the first match; a
        // missing gateway fails the test with an AssertionError.
        ModelQuery query = session.createQueryInstance("test", "select ?s where (?s <wsf:classInstanceOf> ?_0) (?s ?_1 ?_2)");
        query.typeParam(IProxyGroup.class);
        query.curiParam(SchemeOntology.Properties.NAME_CURI);
        query.literalParam(group);
        for (Object found : session.find(IProxyGroup.class, query).get(0).getProxyGateway()) {
            if (((IProxyGateway) found).getName().equals(gateway)) {
                return ((IProxyGateway) found).isDeleteProxyGroup();
            }
        }
        throw new AssertionError(gateway + " not in " + group);
    }

    private void addService(String group) throws Exception {
        // Gives the group a virtual service so that uninstall tests can tell whether the group's
        // services go with it.
        VirtualService service = new VirtualServiceImpl(group + "Service", new QName("urn:example", "PortType"));
        Port port = new PortImpl();
        port.setEndpoint(URI.create("http://127.0.0.1:1/target"));
        port.setUri(URI.create("http://127.0.0.1:1/target?wsdl"));
        service.addPort(port);
        registry.addVirtualService(group, service);
    }

    @Test
    void installRegistersTheGatewayOfTheJaxWsExportsInTheGroupsThatTheFlowsName() throws Exception {
        // Three exports, two of them JAX-WS; a readable flow naming two groups; and a legacy flow
        // with lookupMethod 2, which gives the module's default group.
        install("InstalledOrders", "OrdersExport.export", export(true), "OrdersSca.export", export(false),
                "PaymentsExport.export", export(true), "Orders.mfc", readable("InstalledRequest", "InstalledResponse"),
                "Billing.medflow", legacy("2"));

        // Each JAX-WS export gives one endpoint: a fixed host and port, the module name plus Web,
        // then /sca/ and the export file name without .export. OrdersSca, an SCA export, gives
        // none.
        Map<String, List<String>> expected = Map.of("InstalledOrders", Arrays.asList(
                "http://localhost:9080/InstalledOrdersWeb/sca/OrdersExport", "http://localhost:9080/InstalledOrdersWeb/sca/PaymentsExport"));
        // All three groups hold the same gateway, named after the module.
        assertEquals(expected, gateways("InstalledRequest"));
        assertEquals(expected, gateways("InstalledResponse"));
        assertEquals(expected, gateways("InstalledOrdersProxyGroup"));
        // Groups that a flow names keep deleteProxyGroup false; only the default group gets true.
        assertFalse(deleteProxyGroup("InstalledRequest", "InstalledOrders"));
        assertFalse(deleteProxyGroup("InstalledResponse", "InstalledOrders"));
        assertTrue(deleteProxyGroup("InstalledOrdersProxyGroup", "InstalledOrders"));
    }

    @Test
    void legacyFlowsGiveTheDefaultGroupUnlessLookupMethodIsOneAndLegacyMfcGivesNothing() throws Exception {
        // A .subflow file in the legacy format also gives the default group.
        List<ArtifactInfo> audit = install("InstalledAudit", "Audit.export", export(true), "Audit.subflow", legacy("2"));
        assertEquals(Map.of("InstalledAudit", List.of("http://localhost:9080/InstalledAuditWeb/sca/Audit")), gateways("InstalledAuditProxyGroup"));
        assertTrue(deleteProxyGroup("InstalledAuditProxyGroup", "InstalledAudit"));

        // With lookupMethod 1, the legacy .medflow gives no default group, and the legacy-format
        // .mfc gives nothing, so only the groups of the readable Orders.mfc appear.
        install("InstalledStock", "Stock.export", export(true), "Stock.medflow", legacy("1"), "Stock.mfc", legacy("2"),
                "Orders.mfc", readable("InstalledStock1", "InstalledStock2"));
        assertNull(gateways("InstalledStockProxyGroup"));
        // Only the response group is checked here.
        assertEquals(Map.of("InstalledStock", List.of("http://localhost:9080/InstalledStockWeb/sca/Stock")), gateways("InstalledStock2"));

        // a legacy file that does not load stops the shred
        FlowModelLoadException broken = assertThrows(FlowModelLoadException.class, () -> install("InstalledBroken", "Broken.medflow",
                "<eflow><composite name='flow'><node type='Missing'/></composite></eflow>", "Orders.mfc", readable("InstalledBroken1", "InstalledBroken2")));
        // The message starts with its message id and names the file that failed to load.
        assertTrue(broken.getMessage().startsWith("CWSXM4101E") && broken.getMessage().contains("Broken.medflow"), broken.getMessage());

        // only the install of an application is shredded
        uninstall("InstalledAudit");
        // A plain ArtifactShredderContext, not an application one, must leave the registry without
        // the default group that uninstall just removed.
        new MedflowShredder().shred(audit, session(), new ArtifactShredderContext() {
        });
        assertNull(gateways("InstalledAuditProxyGroup"));
    }

    @Test
    void exportStreamsAreClosedAndOneThatCannotBeReadStopsTheShred() throws Exception {
        List<String> closed = new ArrayList<String>();
        List<ArtifactInfo> artifacts = new ArrayList<ArtifactInfo>();
        for (String name : new String[] {"Read.export", "Failed.export"}) {
            // The file argument is dir, since each stream comes from the override and serves the
            // same JAX-WS export bytes.
            artifacts.add(new ArtifactInfo(name, dir) {
                public InputStream getArtifactInputStream() {
                    return new FilterInputStream(new ByteArrayInputStream(export(true).getBytes(StandardCharsets.UTF_8))) {
                        public int read(byte[] bytes, int offset, int length) throws IOException {
                            // Failed.export throws on every read, so the shred fails partway
                            // through.
                            if (name.startsWith("Failed")) {
                                throw new IOException("unreadable " + name);
                            }
                            return super.read(bytes, offset, length);
                        }
                        public void close() {
                            // close records the name instead of closing, so the order of closes
                            // can be checked.
                            closed.add(name);
                        }
                    };
                }
            });
        }
        IOException failure = assertThrows(IOException.class, () -> shred("InstalledStreams", artifacts));
        // Both streams are closed in artifact order, including the one whose read failed; the
        // failure's text serves as the assertion message.
        assertEquals(List.of("Read.export", "Failed.export"), closed, failure.toString());
    }

    @Test
    void uninstallDeletesTheGatewayAndItsDefaultGroupWithItsServices() throws Exception {
        install("UninstalledOrders", "Orders.export", export(true), "Orders.mfc", readable("UninstalledRequest", "UninstalledResponse"),
                "Orders.medflow", legacy("2"));
        // The default group gets a virtual service before the uninstall.
        addService("UninstalledOrdersProxyGroup");
        assertEquals(1, registry.getVirtualServices("UninstalledOrdersProxyGroup").size());

        uninstall("UninstalledOrders");
        // The default group and its virtual service are both gone.
        assertNull(gateways("UninstalledOrdersProxyGroup"));
        assertTrue(registry.getVirtualServices("UninstalledOrdersProxyGroup").isEmpty());
        // Named groups remain but are left empty: Map.of(), not null.
        assertEquals(Map.of(), gateways("UninstalledRequest"));
        assertEquals(Map.of(), gateways("UninstalledResponse"));
    }

    @Test
    void uninstallKeepsADefaultGroupThatAnotherGatewayStillHolds() throws Exception {
        install("UninstalledLeft", "Left.export", export(true), "Left.medflow", legacy("2"));
        // Right's readable flow names Left's default group as its request group, so two gateways
        // share that group.
        install("UninstalledRight", "Right.export", export(true), "Right.mfc", readable("UninstalledLeftProxyGroup", "UninstalledRightGroup"));
        addService("UninstalledLeftProxyGroup");

        // Uninstalling a module that was never installed changes nothing.
        uninstall("UninstalledNobody");
        assertEquals(List.of("UninstalledLeft", "UninstalledRight"), new ArrayList<String>(gateways("UninstalledLeftProxyGroup").keySet()));
        uninstall("UninstalledLeft");
        // The shared default group survives Left's uninstall, keeping Right's gateway and its
        // virtual service.
        assertEquals(List.of("UninstalledRight"), new ArrayList<String>(gateways("UninstalledLeftProxyGroup").keySet()));
        assertEquals(1, registry.getVirtualServices("UninstalledLeftProxyGroup").size());
    }
}
