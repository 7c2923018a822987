/*
 * Gathers the URI constants of the gateway scheme ontology: the namespace itself, the class URIs
 * in the nested Classes interface and the property URIs in the nested Properties interface. Each
 * term is given twice, as a java.net.URI and as a CUri, both built from the same literal when the
 * interface is initialised. Class local names are capitalised and property local names are
 * lowercase, and several names occur in both groups, so fields must be qualified by their nested
 * interface. Every full URI is written out literally instead of being built from the namespace
 * constant, so changing the namespace means editing every literal.
 */
package com.ibm.ws.sibx.gateway.internal.model;

import com.webify.wsf.support.uri.CUri;

import java.net.URI;

public interface SchemeOntology {
	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \nCopyright Example Corporation 2009 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	public final static String $sccsid = "@(#) 1.5 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/internal/model/SchemeOntology.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:13 [7/26/11 00:33:21]";

	/**
	 * The URI for the ontology's namespace
	 */
	public final static URI ONTOLOGY_NS_URI = URI
			.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#");

	/**
	 * The namespace ends with '#', so a local name appends directly; for example namespace plus
	 * "enabled" gives the exact string of Properties.ENABLED_URI.
	 */
	public final static CUri ONTOLOGY_NS_CURI = CUri
			.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#");

	/**
	 * constants for classes defined in this namespace
	 */
	public static interface Classes {
		public final static URI PORT_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#Port");
		public final static CUri PORT_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#Port");

		/**
		 * The class Property ends in "#Property", while Properties.PROPERTY_URI ends in
		 * "#property"; the two differ only in letter case.
		 */
		public final static URI PROPERTY_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#Property");
		public final static CUri PROPERTY_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#Property");

		/**
		 * Differs from Properties.PROXY_GATEWAY_URI only by the capital P of its local name.
		 */
		public final static URI PROXY_GATEWAY_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#ProxyGateway");
		public final static CUri PROXY_GATEWAY_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#ProxyGateway");

		public final static URI PROXY_GROUP_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#ProxyGroup");
		public final static CUri PROXY_GROUP_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#ProxyGroup");

		public final static URI VIRTUAL_SERVICE_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#VirtualService");
		public final static CUri VIRTUAL_SERVICE_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#VirtualService");
	}

	/**
	 * property constants
	 */
	public static interface Properties {
		public final static URI CLASSIFICATION_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#classification");
		public final static CUri CLASSIFICATION_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#classification");

		public final static URI DELETE_PROXY_GROUP_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#deleteProxyGroup");
		public final static CUri DELETE_PROXY_GROUP_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#deleteProxyGroup");

		/**
		 * Same literal as the annotations on IVirtualService.isEnabled and setEnabled.
		 */
		public final static URI ENABLED_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#enabled");
		public final static CUri ENABLED_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#enabled");

		public final static URI ENDPOINT_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#endpoint");
		public final static CUri ENDPOINT_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#endpoint");

		public final static URI ENDPOINTS_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#endpoints");
		public final static CUri ENDPOINTS_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#endpoints");

		/**
		 * Same literal as the annotations on IVirtualService.getName and setName.
		 */
		public final static URI NAME_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#name");
		public final static CUri NAME_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#name");

		public final static URI ORDER_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#order");
		public final static CUri ORDER_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#order");

		/**
		 * Names the multi-valued property behind IVirtualService's port accessors, whereas
		 * Classes.PORT_URI names the type of its values.
		 */
		public final static URI PORT_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#port");
		public final static CUri PORT_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#port");
		
		/**
		 * Same literal as IVirtualService's portType accessors; it is a separate property from
		 * port.
		 */
		public final static URI PORT_TYPE_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#portType");
		public final static CUri PORT_TYPE_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#portType");

		public final static URI PROPERTY_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#property");
		public final static CUri PROPERTY_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#property");

		public final static URI PROXY_GATEWAY_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#proxyGateway");
		public final static CUri PROXY_GATEWAY_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#proxyGateway");

		/**
		 * Same literal as the annotations on IVirtualService.getProxyGroupName and
		 * setProxyGroupName.
		 */
		public final static URI PROXY_GROUP_NAME_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#proxyGroupName");
		public final static CUri PROXY_GROUP_NAME_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#proxyGroupName");

		public final static URI REGISTRY_NAME_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#registryName");
		public final static CUri REGISTRY_NAME_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#registryName");

		/**
		 * The field name follows the NAME_URI pattern for a property whose local name is "uri".
		 */
		public final static URI URI_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#uri");
		public final static CUri URI_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#uri");

		public final static URI VALUE_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#value");
		public final static CUri VALUE_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#value");

		/**
		 * Lowercase property counterpart of Classes.VIRTUAL_SERVICE_URI.
		 */
		public final static URI VIRTUAL_SERVICE_URI = URI
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#virtualService");
		public final static CUri VIRTUAL_SERVICE_CURI = CUri
				.create("http://www.ibm.com/xmlns/prod/sibx/gateway/1.0.0/scheme#virtualService");
	}
}
