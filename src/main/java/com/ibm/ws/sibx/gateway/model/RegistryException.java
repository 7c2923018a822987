/*
 * A checked exception for registry failures. Because it extends ServletException, it can pass out
 * of servlet methods that already declare that type. Each of its four constructors hands its
 * arguments straight to the matching superclass constructor.
 */
package com.ibm.ws.sibx.gateway.model;

import javax.servlet.ServletException;

public class RegistryException extends ServletException {
	
	public static final String COPYRIGHT = 
		  "\n\nLicensed Materials - Property of Example Vendor\n" +
		  "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
		  "Copyright Example Vendor 2009 All Rights Reserved.\n" +
		  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		  "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; 

	public static final String $sccsid =
		  "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry/src/com/ibm/ws/sibx/gateway/model/RegistryException.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:53 [7/26/11 00:33:20]";

	public RegistryException() {
		super();
	}
	
	/**
	 * Keeps the underlying cause attached, so the original failure stays in the exception chain.
	 */
	public RegistryException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public RegistryException(String message) {
		super(message);
	}	
	
	public RegistryException(Throwable cause) {
		super(cause);
	}
}
