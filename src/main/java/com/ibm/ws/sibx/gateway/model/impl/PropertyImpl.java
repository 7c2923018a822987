package com.ibm.ws.sibx.gateway.model.impl;

import com.ibm.ws.sibx.gateway.model.Property;

/**
 * This class provides implementation of the {@link Property} 
 * 
 */
public class PropertyImpl implements Property {
	
	public static final String $sccsid = "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/model/impl/PropertyImpl.java, WESB.medflow.engine, WBI70.SIBXSRVR, of0950.12 09/11/17 04:14:23 [12/19/09 01:34:56]";

	/** Property Name*/
	private String name;
	/** Property value*/
	private String value;
	
	/**
	 * creates a new instance of {@link PropertyImpl}
	 * @param name name of the property
	 * @param value value of the property
	 */
	public PropertyImpl(String name, String value){
		// Both values are kept as given, nulls included; the setters can replace either later, so
		// nothing is fixed at construction.
		this.name = name;
		this.value = value;
	}
	
	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
}
