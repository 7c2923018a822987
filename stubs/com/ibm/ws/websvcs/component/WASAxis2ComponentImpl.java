// Stand-in for the server's web-services engine component: for each web module with web-services servlets, a real Axis2 configuration with one service per port.
package com.ibm.ws.websvcs.component;

import com.ibm.ws.runtime.metadata.MetaData;
import com.ibm.ws.runtime.metadata.MetaDataEvent;
import com.ibm.ws.runtime.metadata.MetaDataListener;
import com.ibm.ws.webcontainer.webapp.WebApp;
import com.ibm.ws.websvcs.metadata.MetaDataHolder;
import com.ibm.ws.websvcs.metadata.ServerModuleMetaData;
import com.ibm.ws.websvcs.transport.http.WASAxis2Servlet;
import com.ibm.ws.websvcs.utils.Axis2Utils;
import com.ibm.wsspi.websvcs.WASAxis2Service;
import com.ibm.wsspi.wswebcontainer.metadata.WebModuleMetaData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.deployment.AxisConfigBuilder;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.InOutAxisOperation;
import org.apache.axis2.engine.AxisConfiguration;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The web-services engine, which keeps the engine metadata of each deployed module. It hears of a
 * web module's metadata before the other listeners (the host adds it first) and gives each
 * {@link WASAxis2Servlet} of the module an Axis2 service named {@code <service>.<port>}, whose URL
 * pattern is the servlet's, with the one operation of a JAX-WS provider that has no WSDL.
 */
public class WASAxis2ComponentImpl implements WASAxis2Service, MetaDataListener {

    private final Map<MetaData, Object> modules = new ConcurrentHashMap<MetaData, Object>();

    public Object getModuleMetaData(MetaDataEvent event) {
        return modules.get(event.getMetaData());
    }

    public void metaDataCreated(MetaDataEvent event) {
        if (!(event.getMetaData() instanceof WebModuleMetaData)) {
            return;
        }
        ConfigurationContext configContext = null;
        for (Iterator<?> i = ((WebModuleMetaData) event.getMetaData()).getConfiguration().getServletInfos(); i.hasNext();) {
            WebApp.ServletConfig servlet = (WebApp.ServletConfig) i.next();
            if (servlet.getServlet() instanceof WASAxis2Servlet) {
                WASAxis2Servlet endpoint = (WASAxis2Servlet) servlet.getServlet();
                try {
                    if (configContext == null) {
                        configContext = new ConfigurationContext(phases());
                        configContext.setServicePath("services");
                        configContext.setContextRoot("/" + event.getMetaData().getName());
                    }
                    AxisService service = new AxisService(endpoint.getServiceName().getLocalPart() + "." + endpoint.getPortName().getLocalPart());
                    Axis2Utils.setURLPattern(service, servlet.getUrlPattern());
                    service.addOperation(new InOutAxisOperation(new QName("jaxwsNoWSDLProviderOperation")));
                    configContext.getAxisConfiguration().addService(service);
                } catch (Exception e) {
                    throw new IllegalStateException("web services of " + event.getMetaData().getName() + " cannot be deployed", e);
                }
                endpoint.setConfigurationContext(configContext);
            }
        }
        if (configContext != null) {
            modules.put(event.getMetaData(), new ModuleMetaData(configContext));
        }
    }

    /**
     * An Axis2 configuration with the phases and parameters of Axis2's default configuration: its
     * message receivers and transports are not part of the engine's kernel.
     */
    private static AxisConfiguration phases() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document config;
        try (InputStream in = AxisConfiguration.class.getResourceAsStream("/org/apache/axis2/deployment/axis2_default.xml")) {
            config = factory.newDocumentBuilder().parse(in);
        }
        Element root = config.getDocumentElement();
        for (Node node = root.getFirstChild(), next; node != null; node = next) {
            next = node.getNextSibling();
            if (!"phaseOrder".equals(node.getNodeName()) && !"parameter".equals(node.getNodeName())) {
                root.removeChild(node);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(config), new StreamResult(out));
        AxisConfiguration axisConfig = new AxisConfiguration();
        new AxisConfigBuilder(new ByteArrayInputStream(out.toByteArray()), axisConfig, null).populateConfig();
        axisConfig.validateSystemPredefinedPhases();
        return axisConfig;
    }

    public void metaDataDestroyed(MetaDataEvent event) {
        modules.remove(event.getMetaData());
    }

    private record ModuleMetaData(ConfigurationContext getConfigurationContext) implements MetaDataHolder, ServerModuleMetaData {

        public ServerModuleMetaData getServerModuleMetaData() {
            return this;
        }
    }
}
