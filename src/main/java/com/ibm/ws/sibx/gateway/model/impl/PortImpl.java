package com.ibm.ws.sibx.gateway.model.impl;

import com.ibm.ws.sibx.gateway.model.Port;
import com.ibm.ws.sibx.gateway.model.Property;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This class provides Java API implementation for {@link Port}
 */
public class PortImpl implements Port {

	/** Classifications of the port (Strings) */
	Collection classifications;
	/** Endpoint of the port */
	URI endpoint;
	/** Order of the port among the ports of its service */
	int order;
	/** Properties of the port */
	Collection properties;
	/** URI of the port */
	URI uri;

	/**
	 * Default constructor
	 */
	public PortImpl()
	{
		classifications = new ArrayList<String>();
		properties = new ArrayList<Property>();
	}

	public void addClassification(String classification) {
		classifications.add(classification);
	}

	public Collection getClassifications() {
		return classifications;
	}

	public void removeClassification(String classification) {
		classifications.remove(classification);
	}

	public void setClassifications(Collection classifications) {
		this.classifications = classifications;
	}

	public URI getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(URI endpoint) {
		this.endpoint = endpoint;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void addProperty(Property property) {
		properties.add(property);
	}

	public Collection getProperties() {
		return properties;
	}

	public void removeProperty(Property property) {
		properties.remove(property);
	}

	public void setProperties(Collection properties) {
		this.properties = properties;
	}

	public URI getUri() {
		return uri;
	}

	public void setUri(URI uri) {
		this.uri = uri;
	}

}
