/*
 * A mutable name and value pair of strings that a Port collects through addProperty or
 * setProperties; the interface states no rule on null values or repeated names.
 */
package com.ibm.ws.sibx.gateway.model;

public interface Property {
	  public static final String COPYRIGHT = 
		  "\n\nLicensed Materials - Property of Example Vendor\n" +
		  "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
		  "Copyright Example Vendor 2009 All Rights Reserved.\n" +
		  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		  "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; 

	  public static final String $sccsid =
		  "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry/src/com/ibm/ws/sibx/gateway/model/Property.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:45 [7/26/11 00:33:20]";

	public String getName();
	public void setName(String name);
	public String getValue();
	public void setValue(String value);
}
