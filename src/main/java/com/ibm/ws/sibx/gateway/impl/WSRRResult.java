/*
 * Wraps a registry query result held as a DataGraphType and gives access to the BaseObjects inside
 * it. getRoot and getBaseObjects share bsrMap, which is built from the graph on whichever of them
 * is called first and reused after that. getRootBsrUri reads the root URI straight from the graph.
 * A static helper finds an object by URI in any collection.
 */
package com.ibm.ws.sibx.gateway.impl;

import com.ibm.ws.sibx.wsrr.util.BaseObjectUtils;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.BaseObject;
import com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc.types.DataGraphType;

import java.util.Collection;
import java.util.Map;

public class WSRRResult {

	public static final String COPYRIGHT =
		"\n" +
		"\nLicensed Materials - Property of Example Vendor" +
		"\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 " +
		"\nCopyright Example Vendor 2009 All Rights Reserved." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
		"\nrestricted by GSA ADP Schedule Contract with Example Vendor." +
		"\n\n";

	public static final String $sccsid = "@(#) 1.3 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/impl/WSRRResult.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:01 [7/26/11 00:33:21]";
	
	public DataGraphType dgt;
	/**
	 * Null until the first getRoot or getBaseObjects call. Because the field is public, a map
	 * assigned from outside is used as it is and never rebuilt.
	 */
	public Map<String, BaseObject> bsrMap;

	public WSRRResult(DataGraphType dgt){
		this.dgt = dgt;
	}
	
	public String getRootBsrUri(){
		return dgt.getWSRR().getRoot();
	}
	
	
	public BaseObject getRoot(){
		if (bsrMap == null){
			bsrMap =BaseObjectUtils.buildHashMap(dgt);
		}
		// Returns null when the root URI has no entry in the map.
		return bsrMap.get(getRootBsrUri());
		
	}
	
	public Collection<BaseObject> getBaseObjects(){
		if (bsrMap == null){
			bsrMap =BaseObjectUtils.buildHashMap(dgt);
		}
		return bsrMap.values();
	}
	
	/**
	 * Linear scan that returns the first element whose URI equals bsrUri, or null for an empty
	 * collection or no match. Each element's URI must be non-null, since equals is called on it.
	 */
	public static BaseObject getBaseObjectFromArray(Collection<BaseObject> baseObjects, String bsrUri) {	
		for (BaseObject baseObject : baseObjects) {
			if (baseObject.getBsrURI().equals(bsrUri))
				return baseObject;
		}
	
		return null;
	}

}
