/*
 * A named grouping of ProxyGateway objects, which can be edited one at a time or replaced whole.
 * Registry addresses groups by their name string rather than by this object, for example in
 * createProxyGroup and deleteProxyGroup.
 */
package com.ibm.ws.sibx.gateway.model;

import java.util.Collection;

public interface ProxyGroup {
	  public static final String COPYRIGHT = 
		  "\n\nLicensed Materials - Property of Example Vendor\n" +
		  "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
		  "Copyright Example Vendor 2009 All Rights Reserved.\n" +
		  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		  "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; 

	  public static final String $sccsid =
		  "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry/src/com/ibm/ws/sibx/gateway/model/ProxyGroup.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:49 [7/26/11 00:33:20]";

	public String getName();
	public void setName(String name);
	public void addProxyGateway(ProxyGateway proxyGateway);
	public Collection getProxyGateways();
	public void removeProxyGateway(ProxyGateway proxyGateway);
	/**
	 * Takes a raw Collection despite the singular name, so elements are not type checked as
	 * ProxyGateway.
	 */
	public void setProxyGateway(Collection proxyGateways);
}
