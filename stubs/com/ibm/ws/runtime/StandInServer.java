// Stand-in for the application server: the OSGi framework with the host's services, the web container on Jetty, and the deployment of SCA modules.
package com.ibm.ws.runtime;

import com.ibm.ws.runtime.component.MetaDataMgrImpl;
import com.ibm.ws.runtime.deploy.DeployedApplicationImpl;
import com.ibm.ws.runtime.service.MetaDataService;
import com.ibm.ws.sibx.gateway.jaxws.GatewayJaxWSComponentImpl;
import com.ibm.ws.sibx.gateway.osgi.WsBundleActivator;
import com.ibm.ws.webcontainer.webapp.WebApp;
import com.ibm.ws.websvcs.component.WASAxis2ComponentImpl;
import com.ibm.ws.websvcs.transport.http.WASAxis2Servlet;
import com.ibm.wsspi.sca.container.Container;
import com.ibm.wsspi.sca.scdl.Export;
import com.ibm.wsspi.sca.scdl.Module;
import com.ibm.wsspi.sca.scdl.jaxws.JaxWsExportBinding;
import com.ibm.wsspi.websvcs.WASAxis2Service;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.xml.namespace.QName;

import org.apache.felix.framework.FrameworkFactory;
import org.eclipse.jetty.server.NetworkConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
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
}
