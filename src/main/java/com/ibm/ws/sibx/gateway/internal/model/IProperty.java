/*
 * Declares the Property ontology class of the gateway scheme: a name/value pair of Strings, each
 * bound to a scheme property URI through its annotation. IPort holds instances of it in its
 * property collection.
 */
package com.ibm.ws.sibx.gateway.internal.model;

import com.ibm.wsspi.fabric.repository.binding.OntologyClass;
import com.ibm.wsspi.fabric.repository.binding.OntologyProperty;
import com.webify.wsf.model.IThing;

@OntologyClass(
    uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#Property"
	)

	public interface IProperty  extends IThing {

	public static final String COPYRIGHT =
		"\n" +
		"\nLicensed Materials - Property of Example Vendor" +
		"\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 " +
		"\nCopyright Example Vendor 2009 All Rights Reserved." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
		"\nrestricted by GSA ADP Schedule Contract with Example Vendor." +
		"\n\n";

	public static final String $sccsid = "@(#) 1.3 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/internal/model/IProperty.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:05 [7/26/11 00:33:21]";
	
	/**
	 * name uses the same scheme property URI as the name accessors of IProxyGateway and
	 * IProxyGroup, so the three classes share one ontology property.
	 */
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#name"
	    )
	public void setName(String name);

	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#name"
	    )
	public String getName();
	
	/**
	 * value is a single String with only set and get. There are no add or remove methods, because
	 * it is not a collection.
	 */
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#value"
	    )
	public void setValue(String value);
	
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#value"
	    )
	public String getValue();

}
