/*
 * Declares how to look up a Registry by name and locale and how to resolve a registry name.
 * INSTANCE is shared and is created once, when the interface is initialized, by
 * FactoryInitializationMethods.initFactory through reflection.
 */
package com.ibm.ws.sibx.gateway;

import com.ibm.ws.sibx.gateway.model.Registry;
import com.ibm.ws.sibx.gateway.model.RegistryException;

import java.util.Locale;

public interface RegistryFactory
{
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of ExampleCo\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \nCopyright ExampleCo Corporation 2009 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with ExampleCo Corp.\n\n";
    public static final String $sccsid = "@(#) 1.4 SIBXSRVR/ws/code/sibx.gateway.registry/src/com/ibm/ws/sibx/gateway/RegistryFactory.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:41 [7/26/11 00:33:21]";
    /**
     * Null if the implementation class cannot be loaded or constructed, because initFactory
     * returns null on failure. Code using it meets null in that case.
     */
    public static final RegistryFactory INSTANCE = FactoryInitializationMethods.initFactory();

    public Registry getRegistry(String registryName, Locale locale);
    public String getRegistryName(String registryName) throws RegistryException;
}
