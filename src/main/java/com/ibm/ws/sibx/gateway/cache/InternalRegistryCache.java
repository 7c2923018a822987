package com.ibm.ws.sibx.gateway.cache;

import com.ibm.ws.sibx.common.SystemLog;
import com.ibm.ws.sibx.gateway.model.VirtualService;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Internal cache for transient Registry artifacts
 * 
 */
public class InternalRegistryCache {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \nCopyright Acme Corporation 2010 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	public static final String $sccsid = "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry/src/com/ibm/ws/sibx/gateway/cache/InternalRegistryCache.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 10/05/24 08:17:01 [7/26/11 00:31:24]";

	private static final String CLASS_NAME = InternalRegistryCache.class.getName();
	private static final SystemLog logger = SystemLog.getLogger(CLASS_NAME);

	/**
	 * Cache of VirtualService objects. Internal cache.
	 */
	public static final String VS_CACHE = "VIRTUAL_SERVICE_CACHE";

	/**
	 * Cache of VirtualService objects by ProxyGateway name Internal cache.
	 */
	public static final String VS_BY_PROXY_GATEWAY_CACHE = "VIRTUAL_SERVICE_BY_PROXY_GATEWAY_CACHE";

	/**
	 * Cache of VirtualService objects by ProxyGroup name Internal cache.
	 */
	public static final String VS_BY_PROXY_GROUP_CACHE = "VIRTUAL_SERVICE_BY_PROXY_GROUP_CACHE";

	/**
	 * Concurrent maps let several threads look up and store entries without outside locking.
	 */
	private ConcurrentHashMap<String, VirtualService> virtualServiceCache = new ConcurrentHashMap<String, VirtualService>();
	private ConcurrentHashMap<String, VirtualService> virtualServiceByProxyGatewayCache = new ConcurrentHashMap<String, VirtualService>();
	private ConcurrentHashMap<String, Collection<VirtualService>> virtualServiceByProxyGroupCache = new ConcurrentHashMap<String, Collection<VirtualService>>();

    /**
     * clears all caches
     */
	public void clearAll() {
		// Each map is cleared separately, so a concurrent reader may find one map empty while
		// another still holds entries.
		virtualServiceCache.clear();
		virtualServiceByProxyGatewayCache.clear();
		virtualServiceByProxyGroupCache.clear();

		if (logger.isDebugEnabled()) {
			logger.debug("Clearing all cached VirtualServices");
		}
	}

	/**
	 * Get object from the named cache
	 */
	public Object get(String cacheName, String virtualServiceName, String gatewayName, String groupName) {

		Object ret = null;

		String key = getKeyName(virtualServiceName, gatewayName, groupName);

		/*
		 * Lookup VirtualService cache
		 */
		if (VS_CACHE.equals(cacheName)) {

			// An unknown cacheName or an absent key leaves ret null.
			ret = virtualServiceCache.get(key);
		} else if (VS_BY_PROXY_GATEWAY_CACHE.equals(cacheName)) {

			ret = virtualServiceByProxyGatewayCache.get(key);
		} else if (VS_BY_PROXY_GROUP_CACHE.equals(cacheName)) {

			ret = virtualServiceByProxyGroupCache.get(key);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Returning cached VirtualService " + key + " from cache " + cacheName);
		}

		return ret;
	}

	/**
	 * Put object in internal cache
	 * 
	 */
	public void put(String cacheName, String virtualServiceName, String gatewayName, String groupName, Object virtualService) {

		String key = getKeyName(virtualServiceName, gatewayName, groupName);

		/*
		 * Store in the named VirtualService cache
		 */
		if (VS_CACHE.equals(cacheName)) {

			// ConcurrentHashMap rejects null values, so a null virtualService throws
			// NullPointerException here.
			virtualServiceCache.put(key, (VirtualService) virtualService);
		} else if (VS_BY_PROXY_GATEWAY_CACHE.equals(cacheName)) {

			virtualServiceByProxyGatewayCache.put(key, (VirtualService) virtualService);
		} else if (VS_BY_PROXY_GROUP_CACHE.equals(cacheName)) {

			// This cast to Collection is unchecked, so a value of another type surfaces only when
			// a caller reads it, while the VirtualService casts above throw ClassCastException at
			// once.
			virtualServiceByProxyGroupCache.put(key, (Collection<VirtualService>) virtualService);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("VirtualService " + key + " added to cache " + cacheName);
		}
	}

	/**
	 * Each name is appended with its length in front and a '/' after, and a null name gives the
	 * '/' alone, so ("VS1", "GW1", null) gives "3:VS1/3:GW1//" and no two triples of names give
	 * the same key. A lookup hits only when get and put receive the same three names.
	 */
	private String getKeyName(String virtualServiceName, String gatewayName, String groupName) {
		
		
		/*
		 * Build the key by concatenating whichever
		 * of the given names are not null, each with
		 * its length, and a separator after each place
		 */
		StringBuffer keyBuffer = new StringBuffer();
		
		if ( virtualServiceName != null)
			keyBuffer.append(virtualServiceName.length()).append(':').append(virtualServiceName);
		keyBuffer.append('/');
		if ( gatewayName != null)
			keyBuffer.append(gatewayName.length()).append(':').append(gatewayName);
		keyBuffer.append('/');
		if ( groupName != null)
			keyBuffer.append(groupName.length()).append(':').append(groupName);
		keyBuffer.append('/');
		
		
		return keyBuffer.toString();
	}

	

}
