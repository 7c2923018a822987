package com.ibm.ws.sibx.gateway.shredder;

import com.ibm.etools.eflow2.model.eflow.EflowPackage;
import com.ibm.etools.eflow2.model.eflow.FCMBlock;
import com.ibm.etools.eflow2.model.eflow.FCMComposite;
import com.ibm.etools.eflow2.model.eflow.emf.MFTResourceFactoryImpl;
import com.ibm.etools.eflow2.utils.model.type.TypePackage;
import com.ibm.etools.eflow2.utils.model.utility.UtilityPackage;
import com.ibm.wbit.mediation.model.InterfaceMediationPackage;
import com.ibm.wbit.sib.mediation.custom.model.MFCCustomPackage;
import com.ibm.wbit.sib.mediation.operation.model.MediationFlowControlPackage;
import com.ibm.wbit.sib.mediation.operation.model.util.MediationFlowControlResourceFactoryImpl;
import com.ibm.ws.lifecycle.shredder.ArtifactInfo;
import com.ibm.ws.sibx.common.MessageHelper;
import com.ibm.ws.sibx.common.SystemLog;
import com.ibm.ws.sibx.gateway.medflow.model.Primitive;
import com.ibm.ws.sibx.gateway.medflow.model.Primitives;
import com.ibm.ws.sibx.gateway.medflow.model.Property;
import com.ibm.ws.sibx.scax.mediation.model.loader.EFlowUtils;
import com.ibm.ws.sibx.scax.mediation.model.loader.FlowModelLoadException;
import com.ibm.ws.sibx.scax.mediation.model.loader.PropertyData;
import com.ibm.ws.sibx.scax.mediation.model.loader.SubflowResourceFactoryImpl;
import com.ibm.wsspi.sca.scdl.wsdl.WSDLPackage;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/**
 * Reads a flow model and collects the gateway primitives instantiated in that flow,
 * together with selected properties of those primitives.
 *
 */
public class LegacyShredder {
    
	public static final String COPYRIGHT = 
	    "\n\nLicensed Materials - Property of Example Corp" +
		"\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 " +
		"\nCopyright Example Corp 2011 All Rights Reserved." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
		"\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";	
	
	public static final String $sccsid = "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/shredder/LegacyShredder.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 11/03/24 09:44:16 [7/26/11 00:31:25]";
	
	private static final String CLASS_NAME = LegacyShredder.class.getName();
	private static final SystemLog logger = SystemLog.getLogger(CLASS_NAME);

	//Resource suffixes and protocol
	private static final String MEDNODE_PROTOCOL = "mednode";
	private static final String SUBFLOW_SUFFIX = "subflow";
	private static final String MEDFLOW_SUFFIX = "medflow";
	private static final String MFC_SUFFIX = "mfc";
	
	/**
	 * Filled once in the static initializer. Names are matched with List.contains, so they must be
	 * exact strings.
	 */
	private static List<String> primitivesToShred; 
	private static List<String> propertiesToShred;
	
	//Set up the list of primitives we will look for
	static {
		primitivesToShred = new ArrayList<String>();
		primitivesToShred.add("com.ibm.ws.sibx.mediation.primitives.gatewayendpointlookup.GatewayEndpointLookupMediation");
		propertiesToShred = new ArrayList<String>();
		// The dotted name is matched as a whole property name, not as a path.
		propertiesToShred.add("proxyGroupNames.name");
		propertiesToShred.add("lookupMethod");
	}
	
	
	
    //@formatter:off
    /************************************************************************************************
     *     Method:  getPrimitives 
     *       Desc:  returns the primitives found in a given flowModel
     *     @param   artifacts - list of flow file artifacts
     *     @param   baseFileName - the short-hand name for the artifact to load
     *     @return  Primitives object 
     ************************************************************************************************/
    //@formatter:on
    public Primitives getPrimitives(List<ArtifactInfo> artifacts,String baseFileName) throws Exception {
		// The guard keeps the message from being built when debug logging is off.
		if(logger.isDebugEnabled()) {
			logger.debug("Flow file found, will parse flow to determine primitives with baseFileName=" + baseFileName);
		}
		Resource model = loadFlowFile(baseFileName,artifacts);
		// Null when the loaded model has no contents; a model that does not load throws.
		return parseMedflowFile(model);
    }
    
    //@formatter:off
    /************************************************************************************************
     *     Method:  parseMedflowFile 
     *       Desc:  returns the primitives found in a given flowModel
     *     @param   model - the loaded flow model
     *     @return  Primitives object, or null if the model is null or empty
     ************************************************************************************************/
    //@formatter:on
    public Primitives parseMedflowFile(Resource model) throws FlowModelLoadException {
		Primitives primitives = null;
		if (model != null && model.getContents().size() > 0){
			    EList contents = model.getContents();
	    		// The first root object of the model must be an EPackage; its classifiers are the
	    		// composites of the flow.
	    		EPackage ePackage = (EPackage)contents.get(0);
	    		
	    		EList classifiers = ePackage.getEClassifiers();	    		
	    		
	    		Iterator it = classifiers.iterator();
	    		// A model that has contents but no matching primitives gives an empty Primitives;
	    		// null comes back only for a null or empty model.
	    		primitives = new Primitives();
	    		while (it.hasNext()){
	    			EClassifier element =  (EClassifier)it.next();
	    			if (element instanceof FCMComposite ){
	    				FCMComposite elementTOC = (FCMComposite)element;
	    					// The composite named "root" is skipped, and its nodes are never
	    					// scanned.
	    					if ("root".equals(elementTOC.getName())){
	    						continue; //root is a plugin container, no need to process				
	    					} else {
	    						EList nodeList = elementTOC.getComposition().getNodes();
	    						Iterator nodeIt = nodeList.iterator();	    						
	    						while(nodeIt.hasNext()){ //This would be the FCMBlocks in the flow
	    							Object curr = nodeIt.next();
	    							if (curr instanceof FCMBlock){
	    								FCMBlock currBlock = (FCMBlock)curr;	    								
	    								//Use eClass to get a copy of the FCMComposite this particular instance is using
	    								FCMComposite currComposite = (FCMComposite) currBlock.eClass();
	    								List propDataList = EFlowUtils.getFCMCompositePropertyData(currComposite);
	    								String compositeName = getPropertyValue(propDataList, "implementationClass", currComposite, currBlock);

	    								// Exact match on the fully qualified implementation class
	    								// name; blocks of any other type are not recorded.
	    								if (compositeName != null && primitivesToShred.contains(compositeName)){
	    									String primitiveName = getPropertyValue(propDataList, "name", currComposite, currBlock);
	    									Primitive primitive = new Primitive(primitiveName,compositeName);
		    								//Shred the primitive to add the selected properties it contains
	    									for (int i=0; i < propDataList.size(); i++){
	    										// A property is kept only if the composite defines a
	    										// feature for it, its name is listed in
	    										// propertiesToShred and the block's value is
	    										// non-null. A matching primitive with no such values
	    										// is still added, with no properties.
	    										EStructuralFeature attr = currComposite.getEStructuralFeature(((PropertyData)propDataList.get(i)).getName());
	    		    							if( null != attr ){
	    		    								if(propertiesToShred.contains(((PropertyData)propDataList.get(i)).getName())){
	    		    									Object value = currBlock.eGet(attr);
	    		    									if( null != value ){
	    		    										// The value is stored as its toString() text, along
	    		    										// with the group taken from the property data.
	    		    										Property property = new Property(((PropertyData)propDataList.get(i)).getName(),value.toString(),((PropertyData)propDataList.get(i)).getGroup());
                                                            primitive.addProperty(property);
	    		    									}
	    		    								}
	    		    							}
	    									}
	    									primitives.put(primitive);
	    								}
	    							}
	    						}
	    					}
	    			}
	    		}
		} else { // Null flow
			if(logger.isDebugEnabled()) {
				logger.debug("Null flow so returning with null, no further processing of this file is required");
			}
		}
		return primitives;
    }
    
    private String getPropertyValue( List<PropertyData> propDataList, String name, FCMComposite primitiveComposite, FCMBlock fcmBlock ) {
        String value = null;
        
        Iterator it = propDataList.iterator();
        // Stops at the first PropertyData whose name matches, so an earlier duplicate wins.
        // Returns null when no entry has that name or the composite has no feature for it.
        while(it.hasNext() && value == null ) {
        	PropertyData pd = (PropertyData) it.next();
        	if( pd.getName().equals(name) ) {
        		EStructuralFeature attr = primitiveComposite.getEStructuralFeature(pd.getName());
        		if( null != attr ){
        			value = fcmBlock.eGet(attr).toString();
        		}
        	}
        }
        
        return value;
    }   
       
    //@formatter:off
    /************************************************************************************************
     *     Method:  loadFlowFile 
     *       Desc:  returns an instance of a Resource object representing a flow model found at the path provided
     *       @param  flowFile - the short-hand name of the flow model file
     *       @param  artifacts - the list of artifacts to search for the flow file. 
     *       @return flow model as Resource object
     ************************************************************************************************/
    //@formatter:on
    public static Resource loadFlowFile(String flowFile,List<ArtifactInfo> artifacts) throws FlowModelLoadException {
    	final String METHOD_NAME = "loadFlowFile";

		if(logger.isDebugEnabled()) {
		    logger.debug(METHOD_NAME,
			         "Attempting to load flow file {0}",
			         new Object[] {flowFile});
		}
		
        Resource result = null;
        
        try {
	        URI uri = URI.createURI(flowFile);
	        if(logger.isDebugEnabled()) {
	            logger.debug(METHOD_NAME, "Resolved to URI {0}",
	                         new Object[] { uri });
	        }
	        final ResourceSet resourceSet = new ResourceSetImpl();
	        // set up the resource set to load via the artifact list
	        resourceSet.setURIConverter(new ShredderURIConverter(artifacts));
	
			// The registry maps written here are JVM-wide singletons, so every call rewrites the
			// same keys. The registrations must come before getResource, which picks the resource
			// factory by URI extension or protocol.
			Resource loadedResource = (Resource) AccessController.doPrivileged(new PrivilegedAction() {
	
				public Object run() {
					// make sure we're pointing at the right WSDL package
		        	EPackage.Registry.INSTANCE.put("http://www.ibm.com/xmlns/prod/websphere/scdl/wsdl/6.0.0",WSDLPackage.eINSTANCE);
		        	// and the mediation flow and eflow packages
		        	EPackage.Registry.INSTANCE.put("http://www.ibm.com/xmlns/prod/websphere/wbiserver/mfc/6.0.0/custom", MFCCustomPackage.eINSTANCE);
		        	EPackage.Registry.INSTANCE.put("http://www.ibm.com/xmlns/prod/websphere/wbiserver/ifm/6.0.0", InterfaceMediationPackage.eINSTANCE);
		        	EPackage.Registry.INSTANCE.put("http://www.ibm.com/xmlns/prod/websphere/wbiserver/mfc/6.0.0", MediationFlowControlPackage.eINSTANCE);
		        	EPackage.Registry.INSTANCE.put("http://www.ibm.com/2006/eflow", EflowPackage.eINSTANCE);
		        	EPackage.Registry.INSTANCE.put("http://www.ibm.com/2006/eflow/type", TypePackage.eINSTANCE);
		        	EPackage.Registry.INSTANCE.put("http://www.ibm.com/2006/eflow/utility", UtilityPackage.eINSTANCE);
		        	
		        	//Mediation flow control model
		        	Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(MFC_SUFFIX, new MediationFlowControlResourceFactoryImpl());
		        	//Main Flow model
		        	Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(MEDFLOW_SUFFIX, new MFTResourceFactoryImpl());
		        	//Subflow model
		        	Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(SUBFLOW_SUFFIX, new SubflowResourceFactoryImpl());
		        	//mednode protocol
		        	Resource.Factory.Registry.INSTANCE.getProtocolToFactoryMap().put(MEDNODE_PROTOCOL, new MFTResourceFactoryImpl());	
	
		        	// Passing true loads the resource if the set does not already hold it.
		        	return resourceSet.getResource(uri, true);
				}
				
			});
	        	
	        if(loadedResource == null) {
				String msg = MessageHelper.getNLSMsg("CWSXM4101",new Object[] {flowFile});
				FlowModelLoadException fmle = new FlowModelLoadException(msg);
				logger.error(fmle);
				throw fmle;            	
	        }
	        
	        result = loadedResource;
        }
        catch (FlowModelLoadException e) {
        	throw e;
        }
        catch (Exception e) {
        	// Any other load failure is signalled as CWSXM4101 too.
        	e.printStackTrace();
        	throw new FlowModelLoadException(MessageHelper.getNLSMsg("CWSXM4101",new Object[] {flowFile}));
        }

        return result;
    }

}
