/*
 * Declares the accessor view of a VirtualService resource in the gateway scheme ontology. Each
 * getter and setter is annotated with the URI of the ontology property it reads or writes, so
 * paired methods name the same property. The port property holds many values: addPort and
 * removePort change one member, getPort returns the whole collection and setPort replaces it.
 * These URI literals repeat strings held in SchemeOntology, so renaming a property means editing
 * both files.
 */
package com.ibm.ws.sibx.gateway.internal.model;

import com.ibm.wsspi.fabric.repository.binding.OntologyClass;
import com.ibm.wsspi.fabric.repository.binding.OntologyCollectionClass;
import com.ibm.wsspi.fabric.repository.binding.OntologyProperty;
import com.webify.wsf.model.IThing;

import java.util.Collection;

/**
 * The class URI must stay identical to SchemeOntology.Classes.VIRTUAL_SERVICE_URI, or lookups by
 * that constant will not match this type.
 */
@OntologyClass(uri = "http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#VirtualService")
public interface IVirtualService extends IThing {
	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \nCopyright Example Corporation 2009 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	public final static String $sccsid = "@(#) 1.4 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/internal/model/IVirtualService.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:11 [7/26/11 00:33:21]";

	/**
	 * Being boolean, the getter uses the is prefix, but it names the same enabled property as
	 * setEnabled.
	 */
	@OntologyProperty(uri = "http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#enabled")
	public boolean isEnabled();

	@OntologyProperty(uri = "http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#enabled")
	public void setEnabled(boolean enabled);

	@OntologyProperty(uri = "http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#name")
	public String getName();

	@OntologyProperty(uri = "http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#name")
	public void setName(String name);

	/**
	 * Adds one IPort value to the multi-valued port property that getPort, removePort and setPort
	 * also name.
	 */
	@OntologyProperty(uri = "http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#port")
	public void addPort(IPort port);

	@OntologyProperty(uri = "http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#port")
	@OntologyCollectionClass(name = "com.ibm.ws.sibx.gateway.internal.model.IPort")
	public Collection getPort();

	@OntologyProperty(uri = "http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#port")
	public void removePort(IPort port);
	
	/**
	 * Replaces the whole port collection rather than merging, and repeats the element-class
	 * annotation used by getPort.
	 */
	@OntologyProperty(uri = "http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#port")
	@OntologyCollectionClass(name = "com.ibm.ws.sibx.gateway.internal.model.IPort")
	public void setPort(Collection ports);
	
	/**
	 * portType is a separate single string property, not derived from the IPort values in the port
	 * collection.
	 */
	@OntologyProperty(uri = "http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#portType")
	public String getPortType();
	
	@OntologyProperty(uri = "http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#portType")
	public void setPortType(String portType);
	
	@OntologyProperty(uri = "http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#proxyGroupName")
	public String getProxyGroupName();
	
	@OntologyProperty(uri = "http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#proxyGroupName")
	public void setProxyGroupName(String proxyGroupName);
}
