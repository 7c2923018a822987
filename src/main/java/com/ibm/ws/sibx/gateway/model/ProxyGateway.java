/*
 * A named gateway holding a typed collection of endpoint strings, which can be grown and shrunk
 * one at a time or replaced whole. ProxyGroup gathers gateways, and Registry.addProxyGateway
 * registers one under a group name.
 */
package com.ibm.ws.sibx.gateway.model;

import java.util.Collection;

public interface ProxyGateway {
	  public static final String COPYRIGHT = 
		  "\n\nLicensed Materials - Property of Example Vendor\n" +
		  "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
		  "Copyright Example Vendor 2009 All Rights Reserved.\n" +
		  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		  "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; 

	  public static final String $sccsid =
		  "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry/src/com/ibm/ws/sibx/gateway/model/ProxyGateway.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:47 [7/26/11 00:33:20]";

	public void addEndpoint(String endpoint);
	/**
	 * Unlike the raw collections in Port, this one is typed, so elements come back as String
	 * without a cast.
	 */
	public Collection<String> getEndpoints();
	public void removeEndpoint(String endpoint);
	public void setEndpoints(Collection<String> endpoints);
	public String getName();
	public void setName(String name);
}
