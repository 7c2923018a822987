/*
 * Declares the Port ontology class of the gateway scheme as a Java interface, so that the
 * repository binding layer can map each accessor to a scheme property through its annotation URI.
 * Accessors that share a property URI act on the same ontology property. For the two multi-valued
 * properties, set and get handle the whole collection, while add and remove take a single element.
 * The element type of each raw Collection is given only by @OntologyCollectionClass. That
 * annotation sits on set and get, not on add and remove, whose parameter types already name the
 * element type.
 */
package com.ibm.ws.sibx.gateway.internal.model;

import com.ibm.wsspi.fabric.repository.binding.OntologyClass;
import com.ibm.wsspi.fabric.repository.binding.OntologyCollectionClass;
import com.ibm.wsspi.fabric.repository.binding.OntologyProperty;
import com.webify.wsf.model.IThing;

import java.util.Collection;

@OntologyClass(
    uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#Port"
)

public interface IPort  extends IThing {

	public static final String COPYRIGHT =
		"\n" +
		"\nLicensed Materials - Property of Example Vendor" +
		"\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 " +
		"\nCopyright Example Vendor 2009 All Rights Reserved." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
		"\nrestricted by GSA ADP Schedule Contract with Example Vendor." +
		"\n\n";

	public static final String $sccsid = "@(#) 1.3 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/internal/model/IPort.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:03 [7/26/11 00:33:21]";
	
	/**
	 * Replaces every classification value. The raw Collection is typed as String only by the
	 * annotation, so the compiler does not check its elements.
	 */
	@OntologyProperty(
        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#classification"
    )
    @OntologyCollectionClass(
        name="java.lang.String"
    )
    public void setClassification(Collection classification);

	@OntologyProperty(
        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#classification"
    )
    @OntologyCollectionClass(
        name="java.lang.String"
    )
    public Collection getClassification();
    
	/**
	 * add and remove use the same property URI as set and get, so they change the same
	 * classification property one String at a time.
	 */
	@OntologyProperty(
        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#classification"
    )
    public void addClassification(String classification);

	@OntologyProperty(
        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#classification"
    )
	public void removeClassification(String classification);

	/**
	 * endpoint is a single String, unlike the endpoints collection on IProxyGateway.
	 */
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#endpoint"
	    )
	public void setEndpoint(String endpoint);

	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#endpoint"
	    )
	public String getEndpoint();

	/**
	 * order is a primitive int, so getOrder cannot report an unset value as null.
	 */
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#order"
	    )
	public void setOrder(int order);

	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#order"
	    )
	public int getOrder();
	
	/**
	 * Elements are IProperty objects, which are ontology classes themselves, so a port links to
	 * name/value nodes rather than holding plain strings.
	 */
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#property"
	    )
    @OntologyCollectionClass(
        name="com.ibm.ws.sibx.gateway.internal.model.IProperty"
    )
public void setProperty(Collection property);
	
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#property"
	    )
	    @OntologyCollectionClass(
	        name="com.ibm.ws.sibx.gateway.internal.model.IProperty"
	    )
	public Collection getProperty();
	
	/**
	 * Adds or removes one IProperty in the same property collection that setProperty replaces as a
	 * whole.
	 */
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#property"
	    )
	public void addProperty(IProperty property);

	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#property"
	    )
	public void removeProperty(IProperty property);

	/**
	 * uri is an ordinary String property of the scheme, read and written like endpoint.
	 */
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#uri"
	    )
	public void setUri(String uri);
	
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#uri"
	    )
	public String getUri();
}
