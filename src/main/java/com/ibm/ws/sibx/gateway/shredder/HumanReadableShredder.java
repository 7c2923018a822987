package com.ibm.ws.sibx.gateway.shredder;

import com.ibm.ws.sibx.common.SystemLog;
import com.ibm.ws.sibx.gateway.medflow.model.Primitive;
import com.ibm.ws.sibx.gateway.medflow.model.Primitives;
import com.ibm.ws.sibx.scax.mediation.model.readablexml.MedflowHandler;
import com.ibm.ws.sibx.scax.mediation.model.xml.MediationFlow;
import com.ibm.ws.sibx.scax.mediation.model.xml.Mednode;
import com.ibm.ws.sibx.scax.mediation.model.xml.Operation;
import com.ibm.ws.sibx.scax.mediation.model.xml.OperationFlow;
import com.ibm.ws.sibx.scax.mediation.model.xml.Property;
import com.ibm.ws.sibx.scax.mediation.model.xml.loader.XMLMedflowModelLoaderUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * Shredder file designed for human consumption
 * 
 *
 */
public class HumanReadableShredder {

    private static final String     CLASS_NAME = HumanReadableShredder.class.getName();               
    private static final SystemLog  logger     = SystemLog.getLogger( CLASS_NAME );
    
    /**
     * Both lists are filled once in the static initializer and shared by every instance. Matching
     * uses List.contains, so entries must equal the stored strings exactly.
     */
    private static List<String>             primitivesToShred;
    private static List<String>             propertiesToShred;
    
    
    
    public static final String     $sccsid = "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/shredder/HumanReadableShredder.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 11/03/24 09:44:14 [7/26/11 00:31:25]";
    public static final String     COPYRIGHT  = "\n\n" +
                                                 "Licensed Materials - Property of Example Vendor\n" +
                                                 "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
                                                 "Copyright Example Vendor 2011 All Rights Reserved.\n" +
                                                 "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
                                                 "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

    
    static {
        // this list hold the list of primitives to shred
        primitivesToShred = new ArrayList<String>();
        // Compared against each node's implementationClass property value, so this must be the
        // fully qualified class name exactly as it appears there.
        primitivesToShred.add("com.ibm.ws.sibx.mediation.primitives.gatewayendpointlookup.GatewayEndpointLookupMediation");
        // this list holds the list of properties from the node to shred
        propertiesToShred = new ArrayList<String>();
        // Keys into the node's property map, read in list order: this one first, then
        // lookupMethod.
        propertiesToShred.add("proxyGroupNames.name");
        propertiesToShred.add("lookupMethod");
        
    }
    
    /**
     * Get all relevant primitives, with property/value pairs
     * 
     * @param mfcInputStream
     * @param baseFileName
     * @return Primitives
     */
    public Primitives getPrimitives(InputStream mfcInputStream, String baseFileName) throws Exception {
        // variable to hold the results
        Primitives primitives = new Primitives();
        
        XMLMedflowModelLoaderUtil loader = new XMLMedflowModelLoaderUtil();
        MedflowHandler medflowHandler = loader.loadXMLModel(baseFileName,mfcInputStream);
        // If the loader yields no handler, an empty Primitives is returned rather than an
        // exception.
        if ( medflowHandler != null ) {
            MediationFlow mf = medflowHandler.getFlows();
            if (logger.isDebugEnabled()) logger.debug("Shredding flow " + mf.getName());
            // get the operations
            List<Operation> operations = mf.getOperations();
            // iterate through them
            for (Operation operation: operations) {
                if (logger.isDebugEnabled()) logger.debug("Shredding operation " + operation.getOperationName());
                // get the request flow
                OperationFlow requestFlow = operation.getRequestFlow();
                // The request, response and error flows of every operation are merged into one
                // result, so matches from all flows and operations end up together.
                primitives.putAll(getPrimitivesForFlow(requestFlow));
                
                // get the response flow
                OperationFlow responseFlow = operation.getResponseFlow();
                primitives.putAll(getPrimitivesForFlow(responseFlow));
             
                // get the error flow
                OperationFlow errorFlow = operation.getErrorFlow();
                primitives.putAll(getPrimitivesForFlow(errorFlow));
            }
        }
        return primitives;
    }
    
    /**
     * Collects the nodes of one flow whose implementation class is in primitivesToShred, keeping
     * only the listed properties that have non-null values.
     */
    private Primitives getPrimitivesForFlow(OperationFlow operationFlow) {
        
        Primitives primitives = new Primitives();
        // An operation may lack a response or error flow; such a flow adds nothing.
        if (operationFlow == null) return primitives;
        
        // process flow
        if (logger.isDebugEnabled()) logger.debug("Shredding flow " + operationFlow.getName());
            
        // get all nodes (primitives) in this flow
        Map<String, Mednode> nodes = operationFlow.getNodes();
        // iterate through them
        for (String nodeName: nodes.keySet()) {
            // get the node
            Mednode node = nodes.get(nodeName);
            // get the implementation class
            Property implementationClassProperty = (Property)node.getProperties().get("implementationClass");
            if (logger.isDebugEnabled()) logger.debug("Shredding node " + node.getName() + " of type " + implementationClassProperty.getValue());
            // if it is in our list of primitives to shred, process it
            if ( primitivesToShred.contains(implementationClassProperty.getValue()) ) {
                // create a new primitive to hold the properties of interest
                Primitive primitive = new Primitive( nodeName, implementationClassProperty.getValue() );
                // iterate through the property list
                Property prop = null; 
                // A matching node whose listed properties all have null values is never added to
                // the result.
                for (String propertyName: propertiesToShred) {
                    prop = (Property) node.getProperties().get( propertyName );  
                    if (logger.isDebugEnabled()) logger.debug("Shredding property " + propertyName + "=" + prop.getValue() );
                    // if the value is not null, add it to the primitive
                    if ( prop.getValue() != null ) {
                        // Fully qualified because this Property type shares its simple name with
                        // the imported flow-model Property.
                        com.ibm.ws.sibx.gateway.medflow.model.Property primitiveProperty = 
                        	new com.ibm.ws.sibx.gateway.medflow.model.Property( propertyName, prop.getValue(),null );
                        primitive.addProperty( primitiveProperty );  
                        if (logger.isDebugEnabled()) logger.debug("Adding primitive " + primitive );
                        // Runs once per non-null property, each time with the same Primitive,
                        // which by then holds every property added so far.
                        primitives.put( primitive );
                    }
                }
            }
            
        }
            
        
        return primitives;
    }
    

}
