/*
 * Declares the management interface for the internal registry. Its constants name and describe the
 * MBean to the admin service. Its single operation empties the registry's cache.
 */
package com.ibm.ws.sibx.gateway.mbean;

public interface InternalRegistryMBean
{
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Vendor\n" +
                                                "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
                                                "Copyright Acme Vendor Inc. 2010 All Rights Reserved.\n" +
                                                "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
                                                "restricted by GSA ADP Schedule Contract with Acme Vendor Inc.\n\n";
  
  public static final String $sccsid = "@(#) 1.14 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/impl/InternalRegistryImpl.java, WESB.medflow.engine, WBI70.SIBXSRVR 10/03/15 06:39:42 [4/23/10 05:49:19]";
  
  /**
   * The MBean type and its identifier hold the same string, and the implementation passes both to
   * activateMBean.
   */
  public static final String INTERNAL_REGISTRY_MBEAN = "InternalRegistry";
  public static final String INTERNAL_REGISTRY_MBEAN_ID = "InternalRegistry";
  /**
   * Resource path of the XML descriptor handed to the admin service at activation.
   */
  public static final String INTERNAL_REGISTRY_MBEAN_DESCRIPTOR = "com/ibm/sibx/management/descriptor/xml/InternalRegistry.xml";

  /**
   * The implementation clears the cache it was constructed with.
   */
  public void expireCache();

}
