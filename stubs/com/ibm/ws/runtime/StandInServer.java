// Stand-in for the application server: the OSGi framework with the host's services, the web container on Jetty, and the deployment of SCA modules.
package com.ibm.ws.runtime;

import com.ibm.bpmspi.repository.RepositoryFactory;
import com.ibm.bpmspi.repository.RepositoryInterfaceFamily;
import com.ibm.bpmspi.repository.RepositorySession;
import com.ibm.bpmspi.repository.helper.RepositoryHelper;
import com.ibm.ws.lifecycle.cleanup.ApplicationCleanupContext;
import com.ibm.ws.lifecycle.cleanup.CleanupApplication;
import com.ibm.ws.lifecycle.shredder.ApplicationShredderContext;
import com.ibm.ws.lifecycle.shredder.ArtifactInfo;
import com.ibm.ws.lifecycle.shredder.ShredderApplication;
import com.ibm.ws.lifecycle.shredder.ShredderModule;
import com.ibm.ws.runtime.component.MetaDataMgrImpl;
import com.ibm.ws.runtime.deploy.DeployedApplicationImpl;
import com.ibm.ws.runtime.service.MetaDataService;
import com.ibm.ws.sibx.gateway.RegistryFactory;
import com.ibm.ws.sibx.gateway.jaxws.GatewayJaxWSComponentImpl;
import com.ibm.ws.sibx.gateway.model.ProxyGateway;
import com.ibm.ws.sibx.gateway.model.ProxyGroup;
import com.ibm.ws.sibx.gateway.model.Registry;
import com.ibm.ws.sibx.gateway.model.VirtualService;
import com.ibm.ws.sibx.gateway.model.impl.PortImpl;
import com.ibm.ws.sibx.gateway.model.impl.VirtualServiceImpl;
import com.ibm.ws.sibx.gateway.osgi.WsBundleActivator;
import com.ibm.ws.sibx.gateway.shredder.MedflowShredder;
import com.ibm.ws.webcontainer.webapp.WebApp;
import com.ibm.ws.websvcs.component.WASAxis2ComponentImpl;
import com.ibm.ws.websvcs.transport.http.WASAxis2Servlet;
import com.ibm.wsspi.sca.container.Container;
import com.ibm.wsspi.sca.scdl.Export;
import com.ibm.wsspi.sca.scdl.Module;
import com.ibm.wsspi.sca.scdl.jaxws.JaxWsExportBinding;
import com.ibm.wsspi.websvcs.WASAxis2Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javax.xml.namespace.QName;

import org.apache.felix.framework.FrameworkFactory;
import org.eclipse.jetty.server.NetworkConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Plays the host's part for the gateway component: it starts an OSGi framework whose system bundle
 * context holds the metadata service and the web-services engine and whose system bundle starts
 * {@link WsBundleActivator}, starts {@link GatewayJaxWSComponentImpl}, and serves web modules on
 * 127.0.0.1. The web module of an SCA module has one web-services servlet per JAX-WS export, named
 * after the export and mapped to {@code /sca/<export>}.
 */
public class StandInServer {

    private final MetaDataMgrImpl metaDataService = new MetaDataMgrImpl();
    private final WASAxis2ComponentImpl webServices = new WASAxis2ComponentImpl();
    private final GatewayJaxWSComponentImpl component = new GatewayJaxWSComponentImpl();
    private final ContextHandlerCollection contexts = new ContextHandlerCollection();
    private Path storage;
    private Framework framework;
    private Server jetty;

    /**
     * Starts the framework, the component and the web container on the given port (0: any free one).
     */
    public void start(int port) throws Exception {
        // The engine hears of a web module before the component's listener does.
        metaDataService.addMetaDataListener(webServices);
        storage = Files.createTempDirectory("osgi");
        Map<String, Object> config = new HashMap<String, Object>();
        config.put(Constants.FRAMEWORK_STORAGE, storage.toString());
        config.put("felix.systembundle.activators", List.of(new WsBundleActivator()));
        // Resolves on the calling thread, so that no resolver thread outlives the framework.
        config.put("felix.resolver.parallelism", "1");
        framework = new FrameworkFactory().newFramework(config);
        framework.init();
        framework.getBundleContext().registerService(MetaDataService.class.getName(), metaDataService, null);
        framework.getBundleContext().registerService(WASAxis2Service.class.getName(), webServices, null);
        framework.start();
        component.start();
        jetty = new Server(new InetSocketAddress("127.0.0.1", port));
        jetty.setHandler(contexts);
        jetty.start();
    }

    public int getPort() {
        return ((NetworkConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    /**
     * An application whose class path is the module's directory.
     */
    public DeployedApplicationImpl application(String name, Path moduleDir) throws Exception {
        return new DeployedApplicationImpl(name, new URLClassLoader(new URL[] { moduleDir.toUri().toURL() }, getClass().getClassLoader()));
    }

    /**
     * The SCA module of the application, as the SCA runtime reads it; null when it has none.
     */
    public Module module(DeployedApplicationImpl application) {
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(application.getClassLoader());
        try {
            return Container.INSTANCE.getModule();
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }

    /**
     * The web module that the SCA module's deployment generates: {@code <module>Web}.
     */
    public WebApp webModule(Module module) {
        WebApp web = new WebApp(module.getName() + "Web");
        for (Object o : module.getExports()) {
            Export export = (Export) o;
            if (export.getBinding() instanceof JaxWsExportBinding) {
                JaxWsExportBinding binding = (JaxWsExportBinding) export.getBinding();
                web.addServlet(export.getName(), new WASAxis2Servlet((QName) binding.getService(), (QName) binding.getPort()),
                        "/sca/" + export.getName());
            }
        }
        return web;
    }

    /**
     * Deploys a web module of the application: the metadata event, then the web-app start.
     */
    public void deploy(DeployedApplicationImpl application, WebApp web) throws Exception {
        metaDataService.fireMetaDataCreated(new MetaDataMgrImpl.Event(web, application));
        web.start(contexts);
    }

    public void undeploy(DeployedApplicationImpl application, WebApp web) throws Exception {
        web.stop();
        metaDataService.fireMetaDataDestroyed(new MetaDataMgrImpl.Event(web, application));
    }

    /**
     * Serves the files of a directory under the given context path, as another server would.
     */
    public void serve(String contextPath, Path dir) throws Exception {
        ServletContextHandler files = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        files.setContextPath(contextPath);
        files.setResourceBase(dir.toAbsolutePath().toString());
        files.getMimeTypes().addMimeMapping("wsdl", "text/xml");
        files.getMimeTypes().addMimeMapping("xsd", "text/xml");
        files.addServlet(DefaultServlet.class, "/");
        contexts.addHandler(files);
        files.start();
    }

    /**
     * Installs the application: its module's files are shredded, and the session committed.
     */
    public void install(DeployedApplicationImpl application, Module module, Path moduleDir) throws Exception {
        List<ArtifactInfo> artifacts = new ArrayList<ArtifactInfo>();
        try (Stream<Path> files = Files.walk(moduleDir)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                artifacts.add(new ArtifactInfo(moduleDir.relativize(file).toString().replace(File.separatorChar, '/'), file.toFile()));
            }
        }
        RepositorySession session = session();
        new MedflowShredder().shred(artifacts, session, new ApplicationShredderContext(
                new ShredderApplication(application.getName(), new ShredderModule(module.getName()))));
        session.commitSession();
    }

    /**
     * Uninstalls the application: the cleanup, then the commit of its session.
     */
    public void uninstall(DeployedApplicationImpl application, Module module) throws Exception {
        RepositorySession session = session();
        new MedflowShredder().cleanup(new ApplicationCleanupContext(
                new CleanupApplication(application.getName(), new ShredderModule(module.getName())), session));
        session.commitSession();
    }

    private static RepositorySession session() {
        return RepositoryFactory.getInstance().getRepository().createReadWriteSession(
                new RepositoryInterfaceFamily(StandInServer.class.getClassLoader(), RepositoryHelper.getRegisteredIntefaces()));
    }

    /**
     * Stops the component, the framework (and with it the bundle) and the web container.
     */
    public void stop() throws Exception {
        component.stop();
        framework.stop();
        framework.waitForStop(10000);
        jetty.stop();
        try (Stream<Path> files = Files.walk(storage)) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    /**
     * The start: the example module of {@code examples/} (setting {@code gateway.examples}) on
     * 127.0.0.1 at port {@code gateway.port} (9080), until Enter is pressed.
     */
    public static void main(String[] args) throws Exception {
        Path examples = Paths.get(System.getProperty("gateway.examples", "examples"));
        StandInServer server = new StandInServer();
        server.start(Integer.getInteger("gateway.port", 9080));
        String base = "http://127.0.0.1:" + server.getPort();
        server.serve("/backend", examples.resolve("backend"));

        DeployedApplicationImpl application = server.application("GatewayExampleApp", examples.resolve("GatewayExample"));
        Module module = server.module(application);
        try {
            server.install(application, module, examples.resolve("GatewayExample"));
        } catch (Exception e) {
            // A failed install ends the start, with the server stopped.
            server.stop();
            throw e;
        }
        Registry registry = RegistryFactory.INSTANCE.getRegistry("built_in", Locale.ENGLISH);
        // As an administrator would: a virtual service in the group of the module's gateway.
        VirtualService service = new VirtualServiceImpl("OrderService", new QName("http://example.org/orders", "Orders"));
        PortImpl port = new PortImpl();
        port.setUri(URI.create(base + "/backend/Orders.wsdl"));
        port.setEndpoint(URI.create("http://backend.example.org/orders"));
        service.addPort(port);
        registry.addVirtualService(groupOf(registry, module.getName()), service);
        // The host's policy configuration: the example policy on the gateway export's service.
        for (Object export : module.getExports()) {
            if (((Export) export).getName().equals("ServiceGatewayExport")) {
                System.setProperty("wspolicy." + application.getName() + "/" + module.getName() + "/"
                        + ((JaxWsExportBinding) ((Export) export).getBinding()).getService(),
                        examples.resolve("policy/GatewayPolicy.xml").toUri().toString());
            }
        }
        WebApp web = server.webModule(module);
        server.deploy(application, web);

        System.out.println("Proxy groups: " + names(registry.getProxyGroups()));
        System.out.println("Gateway WSDL: " + base + "/" + web.getName() + "/sca/ServiceGatewayExport/OrderService?wsdl");
        System.out.println("Press Enter to stop.");
        new BufferedReader(new InputStreamReader(System.in)).readLine();

        server.undeploy(application, web);
        server.uninstall(application, module);
        System.out.println("Uninstalled " + application.getName() + "; proxy groups: " + names(registry.getProxyGroups()));
        server.stop();
    }

    private static String groupOf(Registry registry, String gateway) throws Exception {
        for (Object group : registry.getProxyGroups()) {
            for (Object found : ((ProxyGroup) group).getProxyGateways()) {
                if (((ProxyGateway) found).getName().equals(gateway)) {
                    return ((ProxyGroup) group).getName();
                }
            }
        }
        throw new IllegalStateException("no proxy group holds the gateway " + gateway);
    }

    private static List<String> names(Collection<?> groups) {
        List<String> names = new ArrayList<String>();
        for (Object group : groups) {
            names.add(((ProxyGroup) group).getName());
        }
        return names;
    }
}
