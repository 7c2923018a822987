// Stand-in for the SCA container: the SCA module of the thread's context class loader, read from its sca.module and .export files.
package com.ibm.wsspi.sca.container;

import com.ibm.wsspi.sca.scdl.Export;
import com.ibm.wsspi.sca.scdl.ExportBinding;
import com.ibm.wsspi.sca.scdl.Interface;
import com.ibm.wsspi.sca.scdl.InterfaceSet;
import com.ibm.wsspi.sca.scdl.InterfaceType;
import com.ibm.wsspi.sca.scdl.Module;
import com.ibm.wsspi.sca.scdl.jaxws.JaxWsExportBinding;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.ecore.xml.type.internal.QName;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The SCA runtime. A module is a directory on its application's class path holding
 * {@code sca.module} ({@code <module name="..."/>}) and one {@code <name>.export} file per export:
 * {@code <export name="..."><interface uri="..." name="..."/><binding .../></export>}, where a
 * {@code binding} element in the JAX-WS binding namespace, with {@code service} and {@code port}
 * given as {@code {namespace}local}, is a JAX-WS binding.
 */
public class Container {

    public static final Container INSTANCE = new Container();

    private static final String JAXWS_NAMESPACE = "http://www.ibm.com/xmlns/prod/websphere/scdl/jaxws/6.0.0";

    /**
     * The SCA module of the thread's context class loader, or null when it holds none.
     */
    public Module getModule() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader == null ? null : loader.getResource("sca.module");
        if (url == null) {
            return null;
        }
        try {
            Path dir = Paths.get(url.toURI()).getParent();
            List<Export> exports = new ArrayList<Export>();
            try (Stream<Path> files = Files.list(dir)) {
                for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                    if (file.toString().endsWith(".export")) {
                        exports.add(readExport(parse(file.toFile())));
                    }
                }
            }
            return new ModuleImpl(parse(new File(url.toURI())).getAttribute("name"), exports);
        } catch (Exception e) {
            throw new IllegalStateException("SCA module at " + url + " cannot be read", e);
        }
    }

    private static Element parse(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(file).getDocumentElement();
    }

    private static Export readExport(Element export) {
        List<Interface> interfaces = new ArrayList<Interface>();
        NodeList nodes = export.getElementsByTagNameNS("*", "interface");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            interfaces.add(new InterfaceImpl(new InterfaceTypeImpl(e.getAttribute("uri"), e.getAttribute("name"))));
        }
        ExportBinding binding = null;
        nodes = export.getElementsByTagNameNS("*", "binding");
        if (nodes.getLength() > 0) {
            Element e = (Element) nodes.item(0);
            binding = JAXWS_NAMESPACE.equals(e.getNamespaceURI())
                    ? new JaxWsBinding(qname(e.getAttribute("service")), qname(e.getAttribute("port")))
                    : new ExportBinding() { };
        }
        return new ExportImpl(export.getAttribute("name"), binding, new InterfaceSetImpl(interfaces));
    }

    private static QName qname(String text) {
        javax.xml.namespace.QName name = javax.xml.namespace.QName.valueOf(text);
        return new QName(name.getNamespaceURI(), name.getLocalPart(), "");
    }

    private record ModuleImpl(String getName, List getExports) implements Module { }

    private record ExportImpl(String getName, ExportBinding getBinding, InterfaceSet getInterfaceSet) implements Export { }

    private record InterfaceSetImpl(List getInterfaces) implements InterfaceSet { }

    private record InterfaceImpl(InterfaceType getInterfaceType) implements Interface { }

    private record InterfaceTypeImpl(String getURI, String getName) implements InterfaceType { }

    private record JaxWsBinding(Object getService, Object getPort) implements JaxWsExportBinding { }
}
