/*
 * Picks a registry implementation from a registry name and resolves a proxy gateway's registry
 * name through the repository lookup in ResolveRegistryName.
 */
package com.ibm.ws.sibx.gateway.impl;

import com.ibm.ws.sibx.gateway.RegistryFactory;
import com.ibm.ws.sibx.gateway.model.Registry;
import com.ibm.ws.sibx.gateway.model.RegistryException;

import java.util.Locale;

public class RegistryFactoryImpl implements RegistryFactory {

	public Registry getRegistry(String registryName, Locale locale) {
		// Only an exact match with BUILT_IN gives the internal registry; every other name is
		// treated as a WSRR registry name, and a null name throws NullPointerException here.
		if (registryName.equals(Registry.BUILT_IN)) {
			return new InternalRegistryImpl(locale);
		}
		return new WSRRRegistryImpl(registryName, locale);
	}

	public String getRegistryName(String proxyGatewayName)
			throws RegistryException {
		return ResolveRegistryName.getRegistryName(proxyGatewayName);
	}

}
