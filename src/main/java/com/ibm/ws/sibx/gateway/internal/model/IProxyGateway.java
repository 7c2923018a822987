/*
 * Declares the ProxyGateway ontology class of the gateway scheme. Each accessor is bound by
 * annotation to a scheme property: a multi-valued endpoints property of Strings, the single
 * Strings name and registryName, and the boolean deleteProxyGroup. IProxyGroup refers to instances
 * of it through its proxyGateway collection.
 */
package com.ibm.ws.sibx.gateway.internal.model;

import com.ibm.wsspi.fabric.repository.binding.OntologyClass;
import com.ibm.wsspi.fabric.repository.binding.OntologyCollectionClass;
import com.ibm.wsspi.fabric.repository.binding.OntologyProperty;
import com.webify.wsf.model.IThing;

import java.util.Collection;

@OntologyClass(
    uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#ProxyGateway"
	)

	public interface IProxyGateway  extends IThing {

	public static final String COPYRIGHT =
		"\n" +
		"\nLicensed Materials - Property of Example Vendor" +
		"\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 " +
		"\nCopyright Example Vendor 2009 All Rights Reserved." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
		"\nrestricted by GSA ADP Schedule Contract with Example Vendor." +
		"\n\n";

	public static final String $sccsid = "@(#) 1.5 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/internal/model/IProxyGateway.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:07 [7/26/11 00:33:21]";
	
	/**
	 * Replaces the whole endpoints collection. The raw Collection holds Strings only by the
	 * annotation's declaration, with no compiler check.
	 */
	@OntologyProperty(
        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#endpoints"
    )
	@OntologyCollectionClass(
	        name="java.lang.String"
	    )
	public void setEndpoints(Collection endpoints);

	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#endpoints"
	    )
	    @OntologyCollectionClass(
	        name="java.lang.String"
	    )
	public Collection getEndpoints();

	/**
	 * addEndpoints and removeEndpoints take a single endpoint String and act on the same endpoints
	 * property as setEndpoints and getEndpoints.
	 */
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#endpoints"
	    )
	public void addEndpoints(String endpoint);

	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#endpoints"
	    )
	public void removeEndpoints(String endpoint);

	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#name"
	    )
	public void setName(String name);

	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#name"
	    )
	public String getName();

	/**
	 * registryName is a separate String property from name.
	 */
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#registryName"
	    )
	public void setRegistryName(String registryName);

	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#registryName"
	    )
	public String getRegistryName();
	
	/**
	 * deleteProxyGroup is a primitive boolean, so isDeleteProxyGroup yields false rather than null
	 * when no value is stored in Java terms. The getter follows the is-prefix form for booleans.
	 */
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#deleteProxyGroup"
	    )
	public void setDeleteProxyGroup(boolean deleteProxyGroup);

	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#deleteProxyGroup"
	    )
	public boolean isDeleteProxyGroup();
}
