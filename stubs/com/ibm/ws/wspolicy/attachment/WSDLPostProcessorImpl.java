// Stand-in for the server's WS-Policy attachment: adds the policy documents that the host configures for a service (system property wspolicy.<app>/<module>/<service QName>, a comma-separated list of document URLs) to its WSDL.
package com.ibm.ws.wspolicy.attachment;

import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Attaches the policies that the host configured for a service to a WSDL definition: each policy
 * document goes into the definition, and a PolicyReference to its wsu:Id into every service, port
 * and binding. The elements are made through the definition's extension registry, so the policy
 * extensions must have been registered there.
 */
public class WSDLPostProcessorImpl {

    private static final String WSU_NAMESPACE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";

    public void postProcessWSDL(Definition definition, Map keys) throws Exception {
        String documents = System.getProperty("wspolicy." + keys.get("APP_NAME_KEY") + "/" + keys.get("MODULE_NAME_KEY")
                + "/" + keys.get("SERVICE_NAME_KEY"));
        if (documents == null) {
            return;
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        ExtensionRegistry registry = definition.getExtensionRegistry();
        for (String location : documents.split(",")) {
            Element policy = dbf.newDocumentBuilder().parse(location.trim()).getDocumentElement();
            QName policyType = new QName(policy.getNamespaceURI(), policy.getLocalName());
            UnknownExtensibilityElement ee = (UnknownExtensibilityElement) registry.createExtension(Definition.class, policyType);
            ee.setElement(policy);
            definition.addExtensibilityElement(ee);
            // One reference element serves every attachment point: they are written, not changed.
            QName referenceType = new QName(policy.getNamespaceURI(), "PolicyReference");
            Document doc = policy.getOwnerDocument();
            Element reference = doc.createElementNS(policy.getNamespaceURI(), policy.getPrefix() == null ? "PolicyReference" : policy.getPrefix() + ":PolicyReference");
            reference.setAttribute("URI", "#" + policy.getAttributeNS(WSU_NAMESPACE, "Id"));
            for (Object s : definition.getServices().values()) {
                Service service = (Service) s;
                service.addExtensibilityElement(reference(registry, Service.class, referenceType, reference));
                for (Object p : service.getPorts().values()) {
                    ((Port) p).addExtensibilityElement(reference(registry, Port.class, referenceType, reference));
                }
            }
            for (Object b : definition.getBindings().values()) {
                ((Binding) b).addExtensibilityElement(reference(registry, Binding.class, referenceType, reference));
            }
        }
    }

    private static UnknownExtensibilityElement reference(ExtensionRegistry registry, Class parent, QName type, Element element) throws Exception {
        UnknownExtensibilityElement ee = (UnknownExtensibilityElement) registry.createExtension(parent, type);
        ee.setElement(element);
        return ee;
    }
}
