/*
 * Describes an addressable port as a contract only: a URI of its own, an endpoint URI, an integer
 * order, and two editable collections, classifications and Property objects. Each collection can
 * be grown or shrunk one element at a time or replaced whole. VirtualService holds its ports
 * through addPort and setPorts.
 */
package com.ibm.ws.sibx.gateway.model;

import java.net.URI;
import java.util.Collection;

public interface Port {
	  public static final String COPYRIGHT = 
		  "\n\nLicensed Materials - Property of Example Vendor\n" +
		  "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
		  "Copyright Example Vendor 2009 All Rights Reserved.\n" +
		  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		  "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; 

	  public static final String $sccsid =
		  "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry/src/com/ibm/ws/sibx/gateway/model/Port.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:43 [7/26/11 00:33:20]";

	public void addClassification(String classification);
	/**
	 * Raw Collection, so the compiler does not check that elements are strings, and callers must
	 * cast each element they read.
	 */
	public Collection getClassifications();
	public void removeClassification(String classification);
	public void setClassifications(Collection classifications);
	public URI getEndpoint();
	public void setEndpoint(URI endpoint);
	public int getOrder();
	public void setOrder(int order);
	public void addProperty(Property property);
	public Collection getProperties();
	public void removeProperty(Property property);
	public void setProperties(Collection properties);
	public URI getUri();
	public void setUri(URI uri);
}
