// Stand-in for the server's WSDL post-processor plug-in manager: registers the WS-Policy elements (Policy, PolicyReference) as extensions that wsdl4j reads and writes as DOM elements.
package com.ibm.ws.webservices.deployment;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensionDeserializer;
import javax.wsdl.extensions.UnknownExtensionSerializer;
import javax.xml.namespace.QName;

/**
 * Registers the WSDL extensions of the post-processor plug-ins: the policy elements of the three
 * WS-Policy namespaces on definitions, services, ports and bindings.
 */
public class WSDLPostProcessorPluginMgr {

    private static final WSDLPostProcessorPluginMgr INSTANCE = new WSDLPostProcessorPluginMgr();

    private static final String[] POLICY_NAMESPACES = {"http://schemas.xmlsoap.org/ws/2004/09/policy",
            "http://www.w3.org/ns/ws-policy", "http://www.w3.org/2006/07/ws-policy"};

    private static final Class[] PARENTS = {Definition.class, Service.class, Port.class, Binding.class};

    public static WSDLPostProcessorPluginMgr getInstance() {
        return INSTANCE;
    }

    public void runRegisterExtensions(ExtensionRegistry registry) {
        for (String namespace : POLICY_NAMESPACES) {
            for (String name : new String[] {"Policy", "PolicyReference"}) {
                QName type = new QName(namespace, name);
                for (Class parent : PARENTS) {
                    registry.registerSerializer(parent, type, new UnknownExtensionSerializer());
                    registry.registerDeserializer(parent, type, new UnknownExtensionDeserializer());
                    registry.mapExtensionTypes(parent, type, UnknownExtensibilityElement.class);
                }
            }
        }
    }
}
