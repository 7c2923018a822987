// Stand-in for the loader of human-readable mediation flow files: plain XML whose root element is <mediationFlow>.
package com.ibm.ws.sibx.scax.mediation.model.xml.loader;

import com.ibm.ws.sibx.scax.mediation.model.readablexml.MedflowHandler;
import com.ibm.ws.sibx.scax.mediation.model.xml.MediationFlow;
import com.ibm.ws.sibx.scax.mediation.model.xml.Mednode;
import com.ibm.ws.sibx.scax.mediation.model.xml.Operation;
import com.ibm.ws.sibx.scax.mediation.model.xml.OperationFlow;
import com.ibm.ws.sibx.scax.mediation.model.xml.Property;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Tells the flow formats apart and loads the human-readable one:
 *
 * <pre>
 * &lt;mediationFlow name="..."&gt;
 *   &lt;operation name="..."&gt;
 *     &lt;requestFlow name="..."&gt;    (and responseFlow, errorFlow; each may be left out)
 *       &lt;node name="..."&gt;
 *         &lt;property name="implementationClass" value="..."/&gt;   (no value: a null value)
 * </pre>
 */
public class XMLMedflowModelLoaderUtil {

    private static final String ROOT = "mediationFlow";

    /**
     * @return whether the stream's root element is <code>mediationFlow</code>; false for anything
     *         that is not XML. The stream is closed.
     */
    public boolean isReadableFormat(InputStream input) {
        try {
            XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(input);
            try {
                return reader.nextTag() == XMLStreamReader.START_ELEMENT && ROOT.equals(reader.getLocalName());
            } finally {
                reader.close();
                input.close();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return the flow of the stream, or null when its root element is not
     *         <code>mediationFlow</code>
     * @throws Exception when the stream is not well-formed XML
     */
    public MedflowHandler loadXMLModel(String baseFileName, InputStream input) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input, baseFileName)
                .getDocumentElement();
        if (!ROOT.equals(root.getTagName())) {
            return null;
        }
        MediationFlow flow = new MediationFlow(root.getAttribute("name"));
        NodeList operations = root.getElementsByTagName("operation");
        for (int i = 0; i < operations.getLength(); i++) {
            Element operation = (Element) operations.item(i);
            flow.getOperations().add(new Operation(operation.getAttribute("name"), loadFlow(operation, "requestFlow"),
                    loadFlow(operation, "responseFlow"), loadFlow(operation, "errorFlow")));
        }
        return new MedflowHandler(flow);
    }

    private OperationFlow loadFlow(Element operation, String kind) {
        Element flowElement = (Element) operation.getElementsByTagName(kind).item(0);
        if (flowElement == null) {
            return null;
        }
        OperationFlow flow = new OperationFlow(flowElement.getAttribute("name"));
        NodeList nodes = flowElement.getElementsByTagName("node");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element node = (Element) nodes.item(i);
            Mednode mednode = new Mednode(node.getAttribute("name"));
            NodeList properties = node.getElementsByTagName("property");
            for (int j = 0; j < properties.getLength(); j++) {
                Element property = (Element) properties.item(j);
                String value = property.hasAttribute("value") ? property.getAttribute("value") : null;
                mednode.getProperties().put(property.getAttribute("name"), new Property(value));
            }
            flow.getNodes().put(mednode.getName(), mednode);
        }
        return flow;
    }
}
