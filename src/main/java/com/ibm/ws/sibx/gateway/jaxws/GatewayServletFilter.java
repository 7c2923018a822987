/*
 * Serves WSDL for a gateway service on GET requests whose query string contains "wsdl", and passes
 * every other request down the filter chain. With no usable wsdl parameter value, it builds a
 * placeholder definition, lets the policy post-processor attach policies to it, reads the real
 * WSDL from the virtual service's first port endpoint, swaps that WSDL's policy elements for the
 * placeholder's, points its SOAP addresses at the request URL, caches the result as a WSDLTree and
 * writes it. With a wsdl parameter value, it looks the id up in the cached trees and writes the
 * matching imported definition or schema. An id can therefore only be answered after the full WSDL
 * has been built at least once, and init must have set the five configuration fields first.
 */
package com.ibm.ws.sibx.gateway.jaxws;

import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.sibx.gateway.GatewayWSDLLocator;
import com.ibm.ws.sibx.gateway.RegistryFactory;
import com.ibm.ws.sibx.gateway.model.Registry;
import com.ibm.ws.sibx.gateway.model.VirtualService;
import com.ibm.ws.webservices.deployment.WSDLPostProcessorPluginMgr;
import com.ibm.ws.wspolicy.attachment.WSDLPostProcessorImpl;
import com.ibm.wsdl.extensions.PopulatedExtensionRegistry;
import com.ibm.wsdl.extensions.soap.SOAPAddressImpl;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLLocator;
import javax.wsdl.xml.WSDLReader;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.namespace.QName;

public class GatewayServletFilter implements Filter {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \nCopyright IBM Corporation 2009, 2010 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	public static final String $sccsid = "@(#) 1.11 SIBXSRVR/ws/code/sibx.gateway.jaxws/src/com/ibm/ws/sibx/gateway/jaxws/GatewayServletFilter.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 10/11/29 03:00:34 [7/26/11 00:32:01]";
    /**
     * Used as the source class in every logp call and as the prefix of the FFDC source ids.
     */
    private final static String CLASS_NAME = GatewayServletFilter.class.getName();
    
	private final static Logger logger = Logger.getLogger(CLASS_NAME);
	
    /**
     * The three namespaces isPolicy accepts; an extensibility element in any of them is treated as
     * a policy element and removed by stripPolicy.
     */
    private static final String POLICY_NAMESPACE_12 = "http://schemas.xmlsoap.org/ws/2004/09/policy";
    private static final String POLICY_NAMESPACE_15 = "http://www.w3.org/ns/ws-policy";
    private static final String POLICY_NAMESPACE_15_2006 = "http://www.w3.org/2006/07/ws-policy";
    
	/**
	 * These five fields stay null until init copies them from the filter's init parameters;
	 * doFilter reads them to name the placeholder WSDL and to find the virtual service.
	 */
	private String moduleName = null;
	private String appName = null;
	private String gatewayServiceNamespace = null;
	private String gatewayServiceName = null;
	private String gatewayPortName = null;
	
	/**
	 * Searched in insertion order by the id branch of doFilter. Being copy-on-write, a loop over
	 * it keeps its snapshot while another request replaces a tree.
	 */
	private List<WSDLTree> trees = new CopyOnWriteArrayList<WSDLTree>();
	/**
	 * Maps a request URL to the tree built for it, so a rebuild for the same URL replaces the old
	 * tree in trees instead of adding a second one.
	 */
	private final Map<String, WSDLTree> treesByURL = new ConcurrentHashMap<String, WSDLTree>();
	
    /**
     * Nothing is released here; cached trees stay referenced by this instance.
     */
    public void destroy() {
	}

	/**
	 * Routes each request to one of three outcomes: pass to the chain, write an already cached
	 * imported document by id, or build and write the full gateway WSDL.
	 */
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
		// We're only interested in WSDL's - a standard GET call with a wsdl parameter needs serving
		HttpServletRequest httpRequest = (HttpServletRequest)servletRequest;
		if (logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, "doFilter", "Called with method[" + httpRequest.getMethod() + "]"); }
		// Requests other than GET, such as the SOAP POSTs themselves, go down the chain untouched.
		if ("GET".equals(httpRequest.getMethod())) {
			// Determine if we need to return the WSDL
			HttpServletResponse httpResponse = (HttpServletResponse) servletResponse;
			
			// The test is a case-sensitive substring match on the raw query string, so "?wsdl",
			// "?wsdl=abc" and "?x=wsdly" all match, while "?WSDL" is passed to the chain. For
			// "?x=wsdly", getParameter("wsdl") returns null and the full WSDL is built.
			if (httpRequest.getQueryString()!=null && httpRequest.getQueryString().contains("wsdl")) {
				// Get the WSDL
				String wsdluuid = httpRequest.getParameter("wsdl");
				if (logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, "doFilter", "Called with WSDL UUID["+wsdluuid+"]"); }
				// An absent or blank id, as in "?wsdl" or "?wsdl=  ", falls through to the full
				// build below.
				if (wsdluuid!=null && wsdluuid.trim().length()>0) {
					// See if have a WSDL document matching this
					for (WSDLTree wt : trees) {
						// A definition is checked before a schema in the same tree; only a
						// non-null result is served.
						Definition def = wt.getImportedDefinition(wsdluuid);
						if (def!=null) {
							// Roll forward the imports
							try {
								// This strips the cached Definition in place, so later requests
								// for the same id get the already stripped object. Requests for
								// the same id take turns, so none writes it while another strips.
								synchronized (def) {
									stripPolicy(def);
									WSDLWriter myWriter = WSDLFactory.newInstance().newWSDLWriter();
									myWriter.writeWSDL(def, servletResponse.getOutputStream());
								}
							} catch(WSDLException e) {
								// A WSDLException is reported to FFDC and rethrown as an
								// IOException, as when the full WSDL is built.
								FFDCFilter.processException(e, CLASS_NAME + ".doFilter", "1:143:1.11", this);
								throw new IOException(e);
							}
							// Stops the search so a later tree with the same id is never written
							// after this one.
							break;
						}
						// Check not the case that a schema matches that?
						Schema s = wt.getImportedSchema(wsdluuid);
						// Reached only when this tree had no definition for the id.
						if (s!=null) {
							try {
								// The declaration names the response's own character encoding, so
								// it matches the bytes that getWriter produces.
								servletResponse.getWriter().println("<?xml version=\"1.0\" encoding=\""+servletResponse.getCharacterEncoding()+"\"?>");
								// The serializer is chosen from the root definition's extension
								// registry by the Types parent and the schema's element QName, and
								// then marshals the schema into the same writer.
								ExtensionSerializer es = wt.getRootDefinition().getExtensionRegistry().querySerializer(Types.class, s.getElementType());
								es.marshall(Types.class, s.getElementType(), s, servletResponse.getWriter(), wt.getRootDefinition(), wt.getRootDefinition().getExtensionRegistry());
								// The break sits inside the try, so a schema that fails to marshal
								// lets the loop go on to the next tree.
								break;
							} catch(WSDLException e) {
								// Unlike a definition that fails to write, a failed schema is only
								// reported, not rethrown.
								FFDCFilter.processException(e, CLASS_NAME + ".doFilter", "1:155:1.11", this);
							}
						}
					}
				} else {
					// The request URL carries no query string, so it can be used as both the cache
					// key and the published address.
					StringBuffer path = httpRequest.getRequestURL();
					if (logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, "doFilter", "Called with PATH[" + path +"]"); }
					if (path.lastIndexOf("/")>0) {
						String serviceName = path.substring(path.lastIndexOf("/")+1);
						if (logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, "doFilter", "Called SERVICE[" + serviceName +"]"); }
						WSDLPostProcessorImpl wpp = new WSDLPostProcessorImpl();
						WSDLPostProcessorPluginMgr mgr = WSDLPostProcessorPluginMgr.getInstance();
						
						try {
								// Step 1, get the policies from the service
								Map m = new HashMap();
						    	// These entries tell the post-processor which application, module
						    	// and service to read policies for.
						    	m.put("APP_NAME_KEY", appName);
						    	m.put("MODULE_NAME_KEY", moduleName);
						    	m.put("SERVICE_NAME_KEY", new QName(gatewayServiceNamespace,gatewayServiceName));
						    	// For a service named "Gateway" these give "Gateway_PortType" and
						    	// "Gateway_Binding" in the configured namespace.
						    	String portTypeName = gatewayServiceName+"_PortType";
						    	String bindingName = gatewayServiceName+"_Binding";
						    	// Create a fake, empty WSDL
								WSDLFactory wf = WSDLFactory.newInstance();
								// This definition is never published; it exists only so the
								// post-processor has a definition, service, port and binding to
								// hang policy elements on.
								Definition d = wf.newDefinition();
								d.addNamespace("tns", gatewayServiceNamespace);
								d.addNamespace("soap",
								        "http://schemas.xmlsoap.org/wsdl/soap/");
								
								// Add a single PortType
								PortType pt = d.createPortType();
								pt.setQName(new QName(gatewayServiceNamespace,portTypeName));
								// Add a single Binding
								Binding b = d.createBinding();
								b.setPortType(pt);
								b.setQName(new QName(gatewayServiceNamespace,bindingName));
								// Add a single Port
								Port p = d.createPort();
								p.setBinding(b);
								p.setName(gatewayPortName);
								// Add a single Service
								Service s = d.createService();
								s.setQName(new QName(gatewayServiceNamespace,gatewayServiceName));
								s.addPort(p);
								
								// Add a very special set of extensibility elements.....
						        SOAPAddress sa = new SOAPAddressImpl();
						        sa.setLocationURI("http://empty");
								p.addExtensibilityElement(sa);
							
								d.addPortType(pt);
								// Marks the port type and binding as defined in this document, not
								// merely referenced.
								pt.setUndefined(false);
								d.addBinding(b);
								b.setUndefined(false);
								d.addService(s);
								
								// Finally - this is an envelope WSDL for policy
								d.setExtensionRegistry(new PopulatedExtensionRegistry());
								mgr.runRegisterExtensions(d.getExtensionRegistry());
						    	
						    	// This should transfer all policies to the fake WSDL
						    	wpp.postProcessWSDL(d, m);
						    	
					        	// Step 2 - Now we need to process the imports
					        	// Use the documentURL to feed back in the service
								Registry registry = RegistryFactory.INSTANCE.getRegistry(Registry.BUILT_IN, Locale.getDefault());
								VirtualService virtualService = registry.getVirtualServiceByProxyGateway(serviceName, moduleName);
								URI endpointURI = null;
								// Takes the URI of the first port that has one; the ports after it
								// are ignored.
								for (Iterator i = virtualService.getPorts().iterator(); i.hasNext(); ) {
									com.ibm.ws.sibx.gateway.model.Port port = (com.ibm.ws.sibx.gateway.model.Port)i.next();
									endpointURI = port.getUri();
									if (endpointURI!=null) {
										break;
									}
								}
								// No port with an endpoint: nothing to serve
								if (endpointURI==null) {
									// Returns without writing a body or calling the chain.
									return;
								}

								// The real WSDL and its imports are read through this locator,
								// starting from the endpoint URI.
								WSDLLocator gatewayLocator = new GatewayWSDLLocator(endpointURI.toString()); 
					    		// Process this with a normal WSDLReader
					    		WSDLReader wsdlReader = WSDLFactory.newInstance().newWSDLReader();
								// Turns off the reader's verbose progress output.
								wsdlReader.setFeature("javax.wsdl.verbose", false);
					    		Definition d2 = wsdlReader.readWSDL(gatewayLocator);   

								// Existing policies are removed first, so after the merge the
								// document carries only the policies the post-processor attached
								// to the placeholder.
								stripPolicy(d2);
								
					        	// This should transfer all policies to the service WSDL
					        	// Now we should add all the extensibility elements from the first - quicker than running the process
								List<ExtensibilityElement> extsD = d.getExtensibilityElements();
								for (ExtensibilityElement ee : extsD) {
									d2.addExtensibilityElement(ee);
								}
					        	
					        	// This is to add in the Service elements and the Port elements
								Collection<Service> services = d2.getServices().values();
								// Every service in the real WSDL receives all of the placeholder
								// service's elements, whatever its name.
								for (Service s2 : services) {
									// Apply the policies which were on the service to ALL published services
									// write() into the document that the service extensibility elements are all created
									List<ExtensibilityElement> exts = s.getExtensibilityElements();
									for (ExtensibilityElement ee : exts) {
										s2.addExtensibilityElement(ee);
									}
									
									// be sure to get list of matching ports and iterate them
									// write() into the document that the port extensibility elements are all created
									for (Port p2 : (Collection<Port>) s2.getPorts().values()) {
										List<ExtensibilityElement> exts2 = p.getExtensibilityElements();
										for (ExtensibilityElement ee : exts2) {
											if (!(ee instanceof SOAPAddress))
												p2.addExtensibilityElement(ee);
										}
									}
								}
								
								// This is to add in the binding elements
								Collection<Binding> bindings = d2.getBindings().values();
								// Every binding receives all the placeholder binding's elements,
								// whatever its name.
								for (Binding b2 : bindings) {
									// Apply the policies which were on the binding to ALL published services
									// write() into the document that the binding extensibility elements are all created
									List<ExtensibilityElement> exts = b.getExtensibilityElements();
									for (ExtensibilityElement ee : exts) {
										b2.addExtensibilityElement(ee);
									}
								}
									
								// Finally re-add the post process plugin manager for any post-processing
								mgr.runRegisterExtensions(d2.getExtensionRegistry());
					    		
								// Should only be one service
								Collection wsdlServices = d2.getServices().values();

								for (Iterator iter = wsdlServices.iterator(); iter
										.hasNext();) {

									Service wsdlService = (Service) iter.next();
									Collection wsdlPorts = wsdlService.getPorts().values();
									for (Iterator iterp = wsdlPorts.iterator(); iterp
											.hasNext();) {
										Port wsdlPort = (Port) iterp.next();
										List eelts = wsdlPort
												.getExtensibilityElements();
										for (Iterator iteree = eelts.iterator(); iteree
												.hasNext();) {
											Object eelt = iteree.next();
											if (eelt instanceof SOAPAddress) {
												((SOAPAddress) eelt).setLocationURI(httpRequest.getRequestURL().toString());

											} else if (eelt instanceof SOAP12Address) {
												((SOAP12Address) eelt).setLocationURI(httpRequest.getRequestURL().toString());
											}
											// nothing to do for others (e.g. JMS
											// addresses here)
										}

									}
								}
								String requestURL = httpRequest.getRequestURL().toString();
								// The tree gets the prefix requestURL + "?wsdl=", the same query
								// form that the id branch above answers.
								WSDLTree wt = new WSDLTree(d2, requestURL+"?wsdl=");
								// The put, remove and add run as one step, so two builds racing
								// for the same URL leave exactly one tree for it in the list.
								synchronized (treesByURL) {
									WSDLTree previous = treesByURL.put(requestURL, wt);
									if (previous!=null) {
										trees.remove(previous);
									}
									trees.add(wt);
								}
								WSDLWriter myWriter = WSDLFactory.newInstance().newWSDLWriter();
								myWriter.writeWSDL(d2, servletResponse.getOutputStream());	
					    	} catch (Exception e) {
								FFDCFilter.processException(e, CLASS_NAME + ".doFilter", "1:288:1.11", this);
					    		throw new IOException(e);
							}
					} else {
						if (logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, "doFilter", "PATH does not contain '/'"); }
						// Only reached when the request URL has no '/' after its first character;
						// no body is written.
						httpResponse.setStatus(HttpServletResponse.SC_BAD_REQUEST);
					}
				}
			} else {
				filterChain.doFilter(servletRequest, servletResponse);
			}
		} else {
			filterChain.doFilter(servletRequest, servletResponse);
		}
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		// Each parameter may be absent, leaving its field null; the log lines read the parameter
		// again rather than the field.
		moduleName = filterConfig.getInitParameter(GatewayMetadataListener.MODULE_NAME);
		if (logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, "init", "moduleName=" + filterConfig.getInitParameter(GatewayMetadataListener.MODULE_NAME)); }
		appName = filterConfig.getInitParameter(GatewayMetadataListener.APP_NAME);
		if (logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, "init", "appName=" + filterConfig.getInitParameter(GatewayMetadataListener.APP_NAME)); }
		gatewayServiceNamespace = filterConfig.getInitParameter(GatewayMetadataListener.GATEWAY_SERVICE_NAMESPACE);
		if (logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, "init", "gatewayServiceNamespace=" + filterConfig.getInitParameter(GatewayMetadataListener.GATEWAY_SERVICE_NAMESPACE)); }
		gatewayServiceName = filterConfig.getInitParameter(GatewayMetadataListener.GATEWAY_SERVICE_NAME);
		if (logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, "init", "gatewayServiceName=" + filterConfig.getInitParameter(GatewayMetadataListener.GATEWAY_SERVICE_NAME)); }
		gatewayPortName = filterConfig.getInitParameter(GatewayMetadataListener.GATEWAY_PORT_NAME);
		if (logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, "init", "gatewayPortName=" + filterConfig.getInitParameter(GatewayMetadataListener.GATEWAY_PORT_NAME)); }
	}

	/**
	 * Remove all policies from the definition and sub elements. If this doesn't 
	 * exist, it's not fatal.
	 */
	static void stripPolicy(Definition d) {
		// Do the definition first
      	List<ExtensibilityElement> els = d.getExtensibilityElements();
      	// Matches are gathered first and removed in a second pass, so the list being iterated is
      	// not changed during iteration. Each later section repeats this two-pass pattern.
      	List<ExtensibilityElement> removalList = new ArrayList();
    	for (ExtensibilityElement ee : els) {
    		if (isPolicy(ee)) {
    			removalList.add(ee);
    		}
    	}
    	for (int i=0; i<removalList.size(); i++) {
    		if (logger.isLoggable(Level.FINE)) { 
    			ExtensibilityElement ee = removalList.get(i);
    			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from DEFINITION"); 
    		}
    		d.removeExtensibilityElement(removalList.get(i));
    	}

    	// Do the Messages next
    	Collection<Message> messages = d.getMessages().values();
    	// Messages are visited through the definition's own message map, along with each message's
    	// parts.
    	for (Message m : messages) {
    		// Message
      	   	els = m.getExtensibilityElements();
          	removalList = new ArrayList();
        	for (ExtensibilityElement ee : els) {
        		if (isPolicy(ee)) {
        			removalList.add(ee);
        		}
        	}
        	for (int i=0; i<removalList.size(); i++) {
        		if (logger.isLoggable(Level.FINE)) { 
        			ExtensibilityElement ee = removalList.get(i);
        			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from MESSAGE"); 
        		}
        		m.removeExtensibilityElement(removalList.get(i));
        	}
        	// Parts
        	Collection<Part> parts = m.getParts().values();
        	for (Part p : parts) {
        	   	els = p.getExtensibilityElements();
              	removalList = new ArrayList();
            	for (ExtensibilityElement ee : els) {
            		if (isPolicy(ee)) {
            			removalList.add(ee);
            		}
            	}
            	for (int i=0; i<removalList.size(); i++) {
            		if (logger.isLoggable(Level.FINE)) { 
            			ExtensibilityElement ee = removalList.get(i);
            			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from PART"); 
            		}
            		p.removeExtensibilityElement(removalList.get(i));
            	}
        	}
    	}
    	
    	// Do the Services next
    	Collection<Service> services = d.getServices().values();
    	// Services and their ports are visited next, each with the same gather-then-remove pass.
    	for (Service s : services) {
    		// Service
      	   	els = s.getExtensibilityElements();
          	removalList = new ArrayList();
        	for (ExtensibilityElement ee : els) {
        		if (isPolicy(ee)) {
        			removalList.add(ee);
        		}
        	}
        	for (int i=0; i<removalList.size(); i++) {
        		if (logger.isLoggable(Level.FINE)) { 
        			ExtensibilityElement ee = removalList.get(i);
        			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from SERVICE"); 
        		}
        		s.removeExtensibilityElement(removalList.get(i));
        	}
        	// Ports
        	Collection<Port> ports = s.getPorts().values();
        	for (Port p : ports) {
        	   	els = p.getExtensibilityElements();
              	removalList = new ArrayList();
            	for (ExtensibilityElement ee : els) {
            		if (isPolicy(ee)) {
            			removalList.add(ee);
            		}
            	}
            	for (int i=0; i<removalList.size(); i++) {
            		if (logger.isLoggable(Level.FINE)) { 
            			ExtensibilityElement ee = removalList.get(i);
            			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from PORT"); 
            		}
            		p.removeExtensibilityElement(removalList.get(i));
            	}
        	}
    	}
    	
    	// Do the Bindings next
    	Collection<Binding> bindings = d.getBindings().values();
    	// Each binding is visited with its operations, their inputs, outputs and faults, and then
    	// the port type the binding refers to.
    	for (Binding b : bindings) {
    		// Binding
      	   	els = b.getExtensibilityElements();
          	removalList = new ArrayList();
        	for (ExtensibilityElement ee : els) {
        		if (isPolicy(ee)) {
        			removalList.add(ee);
        		}
        	}
        	for (int i=0; i<removalList.size(); i++) {
        		if (logger.isLoggable(Level.FINE)) { 
        			ExtensibilityElement ee = removalList.get(i);
        			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from BINDING"); 
        		}
        		b.removeExtensibilityElement(removalList.get(i));
        	}
        	// BindingOperations
        	List bOperations = b.getBindingOperations();
        	removalList = new ArrayList();
        	for(Object opsObject : bOperations) {
        		BindingOperation bOperation = (BindingOperation) opsObject;
        		// From the BindingOperation
        		List<ExtensibilityElement> eeOpss = bOperation.getExtensibilityElements();
        		for (ExtensibilityElement eeOps : eeOpss) {
        		    if (isPolicy(eeOps)) {
        		      removalList.add(eeOps);
        			}
                }
        		for (int i=0; i<removalList.size(); i++) {
            		if (logger.isLoggable(Level.FINE)) { 
            			ExtensibilityElement ee = removalList.get(i);
            			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from BINDING OPERATION"); 
            		}
            		bOperation.removeExtensibilityElement(removalList.get(i));
            	}
        		removalList = new ArrayList();
        	    // From the BindingInput
	        	BindingInput tInput = bOperation.getBindingInput();
	        	List<ExtensibilityElement> eeIns = tInput.getExtensibilityElements(); 
	        	for (ExtensibilityElement eeIn: eeIns) {
	        		if (isPolicy(eeIn)) {
	        			removalList.add(eeIn);
	        		}
	        	}
        		for (int i=0; i<removalList.size(); i++) {
            		if (logger.isLoggable(Level.FINE)) { 
            			ExtensibilityElement ee = removalList.get(i);
            			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from BINDING OPERATION INPUT"); 
            		}
            		tInput.removeExtensibilityElement(removalList.get(i));
            	}
	        	// From the BindingOutput
	        	BindingOutput tOutput = bOperation.getBindingOutput();
	        	removalList = new ArrayList();
	        	// A one-way operation has no output, so there is nothing to strip.
	        	List<ExtensibilityElement> eeOuts = tOutput == null ? new ArrayList<ExtensibilityElement>() : tOutput.getExtensibilityElements();
	        	for (ExtensibilityElement eeOut : eeOuts) {
	        		if (isPolicy(eeOut)) {
	        			removalList.add(eeOut);
	        		}
	        	}
	        	for (int i=0; i<removalList.size(); i++) {
	        		if (logger.isLoggable(Level.FINE)) { 
	        			ExtensibilityElement ee = removalList.get(i);
	        			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from BINDING OPERATION OUTPUT"); 
	        		}
	        		tOutput.removeExtensibilityElement(removalList.get(i));
	        	}
	        	// From the BindingFaults
	        	Map tFaults = bOperation.getBindingFaults();
	        	// Binding faults are keyed by name; each fault gets a fresh removal list.
	        	Set tFaultNames = tFaults.keySet();
	        	for(Object faultName : tFaultNames) {
	        		removalList = new ArrayList();
	        		BindingFault tFault = (BindingFault)tFaults.get(faultName);
	        		List<ExtensibilityElement> eeFaults = tFault.getExtensibilityElements();
		        	for (ExtensibilityElement eeFault : eeFaults) {
		        		if (isPolicy(eeFault)) {
		        			removalList.add(eeFault);
		        		}
		        	}
		        	for (int i=0; i<removalList.size(); i++) {
		        		if (logger.isLoggable(Level.FINE)) { 
		        			ExtensibilityElement ee = removalList.get(i);
		        			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from BINDING OPERATION FAULT"); 
		        		}
		        		tFault.removeExtensibilityElement(removalList.get(i));
		        	}
	        	}
			}
        	// PortType
        	PortType pType = b.getPortType();
        	removalList = new ArrayList();
        	List<ExtensibilityElement> eePTs = pType.getExtensibilityElements();
        	for (ExtensibilityElement eePT : eePTs) {
        		if (isPolicy(eePT)){
        			removalList.add(eePT);
        		}
        	}
            for (int i=0; i<removalList.size(); i++) {
        		if (logger.isLoggable(Level.FINE)) { 
        			ExtensibilityElement ee = removalList.get(i);
        			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from PORT TYPE"); 
        		}
        		pType.removeExtensibilityElement(removalList.get(i));
        	}
        	// Each port type operation is stripped along with its input, output and faults.
        	List pOperations = pType.getOperations();
        	for(Object opsObject : pOperations) {
        		Operation pOperation = (Operation) opsObject;
        		// From the Operation
        		removalList = new ArrayList();
        		List<ExtensibilityElement> eeOpss = pOperation.getExtensibilityElements();
        		for (ExtensibilityElement eeOps : eeOpss) {
        		    if (isPolicy(eeOps)) {
        		      removalList.add(eeOps);
        			}
                }
        		for (int i=0; i<removalList.size(); i++) {
            		if (logger.isLoggable(Level.FINE)) { 
            			ExtensibilityElement ee = removalList.get(i);
            			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from PORT TYPE OPERATION"); 
            		}
            		pOperation.removeExtensibilityElement(removalList.get(i));
            	}
	        	Input tInput = pOperation.getInput();
	        	removalList = new ArrayList();
	        	List<ExtensibilityElement> eeIns = tInput.getExtensibilityElements(); 
	        	for (ExtensibilityElement eeIn: eeIns) {
	        		if (isPolicy(eeIn)) {
	        			removalList.add(eeIn);
	        		}
	        	}
        		for (int i=0; i<removalList.size(); i++) {
            		if (logger.isLoggable(Level.FINE)) { 
            			ExtensibilityElement ee = removalList.get(i);
            			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from PORT TYPE OPERATION INPUT"); 
            		}
            		tInput.removeExtensibilityElement(removalList.get(i));
            	}
	        	Output tOutput = pOperation.getOutput();
	        	removalList = new ArrayList();
	        	// A one-way operation has no output, so there is nothing to strip.
	        	List<ExtensibilityElement> eeOuts = tOutput == null ? new ArrayList<ExtensibilityElement>() : tOutput.getExtensibilityElements();
	        	for (ExtensibilityElement eeOut : eeOuts) {
	        		if (isPolicy(eeOut)) {
	        			removalList.add(eeOut);
	        		}
	        	}
	        	for (int i=0; i<removalList.size(); i++) {
	        		if (logger.isLoggable(Level.FINE)) { 
	        			ExtensibilityElement ee = removalList.get(i);
	        			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from PORT TYPE OPERATION OUTPUT"); 
	        		}
	        		tOutput.removeExtensibilityElement(removalList.get(i));
	        	}
	        	// From the Faults
	        	Map tFaults = pOperation.getFaults();
	        	Set tFaultNames = tFaults.keySet();
	        	for(Object faultName : tFaultNames) {
	        		Fault tFault = (Fault)tFaults.get(faultName);
	        		removalList = new ArrayList();
	        		List<ExtensibilityElement> eeFaults = tFault.getExtensibilityElements();
		        	for (ExtensibilityElement eeFault : eeFaults) {
		        		if (isPolicy(eeFault)) {
		        			removalList.add(eeFault);
		        		}
		        	}
		        	for (int i=0; i<removalList.size(); i++) {
		        		if (logger.isLoggable(Level.FINE)) { 
		        			ExtensibilityElement ee = removalList.get(i);
		        			logger.logp(Level.FINE, CLASS_NAME, "stripPolicy", "Removing ["+ee.getElementType()+"] from PORT TYPE OPERATION FAULT"); 
		        		}
		        		tFault.removeExtensibilityElement(removalList.get(i));
		        	}
	        	}
			}
		}
	}
	
	/**
	 * Tests only the namespace of the element's QName, so any element in one of the three policy
	 * namespaces matches whatever its local name. An element in no namespace has an empty
	 * namespace URI and gives false.
	 */
	static boolean isPolicy(ExtensibilityElement ee) {
		boolean result = false;
		if (ee.getElementType().getNamespaceURI().equals(GatewayServletFilter.POLICY_NAMESPACE_12)) {
			result = true;
		} else if (ee.getElementType().getNamespaceURI().equals(GatewayServletFilter.POLICY_NAMESPACE_15)) {
			result = true;
		} else if (ee.getElementType().getNamespaceURI().equals(GatewayServletFilter.POLICY_NAMESPACE_15_2006)) {
			result = true;
		}
		return result;
	}
}
