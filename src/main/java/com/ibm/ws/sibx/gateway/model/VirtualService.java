/*
 * A named service with an enabled flag, a port type given as a QName, and a typed collection of
 * Port objects that can be edited singly or replaced whole. Registry stores these per proxy group
 * name.
 */
package com.ibm.ws.sibx.gateway.model;

import java.util.Collection;

import javax.xml.namespace.QName;

public interface VirtualService {
	  public static final String COPYRIGHT = 
		  "\n\nLicensed Materials - Property of Example Vendor\n" +
		  "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
		  "Copyright Example Vendor 2009 All Rights Reserved.\n" +
		  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		  "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; 

	  public static final String $sccsid =
		  "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry/src/com/ibm/ws/sibx/gateway/model/VirtualService.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:55 [7/26/11 00:33:20]";

	/**
	 * Boolean property, so the getter uses the is prefix instead of get.
	 */
	public boolean isEnabled();
	public void setEnabled(boolean value);
	public String getName();
	public void setName(String name);
	public void addPort(Port port);
	public Collection<Port> getPorts();
	public void removePort(Port port);
	public void setPorts(Collection<Port> ports);
	public QName getPortType();
	public void setPortType(QName portType);

	
}
