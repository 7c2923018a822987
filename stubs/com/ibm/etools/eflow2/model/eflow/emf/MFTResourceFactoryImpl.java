// Stand-in for the legacy flow model's resource factory of flow files: its resources read the stand-in's plain XML (root element <eflow>) into the legacy model.
package com.ibm.etools.eflow2.model.eflow.emf;

import com.ibm.etools.eflow2.model.eflow.FCMBlock;
import com.ibm.etools.eflow2.model.eflow.FCMComposite;
import com.ibm.ws.sibx.scax.mediation.model.loader.EFlowUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Makes the resources of legacy flow files. A file reads into one EPackage whose classifiers are
 * its composites:
 *
 * <pre>
 * &lt;eflow name="..."&gt;
 *   &lt;composite name="GatewayEndpointLookup"&gt;                       (a primitive type)
 *     &lt;attribute name="lookupMethod" group="..." default="0"/&gt;   (a property, of type String)
 *   &lt;/composite&gt;
 *   &lt;composite name="OrdersFlow"&gt;                                  (a flow)
 *     &lt;node type="GatewayEndpointLookup" name="lookup1" lookupMethod="2"/&gt;
 * </pre>
 *
 * A node is a block of the composite named by its type; each other XML attribute sets the property
 * of that name. An unknown type or property fails the load.
 */
public class MFTResourceFactoryImpl extends ResourceFactoryImpl {

    @Override
    public Resource createResource(URI uri) {
        return new ResourceImpl(uri) {
            @Override
            protected void doLoad(InputStream input, Map<?, ?> options) throws IOException {
                if (input == null) {
                    throw new IOException("No stream for " + getURI());
                }
                getContents().add(read(input));
            }
        };
    }

    private static EPackage read(InputStream input) throws IOException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).getDocumentElement();
        } catch (Exception e) {
            throw new IOException(e);
        }
        if (!root.getTagName().equals("eflow")) {
            throw new IOException("Not a legacy flow: <" + root.getTagName() + ">");
        }
        EPackage ePackage = EcoreFactory.eINSTANCE.createEPackage();
        ePackage.setName(root.getAttribute("name"));
        NodeList composites = root.getElementsByTagName("composite");
        // the composites and their properties first, so that every type is complete before its blocks
        for (int i = 0; i < composites.getLength(); i++) {
            Element element = (Element) composites.item(i);
            FCMComposite composite = new FCMComposite(element.getAttribute("name"));
            NodeList attributes = element.getElementsByTagName("attribute");
            for (int j = 0; j < attributes.getLength(); j++) {
                Element attribute = (Element) attributes.item(j);
                EAttribute eAttribute = EcoreFactory.eINSTANCE.createEAttribute();
                eAttribute.setName(attribute.getAttribute("name"));
                eAttribute.setEType(EcorePackage.Literals.ESTRING);
                if (attribute.hasAttribute("default")) {
                    eAttribute.setDefaultValueLiteral(attribute.getAttribute("default"));
                }
                EcoreUtil.setAnnotation(eAttribute, EFlowUtils.PROPERTY_ANNOTATION, "group", attribute.getAttribute("group"));
                composite.getEStructuralFeatures().add(eAttribute);
            }
            ePackage.getEClassifiers().add(composite);
        }
        for (int i = 0; i < composites.getLength(); i++) {
            Element element = (Element) composites.item(i);
            FCMComposite composite = (FCMComposite) ePackage.getEClassifiers().get(i);
            NodeList nodes = element.getElementsByTagName("node");
            for (int j = 0; j < nodes.getLength(); j++) {
                Element node = (Element) nodes.item(j);
                EClassifier type = ePackage.getEClassifier(node.getAttribute("type"));
                if (!(type instanceof FCMComposite)) {
                    throw new IOException("Unknown type of node: " + node.getAttribute("type"));
                }
                FCMBlock block = new FCMBlock((FCMComposite) type);
                NamedNodeMap values = node.getAttributes();
                for (int k = 0; k < values.getLength(); k++) {
                    Attr value = (Attr) values.item(k);
                    if (!value.getName().equals("type")) {
                        EStructuralFeature feature = ((FCMComposite) type).getEStructuralFeature(value.getName());
                        if (feature == null) {
                            throw new IOException("Unknown property of " + type.getName() + ": " + value.getName());
                        }
                        block.eSet(feature, value.getValue());
                    }
                }
                composite.getComposition().getNodes().add(block);
            }
        }
        return ePackage;
    }
}
