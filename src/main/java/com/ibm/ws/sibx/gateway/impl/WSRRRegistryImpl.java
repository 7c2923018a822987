/*
 * Stores and reads proxy groups, proxy gateways and virtual services as generic objects in a
 * service registry, reached through a ServiceRegistryProxy that is looked up by registry name on
 * each call. Write paths build a WSRR data graph whose root is a new object with the local bsrURI
 * "_1", or an existing object to be changed, plus related objects fetched from the registry, and
 * send it with create or update. Read paths query by proxy group and rebuild ProxyGroupImpl,
 * VirtualServiceImpl and PortImpl objects from a map of bsrURI to object. Named relationships link
 * gateway to group, group to virtual service, and virtual service to WSDL ports; port order and
 * the enabled flag are user properties. Checked registry and connection failures go through
 * handleCaughtException, which always throws a RegistryException, so a method that returns has
 * finished its work.
 */
package com.ibm.ws.sibx.gateway.impl;

import com.ibm.ws.sibx.common.SystemLog;
import com.ibm.ws.sibx.gateway.model.Port;
import com.ibm.ws.sibx.gateway.model.Property;
import com.ibm.ws.sibx.gateway.model.ProxyGateway;
import com.ibm.ws.sibx.gateway.model.ProxyGroup;
import com.ibm.ws.sibx.gateway.model.Registry;
import com.ibm.ws.sibx.gateway.model.RegistryException;
import com.ibm.ws.sibx.gateway.model.VirtualService;
import com.ibm.ws.sibx.gateway.model.impl.PortImpl;
import com.ibm.ws.sibx.gateway.model.impl.PropertyImpl;
import com.ibm.ws.sibx.gateway.model.impl.ProxyGatewayImpl;
import com.ibm.ws.sibx.gateway.model.impl.ProxyGroupImpl;
import com.ibm.ws.sibx.gateway.model.impl.VirtualServiceImpl;
import com.ibm.ws.sibx.wsrr.util.BaseObjectUtils;
import com.ibm.ws.sibx.wsrr.util.WSRRQueryString;
import com.ibm.wsspi.sibx.mediation.wsrr.client.ServiceRegistryProxy;
import com.ibm.wsspi.sibx.mediation.wsrr.client.ServiceRegistryProxyFactory;
import com.ibm.wsspi.sibx.mediation.wsrr.client.data.ServiceRegistryDataGraphList;
import com.ibm.wsspi.sibx.mediation.wsrr.client.exception.ServiceRegistryProxyException;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.BaseObject;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.GenericObject;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.UserDefinedProperty;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.UserDefinedRelationship;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.WSDLBinding;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.WSDLPort;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.WSDLPortType;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.WSRR;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.types.DataGraphType;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

/**
 * Implements Registry for one named registry. It keeps no connection or cache, so each public
 * method gets a fresh proxy and sees the registry's current contents.
 */
public class WSRRRegistryImpl implements Registry {

	public static final String $sccsid = "@(#) 1.5 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/impl/WSRRRegistryImpl.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:13:59 [7/26/11 00:33:21]";
	
	
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" +
    "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n"
    + "Copyright IBM Corporation 2009 All Rights Reserved.\n"
    + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
    + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
	/**
	 * Primary type of gateway objects. Query results are filtered by exact string equality against
	 * these type constants.
	 */
	private static final String PRIMARY_TYPE_PROXY_GATEWAY = "http://www.ibm.com/wbi/mediation/200912#ProxyGateway";
	private static final String PRIMARY_TYPE_PROXY_GROUP = "http://www.ibm.com/wbi/mediation/200912#ProxyGroup";
	private static final String PRIMARY_TYPE_VIRTUAL_SERVICE = "http://www.ibm.com/wbi/mediation/200912#VirtualService";
	/**
	 * Relationship held on a gateway whose targets are the bsrURIs of the proxy groups it belongs
	 * to; getProxyGroupFromWSRRProxyGroup reads group membership through it.
	 */
	private static final String RELATIONSHIP_PROXY_GROUP = "esb_ProxyGroups";
	/**
	 * Relationship held on a virtual service whose targets are WSDL port bsrURIs; reading ports
	 * and the port type both follow it.
	 */
	private static final String RELATIONSHIP_PORT = "esb_PortObject";
	/**
	 * Relationship held on a proxy group whose targets are its virtual services; addVirtualService
	 * appends to it.
	 */
	private static final String RELATIONSHIP_VIRTUAL_SERVICE = "esb_VirtualServiceObject";
	/**
	 * Relationship on a gateway pointing at an SCA module found under the gateway's own name; its
	 * targets stay unset when no module is found.
	 */
	private static final String RELATIONSHIP_SCA = "esb_SCAModule";
	private static final String USER_PROPERTY_ENABLED = "esb_enabled";
	/**
	 * The full property name is this prefix plus the port URI string, so a port with URI "p1" and
	 * order 2 is stored as "esb_order_p1" = "2".
	 */
	private static final String USER_PROPERTY_ORDER_PREFIX = "esb_order_";
	/**
	 * Holds the gateway's endpoints as one comma-separated string.
	 */
	private static final String USER_PROPERTY_ENDPOINTS = "esb_endpoints";
	private static final String CLASS_NAME = WSRRRegistryImpl.class.getName();
	private static final SystemLog logger = SystemLog.getLogger(CLASS_NAME);

	/**
	 * Used both to look up the proxy and as the insert in connection error messages.
	 */
	private String registryName;

	/**
	 * Locale for every RegistryException message built here.
	 */
	private Locale locale;

	/**
	 * Only stores the values; nothing contacts the registry until a method runs.
	 */
	public WSRRRegistryImpl(String registryName, Locale locale) {
		this.registryName = registryName;
		this.locale = locale;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @seecom.ibm.ws.sibx.gateway.model.Registry#addProxyGateway(java.lang.String,
	 * com.ibm.ws.sibx.gateway.model.ProxyGateway, boolean)
	 */
	public void addProxyGateway(String proxyGroupName,
			ProxyGateway proxyGateway, boolean deleteProxyGroup)
			throws RegistryException {
		// Check to see if this is already there
		ServiceRegistryProxy srProxy = getServiceRegistryProxy();
		// All three lookups run before any write, so the gateway, its SCA module and the group are
		// each known to exist or not before anything is created.
		WSRRResult wsrrProxyGateway = getGenericObject(srProxy, WSRRQueryString
				.generateProxyGatewayQuery(proxyGateway.getName()),
				PRIMARY_TYPE_PROXY_GATEWAY);
		// A null module is allowed; createProxyGateway then leaves the SCA relationship without
		// targets.
		WSRRResult scaWSRRResult = getSCAModule(proxyGateway.getName(), srProxy);
		WSRRResult proxyGroup = getGenericObject(srProxy, WSRRQueryString
				.generateProxyGroupQuery(proxyGroupName),
				PRIMARY_TYPE_PROXY_GROUP);

		// Create the ProxyGroup if it does not exist yet.
		if (proxyGroup == null) {
			// The new group is read back by its returned bsrURI because createProxyGateway needs
			// both its root bsrURI and its objects as artefacts. If creation fails,
			// handleCaughtException throws, so proxyGroup is never null past this block.
			String proxyGroupBsrUri = createProxyGroup(proxyGroupName, srProxy);
			// Getting the proxy group ...
			try {
				ServiceRegistryDataGraphList dataGraphList = srProxy
						.get(proxyGroupBsrUri);
				// Takes the first graph of the get result and expects at least one to be present.
				proxyGroup = new WSRRResult((DataGraphType) dataGraphList
						.getDataGraphs().get(0));
			} catch (ServiceRegistryProxyException e) {
				handleCaughtException(e);
			}
		}

		// An existing gateway is left unchanged even when its endpoints or group differ, so
		// repeating the call only creates the group if it was missing.
		if (wsrrProxyGateway == null) {
			createProxyGateway(proxyGateway, srProxy, scaWSRRResult, proxyGroup);
		}
	}

	/**
	 * Returns the root of the first graph the module query yields, or null when the query returns
	 * no list or an empty one. Unlike getGenericObject, it does not check a primary type.
	 */
	private WSRRResult getSCAModule(String name,
			ServiceRegistryProxy srProxy) throws RegistryException {
		// The module is searched under the name passed in, which addProxyGateway takes from the
		// gateway.
		String query = WSRRQueryString.getModuleQuery(name);
		WSRRResult result = null;
		try {
			ServiceRegistryDataGraphList dataGraphList = srProxy.query(query);

			if (dataGraphList != null) {
				List dataGraphs = dataGraphList.getDataGraphs();
				if ((dataGraphs != null) && (dataGraphs.size() > 0)) {
					DataGraphType dataGraphType = (DataGraphType)dataGraphs.get(0);
					result = new WSRRResult(dataGraphType);
				}
			}
		} catch (ServiceRegistryProxyException e) {
			handleCaughtException(e);
		}
		return result;
	}
	
	/**
	 * Builds a one-artefact graph in which "_1" ties the root to the single object, and returns
	 * the bsrURI the registry gives it. No existence check is made here, so callers must test
	 * first if duplicates matter.
	 */
	private String createProxyGroup(String proxyGroupName,
			ServiceRegistryProxy srProxy) throws RegistryException {
		WSRR wsrr = new WSRR();
		GenericObject[] genericObjects = new GenericObject[1];
		GenericObject wsrrProxyGroup = new GenericObject();
		wsrrProxyGroup.setName(proxyGroupName);
		wsrrProxyGroup.setPrimaryType(PRIMARY_TYPE_PROXY_GROUP);
		wsrrProxyGroup.setBsrURI("_1");
		genericObjects[0] = wsrrProxyGroup;
		wsrr.setArtefacts(genericObjects);
		wsrr.setRoot("_1");
		DataGraphType wsrrModel = new DataGraphType();
		wsrrModel.setWSRR(wsrr);

		String bsrUri = null;
		try {
			bsrUri = srProxy.create(wsrrModel);
		} catch (ServiceRegistryProxyException e) {
			handleCaughtException(e);
		}

		return bsrUri;
	}

	/**
	 * Queries with depth -1 and returns the first graph whose root is a GenericObject of the given
	 * primary type, or null. For example, if the graphs' roots are a WSDLPort and then a
	 * ProxyGroup, the second is chosen when looking for groups.
	 */
	private WSRRResult getGenericObject(ServiceRegistryProxy srProxy, String query,
			String primaryType) throws RegistryException {
		WSRRResult result = null;
		try {
			List dataGraphs = BaseObjectUtils.queryRegistry(srProxy, query, -1);
			if (dataGraphs != null) {
				// The result == null test in the loop condition ends the scan at the first match.
				for (Iterator dataGraphIter = dataGraphs.iterator(); dataGraphIter.hasNext() && (result == null);) {
					DataGraphType dataGraphType = (DataGraphType) dataGraphIter.next();
					WSRRResult wsrrResult = new WSRRResult(dataGraphType);
					BaseObject baseObject = wsrrResult.getRoot();
					if (baseObject instanceof GenericObject) {
						GenericObject genericObject = (GenericObject) baseObject;
						if (genericObject.getPrimaryType().equals(primaryType)) {
							result = wsrrResult;
						}
					}
				}
			}

		} catch (MalformedURLException e) {
			handleCaughtException(e);
		} catch (ServiceException e) {
			handleCaughtException(e);
		} catch (ServiceRegistryProxyException e) {
			handleCaughtException(e);
		}

		return result;
	}

	/**
	 * The artefacts are the new gateway first, then every object of the group graph and, when
	 * present, of the module graph, all sent in one create with the gateway as root. proxyGroup
	 * must be non-null because its root bsrURI is read unconditionally.
	 */
	private String createProxyGateway(ProxyGateway proxyGateway,
			ServiceRegistryProxy srProxy, WSRRResult scaModule, WSRRResult proxyGroup)
			throws RegistryException {
		
		WSRR wsrr = new WSRR();
		ArrayList wsrrObjectsList = new ArrayList();
		GenericObject wsrrProxyGateway = new GenericObject();
		wsrrProxyGateway.setName(proxyGateway.getName());
		wsrrProxyGateway.setPrimaryType(PRIMARY_TYPE_PROXY_GATEWAY);
		
		// Set the end points.
		String endpointString = getEndpoints(proxyGateway.getEndpoints());
		// The endpoints are joined with commas, so ["a", "b"] is stored as "a,b".
		addUserProperty(USER_PROPERTY_ENDPOINTS, endpointString, wsrrProxyGateway);
		
		// Set the Relationships
		UserDefinedRelationship[] relationships = new UserDefinedRelationship[2];
		// The relationship array always has two entries in this order: index 0 is the SCA module
		// and index 1 is the proxy group.
		UserDefinedRelationship scaRelationship = new UserDefinedRelationship();
		scaRelationship.setName(RELATIONSHIP_SCA);
		relationships[0] = scaRelationship;
		UserDefinedRelationship proxyGroupRelationship = new UserDefinedRelationship();
		proxyGroupRelationship.setName(RELATIONSHIP_PROXY_GROUP);
		proxyGroupRelationship.setTargets(new String[]{proxyGroup.getRootBsrUri()});
		relationships[1] = proxyGroupRelationship;
		wsrrProxyGateway.setUserDefinedRelationships(relationships);
		// This placeholder must equal the root set below so the registry can tell which artefact
		// is the new object.
		wsrrProxyGateway.setBsrURI("_1");

		wsrrObjectsList.add(wsrrProxyGateway);
		wsrrObjectsList.addAll(proxyGroup.getBaseObjects());
		
		if (scaModule != null) {
			// The target is set on the relationship object already placed in the array, so the
			// gateway sees it without another set call.
			scaRelationship.setTargets(new String[] {scaModule.getRootBsrUri()});
			wsrrObjectsList.addAll(scaModule.getBaseObjects());
		}
		wsrr.setArtefacts((BaseObject[]) wsrrObjectsList
				.toArray(new BaseObject[wsrrObjectsList.size()]));

		wsrr.setRoot("_1");

		DataGraphType wsrrModel = new DataGraphType();
		wsrrModel.setWSRR(wsrr);

		
		String bsrUri = null;
		try {
			bsrUri = srProxy.create(wsrrModel);
		} catch (ServiceRegistryProxyException e) {
			handleCaughtException(e);
		}
		
		return bsrUri;
	}
	
	/**
	 * Joins with commas and no trailing separator: an empty collection gives "". The reverse
	 * method splits on commas, so an endpoint that itself contains a comma comes back as two
	 * entries.
	 */
	private String getEndpoints(Collection<String> endpoints) {
		Iterator iter = endpoints.iterator();
		StringBuffer buffer = new StringBuffer(); 
		while (iter.hasNext()) {
			String endpoint = (String) iter.next();
			buffer.append(endpoint);
			if (iter.hasNext()) {
				buffer.append(',');
			}
		}
		return buffer.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.ws.sibx.gateway.model.Registry#addVirtualService(java.lang.String
	 * , com.ibm.ws.sibx.gateway.model.VirtualService)
	 */
	public void addVirtualService(String proxyGroup,
			VirtualService virtualService) throws RegistryException {
		
		// The proxy is obtained before the existence check, and that check gets its own proxy
		// inside getVirtualService.
		ServiceRegistryProxy srProxy = getServiceRegistryProxy();
		
		// If the service is already found in the group, nothing is created or updated.
		VirtualService existing = getVirtualService(virtualService.getName(), proxyGroup);
		if (existing == null) {
			// The proxy group must already exist; this method does not create it. Its absence is
			// reported as CWSXM6002 before anything is created. The virtual service is created
			// next so its bsrURI exists as the relationship target. Then the group is linked to
			// it with esb_VirtualServiceObject.
			WSRRResult proxyGroupResult = getGenericObject(srProxy, WSRRQueryString
					.generateProxyGroupQuery(proxyGroup),PRIMARY_TYPE_PROXY_GROUP);
			if (proxyGroupResult == null) {
				throw new RegistryException(ErrorMessageHelper.getErrorMessage("CWSXM6002", locale, null));
			}
			// A failed create throws through handleCaughtException, so vsTargetBsrUri is a real
			// bsrURI from here on.
			String vsTargetBsrUri = createVirtualService(virtualService, srProxy);
			logger.debug("addVirtialService targetBsrUri=" + vsTargetBsrUri);
			
			logger.debug("addVirtialService proxyGroupResult=" + proxyGroupResult);
			
			Collection artifacts = new ArrayList();
			// The update graph must contain both the group's objects and the new service's
			// objects, so that addRelationship can find the source and send the target along with
			// it.
			artifacts.addAll(proxyGroupResult.getBaseObjects());
			try {
				ServiceRegistryDataGraphList dataGraphList = srProxy
					.get(vsTargetBsrUri);
				// Takes the first graph returned for the new service.
				WSRRResult vsResult = new WSRRResult((DataGraphType) dataGraphList
					.getDataGraphs().get(0));
				artifacts.addAll(vsResult.getBaseObjects());
				logger.debug("addVirtialService Added all the required artifacts=" + artifacts);
				addRelationship(srProxy, artifacts, proxyGroupResult.getRootBsrUri(), vsTargetBsrUri, RELATIONSHIP_VIRTUAL_SERVICE);
			} catch (ServiceRegistryProxyException e) {
				handleCaughtException(e);
			}
		}
	}
	
	
	/**
	 * Finds the source object among artifacts by bsrURI, appends targetBsrUri to its relationship
	 * of the given name unless it is already present, and creates that relationship when it is
	 * missing. It then sends every artefact as one update rooted at the source. For example,
	 * {esb_VirtualServiceObject: [x]} with target y becomes [x, y]; with target x it stays
	 * unchanged, but the update is still sent.
	 */
	private void addRelationship(ServiceRegistryProxy srProxy,
			Collection<BaseObject> artifacts, String sourceBsrUri, String targetBsrUri, String relationshipName) throws RegistryException {
		DataGraphType dataGraph = new DataGraphType();
		WSRR wsrr = new WSRR();
		
		logger.debug("addRelationship find the source BaseObject");
		// The source must be found, because its relationships are read at once.
		BaseObject bo = WSRRResult.getBaseObjectFromArray(artifacts, sourceBsrUri);
		logger.debug("addRelationship found the source BaseObject");
		UserDefinedRelationship[] relationships = bo.getUserDefinedRelationships();
		boolean addedRelationship = false;
		UserDefinedRelationship existingRelationship = null;
		if (relationships != null && relationships.length > 0) { 
			for (int i=0; i<relationships.length; i++) {
				// Loop until the relationshipName is matched.
				if (relationships[i].getName().equals(relationshipName)) {
					existingRelationship = relationships[i];
					
					// If this relationship already exists between source and target do nothing
					String [] targets = relationships[i].getTargets();
					// The scan does not stop at a match, but one hit is enough to set
					// addedRelationship.
					for (int j=0; j<targets.length; j++) {
						if (targets[j].equals(targetBsrUri)) {
							addedRelationship = true;
						} 
					}
					
					// If the target relationship was not found add it to the source BaseObject
					if (!addedRelationship) {
						// An existing relationship with an empty or null target array gets a fresh
						// one-element array instead of a copy.
						if (targets != null && targets.length > 0) {
							String newTargets[] = new String[targets.length+1];
							System.arraycopy(targets, 0, newTargets, 0, targets.length);
							newTargets[targets.length] = targetBsrUri;
							existingRelationship.setTargets(newTargets);
						} else {
							existingRelationship.setTargets(new String[] { targetBsrUri });
						}
						// Set in both cases, so the creation block below runs only when no
						// relationship with this name exists.
						addedRelationship = true;
					} 
				} 
			}
		} 
		
		// If there are no relationships named relationshipName create a new one.
		// this changes the source WSRR Object aswell
		if (!addedRelationship) {
			// If there is no existing relationship create a new one.
			if (existingRelationship == null) {
				// A new relationship is appended after any existing ones, keeping their order.
				existingRelationship = new UserDefinedRelationship();
				existingRelationship.setName(relationshipName);
				// If there are other relationships just add this one to the list. Otherwise create the new list
				if (relationships != null && relationships.length > 0) {
					UserDefinedRelationship[] newRelationships = new UserDefinedRelationship[relationships.length+1];
					System.arraycopy(relationships, 0, newRelationships, 0, relationships.length);
					newRelationships[relationships.length] = existingRelationship;
					relationships = newRelationships;
				} else {
					UserDefinedRelationship[] newRelationships = new UserDefinedRelationship[1];
					newRelationships[0] = existingRelationship;
					relationships = newRelationships;
				}
			}
			
			// Adding the new targetbsrUri
			String [] targets = existingRelationship.getTargets();
			if (targets != null && targets.length > 0) {
				String newTargets[] = new String[targets.length+1];
				System.arraycopy(targets, 0, newTargets, 0, targets.length);
				newTargets[targets.length] = targetBsrUri;
				existingRelationship.setTargets(newTargets);
			} else {
				existingRelationship.setTargets(new String[] { targetBsrUri });
			}
			
			// Setting the relationship on the source bsrUri
			bo.setUserDefinedRelationships(relationships);
		} 
		
		// Ensure a valid root
		wsrr.setRoot(bo.getBsrURI());
		// Every artefact passed in is sent, not just the source, with the source's bsrURI as root.
		wsrr.setArtefacts(artifacts.toArray(new BaseObject [artifacts.size()]));
		dataGraph.setWSRR(wsrr);
		
		try {
			srProxy.update(dataGraph);
		} catch(ServiceRegistryProxyException e) {
			handleCaughtException(e);
		}
	} 

	/**
	 * Gathers the port objects and the service's properties and relationships through
	 * setupVirtualServiceDetails, adds the service itself last, and creates it all in one call. It
	 * returns the new service's bsrURI.
	 */
	private String createVirtualService(
			VirtualService virtualService, ServiceRegistryProxy srProxy) throws RegistryException {
		List artifacts = new ArrayList();
		List portURIs = new ArrayList();
		List properties = new ArrayList();
		List relationshipList = new ArrayList();
		GenericObject wsrrVirtualService = new GenericObject();
		wsrrVirtualService.setPrimaryType(PRIMARY_TYPE_VIRTUAL_SERVICE);
		// Must match setRoot below. Port artefacts keep their real bsrURIs, which the port
		// relationship targets.
		wsrrVirtualService.setBsrURI("_1");
		wsrrVirtualService.setName(virtualService.getName());
		WSRR wsrr = new WSRR();
		String bsrUri = null;
		try {
			// Collects the port artifacts and sets the virtual service
			// properties and relationships.
			setupVirtualServiceDetails(virtualService, artifacts, portURIs, properties,
					relationshipList, wsrrVirtualService);
			// The root is picked by the "_1" bsrURI, not by its position in the list.
			artifacts.add(wsrrVirtualService);
			wsrr.setArtefacts((BaseObject [])artifacts.toArray(new BaseObject [artifacts.size()]));
			wsrr.setRoot("_1");
			DataGraphType wsrrModel = new DataGraphType();
			wsrrModel.setWSRR(wsrr);
			bsrUri = srProxy.create(wsrrModel);
		} catch (ServiceRegistryProxyException e) {
			handleCaughtException(e);
		}
		return bsrUri;
	}

	/**
	 * For each port, fetches the port's graph by URI, appends all of its artefacts, records the
	 * URI and adds an order property. It then adds the enabled property and one port relationship.
	 * A port whose fetch returns no graph is skipped and gets neither a relationship target nor an
	 * order. The service's properties and relationships are replaced outright, not merged.
	 */
	public void setupVirtualServiceDetails(VirtualService virtualService,
			List<BaseObject> artifacts, List<String> portURIList, List<UserDefinedProperty> properties,
			List<UserDefinedRelationship> relationshipList,
			BaseObject wsrrVirtualService) throws RegistryException,
			ServiceRegistryProxyException {
		for (Iterator iter = virtualService.getPorts().iterator(); iter
				.hasNext();) {
			Port port = (Port) iter.next();
			// A new proxy is obtained for every port rather than reusing the caller's.
			ServiceRegistryDataGraphList dataGraphList = getServiceRegistryProxy()
					.get(port.getUri().toString());

			if (dataGraphList != null) {
				List dataGraphs = dataGraphList.getDataGraphs();
				if ((dataGraphs != null) && (dataGraphs.size() > 0)) {
					HashMap bsrUriDataGraphHashMap = BaseObjectUtils
							.buildHashMap((DataGraphType) dataGraphs.get(0));
					BaseObject baseObject = (BaseObject) bsrUriDataGraphHashMap
							.get(port.getUri().toString());

					for (int i = 0; i < ((DataGraphType) dataGraphs.get(0))
							.getWSRR().getArtefacts().length; i++) {
						artifacts.add(((DataGraphType) dataGraphs.get(0))
								.getWSRR().getArtefacts()[i]);
					}
					// The same URI string is used as the relationship target and inside the order
					// property name; reading ports back looks the order up by the port's bsrURI,
					// so the two must be equal.
					portURIList.add(port.getUri().toString());

					// Add the order user properties for the virtual service
					UserDefinedProperty orderProp = new UserDefinedProperty();
					orderProp.setName(USER_PROPERTY_ORDER_PREFIX
							+ port.getUri().toString());
					// Stored as text, so order 3 becomes "3"; getPortsFromWSRRVirtualService
					// parses it back with Integer.parseInt.
					orderProp.setValue(Integer.toString(port.getOrder()));
					properties.add(orderProp);
				}
			}
		}

		UserDefinedProperty enabledProp = new UserDefinedProperty();
		enabledProp.setName(USER_PROPERTY_ENABLED);
		// Stored as "true" or "false", which Boolean.parseBoolean reads back.
		enabledProp.setValue(Boolean.toString(virtualService.isEnabled()));
		properties.add(enabledProp);
		
		UserDefinedRelationship portRelationship = new UserDefinedRelationship();
		portRelationship.setName(RELATIONSHIP_PORT);
		// A service with no resolvable ports still gets the relationship, with an empty target
		// array.
		portRelationship.setTargets(portURIList.toArray(new String[portURIList.size()]));
		relationshipList.add(portRelationship);
		
		wsrrVirtualService.setUserDefinedProperties(properties.toArray(new UserDefinedProperty[properties.size()]));
		
		// Add Relationships
		wsrrVirtualService.setUserDefinedRelationships(relationshipList.toArray(new UserDefinedRelationship[relationshipList.size()]));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.ws.sibx.gateway.model.Registry#createProxyGroup(java.lang.String)
	 */
	public void createProxyGroup(String proxyGroup)
			throws RegistryException {
		// Creates the group without the existence check that addProxyGateway makes, and discards
		// the returned bsrURI.
		ServiceRegistryProxy srProxy = getServiceRegistryProxy();
		createProxyGroup(proxyGroup, srProxy);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.ws.sibx.gateway.model.Registry#deleteVirtualService(java.lang.String
	 * , java.lang.String)
	 */
	public void deleteVirtualService(String proxyGroup,
			String virtualServiceName) throws RegistryException {
		// Queries with depth 2 and deletes the named service from every graph in which it is
		// found, so several matching groups each lose their copy. A missing group or service has
		// no effect.
		ServiceRegistryProxy srProxy = getServiceRegistryProxy();
		try {
			List dataGraphs = BaseObjectUtils.queryRegistry(srProxy, WSRRQueryString
					.generateProxyGroupQuery(proxyGroup),
					2);

			if (dataGraphs != null) {
				for (int i = 0; i < dataGraphs.size(); i++) {
					DataGraphType dataGraphType = (DataGraphType) dataGraphs.get(i);
					HashMap hashMap = BaseObjectUtils.buildHashMap(dataGraphType);
					String rootBsrUri = dataGraphType.getWSRR().getRoot();
					GenericObject wsrrVirtualService = BaseObjectUtils.extractVirtualService(
							virtualServiceName, hashMap, rootBsrUri);
					if (wsrrVirtualService != null) {
						srProxy.delete(wsrrVirtualService.getBsrURI());
					}
				}
			} // If there is no dataGraphs nothing needs to happen.
		} catch (MalformedURLException e) {
			handleCaughtException(e);
		} catch (ServiceRegistryProxyException e) {
			handleCaughtException(e);
		} catch (ServiceException e) {
			handleCaughtException(e);
		}
	}

	/*
	 * 
	 * @see com.ibm.ws.sibx.gateway.model.Registry#getProxyGroups()
	 */
	public Collection getProxyGroups() throws RegistryException {
		// Queries every group with depth 0 and turns each graph whose root is a ProxyGroup into a
		// model object, gateways included. Each group costs one more full gateway query inside
		// getProxyGroupFromWSRRProxyGroup.
		ServiceRegistryProxy srProxy = getServiceRegistryProxy();
		Collection proxyGroups = null;
		try {
			// The list is created inside the try block, but a failure always throws, so callers
			// never receive a null list.
			proxyGroups = new ArrayList();
			List dataGraphs = BaseObjectUtils.queryRegistry(srProxy,
					WSRRQueryString.generateProxyGroupsQuery(),
					0);

			for (Iterator iter = dataGraphs.iterator(); iter.hasNext();) {
				DataGraphType dataGraphType = (DataGraphType) iter.next();
				HashMap dataGraphBsrUriHashMap = BaseObjectUtils
						.buildHashMap(dataGraphType);
				BaseObject baseObject = (BaseObject) dataGraphBsrUriHashMap
						.get(dataGraphType.getWSRR().getRoot());

				if (baseObject instanceof GenericObject) {
					GenericObject proxyGroup = (GenericObject) baseObject;
					if (proxyGroup.getPrimaryType().equals(
							PRIMARY_TYPE_PROXY_GROUP)) {
						ProxyGroup pg = getProxyGroupFromWSRRProxyGroup(proxyGroup, dataGraphBsrUriHashMap, srProxy);
						proxyGroups.add(pg);
					}
				}
			}
		} catch (MalformedURLException e) {
			handleCaughtException(e);
		} catch (ServiceException e) {
			handleCaughtException(e);
		} catch (ServiceRegistryProxyException e) {
			handleCaughtException(e);
		}
		return proxyGroups;
	}

	/**
	 * A gateway belongs to the group when its esb_ProxyGroups targets contain the group's bsrURI.
	 * Only the gateway's name and endpoints are copied.
	 */
	private ProxyGroup getProxyGroupFromWSRRProxyGroup(
			GenericObject genericObject, HashMap dataGraphBsrUriHashMap, ServiceRegistryProxy srProxy) throws RegistryException {
		ProxyGroup proxyGroup = new ProxyGroupImpl(genericObject.getName());
		
		// Every gateway in the registry is fetched again for each group, so n groups mean n
		// gateway queries.
		List gateways = getProxyGateways(srProxy);
		for (Iterator gatewayIter = gateways.iterator(); gatewayIter.hasNext();) {
			GenericObject gateway = (GenericObject) gatewayIter.next();
			Collection targetBsrUris = getUserRelationshipTargets(
					RELATIONSHIP_PROXY_GROUP, gateway);
			logger.debug("getProxyGroupFromWSRRProxyGroup genericObject.getBsrURI()=" + genericObject.getBsrURI() + " targets=" + targetBsrUris);
			// A null target collection means the gateway has no esb_ProxyGroups relationship at
			// all, and it is skipped.
			if ((targetBsrUris != null)
					&& (targetBsrUris.contains(genericObject.getBsrURI()))) {
				ProxyGateway proxyGateway = new ProxyGatewayImpl();
				proxyGateway.setName(gateway.getName());
				proxyGateway.setEndpoints(getEndpoints(getUserpropertyValue(
						USER_PROPERTY_ENDPOINTS, gateway)));
				proxyGroup.addProxyGateway(proxyGateway);
			}
		}
		return proxyGroup;
	}
	
	/**
	 * Null or "" gives an empty list. StringTokenizer skips empty tokens, so "a,,b" yields [a, b].
	 */
	private Collection<String> getEndpoints(String endpointString) {
		Collection endpoints = new ArrayList();
		if (endpointString != null && endpointString.length() > 0) {
			StringTokenizer st = new StringTokenizer(endpointString, ",");
			while (st.hasMoreTokens()) {
				endpoints.add(st.nextToken());
			}
		}
		return endpoints;
	}
	
	/**
	 * Queries all gateways with depth -1 and keeps the graph roots that are GenericObjects of the
	 * gateway primary type.
	 */
	private List<GenericObject> getProxyGateways(ServiceRegistryProxy srProxy)
			throws RegistryException {
		List response = null;
		try {
			response = new ArrayList();
			List dataGraphs = BaseObjectUtils.queryRegistry(srProxy,
					WSRRQueryString.generateProxyGatewaysQuery(),
					-1);
			for (Iterator gatewayIter = dataGraphs.iterator(); gatewayIter
					.hasNext();) {
				DataGraphType gateway = (DataGraphType) gatewayIter.next();
				HashMap dataGraphBsrUriHashMap = BaseObjectUtils
						.buildHashMap(gateway);
				BaseObject baseObject = (BaseObject) (dataGraphBsrUriHashMap.get(gateway
						.getWSRR().getRoot()));
				if (baseObject instanceof GenericObject) {
					GenericObject genericObject = (GenericObject) baseObject;
					if (genericObject.getPrimaryType().equals(
							PRIMARY_TYPE_PROXY_GATEWAY)) {
						response.add(genericObject);
					}
				}
			}
		} catch (MalformedURLException e) {
			handleCaughtException(e);
		} catch (ServiceException e) {
			handleCaughtException(e);
		} catch (ServiceRegistryProxyException e) {
			handleCaughtException(e);
		}
		return response;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.ws.sibx.gateway.model.Registry#getVirtualService(java.lang.String
	 * , java.lang.String)
	 */
	public VirtualService getVirtualService(String virtualServiceName,
			String proxyGroup) throws RegistryException {
		// The query uses depth 2, the same one used in deleteVirtualService and
		// getVirtualServices.
		VirtualService response = null;
		ServiceRegistryProxy srProxy = getServiceRegistryProxy();
		try {
			List dataGraphs = BaseObjectUtils.queryRegistry(srProxy,
					WSRRQueryString.generateProxyGroupQuery(proxyGroup),
					2);
			// The first graph containing the named service wins. If that service has no resolvable
			// port type, the result is null and the loop still stops, so later graphs are not
			// tried.
			for (int i = 0; i < dataGraphs.size(); i++) {
				DataGraphType proxyGroupGraph = (DataGraphType) dataGraphs.get(i);
				HashMap bsrUriDataGraphHashMap = BaseObjectUtils
						.buildHashMap(proxyGroupGraph);
				String rootBsrUri = proxyGroupGraph.getWSRR().getRoot();
				GenericObject wsrrVirtualService = BaseObjectUtils
						.extractVirtualService(virtualServiceName,
								bsrUriDataGraphHashMap, rootBsrUri);
				if (wsrrVirtualService != null) {
					response = generateVirtualServiceFromGenericObject(wsrrVirtualService,
							bsrUriDataGraphHashMap);
					break;
				}
			}
		} catch (MalformedURLException e) {
			handleCaughtException(e);
		} catch (ServiceRegistryProxyException e) {
			handleCaughtException(e);
		} catch (ServiceException e) {
			handleCaughtException(e);
		}

		return response;
	}

	/**
	 * Returns null when no port of the service leads through binding to a port type, because
	 * VirtualServiceImpl needs that QName. If the esb_enabled property is missing, the enabled
	 * flag is left as the implementation sets it.
	 */
	private VirtualService generateVirtualServiceFromGenericObject(
			GenericObject wsrrVirtualService, HashMap bsrUriDataGraphHashMap) throws RegistryException {
		VirtualService virtualService = null;
		List ports = null;
		QName qName = getPortType(wsrrVirtualService, bsrUriDataGraphHashMap);
		
		if (qName != null) {
			virtualService = new VirtualServiceImpl(wsrrVirtualService.getName(), qName);
			String isEnabled = getUserpropertyValue(USER_PROPERTY_ENABLED, wsrrVirtualService);
			if (isEnabled != null) {
				virtualService.setEnabled(Boolean.parseBoolean(isEnabled));
			}
			
			ports = getPortsFromWSRRVirtualService(wsrrVirtualService, bsrUriDataGraphHashMap);
			virtualService.setPorts(ports);
		}
		return virtualService;
	}

	/**
	 * Follows each esb_PortObject target through the graph map. Each target found as a WSDLPort
	 * becomes a Port with endpoint, order, properties, classifications and URI. Targets missing
	 * from the graph, or of another type, are skipped.
	 */
	private List<Port> getPortsFromWSRRVirtualService(
			GenericObject wsrrVirtualService, HashMap bsrUriDataGraphHashMap) throws RegistryException {
		List ports = new ArrayList();
		UserDefinedRelationship[] relationships = wsrrVirtualService
				.getUserDefinedRelationships();
		logger.debug("getPortsFromWSRRVirtualService relationships=" + relationships);
		if (relationships != null) {
			logger.debug("getPortsFromWSRRVirtualService relationships.length=" + relationships.length);
			for (int count = 0; count < relationships.length; count++) {
				logger.debug("getPortsFromWSRRVirtualService relationships[count].getName()=" + relationships[count].getName());
				if (relationships[count].getName().equals(RELATIONSHIP_PORT)) {
					String[] esbPortURIs = relationships[count].getTargets();
					logger.debug("getPortsFromWSRRVirtualService targetPorts=" + esbPortURIs);
					for (int portCount = 0; portCount < esbPortURIs.length; portCount++) {
						BaseObject baseObject = (BaseObject) bsrUriDataGraphHashMap
								.get(esbPortURIs[portCount]);
						logger.debug("getPortsFromWSRRVirtualService baseObject=" + baseObject);
						if ((baseObject != null) && (baseObject instanceof WSDLPort)) {
							WSDLPort wsdlPort = (WSDLPort) baseObject;
							logger.debug("getPortsFromWSRRVirtualService wsdlPort.getSOAPAddress()=" + wsdlPort.getSOAPAddress());
							Port port = new PortImpl();
							if (wsdlPort.getSOAPAddress() != null) {
								try {
									// The endpoint is set only when the port has a SOAP address,
									// and a location that is not a valid URI ends the whole read
									// with CWSXM6004E.
									port.setEndpoint(new URI(wsdlPort.getSOAPAddress().getLocation()));
								} catch (URISyntaxException e) {
									throw new RegistryException(ErrorMessageHelper.getErrorMessage("CWSXM6004E", locale,
										new Object[]{wsdlPort.getBsrURI()}));
								}
							}

							// The order key is built from the port's bsrURI, matching how
							// setupVirtualServiceDetails wrote it from the port URI.
							String order = getUserpropertyValue(USER_PROPERTY_ORDER_PREFIX + wsdlPort.getBsrURI(),
									wsrrVirtualService);
							if (order != null) {
								logger.debug("getPortsFromWSRRVirtualService wsdlPort.getBsrUri()=" + wsdlPort.getBsrURI() + " order=" + order);
								// A value that is not an integer throws NumberFormatException,
								// which is not converted to RegistryException.
								port.setOrder(Integer.parseInt(order));
							}

							List properties = new ArrayList();
							UserDefinedProperty[] portProps = wsdlPort
								.getUserDefinedProperties();
							for (int propertyCount = 0; propertyCount < portProps.length; propertyCount++) {
								Property property = new PropertyImpl(portProps[propertyCount]
										.getName(), portProps[propertyCount].getValue());
								properties.add(property);
							}
							port.setProperties(properties);

							List classifications = new ArrayList();
							for (int classificationPos = 0; classificationPos < wsdlPort
									.getClassificationURIs().length; classificationPos++) {
								classifications
										.add(wsdlPort
												.getClassificationURIs()[classificationPos]);
							}
							port.setClassifications(classifications);

							try {
								// The port's URI is its registry bsrURI, so passing these ports
								// back to addVirtualService or updateVirtualService fetches the
								// same objects.
								port.setUri(new URI(wsdlPort.getBsrURI()));
							} catch (URISyntaxException e) {
								throw new RegistryException(ErrorMessageHelper.getErrorMessage("CWSXM6006E", locale,
										new Object[]{wsdlPort.getBsrURI()}));
							}
							ports.add(port);
						}
					}
				}
			}
		}
		return ports;
	}

	/**
	 * Returns the value of the first property with the given name, or null when none has it. The
	 * object's property array must not be null.
	 */
	private String getUserpropertyValue(String propertyName,
			BaseObject baseObject) {
		String userpropertyValue = null;
		UserDefinedProperty[] userDefinedProperties = baseObject
				.getUserDefinedProperties();
		logger.debug("getUserpropertyValue() propertyName=" + propertyName + 
				" properties=" + userDefinedProperties);
		for (int i = 0; i < userDefinedProperties.length; i++) {
			logger.debug("getUserpropertyValue() properties[count].getName=" +
					userDefinedProperties[i].getName());
			if (userDefinedProperties[i].getName().equals(propertyName)) {
				userpropertyValue = userDefinedProperties[i].getValue();
				break;
			}
		}

		return userpropertyValue;
	}

	/**
	 * Replaces the value of a same-named property in place, or appends a new one. For example, [x]
	 * plus y becomes [x, y], and a null array becomes [y].
	 */
	private void addUserProperty(String propertyName, String propertyValue,
			BaseObject baseObject) {
		UserDefinedProperty[] properties = baseObject
				.getUserDefinedProperties();
		if (properties != null) {
			boolean exists = false;

			for (int i = 0; i < properties.length; i++) {
				if (properties[i].getName().equals(propertyName)) {
					// Changing the existing element is enough; the array already belongs to the
					// object, so no set call follows.
					properties[i].setValue(propertyValue);
					exists = true;
					break;
				}
			}
			if (!exists) {
				UserDefinedProperty[] newProps = new UserDefinedProperty[properties.length + 1];
				System.arraycopy(properties, 0, newProps, 0, properties.length);
				properties = newProps;
				UserDefinedProperty newProp = new UserDefinedProperty();
				newProp.setName(propertyName);
				newProp.setValue(propertyValue);
				properties[properties.length - 1] = newProp;
				baseObject.setUserDefinedProperties(properties);
			}
		} else {
			// Add new list
			properties = new UserDefinedProperty[1];
			UserDefinedProperty newProp = new UserDefinedProperty();
			newProp.setName(propertyName);
			newProp.setValue(propertyValue);
			properties[properties.length - 1] = newProp;
			baseObject.setUserDefinedProperties(properties);
		}
	}

	/**
	 * Copies the targets of the first relationship with this name. It returns null when there is
	 * no such relationship, and an empty list when the relationship has no targets.
	 */
	private Collection getUserRelationshipTargets(String relationshipName,
			BaseObject baseObject) {
		Collection response = null;
		UserDefinedRelationship[] relationships = baseObject
				.getUserDefinedRelationships();
		if ((relationships != null) && (relationships.length > 0)) {
			for (int i = 0; i < relationships.length; i++) {
				logger.debug("getUserRelationshipTargets relationships[count].getName()="+relationships[i].getName() + " relationshipName=" + relationshipName);
				if (relationships[i].getName().equals(relationshipName)) {
					response = new ArrayList();
					for (int j = 0; j < relationships[i].getTargets().length; j++) {
						response.add(relationships[i].getTargets()[j]);
					}
					break;
				}
			}
		}
		return response;
	}

	/**
	 * Follows port, then binding, then port type through the map, all of which must be present in
	 * the same graph, and returns QName(namespace, name) for the first chain that resolves. It
	 * returns null when none does, and the service's relationship array must not be null.
	 */
	private QName getPortType(GenericObject wsrrVirtualService,
			HashMap bsrUriDataGraphHashMap) {
		QName response = null;
		UserDefinedRelationship[] relationships = wsrrVirtualService
				.getUserDefinedRelationships();
		for (int count = 0; count < relationships.length && response == null; count++) {
			if (relationships[count].getName().equals(RELATIONSHIP_PORT)) {
				String[] esbPortURIs = relationships[count].getTargets();
				for (int portCount = 0; portCount < esbPortURIs.length; portCount++) {
					BaseObject baseObject = (BaseObject) bsrUriDataGraphHashMap
							.get(esbPortURIs[portCount]);
					if ((baseObject != null) && (baseObject instanceof WSDLPort)) {
						WSDLPort wsdlPort = (WSDLPort) baseObject;
						String bindingBSRUri = wsdlPort.getBinding();
						if ((bsrUriDataGraphHashMap.get(bindingBSRUri) instanceof WSDLBinding)) {
							WSDLBinding wsdlBinding = (WSDLBinding) bsrUriDataGraphHashMap
									.get(bindingBSRUri);
							String portTypeBSRUri = wsdlBinding.getPortType();
							if (bsrUriDataGraphHashMap.get(portTypeBSRUri) instanceof WSDLPortType) {
								WSDLPortType wsdlPortType = (WSDLPortType) bsrUriDataGraphHashMap
										.get(portTypeBSRUri);
								response = new QName(wsdlPortType
										.getNamespace(), wsdlPortType.getName());
								// Leaves the port loop, and the response == null test then stops
								// the relationship loop.
								break;
							}
						}
					}
				}
			}
		}
		return response;
	}

	/**
	 * Scans every group, with its gateway lookups, and for each gateway of the given name looks
	 * the service up in that gateway's group. It returns the first one found, or null.
	 */
	public VirtualService getVirtualServiceByProxyGateway(
			String virtualServiceName, String proxyGatewayName) throws RegistryException {
		VirtualService response = null;
		
		Collection proxyGroups = getProxyGroups();
		logger.debug("getVirtualServiceByProxyGateway() proxyGroups=" + proxyGroups);
		for (Iterator iter = proxyGroups.iterator();
			 iter.hasNext() && (response == null);) { 
			ProxyGroup proxyGroup = (ProxyGroup) iter.next();
			logger.debug("getVirtualServiceByProxyGateway() proxyGroup.getName()=" + proxyGroup.getName());
			for (Iterator gatewayIter=proxyGroup.getProxyGateways().iterator();
				gatewayIter.hasNext() && (response == null);) {
				ProxyGateway proxyGateway = (ProxyGateway) gatewayIter.next();
				if (proxyGateway.getName().equals(proxyGatewayName)){
					VirtualService tempVS = getVirtualService(virtualServiceName, proxyGroup.getName());
					logger.debug("getVirtualServiceByProxyGateway() virtualService="+tempVS);
					if (tempVS != null) {
						response = tempVS;
						break;
					}
				}
			}
		}
		return response;
	}

	/**
	 * Gathers every virtual service from each graph the group query returns. An entry is null when
	 * its port type cannot be resolved.
	 */
	public Collection getVirtualServices(String proxyGroup)
			throws RegistryException {
		Collection response = new ArrayList();
		ServiceRegistryProxy srProxy = getServiceRegistryProxy();
		try {
			List dataGraphs = BaseObjectUtils.queryRegistry(srProxy,
					WSRRQueryString.generateProxyGroupQuery(proxyGroup),
					2);
			
			for (int i=0; i<dataGraphs.size(); i++) {
				DataGraphType proxyGroupGraph = (DataGraphType) dataGraphs.get(i);
				HashMap bsrUriDataGraphHashMap = BaseObjectUtils
						.buildHashMap(proxyGroupGraph);
				String rootBsrUri = proxyGroupGraph.getWSRR().getRoot();
				Collection virtualServices = BaseObjectUtils
						.extractVirtualServices(bsrUriDataGraphHashMap,
								rootBsrUri);
				for (Iterator iter = virtualServices.iterator(); iter.hasNext();) {
					GenericObject virtualService = (GenericObject) iter.next();
					response.add(generateVirtualServiceFromGenericObject(virtualService,
							bsrUriDataGraphHashMap));
				}
			}
		} catch (MalformedURLException e) {
			handleCaughtException(e);
		} catch (ServiceRegistryProxyException e) {
			handleCaughtException(e);
		} catch (ServiceException e) {
			handleCaughtException(e);
		}

		return response;
	}

	/**
	 * Only the first returned graph is used. The extracted virtual service is changed in place
	 * inside that graph, so updating the fetched graph sends the new name, properties and
	 * relationships.
	 */
	public void updateVirtualService(String proxyGroup,
			VirtualService virtualService, String existingVirtualServiceName) throws RegistryException {
		// Works on the first graph only; extractVirtualService must find the old name there, since
		// its result is used at once.
		ServiceRegistryProxy srProxy = getServiceRegistryProxy();
		try {
			List dataGraphs = BaseObjectUtils.queryRegistry(srProxy, WSRRQueryString
					.generateProxyGroupQuery(proxyGroup),
					2);

			if ((dataGraphs != null) && (dataGraphs.size() > 0)) {
				List artifacts = new ArrayList();
				List portURIs = new ArrayList();
				List properties = new ArrayList();
				List relationshipList = new ArrayList();
				DataGraphType dataGraphType = (DataGraphType) dataGraphs.get(0);
				HashMap hashMap = BaseObjectUtils
						.buildHashMap(dataGraphType);
				String rootBsrUri = dataGraphType.getWSRR().getRoot();
				GenericObject wsrrVirtualService = BaseObjectUtils.extractVirtualService(
						existingVirtualServiceName, hashMap, rootBsrUri);
				wsrrVirtualService.setName(virtualService.getName());
				// The service is renamed before its properties and relationships are rebuilt. The
				// port artefacts gathered into artifacts are not added to the graph that is sent.
				setupVirtualServiceDetails(virtualService, artifacts, portURIs, properties,
						relationshipList, wsrrVirtualService);
				srProxy.update(dataGraphType);
			}
		} catch (ServiceRegistryProxyException e) {
			handleCaughtException(e);
		} catch (MalformedURLException e) {
			handleCaughtException(e);
		} catch (ServiceException e) {
			handleCaughtException(e);
		}
	}

	/**
	 * Always throws. MalformedURLException maps to CWSXM3554 and ServiceException to CWSXM3550,
	 * both with the registry name as insert; anything else maps to CWSXM6005E with no inserts. The
	 * caught exception is printed and logged but not passed to the new RegistryException.
	 */
	private void handleCaughtException(Exception e) throws RegistryException {
		e.printStackTrace();
		if (logger.isDebugEnabled()) {
			logger.debug(e.getMessage());
		}
		RegistryException re = null;
		if (e instanceof MalformedURLException) {
			re = new RegistryException(ErrorMessageHelper.getErrorMessage("CWSXM3554", locale,
					new Object[]{registryName}));
		} else if (e instanceof ServiceException) {
			re = new RegistryException(ErrorMessageHelper.getErrorMessage("CWSXM3550", locale,
					new Object[]{registryName}));
		} else {
			re = new RegistryException(ErrorMessageHelper.getErrorMessage("CWSXM6005E", locale,
					null));
		}
		throw re;
	}
	
	/**
	 * Asks the factory singleton for the named registry's proxy each time; this class keeps no
	 * reference to it between calls.
	 */
	private ServiceRegistryProxy getServiceRegistryProxy() {
		return ServiceRegistryProxyFactory.getInstance().getServiceRegistryProxy(registryName);
	}

	
	public void deleteProxyGroup(String proxyGroup) throws RegistryException {
		// Deleting proxy groups is not implemented; this does nothing.
	} 
}
