// Stand-in for the server's admin service factory: the admin service and the MBean factory over the platform MBean server.
package com.ibm.websphere.management;

import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.modelmbean.ModelMBeanInfoSupport;
import javax.management.modelmbean.ModelMBeanOperationInfo;
import javax.management.modelmbean.RequiredModelMBean;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Gives the admin service and the MBean factory of this server, both on the platform MBean server.
 */
public class AdminServiceFactory {

    private static final MBeanServer server = ManagementFactory.getPlatformMBeanServer();

    public static AdminService getAdminService() {
        return new AdminService() {
            public Set queryNames(ObjectName name, QueryExp query) {
                return server.queryNames(name, query);
            }

            public Object invoke(ObjectName name, String operationName, Object[] params, String[] signature) throws Exception {
                return server.invoke(name, operationName, params, signature);
            }
        };
    }

    /**
     * Activates model MBeans named WebSphere:type=&lt;type&gt;,mbeanIdentifier=&lt;id&gt;. The descriptor, a
     * class path resource &lt;MBean description="..."&gt; with &lt;operation name="..." description="..."/&gt;
     * elements, names the operations, which run on the collaborator's object (methods without
     * parameters of the same name).
     */
    public static MBeanFactory getMBeanFactory() {
        return new MBeanFactory() {
            public ObjectName activateMBean(String type, RuntimeCollaborator collaborator, String id, String descriptor) throws Exception {
                Object managed = collaborator.managedObject;
                InputStream in = managed.getClass().getClassLoader().getResourceAsStream(descriptor);
                if (in == null) {
                    throw new IllegalArgumentException("The MBean descriptor " + descriptor + " is not on the class path");
                }
                Element mbean;
                try {
                    mbean = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                } finally {
                    in.close();
                }
                List<ModelMBeanOperationInfo> operations = new ArrayList<ModelMBeanOperationInfo>();
                NodeList described = mbean.getElementsByTagName("operation");
                for (int i = 0; i < described.getLength(); i++) {
                    Element operation = (Element) described.item(i);
                    operations.add(new ModelMBeanOperationInfo(operation.getAttribute("description"),
                            managed.getClass().getMethod(operation.getAttribute("name"))));
                }
                RequiredModelMBean modelMBean = new RequiredModelMBean(new ModelMBeanInfoSupport(managed.getClass().getName(),
                        mbean.getAttribute("description"), null, null,
                        operations.toArray(new ModelMBeanOperationInfo[operations.size()]), null));
                modelMBean.setManagedResource(managed, "ObjectReference");
                ObjectName name = new ObjectName("WebSphere:type=" + type + ",mbeanIdentifier=" + id);
                server.registerMBean(modelMBean, name);
                return name;
            }
        };
    }
}
