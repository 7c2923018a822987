package com.ibm.ws.sibx.gateway.model.impl;

import com.ibm.ws.sibx.gateway.model.Port;
import com.ibm.ws.sibx.gateway.model.VirtualService;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.namespace.QName;

/**
 * This class provides Java API implementation for {@link VirtualService}
 */
public class VirtualServiceImpl implements VirtualService {

	/** Whether the service is enabled; a new service is */
	boolean enabled = true;
	/** Name of the service */
	String name;
	/** Ports of the service */
	Collection<Port> ports;
	/** Port type of the service */
	QName portType;

	/**
	 * Creates a new instance of VirtualServiceImpl with no ports
	 * @param name name of the service
	 * @param portType port type of the service
	 */
	public VirtualServiceImpl(String name, QName portType)
	{
		this.name = name;
		this.portType = portType;
		this.ports = new ArrayList<Port>();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean value) {
		this.enabled = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addPort(Port port) {
		ports.add(port);
	}

	public Collection<Port> getPorts() {
		return ports;
	}

	public void removePort(Port port) {
		ports.remove(port);
	}

	public void setPorts(Collection<Port> ports) {
		this.ports = ports;
	}

	public QName getPortType() {
		return portType;
	}

	public void setPortType(QName portType) {
		this.portType = portType;
	}

}
