package com.ibm.ws.sibx.gateway.model.impl;

import com.ibm.ws.sibx.gateway.model.ProxyGateway;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class provides Java API implementation for {@link ProxyGateway}
 */
public class ProxyGatewayImpl implements ProxyGateway{

	public static final String $sccsid = "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/model/impl/ProxyGatewayImpl.java, WESB.medflow.engine, WBI70.SIBXSRVR, of0950.12 09/11/17 04:14:25 [12/19/09 01:34:56]";

	/** A collection of endpoints for the proxy*/
	Collection<String> endpoints;
	/** Name of the proxy Gateway*/
	String name;
    
	/**
	 * Creates a newInstance of ProxyGateway Impl
	 * @param endpoints endpoints for the proxy
	 * @param name name of the proxy
	 */
	public ProxyGatewayImpl(Collection<String> endpoints, String name)
	{
		// Keeps the caller's collection itself, so changes on either side are shared; a null
		// collection makes addEndpoint and removeEndpoint throw NullPointerException.
		this.endpoints = endpoints;
		this.name = name;
	}
	
	/**
	 * Default constructor
	 */
	public ProxyGatewayImpl()
	{
		endpoints= new ArrayList<String>();
		this.name = "";
	}
	public void addEndpoint(String endpoint) {
		endpoints.add(endpoint);

	}

	public Collection<String> getEndpoints() {
		
		
		// Returns the live collection, not a copy.
		return endpoints;
	}

	public String getName() {
		return name;
	}

	public void removeEndpoint(String endpoint) {
		// Only one matching entry is removed; an absent endpoint leaves the collection unchanged.
		if(endpoints.contains(endpoint)){
			endpoints.remove(endpoint);
		}

	}

	public void setEndpoints(Collection<String> endpoints) {
		this.endpoints = endpoints;
	}

	public void setName(String name) {
		this.name = name;
	}

}
