/*
 * Declares the ProxyGroup ontology class of the gateway scheme. It links a named group to two
 * collections of other ontology objects: IVirtualService instances and IProxyGateway instances.
 * For each collection, set and get handle the whole raw Collection, whose element type comes only
 * from @OntologyCollectionClass, while add and remove take one typed element under the same
 * property URI. The method names are singular even though each property holds many values.
 */
package com.ibm.ws.sibx.gateway.internal.model;

import com.ibm.wsspi.fabric.repository.binding.OntologyClass;
import com.ibm.wsspi.fabric.repository.binding.OntologyCollectionClass;
import com.ibm.wsspi.fabric.repository.binding.OntologyProperty;
import com.webify.wsf.model.IThing;

import java.util.Collection;

@OntologyClass(
    uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#ProxyGroup"
	)

	public interface IProxyGroup  extends IThing {

	public static final String COPYRIGHT =
		"\n" +
		"\nLicensed Materials - Property of Example Vendor" +
		"\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 " +
		"\nCopyright Example Vendor 2009 All Rights Reserved." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
		"\nrestricted by GSA ADP Schedule Contract with Example Vendor." +
		"\n\n";

	public static final String $sccsid = "@(#) 1.3 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/internal/model/IProxyGroup.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:09 [7/26/11 00:33:21]";

	/**
	 * Replaces every virtual service in the group. Its elements must be IVirtualService, as the
	 * annotation declares, since the raw Collection is not checked by the compiler.
	 */
	@OntologyProperty(
        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#virtualService"
    )
    @OntologyCollectionClass(
        name="com.ibm.ws.sibx.gateway.internal.model.IVirtualService"
    )
public void setVirtualService(Collection virtualServices);
	
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#virtualService"
	    )
	    @OntologyCollectionClass(
	        name="com.ibm.ws.sibx.gateway.internal.model.IVirtualService"
	    )
	public Collection getVirtualService();
	
	/**
	 * add and remove change one element of the virtualService property that setVirtualService
	 * replaces as a whole.
	 */
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#virtualService"
	    )
	public void addVirtualService(IVirtualService virtualService);

	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#virtualService"
	    )
	public void removeVirtualService(IVirtualService virtualService);

	/**
	 * name is bound to the same scheme property URI as name on IProxyGateway and IProperty.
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
	 * Replaces the group's gateways. Elements are IProxyGateway objects, so this property is the
	 * link from a group to its gateways.
	 */
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#proxyGateway"
	    )
	@OntologyCollectionClass(
	        name="com.ibm.ws.sibx.gateway.internal.model.IProxyGateway"
		)
	public void setProxyGateway(Collection proxyGateways);

	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#proxyGateway"
	    )
	@OntologyCollectionClass(
	        name="com.ibm.ws.sibx.gateway.internal.model.IProxyGateway"
		)
	public Collection getProxyGateway();

	/**
	 * Adds or removes one gateway under the same proxyGateway property URI used by the collection
	 * accessors.
	 */
	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#proxyGateway"
	    )
	public void addProxyGateway(IProxyGateway proxyGateway);

	@OntologyProperty(
	        uri="http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#proxyGateway"
	    )
	public void removeProxyGateway(IProxyGateway proxyGateway);
}
