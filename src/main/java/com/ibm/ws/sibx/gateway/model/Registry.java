/*
 * Defines the store holding proxy groups, gateways and virtual services, all keyed by plain string
 * names. A group is created by name, services and gateways are added under a group name, and
 * lookups go by group or by gateway name. Every method declares RegistryException, so callers
 * handle one checked failure type.
 */
package com.ibm.ws.sibx.gateway.model;

import java.util.Collection;

public interface Registry {
	  public static final String COPYRIGHT = 
		  "\n\nLicensed Materials - Property of Example Vendor\n" +
		  "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
		  "Copyright Example Vendor 2009 All Rights Reserved.\n" +
		  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		  "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; 

	  public static final String $sccsid =
		  "@(#) 1.5 SIBXSRVR/ws/code/sibx.gateway.registry/src/com/ibm/ws/sibx/gateway/model/Registry.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:51 [7/26/11 00:33:20]";

	public static final String BUILT_IN = "built_in";

	public Collection getProxyGroups() throws RegistryException;
	
	public VirtualService getVirtualService(String virtualServiceName, String proxyGroup)  throws RegistryException;
	/**
	 * Same kind of lookup as getVirtualService, but scoped by a gateway name instead of a group
	 * name.
	 */
	public VirtualService getVirtualServiceByProxyGateway(String virtualServiceName, String proxyGatewayName)  throws RegistryException;


	public Collection getVirtualServices(String proxyGroup) throws RegistryException;
	
	public void addVirtualService(String proxyGroup, VirtualService virtualService) throws RegistryException;
	/**
	 * The existing service is named separately from the replacement object, so the name passed
	 * need not equal virtualService.getName().
	 */
	public void updateVirtualService(String proxyGroup, VirtualService virtualService, String virtualServiceName) throws RegistryException;
	public void createProxyGroup(String proxyGroup) throws RegistryException;
	/**
	 * deleteProxyGroup asks that deleting this gateway also delete the group and its virtual
	 * services. What it changes depends on the implementation.
	 */
	public void addProxyGateway(String proxyGroup, ProxyGateway proxyGateway, boolean deleteProxyGroup) throws RegistryException;
	
	public void deleteVirtualService(String proxyGroup, String virtualServiceName) throws RegistryException;
	public void deleteProxyGroup(String proxyGroup) throws RegistryException;

}
