// Stand-in for a service registry server: an in-memory store of objects answering create, get, query, update and delete.
package com.ibm.wsspi.sibx.mediation.wsrr.client;

import com.ibm.wsspi.sibx.mediation.wsrr.client.data.ServiceRegistryDataGraphList;
import com.ibm.wsspi.sibx.mediation.wsrr.client.exception.ServiceRegistryProxyException;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.BaseObject;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.GenericObject;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.SOAPAddress;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.UserDefinedProperty;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.UserDefinedRelationship;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.WSDLBinding;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.WSDLPort;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.WSDLPortType;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.WSRR;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.types.DataGraphType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.rpc.ServiceException;

/**
 * One named service registry held in this JVM. It is defined when its name is among those that the
 * host lists, separated by commas, in the system property {@link #REGISTRIES}; each request looks
 * the registry up, and a request to an undefined one fails as a lookup of the registry service.
 * <p>
 * In a create request, artefacts whose bsrURI is a local id starting with "_" are new objects: each
 * gets a bsrURI, and every reference to its local id in the request (relationship targets, a port's
 * binding, a binding's port type) is rewritten to it. Other artefacts must already exist and are
 * left as they are. An update stores every artefact of the graph as sent. Relationship targets
 * that were deleted are skipped when a graph is read.
 * <p>
 * A graph has its root first, then the objects reached through user-defined relationships, to the
 * depth asked (-1: no limit); a WSDL port always comes with its binding, and a binding with its
 * port type. Queries take the form {@code /WSRR/<class>[@<attribute>='<value>']...}, where the
 * class is the object's class name, the attribute {@code name} or {@code primaryType}, and a quote
 * in a value is written twice. Objects are copied in and out: changing a graph read from the
 * registry changes nothing until it is sent back.
 */
public class InProcessServiceRegistry implements ServiceRegistryProxy {

    /** System property naming the registries that the host defines, separated by commas. */
    public static final String REGISTRIES = "sibx.wsrr.registries";

    private static final Pattern QUERY = Pattern.compile("/WSRR/(\\w+)((?:\\[@\\w+='(?:[^']|'')*'\\])*)");

    private static final Pattern CONDITION = Pattern.compile("\\[@(\\w+)='((?:[^']|'')*)'\\]");

    private final String name;

    private final Map<String, BaseObject> objects = new LinkedHashMap<String, BaseObject>();

    public InProcessServiceRegistry(String name) {
        this.name = name;
    }

    public synchronized String create(DataGraphType dataGraph) throws ServiceRegistryProxyException {
        Map<String, BaseObject> store = store();
        WSRR wsrr = dataGraph.getWSRR();
        Map<String, String> ids = new HashMap<String, String>();
        for (BaseObject artefact : wsrr.getArtefacts()) {
            if (artefact.getBsrURI().startsWith("_")) {
                ids.put(artefact.getBsrURI(), UUID.randomUUID().toString());
            } else if (!store.containsKey(artefact.getBsrURI())) {
                throw new ServiceRegistryProxyException("No object " + artefact.getBsrURI() + " in " + name);
            }
        }
        for (BaseObject artefact : wsrr.getArtefacts()) {
            if (ids.containsKey(artefact.getBsrURI())) {
                BaseObject created = copy(artefact, ids);
                store.put(created.getBsrURI(), created);
            }
        }
        return id(wsrr.getRoot(), ids);
    }

    public synchronized ServiceRegistryDataGraphList get(String bsrURI) throws ServiceRegistryProxyException {
        List graphs = new ArrayList();
        if (store().containsKey(bsrURI)) {
            graphs.add(graph(bsrURI, -1));
        }
        return new ServiceRegistryDataGraphList(graphs);
    }

    public ServiceRegistryDataGraphList query(String query) throws ServiceRegistryProxyException {
        try {
            return query(query, -1);
        } catch (ServiceException e) {
            throw failed(e);
        }
    }

    /**
     * One graph per object that the query selects, in the order the objects were created.
     */
    public synchronized ServiceRegistryDataGraphList query(String query, int depth)
            throws ServiceException, ServiceRegistryProxyException {
        lookup();
        Matcher matcher = QUERY.matcher(query);
        if (!matcher.matches()) {
            throw new ServiceRegistryProxyException("Query not understood: " + query);
        }
        List graphs = new ArrayList();
        for (BaseObject object : objects.values()) {
            if (matches(object, matcher.group(1), matcher.group(2))) {
                graphs.add(graph(object.getBsrURI(), depth));
            }
        }
        return new ServiceRegistryDataGraphList(graphs);
    }

    public synchronized void update(DataGraphType dataGraph) throws ServiceRegistryProxyException {
        Map<String, BaseObject> store = store();
        BaseObject[] artefacts = dataGraph.getWSRR().getArtefacts();
        for (BaseObject artefact : artefacts) {
            if (!store.containsKey(artefact.getBsrURI())) {
                throw new ServiceRegistryProxyException("No object " + artefact.getBsrURI() + " in " + name);
            }
        }
        for (BaseObject artefact : artefacts) {
            store.put(artefact.getBsrURI(), copy(artefact, Collections.<String, String>emptyMap()));
        }
    }

    public synchronized void delete(String bsrURI) throws ServiceRegistryProxyException {
        Map<String, BaseObject> store = store();
        if (store.remove(bsrURI) == null) {
            throw new ServiceRegistryProxyException("No object " + bsrURI + " in " + name);
        }
    }

    private void lookup() throws ServiceException {
        for (String defined : System.getProperty(REGISTRIES, "").split(",")) {
            if (defined.trim().equals(name)) {
                return;
            }
        }
        throw new ServiceException("The service registry " + name + " is not defined");
    }

    private Map<String, BaseObject> store() throws ServiceRegistryProxyException {
        try {
            lookup();
        } catch (ServiceException e) {
            throw failed(e);
        }
        return objects;
    }

    private static ServiceRegistryProxyException failed(ServiceException e) {
        ServiceRegistryProxyException failure = new ServiceRegistryProxyException(e.getMessage());
        failure.initCause(e);
        return failure;
    }

    private static boolean matches(BaseObject object, String className, String conditions) {
        if (!object.getClass().getSimpleName().equals(className)) {
            return false;
        }
        Matcher condition = CONDITION.matcher(conditions);
        while (condition.find()) {
            String attribute = condition.group(1);
            String value = attribute.equals("name") ? object.getName()
                    : attribute.equals("primaryType") && object instanceof GenericObject
                            ? ((GenericObject) object).getPrimaryType() : null;
            if (!condition.group(2).replace("''", "'").equals(value)) {
                return false;
            }
        }
        return true;
    }

    private DataGraphType graph(String root, int depth) {
        Map<String, BaseObject> found = new LinkedHashMap<String, BaseObject>();
        List<String> level = Collections.singletonList(root);
        for (int hop = 0; !level.isEmpty(); hop++) {
            List<String> next = new ArrayList<String>();
            for (String bsrURI : level) {
                BaseObject object = objects.get(bsrURI);
                if (object != null && found.put(bsrURI, object) == null && (depth < 0 || hop < depth)) {
                    for (UserDefinedRelationship relationship : object.getUserDefinedRelationships()) {
                        next.addAll(Arrays.asList(relationship.getTargets()));
                    }
                }
            }
            level = next;
        }
        for (List<BaseObject> todo = new ArrayList<BaseObject>(found.values()); !todo.isEmpty();) {
            BaseObject object = todo.remove(0);
            String named = object instanceof WSDLPort ? ((WSDLPort) object).getBinding()
                    : object instanceof WSDLBinding ? ((WSDLBinding) object).getPortType() : null;
            BaseObject carried = named == null ? null : objects.get(named);
            if (carried != null && !found.containsKey(named)) {
                found.put(named, carried);
                todo.add(carried);
            }
        }
        List<BaseObject> artefacts = new ArrayList<BaseObject>();
        for (BaseObject object : found.values()) {
            artefacts.add(copy(object, Collections.<String, String>emptyMap()));
        }
        WSRR wsrr = new WSRR();
        wsrr.setRoot(root);
        wsrr.setArtefacts(artefacts.toArray(new BaseObject[artefacts.size()]));
        DataGraphType dataGraph = new DataGraphType();
        dataGraph.setWSRR(wsrr);
        return dataGraph;
    }

    /**
     * A deep copy whose references are given by ids where it has them.
     */
    private static BaseObject copy(BaseObject object, Map<String, String> ids) {
        BaseObject copy;
        if (object instanceof WSDLPort) {
            WSDLPort port = new WSDLPort();
            SOAPAddress address = ((WSDLPort) object).getSOAPAddress();
            if (address != null) {
                port.setSOAPAddress(new SOAPAddress());
                port.getSOAPAddress().setLocation(address.getLocation());
            }
            port.setBinding(id(((WSDLPort) object).getBinding(), ids));
            copy = port;
        } else if (object instanceof WSDLBinding) {
            WSDLBinding binding = new WSDLBinding();
            binding.setPortType(id(((WSDLBinding) object).getPortType(), ids));
            copy = binding;
        } else if (object instanceof WSDLPortType) {
            WSDLPortType portType = new WSDLPortType();
            portType.setNamespace(((WSDLPortType) object).getNamespace());
            copy = portType;
        } else {
            GenericObject generic = new GenericObject();
            generic.setPrimaryType(((GenericObject) object).getPrimaryType());
            copy = generic;
        }
        copy.setBsrURI(id(object.getBsrURI(), ids));
        copy.setName(object.getName());
        UserDefinedProperty[] properties = new UserDefinedProperty[object.getUserDefinedProperties().length];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new UserDefinedProperty();
            properties[i].setName(object.getUserDefinedProperties()[i].getName());
            properties[i].setValue(object.getUserDefinedProperties()[i].getValue());
        }
        copy.setUserDefinedProperties(properties);
        UserDefinedRelationship[] relationships = new UserDefinedRelationship[object.getUserDefinedRelationships().length];
        for (int i = 0; i < relationships.length; i++) {
            relationships[i] = new UserDefinedRelationship();
            relationships[i].setName(object.getUserDefinedRelationships()[i].getName());
            String[] targets = object.getUserDefinedRelationships()[i].getTargets().clone();
            for (int j = 0; j < targets.length; j++) {
                targets[j] = id(targets[j], ids);
            }
            relationships[i].setTargets(targets);
        }
        copy.setUserDefinedRelationships(relationships);
        copy.setClassificationURIs(object.getClassificationURIs().clone());
        return copy;
    }

    private static String id(String bsrURI, Map<String, String> ids) {
        return ids.containsKey(bsrURI) ? ids.get(bsrURI) : bsrURI;
    }
}
