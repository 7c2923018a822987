/*
 * Runs GatewayServletFilter in an embedded Jetty in front of a servlet that only echoes the
 * request method. A proxy group in the built-in registry has two virtual services that take their
 * WSDL from a TargetServer. Requests to the export URL plus a virtual service name and ?wsdl are
 * answered by the filter with the target WSDL rewritten: the gateway's policy replaces the
 * target's, the export URL becomes the address, and imports point back to the export with one id
 * per document. Other requests pass through to the servlet. Setup runs once, and stop clears the
 * policy property.
 */
package com.ibm.ws.sibx.gateway.jaxws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.sibx.gateway.RegistryFactory;
import com.ibm.ws.sibx.gateway.TargetServer;
import com.ibm.ws.sibx.gateway.model.Registry;
import com.ibm.ws.sibx.gateway.model.impl.PortImpl;
import com.ibm.ws.sibx.gateway.model.impl.ProxyGatewayImpl;
import com.ibm.ws.sibx.gateway.model.impl.VirtualServiceImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * GatewayServletFilter in Jetty, in front of a gateway export's servlet, serves the
 * WSDL of a virtual service of the built-in registry.
 */
class GatewayServletFilterTest {

    private static final String WSDL = "http://schemas.xmlsoap.org/wsdl/";
    private static final String WSP = "http://www.w3.org/ns/ws-policy";
    /**
     * System property that gives the gateway policy location: wspolicy., then the application, the
     * module and the gateway service QName in brace form. Its parts must match the filter's init
     * parameters below.
     */
    private static final String POLICY_KEY = "wspolicy.OrdersApp/FilterOrdersModule/{urn:gateway}OrderProxy";

    private static TargetServer target;
    private static Server jetty;
    private static String export;
    private static final HttpClient client = HttpClient.newHttpClient();

    @BeforeAll
    static void start() throws Exception {
        target = new TargetServer("OrderTypes.xsd", null);
        // Set before Jetty starts, to the URL of the GatewayPolicy.xml test resource.
        System.setProperty(POLICY_KEY, GatewayServletFilterTest.class.getResource("/wsdl/GatewayPolicy.xml").toString());
        Registry registry = RegistryFactory.INSTANCE.getRegistry("built_in", Locale.ENGLISH);
        registry.createProxyGroup("FilterOrdersGroup");
        // The gateway lists OrderProxy and FilterOrdersModule, the same values as the filter's
        // gatewayServiceName and moduleName.
        registry.addProxyGateway("FilterOrdersGroup", new ProxyGatewayImpl(List.of("OrderProxy"), "FilterOrdersModule"), false);
        VirtualServiceImpl vs = new VirtualServiceImpl("OrderVS", new QName("urn:orders", "OrderPortType"));
        PortImpl port = new PortImpl();
        // The endpoint host is in the reserved .invalid domain; the served WSDL is expected to
        // carry the export URL as its address instead.
        port.setEndpoint(new URI("http://backend.invalid/orders"));
        // The port URI is where the target WSDL is fetched from.
        port.setUri(new URI(target.url("Orders.wsdl")));
        vs.addPort(port);
        registry.addVirtualService("FilterOrdersGroup", vs);
        // CycleVS takes CycleA.wsdl, whose imports lead back to it, for the cycle test.
        VirtualServiceImpl cycle = new VirtualServiceImpl("CycleVS", new QName("urn:cycle", "None"));
        PortImpl cyclePort = new PortImpl();
        cyclePort.setEndpoint(new URI("http://backend.invalid/cycle"));
        cyclePort.setUri(new URI(target.url("CycleA.wsdl")));
        cycle.addPort(cyclePort);
        registry.addVirtualService("FilterOrdersGroup", cycle);

        // Port 0 lets the system pick a free port, which is read back from the connector once
        // Jetty has started.
        jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/OrdersApp");
        // The servlet prints servlet and the method, so such a response proves that the request
        // went past the filter.
        context.addServlet(new ServletHolder("OrderExport", new HttpServlet() {
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                response.getWriter().print("servlet " + request.getMethod());
            }
        }), "/sca/OrderExport/*");
        FilterHolder filter = new FilterHolder(GatewayServletFilter.class);
        filter.setInitParameter("moduleName", "FilterOrdersModule");
        filter.setInitParameter("appName", "OrdersApp");
        filter.setInitParameter("gatewayServiceNamespace", "urn:gateway");
        filter.setInitParameter("gatewayServiceName", "OrderProxy");
        filter.setInitParameter("gatewayPortName", "OrderProxyPort");
        // The filter covers the servlet's path, for direct REQUEST dispatches only.
        context.addFilter(filter, "/sca/OrderExport/*", EnumSet.of(DispatcherType.REQUEST));
        jetty.setHandler(context);
        jetty.start();
        // Ends with a slash so that tests can append a virtual service name.
        export = "http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/OrdersApp/sca/OrderExport/";
    }

    @AfterAll
    static void stop() throws Exception {
        // Jetty stops before the target it reads from, then the property is cleared so that later
        // tests do not see it.
        jetty.stop();
        target.close();
        System.clearProperty(POLICY_KEY);
    }

    @Test
    void servesTheTargetWsdlWithTheGatewayPoliciesAddressAndImportLocations() throws Exception {
        String url = export + "OrderVS";
        String body = get(url + "?wsdl").body();
        // The target's own policy is dropped from the served WSDL.
        assertFalse(body.contains("TargetPolicy"), body);
        // a one-way operation has no output to strip
        assertTrue(body.contains("name=\"cancelOrder\""), body);
        Document doc = parse(body);
        // The gateway policy is placed as a direct child of definitions, with wsu:Id
        // GatewayPolicy.
        Element policy = (Element) doc.getElementsByTagNameNS(WSP, "Policy").item(0);
        assertEquals("definitions", policy.getParentNode().getLocalName());
        assertEquals("GatewayPolicy", policy.getAttributeNS(
                "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id"));
        NodeList references = doc.getElementsByTagNameNS(WSP, "PolicyReference");
        // Four references, each pointing at #GatewayPolicy, sit only on binding, service or port
        // elements.
        assertEquals(4, references.getLength());
        for (int i = 0; i < references.getLength(); i++) {
            assertEquals("#GatewayPolicy", ((Element) references.item(i)).getAttribute("URI"));
            assertTrue(List.of("binding", "service", "port").contains(references.item(i).getParentNode().getLocalName()));
        }
        NodeList addresses = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/soap/", "address");
        // Both SOAP addresses are rewritten to the URL the WSDL was requested on.
        assertEquals(2, addresses.getLength());
        for (int i = 0; i < addresses.getLength(); i++) {
            assertEquals(url, ((Element) addresses.item(i)).getAttribute("location"));
        }
        // WSDL and schema imports are rewritten to the same URL with ?wsdl= and an id, so fetching
        // them also goes through the filter.
        assertTrue(importLocation(doc).startsWith(url + "?wsdl="));
        assertTrue(schemaLocation(doc).startsWith(url + "?wsdl="));
    }

    @Test
    void servesTheImportedDocumentsByIdAndPassesOtherRequestsOn() throws Exception {
        String url = export + "OrderVS";
        Document doc = parse(get(url + "?wsdl").body());
        // Following the rewritten import yields the imported WSDL with its port type, minus the
        // port type's policy.
        String imported = get(importLocation(doc)).body();
        assertTrue(imported.contains("name=\"OrderPortType\""), imported);
        assertFalse(imported.contains("PortTypePolicy"), imported);
        String schema = get(schemaLocation(doc)).body();
        // item(1) is the second XML Schema element in document order, which is expected to be
        // orderId.
        assertEquals("orderId", ((Element) parse(schema).getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "element").item(1)).getAttribute("name"));
        // An id the filter never handed out yields an empty body.
        assertEquals("", get(url + "?wsdl=0f8fad5b-d9cb-469f-a165-70867728950e").body());

        HttpRequest post = HttpRequest.newBuilder(URI.create(url + "?wsdl")).POST(HttpRequest.BodyPublishers.ofString("<x/>")).build();
        // A POST reaches the servlet even with ?wsdl on the URL.
        assertEquals("servlet POST", client.send(post, HttpResponse.BodyHandlers.ofString()).body());
        // A GET with ?xsd instead of ?wsdl reaches the servlet too.
        assertEquals("servlet GET", get(url + "?xsd=1").body());
    }

    @Test
    void wsdlsThatImportEachOtherAreServedWithOneIdEach() throws Exception {
        String url = export + "CycleVS";
        Document doc = parse(get(url + "?wsdl").body());
        // Follows imports three times. The first and third hops reach the same document, which
        // must get the same id both times, so the loop yields no new ids.
        String imported = importLocation(doc);
        assertTrue(imported.startsWith(url + "?wsdl="), imported);
        String back = importLocation(parse(get(imported).body()));
        assertTrue(back.startsWith(url + "?wsdl="), back);
        assertEquals(imported, importLocation(parse(get(back).body())));
    }

    @Test
    void anUnknownVirtualServiceIsReportedAndFails() throws Exception {
        // A CopyOnWriteArrayList, because the handler runs on a Jetty request thread while the
        // test thread reads the list.
        List<String> ffdc = new CopyOnWriteArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                ffdc.add(record.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        };
        // Captures what the ffdc logger receives during the request; the handler is removed in
        // finally so that other tests are not affected.
        Logger.getLogger("com.ibm.ws.ffdc").addHandler(handler);
        try {
            assertEquals(500, get(export + "NoSuchVS?wsdl").statusCode());
        } finally {
            Logger.getLogger("com.ibm.ws.ffdc").removeHandler(handler);
        }
        // One captured message must name the filter's doFilter together with this probe id.
        assertTrue(ffdc.stream().anyMatch(m -> m.contains(GatewayServletFilter.class.getName() + ".doFilter probe 1:288:1.11")), ffdc.toString());
    }

    private static HttpResponse<String> get(String url) throws Exception {
        return client.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
    }

    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required for the getElementsByTagNameNS lookups.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static String importLocation(Document doc) {
        // Location of the first wsdl:import; with no import, item(0) is null and getAttribute
        // throws a NullPointerException.
        return ((Element) doc.getElementsByTagNameNS(WSDL, "import").item(0)).getAttribute("location");
    }

    private static String schemaLocation(Document doc) {
        // The same for the schemaLocation of the first XML Schema import.
        return ((Element) doc.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "import").item(0)).getAttribute("schemaLocation");
    }
}
