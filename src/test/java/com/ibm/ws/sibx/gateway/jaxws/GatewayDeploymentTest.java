/*
 * Deploys the GatewayExample application once into StandInServer, then checks it three ways:
 * through the web module's servlet mappings, through the module's Axis2 configuration, and with
 * real HTTP calls. The gateway export must get a wildcard URL pattern, one GatewayServletFilter
 * mapped to its servlet, and one ServiceGatewayDispatcher in the Transport in-flow phase. A second
 * test deploys look-alike modules, checks that they keep their exact patterns and get no filter or
 * dispatcher, and undeploys them in a finally block. A third test adds operations to the shared
 * gateway service and checks which operation each POST reaches. The static server, app and web
 * fields are shared by all tests, and the added operations are never removed.
 */
package com.ibm.ws.sibx.gateway.jaxws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ibm.ws.runtime.StandInServer;
import com.ibm.ws.runtime.component.MetaDataMgrImpl;
import com.ibm.ws.runtime.deploy.DeployedApplicationImpl;
import com.ibm.ws.webcontainer.servlet.ServletMapping;
import com.ibm.ws.webcontainer.webapp.WebApp;
import com.ibm.ws.websvcs.metadata.MetaDataHolder;
import com.ibm.ws.websvcs.transport.http.WASAxis2Servlet;
import com.ibm.ws.websvcs.utils.Axis2Utils;
import com.ibm.wsspi.runtime.service.WsServiceRegistry;
import com.ibm.ws.websvcs.component.WASAxis2ComponentImpl;
import com.ibm.wsspi.webcontainer.servlet.IServletConfig;
import com.ibm.wsspi.websvcs.WASAxis2Service;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.InOutAxisOperation;
import org.apache.axis2.engine.AxisConfiguration;
import org.apache.axis2.engine.Handler;
import org.apache.axis2.engine.Phase;
import org.eclipse.jetty.servlet.FilterHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Deployment of a gateway module and dispatch on the widened URL, on the example module
 * deployed in the stand-in server.
 */
class GatewayDeploymentTest {

    /**
     * Axis2 service names here are the WSDL service and port local names joined by a dot; the
     * second test looks up its jaxws binding with service S and port P as S.P the same way.
     */
    private static final String GATEWAY = "ServiceGatewayExport_ServiceGatewayHttpService.ServiceGatewayExport_ServiceGatewayHttpPort";
    private static final String ORDERS = "OrdersExport_OrdersHttpService.OrdersExport_OrdersHttpPort";

    private static StandInServer server;
    private static DeployedApplicationImpl app;
    private static WebApp web;

    @BeforeAll
    static void deploy() throws Exception {
        // The request helpers build URLs from server.getPort(), not from the value passed to
        // start.
        server = new StandInServer();
        server.start(0);
        // app and web must be the very objects deployed below, since axis() uses this pair to find
        // the module's Axis2 metadata.
        app = server.application("GatewayExampleApp", Paths.get("examples/GatewayExample"));
        web = server.webModule(server.module(app));
        server.deploy(app, web);
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    @Test
    void gatewayExportIsWidenedAndFilteredAndDispatched() throws Exception {
        assertEquals("/sca/ServiceGatewayExport/*", urlPattern(web, "ServiceGatewayExport"));
        assertEquals("/sca/OrdersExport", urlPattern(web, "OrdersExport"));
        AxisConfiguration axis = axis(app, web);
        assertEquals("/sca/ServiceGatewayExport/*", Axis2Utils.getURLPattern(axis.getService(GATEWAY)));
        assertEquals("/sca/OrdersExport", Axis2Utils.getURLPattern(axis.getService(ORDERS)));
        // Exactly one dispatcher is expected in the Transport phase, not one per export.
        assertEquals(1, transportHandlers(axis).stream().filter(h -> h instanceof ServiceGatewayDispatcher).count());

        FilterHolder[] filters = web.getHandler().getServletHandler().getFilters();
        // Only the gateway export brings a filter; the web module has no other.
        assertEquals(1, filters.length);
        assertEquals(GatewayServletFilter.class.getName(), filters[0].getClassName());
        // These are the same init parameters GatewayServletFilterTest sets by hand: module and
        // application names, then the gateway service's namespace, service local name and port
        // local name.
        assertEquals(Map.of("moduleName", "GatewayExample", "appName", "GatewayExampleApp",
                "gatewayServiceNamespace", "http://example.org/GatewayExample",
                "gatewayServiceName", "ServiceGatewayExport_ServiceGatewayHttpService",
                "gatewayPortName", "ServiceGatewayExport_ServiceGatewayHttpPort"), filters[0].getInitParameters());
        // The filter is mapped by servlet name to the gateway servlet alone, so requests to
        // OrdersExport never pass through it.
        assertEquals(List.of("ServiceGatewayExport"),
                Arrays.asList(web.getHandler().getServletHandler().getFilterMappings()[0].getServletNames()));
        // An unknown import id: the filter answers with nothing; on the other export the servlet answers.
        assertEquals("200:", get("/GatewayExampleWeb/sca/ServiceGatewayExport/Orders?wsdl=unknown"));
        // Only the status is compared: this GET reaches the unfiltered servlet, which answers 405.
        assertEquals("405", get("/GatewayExampleWeb/sca/OrdersExport?wsdl=unknown").substring(0, 3));
    }

    @Test
    void modulesWithoutGatewayExportAndWebModulesOfNoScaModuleAreLeftAlone(@TempDir Path plain, @TempDir Path none) throws Exception {
        Files.writeString(plain.resolve("sca.module"), "<module name='Plain'/>");
        Files.copy(Paths.get("examples/GatewayExample/OrdersExport.export"), plain.resolve("OrdersExport.export"));
        // The %s slot takes the interface name, so one template yields both near misses.
        String gatewayInterface = "<interface uri='wsdl:http://www.ibm.com/websphere/sibx/ServiceGateway' name='%s'/>";
        // Service S and port P in urn:p make the Axis2 service S.P that is checked below.
        String jaxws = "<b:binding xmlns:b='http://www.ibm.com/xmlns/prod/websphere/scdl/jaxws/6.0.0' service='{urn:p}S' port='{urn:p}P'/>";
        // The gateway's interface URI with another name, and the gateway's interface on another binding.
        Files.writeString(plain.resolve("OtherName.export"), "<export name='OtherName'>"
                + String.format(gatewayInterface, "interface.Other") + jaxws + "</export>");
        // The right interface URI and name, but the binding element is in another namespace
        // instead of the jaxws one.
        Files.writeString(plain.resolve("OtherBinding.export"), "<export name='OtherBinding'>"
                + String.format(gatewayInterface, "interface.ServiceGateway") + "<binding xmlns='urn:other'/></export>");
        DeployedApplicationImpl plainApp = server.application("PlainApp", plain);
        WebApp plainWeb = server.webModule(server.module(plainApp));
        // NoScaApp comes from an empty directory. Its web module is built by hand with a servlet
        // named like the gateway export, so the test shows that a matching servlet name alone does
        // not cause widening.
        DeployedApplicationImpl noScaApp = server.application("NoScaApp", none);
        WebApp noScaWeb = new WebApp("NoScaWeb");
        noScaWeb.addServlet("ServiceGatewayExport", new WASAxis2Servlet(new QName("urn:n", "S"), new QName("urn:n", "P")),
                "/sca/ServiceGatewayExport");
        server.deploy(plainApp, plainWeb);
        server.deploy(noScaApp, noScaWeb);
        // The finally block undeploys both, so the shared server carries only the example
        // application into the other tests.
        try {
            assertEquals("/sca/OrdersExport", urlPattern(plainWeb, "OrdersExport"));
            assertEquals("/sca/OtherName", urlPattern(plainWeb, "OtherName"));
            assertEquals("/sca/ServiceGatewayExport", urlPattern(noScaWeb, "ServiceGatewayExport"));
            assertEquals("/sca/OtherName", Axis2Utils.getURLPattern(axis(plainApp, plainWeb).getService("S.P")));
            for (DeployedApplicationImpl a : List.of(plainApp, noScaApp)) {
                WebApp w = a == plainApp ? plainWeb : noScaWeb;
                assertEquals(0, w.getHandler().getServletHandler().getFilters().length);
                // Neither web module gets a filter, and neither Axis2 configuration gets a
                // dispatcher.
                assertFalse(transportHandlers(axis(a, w)).stream().anyMatch(h -> h instanceof ServiceGatewayDispatcher));
            }
        } finally {
            server.undeploy(plainApp, plainWeb);
            server.undeploy(noScaApp, noScaWeb);
        }
    }

    @Test
    void postsOnTheGatewayUrlGetTheServiceThenTheOperationByActionSoapActionLastSegmentOrFallback() throws Exception {
        // The operations are added to the live service of the shared deployment, so the running
        // dispatch sees them without a redeploy.
        AxisService gateway = axis(app, web).getService(GATEWAY);
        AxisOperation byAction = new InOutAxisOperation(new QName("byAction"));
        gateway.addOperation(byAction);
        // byAction is reachable only through this action mapping.
        gateway.mapActionToOperation("urn:example:byAction", byAction);
        // Known by its name alone, not as an action.
        gateway.addChild(new InOutAxisOperation(new QName("urn:example:bySoapAction")));
        // bySegment is expected to match through the last path segment of a SOAPAction URI.
        gateway.addOperation(new InOutAxisOperation(new QName("bySegment")));
        // Under the widened pattern, the path carries an import id and one more segment; the
        // service is still the gateway export's.
        String path = "/GatewayExampleWeb/sca/ServiceGatewayExport/Orders/any";
        // The body names the service and the operation that handled the POST; here an exact action
        // match decides.
        assertEquals("service=" + GATEWAY + " operation=byAction", post(path, "urn:example:byAction"));
        // No action is mapped for this value, so the operation is found by its full name.
        assertEquals("service=" + GATEWAY + " operation=urn:example:bySoapAction", post(path, "urn:example:bySoapAction"));
        // Neither action nor name matches the whole value, so its segment after the last slash,
        // bySegment, names the operation.
        assertEquals("service=" + GATEWAY + " operation=bySegment", post(path, "http://example.org/GatewayExample/bySegment"));
        // An unknown action whose last segment names nothing falls back to
        // jaxwsNoWSDLProviderOperation, and so does a POST with no SOAPAction at all.
        assertEquals("service=" + GATEWAY + " operation=jaxwsNoWSDLProviderOperation", post(path, "http://example.org/unknown"));
        assertEquals("service=" + GATEWAY + " operation=jaxwsNoWSDLProviderOperation", post(path, null));
        // The ordinary export's service was given no byAction operation, so even a bare operation
        // name falls back there.
        assertEquals("service=" + ORDERS + " operation=jaxwsNoWSDLProviderOperation", post("/GatewayExampleWeb/sca/OrdersExport", "byAction"));
    }

    /**
     * Returns the first URL pattern of the named servlet, or null when no servlet has that name,
     * in which case assertEquals fails showing null.
     */
    private static String urlPattern(WebApp web, String servlet) {
        for (Iterator<?> i = web.getServletInfos(); i.hasNext();) {
            IServletConfig config = (IServletConfig) i.next();
            if (config.getServletName().equals(servlet)) {
                return ((ServletMapping) config.getMappings().get(0)).getUrlPattern();
            }
        }
        return null;
    }

    private static AxisConfiguration axis(DeployedApplicationImpl app, WebApp web) throws Exception {
        // The Axis2 component is looked up with the server as the key. Its module metadata for
        // this web and application pair holds the configuration context whose AxisConfiguration is
        // returned.
        WASAxis2ComponentImpl engine = (WASAxis2ComponentImpl) WsServiceRegistry.getService(server, WASAxis2Service.class);
        return ((MetaDataHolder) engine.getModuleMetaData(new MetaDataMgrImpl.Event(web, app))).getServerModuleMetaData()
                .getConfigurationContext().getAxisConfiguration();
    }

    private static List<Handler> transportHandlers(AxisConfiguration axis) {
        List<Handler> handlers = new ArrayList<Handler>();
        // Every in-flow phase named Transport contributes its handlers; with no such phase the
        // list is empty.
        for (Object phase : axis.getInFlowPhases()) {
            if (((Phase) phase).getPhaseName().equals("Transport")) {
                handlers.addAll(((Phase) phase).getHandlers());
            }
        }
        return handlers;
    }

    private static String get(String path) throws Exception {
        // Each call uses a new client, and the body is read as a string whatever the status.
        HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://127.0.0.1:" + server.getPort() + path)).build(), HttpResponse.BodyHandlers.ofString());
        return response.statusCode() + ":" + response.body();
    }

    private static String post(String path, String soapAction) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.getPort() + path))
                .header("Content-Type", "text/xml").POST(HttpRequest.BodyPublishers.ofString("<Envelope/>"));
        if (soapAction != null) {
            // SOAPAction is sent in double quotes, as SOAP 1.1 writes it; a null value leaves the
            // header out for the no-action case.
            request.header("SOAPAction", "\"" + soapAction + "\"");
        }
        // The body is trimmed so that a trailing newline cannot break the equality checks.
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body().trim();
    }
}
