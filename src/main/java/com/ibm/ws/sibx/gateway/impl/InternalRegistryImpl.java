package com.ibm.ws.sibx.gateway.impl;

import com.ibm.bpmspi.repository.RepositoryFactory;
import com.ibm.bpmspi.repository.RepositoryInstance;
import com.ibm.bpmspi.repository.RepositoryInterfaceFamily;
import com.ibm.bpmspi.repository.RepositorySession;
import com.ibm.bpmspi.repository.helper.RepositoryHelper;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.sibx.common.SystemLog;
import com.ibm.ws.sibx.gateway.cache.InternalRegistryCache;
import com.ibm.ws.sibx.gateway.internal.model.IPort;
import com.ibm.ws.sibx.gateway.internal.model.IProperty;
import com.ibm.ws.sibx.gateway.internal.model.IProxyGateway;
import com.ibm.ws.sibx.gateway.internal.model.IProxyGroup;
import com.ibm.ws.sibx.gateway.internal.model.IVirtualService;
import com.ibm.ws.sibx.gateway.internal.model.SchemeOntology;
import com.ibm.ws.sibx.gateway.mbean.InternalRegistryMBean;
import com.ibm.ws.sibx.gateway.mbean.InternalRegistryMBeanFactory;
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
import com.webify.framework.model.ModelQuery;
import com.webify.wsf.model.IThing;
import com.webify.wsf.modelstore.typefamily.GenericInterfaceFamily;
import com.webify.wsf.support.uri.CUri;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.management.ObjectName;
import javax.xml.namespace.QName;

/**
 * This class abstracts a registry client. 
 * It is currently a writable client that will store/retrieve virtual services to/from a repository.
 */
public class InternalRegistryImpl implements Registry{
	public static final String COPYRIGHT = 
		"\n\nLicensed Materials - Property of IBM\n" +
		"5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
		"Copyright IBM Corporation 2009, 2010 All Rights Reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	public static final String $sccsid = "@(#) 1.16 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/impl/InternalRegistryImpl.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 10/05/24 08:17:19 [7/26/11 00:33:21]";

	private static final String CLASS_NAME = InternalRegistryImpl.class.getName();
    private static final SystemLog logger = SystemLog.getLogger(CLASS_NAME);
	
    private RepositoryInterfaceFamily interfaceFamily=null;
    private static final String PROXY_GROUP_URL="http://www.ibm.com/xmlns/prod/sibx/proxygroup/";
	private static final String PROXY_GATEWAY_REGISTRY_URL="http://www.ibm.com/xmlns/prod/sibx/proxygateways/";
    
    private Locale locale;
    
    private static InternalRegistryCache registryCache;
    
    static {
    	
    	// The cache is static, so every instance shares it. If the MBean cannot be registered, the
    	// cache is set to null below. Every cache read and write in this class checks for null, so
    	// all lookups then go straight to the repository.
    	registryCache = new InternalRegistryCache();
		try {    
		       InternalRegistryMBeanFactory.getFactory().createServiceRegistryMBean(registryCache);
		}catch(Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Failed to create InternalRegistry mbean, removing cache");
    			}
			registryCache = null;
		}
		
    }
    
    /**
     * The locale is used only to build the text of error messages.
     */
    public InternalRegistryImpl(Locale locale){
        this.locale = locale;
    }

    /**
     * Adds a new service to the given proxy group in the registry.
     * 
     * @param proxyGroupName The proxy group to add the service to.
     * @param virtualService The new service to add to the registry.
     * @throws RegistryException 
     */
	public void addVirtualService(String proxyGroupName, VirtualService virtualService) throws RegistryException {
            // The commit and cache expiry run only if the add returns without throwing.
            RepositorySession repSession = getSession();
            this.addVirtualService(proxyGroupName,virtualService,repSession);
            repSession.commitSession();
         	//expire the cache
         	expireCache();
	}

	private void addVirtualService(String proxyGroupName, VirtualService virtualService,RepositorySession repSession) throws RegistryException {

    		// A null session does nothing and raises no error.
    		if (repSession != null) {
    	    		
            	//figure out if the proxygroup we plan on adding the virtual service already exists
        		ModelQuery query = repSession.createQueryInstance("Find ProxyGroups", "select ?s where (?s <wsf:classInstanceOf> ?_0) (?s ?_1 ?_2) ");
        		query.typeParam(IProxyGroup.class);
    			query.curiParam(SchemeOntology.Properties.NAME_CURI);
    		    query.literalParam(proxyGroupName);
    		    List<IProxyGroup> proxyGroupList = repSession.find (IProxyGroup.class,query);
    			
    		    if (logger.isDebugEnabled()) {
	    				logger.debug("Found the proxyGroupList="+proxyGroupList);
	    				if (proxyGroupList!=null) {
	    					logger.debug("Found the proxyGroupList.size()="+proxyGroupList.size());	
	    				}
	    			}
	    			// The target proxy group must already exist. Its absence is reported as
	    			// CWSXM6002.
	    			if (proxyGroupList == null || proxyGroupList.size() <1) {
	    				throw new RegistryException (ErrorMessageHelper.getErrorMessage("CWSXM6002", locale, null));
	    			}
	    			//made it here check if this is a duplicate virtualservice
	    			query = repSession.createQueryInstance("Find Virtual Service", "select ?s where (?s <wsf:classInstanceOf> ?_0) (?s ?_1 ?_2) (?s ?_3 ?_4)");
	            	query.typeParam(IVirtualService.class);
	            	query.curiParam(SchemeOntology.Properties.PROXY_GROUP_NAME_CURI);
	    		    query.literalParam(proxyGroupName);
	                query.curiParam(SchemeOntology.Properties.NAME_CURI);
	                query.literalParam(virtualService.getName());
	        		List<IVirtualService> virtualServiceList = repSession.find (IVirtualService.class,query);
	        			
		    		//check to see if the results are valid
		    		if (virtualServiceList!=null && virtualServiceList.size()>0)  {
		    			if (logger.isDebugEnabled()) {
		    				logger.debug("Found a virtualService is already stored with name '"+virtualService.getName()+"' in the proxyGroup "+proxyGroupName);
		    			}
		    			throw new RegistryException (ErrorMessageHelper.getErrorMessage("CWSXM6003", locale, null));
		    		}else {
		    			convertVirtualServiceToModel(virtualService, proxyGroupName,  repSession);
			    		if (logger.isDebugEnabled()) {
		        			logger.debug("completed generation of IVirtualService so saving");
		        		}
		    		}
    		}
	}

     /**
     * converts the virtualService to a configuration model created in the repository session
     *  
     * @param virtualService
     * @param proxyGroupName
     * @param repSession
     * @return instance of IVirtualService
     * @throws RegistryException
     */
    private IVirtualService convertVirtualServiceToModel (VirtualService virtualService, String proxyGroupName, RepositorySession repSession) throws RegistryException {
		    //convert to our IVirtualService
		    CUri vsInstanceNS = CUri.createUnique(SchemeOntology.Classes.VIRTUAL_SERVICE_CURI); 
		    // createThing registers the new instance in the session, and CUri.createUnique gives
		    // each instance its own identifier. Ports and properties below are created the same
		    // way.
		    IVirtualService iVirtualService = (IVirtualService )repSession.createThing(vsInstanceNS,SchemeOntology.Classes.VIRTUAL_SERVICE_CURI);
	
		    
		    //set enabled
		    iVirtualService.setEnabled(virtualService.isEnabled());
		    
		    //set NAME
		    iVirtualService.setName(virtualService.getName());
		    
		    //set proxyGroupName
		    iVirtualService.setProxyGroupName(proxyGroupName);
		    
		    //set port type
		    if (logger.isDebugEnabled()) {
    			logger.debug("virtualService.getPortType().getNamespace()="+virtualService.getPortType().getNamespaceURI()+" virtualService.getPortType().getLocalname()="+virtualService.getPortType().getLocalPart());	
    		}
		    iVirtualService.setPortType(virtualService.getPortType().toString());
		    
    		//set port as children
    		Collection <IPort> iPorts = new ArrayList<IPort>();
    		if (virtualService.getPorts() != null) {
    		    Iterator<Port> portsIterator = virtualService.getPorts().iterator();
    			while (portsIterator.hasNext()) {
    				Port port = portsIterator.next();
	    			//if no endpoint add nothing
    				if (port.getEndpoint() != null && port.getEndpoint().toString().trim().length() > 0) {	
	    				CUri portInstanceNS = CUri.createUnique(SchemeOntology.Classes.PORT_CURI); 
	    				IPort iPort = (IPort )repSession.createThing(portInstanceNS,SchemeOntology.Classes.PORT_CURI);
	    			
	    				iPort.setClassification(port.getClassifications());
	    				iPort.setEndpoint(port.getEndpoint().toString());
	    				iPort.setOrder(port.getOrder());
	    				iPort.setUri(port.getUri().toString());
	    			
					//set iProperty
					if (port.getProperties() != null) {
						Iterator<Property> properties = port.getProperties().iterator();
	    				Collection <IProperty> iProperties = new ArrayList<IProperty>();
						while (properties.hasNext()) {
							Property property = properties.next();
							String name = property.getName();
							String value = property.getValue();
							CUri propertyInstanceNS = CUri.createUnique(SchemeOntology.Classes.PROPERTY_CURI); 
				    		IProperty iProperty = (IProperty )repSession.createThing(propertyInstanceNS,SchemeOntology.Classes.PROPERTY_CURI);
				    		iProperty.setName(name);
				    		iProperty.setValue(value);
				    		iProperties.add(iProperty);
						}
			    		iPort.setProperty(iProperties);
					}
	    				iPorts.add(iPort);
				}//end if
    			}
    			
    			//check to make sure we have some ports, if none, then let's throw an exception
    			if (iPorts.size()==0) {
    				throw new RegistryException (ErrorMessageHelper.getErrorMessage("CWSXM6009E", locale, null));
    			}else {
    				//update the iVirtualService to store this collection
    				iVirtualService.setPort(iPorts);
    			}
    		}

		    return iVirtualService;
    }
    
    
	/**
     * Returns a list of current proxy groups.
     * 
     * @return List of current proxy groups.
     */
	@SuppressWarnings("unchecked")
	public Collection getProxyGroups() throws RegistryException {
	    RepositorySession repSession = getSession();
	    ModelQuery query = repSession.createQueryInstance("Find all ProxyGroups", 
	        "select ?s where (?s <wsf:classInstanceOf> ?_0)");
	    query.typeParam(IProxyGroup.class);
	    List<IProxyGroup> list = repSession.find(IProxyGroup.class, query);
	    if (logger.isDebugEnabled()) {
		    logger.debug("Searched for ProxyGroups and found "+list.size());
		}
	    repSession.commitSession();
	    // Conversion happens after the commit, using the instances already fetched.
	    return this.convertToProxyGroupList(list);
    }

    
    /**
     * converts the InternalRegistry ProxyGroup List from the repository model to generic ProxyGroup model
     * @param list
     * @return Collection of ProxyGroup's
     */
	private Collection convertToProxyGroupList(List<IProxyGroup> list) {
	Collection proxyGroups = new ArrayList<ProxyGroup>();

	// A null list gives an empty collection rather than null.
	if (list != null) {
	    Iterator<IProxyGroup> iProxyGroups = list.iterator();
	    while (iProxyGroups.hasNext()) {
		IProxyGroup iProxyGroup = iProxyGroups.next();
		String name = iProxyGroup.getName();
		// A group whose gateway collection is null is returned without any gateways set.
		ProxyGroup proxyGroup = new ProxyGroupImpl(name);
		//for each iProxyGateway we need to convert to a proxyGateway
		if (iProxyGroup.getProxyGateway() != null) {
		    Iterator<IProxyGateway> iProxyGateways = iProxyGroup.getProxyGateway().iterator();
		    Collection proxyGateways = new ArrayList<ProxyGateway>();
		    while (iProxyGateways.hasNext()) {
				IProxyGateway iProxyGateway = iProxyGateways
					.next();
				ProxyGateway proxyGateway = new ProxyGatewayImpl();
				proxyGateway.setName(iProxyGateway.getName());
				proxyGateway.setEndpoints(iProxyGateway.getEndpoints());
				proxyGateways.add(proxyGateway);
		    }
		    proxyGroup.setProxyGateway(proxyGateways);
		}//end if
		proxyGroups.add(proxyGroup);
	    }
	}

        return proxyGroups;
	}


	/**
     * Finds a single service of the given proxy group in the registry.
     *
     * @param virtualServiceName Name of the virtual service whose configuration is to be returned.
     * @param proxyGroupName Name of the proxy group containing the service.
     * @return Configuration information for the service.
     * @throws RegistryException 
     */
	public VirtualService getVirtualService( String virtualServiceName, String proxyGroupName) throws RegistryException {
	    	
	   		VirtualService cachedEntry=null;
	    	
	    	//check Cache before querying if possible
	    	if (registryCache!=null){
	    		    // The cache key for a single service is (name, no gateway, group). The same
	    		    // name in two groups gives two separate entries.
	    		    cachedEntry = (VirtualService) registryCache.get(InternalRegistryCache.VS_CACHE,
		    		virtualServiceName,
		    		null,
		    		proxyGroupName);
	    	}
	    	   
	    	VirtualService returned;
	    	if ( cachedEntry != null){
	    		returned = cachedEntry;
	    		}
	    	else {
	
			RepositorySession repSession = getSession();
			ModelQuery query = repSession.createQueryInstance("Find Virtual Service", "select ?s where (?s <wsf:classInstanceOf> ?_0) (?s ?_1 ?_2) (?s ?_3 ?_4)");
			query.typeParam(IVirtualService.class);
			query.curiParam(SchemeOntology.Properties.PROXY_GROUP_NAME_CURI);
			query.literalParam(proxyGroupName);
			query.curiParam(SchemeOntology.Properties.NAME_CURI);
			query.literalParam(virtualServiceName);
			List<IVirtualService> list = repSession.find(IVirtualService.class, query);
			if (logger.isDebugEnabled()) {
				logger.debug("Found the following virtualServices "+list);
			}
			VirtualService virtualServiceReturn = null;
			// The session is committed before conversion. The conversion reads only the model
			// instances that find has already returned.
			repSession.commitSession();
			// If more than one service has this name in the group, the first one returned by find
			// is used and the others are only logged.
			if (list != null && list.size()>=1) {
			if( list.size()>1 && logger.isDebugEnabled()) {
				Iterator <IVirtualService> vsIterator = list.iterator();
				while (vsIterator.hasNext()) {
				   IVirtualService iVirtualService = vsIterator.next();
				   logger.debug("Found multiple virtualService with the same name, URL="+iVirtualService.getURI());
				}
	
			}
			IVirtualService iVirtualService = list.get(0);
	
			virtualServiceReturn = convertModelToVirtualService(iVirtualService);
			
	//save in cache before return
	if (registryCache!=null){
	    registryCache.put(InternalRegistryCache.VS_CACHE, 
			      virtualServiceName,
			      null,
			      proxyGroupName,
			      virtualServiceReturn);
	
	}
		    
			returned = virtualServiceReturn;
			} else {
			if (logger.isDebugEnabled()) {
			    logger.debug("Error new virtualServices found with the name="+virtualServiceName+" in proxyGroup="+proxyGroupName);
			}
			returned = null;
			}
	    	}
	        return returned;
	}


	/**
	 * Converts the repository model to the generic VirtualService; returns null for a null input.
	 * 
	 * @param iVirtualService
	 * @return  VirtualService the Generic VirtualService Class
	 */
	private VirtualService convertModelToVirtualService(IVirtualService iVirtualService) {
	VirtualService returned = null;
	if (iVirtualService != null) {
	   // QName.valueOf reads "{ns}local". A stored string with no braces becomes a local part with
	   // an empty namespace.
	   VirtualService virtualService = new VirtualServiceImpl(iVirtualService.getName(),QName.valueOf(iVirtualService.getPortType())); 
	   virtualService.setEnabled(iVirtualService.isEnabled());
	   if (iVirtualService.getPort() != null) {
			Collection <Port> ports = new ArrayList<Port>();
	    	virtualService.setPorts(ports);
			Iterator<IPort> portIterator = iVirtualService.getPort().iterator();
		    while (portIterator.hasNext()) {
		      Port port =  new PortImpl();
		      IPort iPort = portIterator.next();
		      port.setClassifications(iPort.getClassification());
		      try {
		    	  // If the endpoint fails to parse, setting the URI is skipped too. The port is
		    	  // still added with its classifications, order and properties.
		    	  port.setEndpoint(new URI(iPort.getEndpoint()));
		    	  //set the port URI as well
		    	  port.setUri(new URI(iPort.getUri()));
		      } catch (URISyntaxException e) {
				if (logger.isDebugEnabled()) {
					logger.debug("Unable to parse either endpoint="+iPort.getEndpoint()+" or Uri="+iPort.getUri()+" into URI");	
				}
			} //end try
		      port.setOrder(iPort.getOrder());
		      if (iPort.getProperty() != null) {
			      Collection <Property> properties = new ArrayList<Property>();
			      Iterator<IProperty> propertyIterator = iPort.getProperty().iterator();
			      while (propertyIterator.hasNext()) {
			    	  IProperty iProperty = propertyIterator.next();
					  Property property = new PropertyImpl(iProperty.getName(),iProperty.getValue());
					  properties.add(property);
			      }//end while
			      port.setProperties(properties);
		      }//end if
		      ports.add(port);
	    	} //end while
       }//end if
		returned = virtualService;
	} else {
		returned = null;
	}
	return returned;
	}

	// Get VirtualService by Gateway Sections
		@SuppressWarnings("unchecked")
		public VirtualService getVirtualServiceByProxyGateway(String virtualServiceName, String proxyGateway) throws RegistryException {
	    	/* Steps to get VirtualService by Proxygateway
	    	 * 
	    	 * 1)Get the List of ProxyGroups
	    	 * 2)For each ProxyGroup get the associated ProxyGateways
	    	 * 3)If the name of the proxyGateway equals the proxygateway parameter then
	    	 *    look up the VirtualService in that ProxyGroup
	    	 * 4)Store it in the cache
	    	 * 5)Return the Object
	    	 */
    		
    		VirtualService cachedEntry=null;
    		//check cache first
    		if (registryCache!=null){
    			  // This cache is keyed by (service name, gateway name), with no group. A hit
    			  // skips the group search entirely.
    			  cachedEntry = (VirtualService) registryCache.get(InternalRegistryCache.VS_BY_PROXY_GATEWAY_CACHE,
    				    		virtualServiceName,
    				    		proxyGateway,
    				    		null);
    		}
    		
    		VirtualService returned;
    		if ( cachedEntry != null){
    		   returned = cachedEntry;	
    		}else {	
	    	    RepositorySession repSession = getSession();
	    	
	    		ModelQuery query= repSession.createQueryInstance("Find all ProxyGroups", 
				        "select ?s where (?s <wsf:classInstanceOf> ?_0)");
				    query.typeParam(IProxyGroup.class);
				    List<IProxyGroup> iProxyGroups= repSession.find(IProxyGroup.class, query);
	    	    	
	    	    	if (iProxyGroups!=null) {
	    	    		Iterator<IProxyGroup> iProxyGroupIterator=iProxyGroups.iterator();
	    				while (iProxyGroupIterator.hasNext()) {
	    					IProxyGroup iProxyGroup=iProxyGroupIterator.next();
	    					Collection <IProxyGateway> iProxyGatewayList=iProxyGroup.getProxyGateway();
	    					if (iProxyGatewayList!=null){
	    					Iterator<IProxyGateway> iProxyGatewayIterator=iProxyGatewayList.iterator();
	    					while (iProxyGatewayIterator.hasNext()){
	    						IProxyGateway iProxyGateway= iProxyGatewayIterator.next();
	    						if ((iProxyGateway.getName() != null) && (iProxyGateway.getName().equals(proxyGateway))){
	    							if(logger.isDebugEnabled()) {
	        							logger.debug("Found the ProxyGroup="+iProxyGroup.getName()+" that includes ProxyGateway="+iProxyGateway.getName());
	        						}
	    							// This nested lookup opens its own session and may be answered
	    							// from VIRTUAL_SERVICE_CACHE. If this group lacks the service,
	    							// the search moves on to the remaining gateways and groups,
	    							// and the first group that holds it wins.
	    							VirtualService virtualService= this.getVirtualService(virtualServiceName, iProxyGroup.getName());
	    							  //save in cache before return

			   	    		   if (virtualService != null){
			   	    		      // The outer session is committed before the early return. The
			   	    		      // path where nothing is found commits once the loops end.
			   	    		      repSession.commitSession();
			   			      if (registryCache!=null){
			   				      registryCache.put(InternalRegistryCache.VS_BY_PROXY_GATEWAY_CACHE,
			   							      virtualServiceName,
			   							      proxyGateway,
			   							      null,
			   							      virtualService);
			   				}
			   			      return virtualService;
			   	    	     }
			   		}
	    					}
	    					}
	    				}
		    		//if no object found, return null
		    		}
			repSession.commitSession();
	        returned = null;
    		}
				
            return returned;
	    }	 
		
		//Get Virtual Services List by ProxyGroup
		public Collection getVirtualServices(String proxyGroup) throws RegistryException{
	    	/*
	    	 * Steps to get VirtualServices List by ProxyGroup
	    	 * 
	    	 * 1)Query the VirtualServices whose ProxyGroup name equals the input
	    	 * 2)Convert each of them to a VirtualService
	    	 * 3)Return the VirtualServices Object list.
	    	 */

	   		Collection cachedEntry=null;
	   		//check Cache first
	   		if (registryCache!=null){
	   			// The key is the group name alone. A group with no services still yields a
	   			// non-null empty collection, which is cached like any other result.
	   			cachedEntry = (Collection)registryCache.get(InternalRegistryCache.VS_BY_PROXY_GROUP_CACHE,
	   				    null,
	   				    null,
	   				    proxyGroup);
	   		}
	   			
	   		Collection returned;
	   		if ( cachedEntry != null){
	   				  returned = cachedEntry;
			}
			else {
				RepositorySession repSession = getSession();
			    ModelQuery query = repSession.createQueryInstance("Find Virtual Service", "select ?s where (?s <wsf:classInstanceOf> ?_0) (?s ?_1 ?_2)");
			    query.typeParam(IVirtualService.class);
			    query.curiParam(SchemeOntology.Properties.PROXY_GROUP_NAME_CURI);
			    query.literalParam(proxyGroup);
			    
			    List<IVirtualService> list = repSession.find(IVirtualService.class, query);
			    if (list != null) {
			    	Iterator<IVirtualService> iterator = list.iterator();
			    	Collection<VirtualService> virtualServices = new ArrayList<VirtualService>();
					while (iterator.hasNext()) {
					    IVirtualService iVirtualService = iterator.next();
					    if (logger.isDebugEnabled()) {
							logger.debug("iVirtualService.getURI="+iVirtualService.getURI());
							logger.debug("iVirtualService.getLabel="+iVirtualService.getLabel());
							logger.debug("iVirtualService.getId="+iVirtualService.getId());
					    }
					    // Ports whose endpoint or URI cannot be parsed are still included, without
					    // those URIs.
					    virtualServices.add(convertModelToVirtualService(iVirtualService));
					
				    }
	
		    	repSession.commitSession();
			
			    //save in cache before return
				if (registryCache != null){
				    registryCache.put(InternalRegistryCache.VS_BY_PROXY_GROUP_CACHE, 
						      null,
						      null,
						      proxyGroup,
						      virtualServices);

				}
				
				returned = virtualServices;
			}
			else {
				// A null result from find returns null, and nothing is cached.
				returned = null;
			}
	   	}
			
			return returned;
	    }
		
    /*
     * This method updates the exixsiting virtual service with the new values
     * 
     * @param proxyGroupName
     * @param virtualService
     * @param existingVirtualServiceName
     * @throws RegistryException
     */
    public void updateVirtualService(String proxyGroupName, 
									VirtualService virtualService, 
									String existingVirtualServiceName) throws RegistryException {

        // Delete and add share one session and one commit. If the add throws (no such group,
        // duplicate name, or no port with an endpoint), the commit and the cache expiry in this
        // method are never reached.
        RepositorySession repSession = getSession();
        //Update api shold delete and then add
        deleteVirtualService(proxyGroupName,existingVirtualServiceName,repSession); 
        addVirtualService(proxyGroupName, virtualService,repSession);
        repSession.commitSession();
     	//expire the cache
     	expireCache();
    }
    
private RepositorySession getSession() throws RegistryException {
	// Every call opens a new read-write session, and the caller must commit it. The interface
	// family is built on the first call and reused for later calls on this instance.
	RepositoryInstance rep=RepositoryFactory.getInstance().getRepository();
	
	if (interfaceFamily == null) {
	    //create interfaceFamily if not an instance
		new GenericInterfaceFamily();
		List interfaces=RepositoryHelper.getRegisteredIntefaces();
		if (logger.isDebugEnabled()) {
		    logger.debug("Registry loading interfaces="+interfaces);
		    Iterator iter=interfaces.iterator();
		    while (iter.hasNext()) {
			Object object = iter.next();
			logger.debug("Registry loading found interface="+object);
		    }
		}
		
		// The interfaces are loaded through the class loader of the model interfaces.
		interfaceFamily = new RepositoryInterfaceFamily(IProxyGateway.class.getClassLoader(), interfaces);
	    
	}
	
	if (interfaceFamily != null) {
	    return rep.createReadWriteSession(interfaceFamily);
	} else {
	    throw new RegistryException( ErrorMessageHelper.getErrorMessage("CWSXM6001", locale, null ) );
	}	    
}
    
    /**
	 * Adds a gateway to the registry
	 * 
	 * @param proxyGroupName
	 * @param proxyGateway
	 * @param deleteProxyGroup (if true the deletion of this proxygateway 
	 *        will also delete the associated proxy group & virtual services)
	 * @throws RegistryException
	 */
    public void addProxyGateway(String proxyGroupName, 
	    ProxyGateway proxyGateway, boolean deleteProxyGroup)
	    throws RegistryException {
	    RepositorySession repSession = getSession();	
	    ModelQuery query = repSession.createQueryInstance("Find ProxyGroup", "select ?s where (?s <wsf:classInstanceOf> ?_0) (?s ?_1 ?_2)");
	    query.typeParam(IProxyGroup.class);
	    query.curiParam(SchemeOntology.Properties.NAME_CURI);
	    query.literalParam(proxyGroupName);
	    List<IProxyGroup> proxyGroupList=repSession.find(IProxyGroup.class, query); 
	    if (logger.isDebugEnabled()) {
		logger.debug("Looked up proxyGroup with name="+proxyGroupName+" and found "+proxyGroupList);
	    }
	    // If several groups share the name, only the first one is used. A missing group is logged
	    // at debug level only: no exception, no commit and no cache expiry.
	    if (proxyGroupList != null && proxyGroupList.size()>=1) {
		//the proxyGroupName provided exists, we can add the proxyGateway
		IProxyGroup iProxyGroup=proxyGroupList.get(0);
		//if the iProxyGroup exists and proxyGateways exist, try adding iProxyGateway
		if (iProxyGroup!=null && iProxyGroup.getProxyGateway()!=null && !containsString(iProxyGroup.getProxyGateway(), proxyGateway.getName())) {
		    if (logger.isDebugEnabled()) {
			logger.debug("Add proxyGateway '"+proxyGateway.getName()+"' to the proxyGroup '"+proxyGroupName+"'");
		    }
		    CUri proxyGatewayInstanceNS= CUri.createUnique(SchemeOntology.Classes.PROXY_GATEWAY_CURI);
		    IProxyGateway iProxyGateway = (IProxyGateway )repSession.createThing(proxyGatewayInstanceNS,SchemeOntology.Classes.PROXY_GATEWAY_CURI);
		    iProxyGateway.setEndpoints(proxyGateway.getEndpoints());
		    iProxyGateway.setName(proxyGateway.getName());
		    iProxyGateway.setDeleteProxyGroup(deleteProxyGroup);
		    iProxyGroup.addProxyGateway(iProxyGateway);
		}
		
		//save the proxyGateway
		repSession.commitSession();
		//expire the cache
		expireCache();
	    } else {
		if (logger.isDebugEnabled()) {
		    logger.debug("It appears the proxyGroup does not exist, can't continue processing return");
		}
	    }
	}
	    
private boolean containsString(Collection<IProxyGateway> collection, String entry) {
	boolean returned = false;
	if (collection!=null) {
	    Iterator<IProxyGateway> iterator=collection.iterator();
	    while (iterator.hasNext()) {
		IProxyGateway proxyGateway=iterator.next();
		if (logger.isDebugEnabled()) {
		    logger.debug("comparing entry="+entry+" with proxyGateway.getName()="+proxyGateway.getName());
		}
		// This is an exact, case-sensitive comparison of names.
		if (proxyGateway.getName().equals(entry)){
		    returned = true;
		    break;
		}
		
	    }
	    
	}
        return returned;
	}
    /*
	 * creates a proxy group with the name provided
	 * @param proxyGroupName
	 * 
	 */
	public void createProxyGroup(String proxyGroupName) throws RegistryException {
		RepositorySession repSession = getSession();	
		ModelQuery query = repSession.createQueryInstance("Find ProxyGroup", "select ?s where (?s <wsf:classInstanceOf> ?_0) (?s ?_1 ?_2)");
		query.typeParam(IProxyGroup.class);
		query.curiParam(SchemeOntology.Properties.NAME_CURI);
		query.literalParam(proxyGroupName);
		List proxyGroupList=repSession.find(IProxyGroup.class, query);
		if (logger.isDebugEnabled()) {
		    logger.debug("Looked up proxyGroup with name="+proxyGroupName+" and found "+proxyGroupList);
		}
		// A group is created only when find returned a non-null, empty list. If a group with the
		// name already exists, nothing happens, and the commit runs only when a group is created.
		if (proxyGroupList != null && proxyGroupList.size()<=0) {
		    //the proxyGroupName provided does not exists, we can add the proxyGroup
		    if (logger.isDebugEnabled()) {
			logger.debug("creating NEW proxyGroup called "+proxyGroupName);
		    }
		    CUri proxyGroupInstanceNS= CUri.createUnique(SchemeOntology.Classes.PROXY_GROUP_CURI);
		    IProxyGroup iProxyGroup = (IProxyGroup )repSession.createThing(proxyGroupInstanceNS,SchemeOntology.Classes.PROXY_GROUP_CURI);
		    iProxyGroup.setName(proxyGroupName);
		    repSession.commitSession();
		} else {
		    if (logger.isDebugEnabled()) {
			logger.debug("It appears the proxyGroup does exists, return immediately");
		    }
		}

	}
    
 	/**
	 * Deletes a single service of the given proxy group from the registry.
	 * 
	 * @param proxyGroupName Name of the proxy group containing the service.
	 * @param virtualServiceName Name of the service to delete.
	 * @throws RegistryException 
	 */
	public void deleteVirtualService(String proxyGroupName, String virtualServiceName) throws RegistryException{
        RepositorySession repSession = getSession();
        deleteVirtualService(proxyGroupName,virtualServiceName,repSession);
        repSession.commitSession();
     	//expire the cache
     	expireCache();
		
	}
	
        private void deleteVirtualService(String proxyGroupName, String virtualServiceName,RepositorySession repSession) throws RegistryException{
        		    ModelQuery query = repSession.createQueryInstance("Find Virtual Service", "select ?s where (?s <wsf:classInstanceOf> ?_0) (?s ?_1 ?_2) (?s ?_3 ?_4)");
        		    query.typeParam(IVirtualService.class);
        		    query.curiParam(SchemeOntology.Properties.PROXY_GROUP_NAME_CURI);
        		    query.literalParam(proxyGroupName);
        			query.curiParam(SchemeOntology.Properties.NAME_CURI);
        			query.literalParam(virtualServiceName);
        			List<IVirtualService> list = repSession.find(IVirtualService.class, query);
        			
        			//if found a valid virtualService for the name, delete it
        		    if (list != null) {
        			// Every matching service is deleted, duplicates included. If nothing matches,
        			// nothing is deleted and no error is raised.
        			Iterator<IVirtualService> vsIterator = list.iterator();
        		    
        			  while (vsIterator.hasNext()) {
        			    IVirtualService virtualService = vsIterator.next();
        			      
        			   
        			    //go through and delete properties first, then ports
        			    Collection<IPort> ports=virtualService.getPort();
        			    // Children are deleted before their parent: each port's properties, then
        			    // the port, then the service. The ports are read from the service before
        			    // the service is deleted.
        			    if(ports != null && ports.size()>0) {
        				Iterator<IPort> portIterator = ports.iterator();
           				while (portIterator.hasNext()) {
           				    IPort port = portIterator.next();
           				    Collection properties=port.getProperty();
                			    if(properties != null && properties.size()>0) {
                				Iterator propIterator = properties.iterator();
                				while (propIterator.hasNext()) {
                				    repSession.delete((IThing) propIterator.next());
                				}
                			    }
           				    //now delete port
           				    repSession.delete(port);	
           				}
        			    }   
        			    //now that ports and properties are removed, delete this virtualService
        			    repSession.delete(virtualService);
        			}
        		    }
    		
    	}

	/**
	 * This runs in the caller's session and never commits it, so the caller must commit. A gateway
	 * with a matching name is deleted from every group that holds it.
	 */
	public void deleteProxyGateway(String proxyGatewayName,RepositorySession repSession) {

	//go through the repository query all ProxyGroups
	ModelQuery query = repSession.createQueryInstance("Find all ProxyGroups", 
        "select ?s where (?s <wsf:classInstanceOf> ?_0)");
	query.typeParam(IProxyGroup.class);
	List<IProxyGroup> iProxyGroups=repSession.find(IProxyGroup.class, query);
	if (iProxyGroups != null && iProxyGroups.size()>0) {
		Iterator<IProxyGroup> proxyGroupIterator = iProxyGroups.iterator();
		//for each group, iterate through the proxy gateways, if true, delete 
		while (proxyGroupIterator.hasNext()) {
		    IProxyGroup proxyGroup = proxyGroupIterator.next();
		    //find the proxy gateway that matches the name passed in
		    Collection proxyGateways=proxyGroup.getProxyGateway();
		    if (proxyGateways!=null){
			Iterator proxyGatewaysIterator=proxyGateways.iterator();
			while (proxyGatewaysIterator.hasNext()) {
			    IProxyGateway proxyGateway=(IProxyGateway) proxyGatewaysIterator.next();
			    if (proxyGateway.getName().equals(proxyGatewayName)) {
				
				
				//this proxyGateway matches the name passed in, now check if we need to delete the group/virtualservices
				if (proxyGateway.isDeleteProxyGroup()) {
				    
				    //check that this is the ONLY proxyGateway left, if there are more than 1, then only remove proxyGateway
				    if (proxyGateways.size() == 1) {
					if (logger.isDebugEnabled()) {
					    logger.debug("Deleting the proxyGateway="+proxyGateway.getName()+" and the proxyGroup="+proxyGroup.getName());
					}
					//need to delete the proxygroup + virtualServices
					//delete the all the associated virtualServices
					deleteVirtualServices(proxyGroup.getName(), repSession);
					//delete proxy group
					repSession.delete(proxyGroup);
				    }
				}else {
				    if (logger.isDebugEnabled()) {
					logger.debug("Only deleting the proxyGateway="+proxyGateway.getName());
				    }
				}
				//delete this gateway (no matter what has been specified
				repSession.delete(proxyGateway);
			    }
			}
		    }
		    
		}
}
		//expire the cache
		expireCache();
	}

	/**
	 * Delete a proxy group, all its' proxy gateways within and all the associated virtual services 
	 * @param proxyGroupName
	 * @throws RegistryException
	 */
	public void deleteProxyGroup(String proxyGroupName) throws RegistryException {
			RepositorySession repSession = getSession();	
			ModelQuery query = repSession.createQueryInstance("Find all ProxyGroups", 
			"select ?s where (?s <wsf:classInstanceOf> ?_0) (?s ?_1 ?_2)");
			query.typeParam(IProxyGroup.class);
			query.curiParam(SchemeOntology.Properties.NAME_CURI);
			query.literalParam(proxyGroupName);
			List<IProxyGroup> proxyGroupList=repSession.find(IProxyGroup.class, query);
			// Every group with this name is deleted, each after its services.
			if (proxyGroupList != null && proxyGroupList.size()>0) {
			    Iterator<IProxyGroup> proxyGroupIterator = proxyGroupList.iterator();
			    while (proxyGroupIterator.hasNext()) {
			   	//delete proxy group and virtualServices
				IProxyGroup proxyGroup = proxyGroupIterator.next();
				if (logger.isDebugEnabled()) {
				    logger.debug("Found proxyGroup with URL="+proxyGroup.getURI()+" going to delete");
				}
				// Services are found by the proxy group name they store, not through the group
				// instance.
				deleteVirtualServices(proxyGroup.getName(), repSession);
				repSession.delete(proxyGroup);
			    }
			    
			}
			repSession.commitSession();
			//expire the cache
			expireCache();
	}

			
		/**
		 * This uses the same deletion order as deleteVirtualService: properties, then ports, then
		 * the service. It does not commit, so the caller's session carries the deletes.
		 */
		private void deleteVirtualServices(String proxyGroupName, RepositorySession repSession) {

		    // go through the repository and delete all virtualServices,and
		    // device (port) and properties assigned to this proxyGroupName

		    ModelQuery query = repSession
			    .createQueryInstance(
				    "Find Virtual Service",
				    "select ?s where (?s <wsf:classInstanceOf> ?_0) (?s ?_1 ?_2)");
		    query.typeParam(IVirtualService.class);
		    query.curiParam(SchemeOntology.Properties.PROXY_GROUP_NAME_CURI);
		    query.literalParam(proxyGroupName);

		    List<IVirtualService> list = repSession.find(
			    IVirtualService.class, query);
		    if (logger.isDebugEnabled()) {
			logger.debug("found the following services list=" + list);
			if (list != null) {
			    logger.debug("list.size()=" + list.size());
			}
		    }

		    if (list != null) {
			Iterator<IVirtualService> vsIterator = list.iterator();

			while (vsIterator.hasNext()) {
			    IVirtualService virtualService = vsIterator.next();

			    // delete children first, starting with properties and
			    // then ports
			    Collection<IPort> ports = virtualService.getPort();
			    if (ports != null && ports.size() > 0) {
				Iterator<IPort> portIterator = ports.iterator();
				while (portIterator.hasNext()) {
				    IPort port = portIterator.next();
				    Collection properties = port
					    .getProperty();
				    if (properties != null && properties.size() > 0) {
					Iterator propIterator = properties
						.iterator();
					while (propIterator.hasNext()) {
					    repSession.delete((IThing) propIterator.next());
					}
				    }
				    // now delete port
				    if (logger.isDebugEnabled()) {
					logger.debug("deleting port="
						+ port.getEndpoint());
				    }
				    repSession.delete(port);
				}
			    }

			    // now that ports and properties are removed, delete
			    // this virtualService
			    if (logger.isDebugEnabled()) {
				logger.debug("deleting virtualService="
					+ virtualService.getName()
					+ " from proxyGroup=" + proxyGroupName);
			    }
			    repSession.delete(virtualService);
			}
		    }
		}

	    /**
	     * Expire the cache by using JMX to tell any cache MBean to clear
	     */
	    private void expireCache() {
		// This runs after each write that commits. It invokes the expireCache operation on every
		// MBean whose name matches the pattern, so any cache held behind such an MBean is cleared,
		// not only this instance's. The pattern is
		// WebSphere:type=InternalRegistry,mbeanIdentifier=InternalRegistry,* and the trailing ",*"
		// lets names with further key properties match as well.
		AdminService adminService = AdminServiceFactory.getAdminService();
		StringBuffer filterBuilder = new StringBuffer();
		filterBuilder.append("WebSphere:type=InternalRegistry,mbeanIdentifier=");
		filterBuilder.append(InternalRegistryMBean.INTERNAL_REGISTRY_MBEAN_ID);
		filterBuilder.append(",*");
		String filterStr = filterBuilder.toString();
		
		if (logger.isDebugEnabled()) {
		    logger.debug("Searching for mBeans "+filterStr);
		}
		
		ObjectName objectNameMBean;
		try {
		    objectNameMBean = new ObjectName(filterStr);
		    // If no MBean matches, the loop does nothing and no cache is cleared here.
		    Iterator iter = adminService.queryNames(objectNameMBean, null).iterator();
		    while (iter.hasNext()) {
			objectNameMBean = (ObjectName)iter.next();
			adminService.invoke(objectNameMBean, "expireCache", null, null);
			if (logger.isDebugEnabled()) {
			    logger.debug("Expired cache on mBean "+objectNameMBean.getCanonicalName());
			}
		    }
		}
		catch(Exception e) {
		        if (logger.isErrorEnabled()) {
		        	logger.error(e, "expireCache failed, clearing cache", new Object[0]);
		    	    }
		    // Any exception, including one thrown after some MBeans were already expired, falls
		    // back to clearing the shared static cache of this process.
		    if (registryCache != null) {
		        registryCache.clearAll();
		    }
		}
	    }
		

}
