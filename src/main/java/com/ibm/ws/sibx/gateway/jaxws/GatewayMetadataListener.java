package com.ibm.ws.sibx.gateway.jaxws;

import com.ibm.wbiserver.util.WPS;
import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.runtime.deploy.DeployedApplication;
import com.ibm.ws.runtime.deploy.DeployedModule;
import com.ibm.ws.runtime.metadata.MetaData;
import com.ibm.ws.runtime.metadata.MetaDataEvent;
import com.ibm.ws.runtime.metadata.MetaDataListener;
import com.ibm.ws.webcontainer.servlet.ServletMapping;
import com.ibm.ws.websvcs.component.WASAxis2ComponentImpl;
import com.ibm.ws.websvcs.metadata.MetaDataHolder;
import com.ibm.ws.websvcs.metadata.ServerModuleMetaData;
import com.ibm.ws.websvcs.utils.Axis2Utils;
import com.ibm.wsspi.runtime.service.WsServiceRegistry;
import com.ibm.wsspi.sca.container.Container;
import com.ibm.wsspi.sca.scdl.Export;
import com.ibm.wsspi.sca.scdl.ExportBinding;
import com.ibm.wsspi.sca.scdl.Module;
import com.ibm.wsspi.sca.scdl.jaxws.JaxWsExportBinding;
import com.ibm.wsspi.webcontainer.collaborator.WebAppCollaboratorConfig;
import com.ibm.wsspi.webcontainer.collaborator.WebAppInitializationCollaborator;
import com.ibm.wsspi.webcontainer.filter.IFilterConfig;
import com.ibm.wsspi.webcontainer.servlet.IServletConfig;
import com.ibm.wsspi.webcontainer.servlet.IServletContext;
import com.ibm.wsspi.webcontainer.webapp.WebAppConfig;
import com.ibm.wsspi.websvcs.WASAxis2Service;
import com.ibm.wsspi.wswebcontainer.metadata.WebModuleMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.Parameter;
import org.apache.axis2.engine.AxisConfiguration;
import org.apache.axis2.engine.Phase;
import org.eclipse.emf.ecore.xml.type.internal.QName;

/**
 * Registered as a metadata listener; all its work happens in metaDataCreated, and a module with no
 * gateway export gets no setup at all.
 */
public class GatewayMetadataListener implements MetaDataListener {

	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Acme\n"
			+ "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n"
			+ "Copyright Acme 2009 All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Acme.\n\n";
	public static final String $sccsid = "@(#) 1.11 SIBXSRVR/ws/code/sibx.gateway.jaxws/src/com/ibm/ws/sibx/gateway/jaxws/GatewayMetadataListener.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 11/01/26 09:17:00 [7/26/11 00:32:01]";

	private final static String CLASS_NAME = GatewayMetadataListener.class.getName();
	private final static Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * Init parameter names that GatewayCollaborator sets on every gateway filter it creates.
	 */
	public static final String MODULE_NAME = "moduleName";
	public static final String APP_NAME = "appName";
	public static final String GATEWAY_SERVICE_NAMESPACE = "gatewayServiceNamespace";
	public static final String GATEWAY_SERVICE_NAME = "gatewayServiceName";
	public static final String GATEWAY_PORT_NAME = "gatewayPortName";

    /**
     * An export interface counts as a gateway only when its type URI equals this value and its
     * type name equals GATEWAY_INTERFACE_NAME.
     */
    private final static String GATEWAY_INTERFACE_URI  = "wsdl:http://www.ibm.com/websphere/sibx/ServiceGateway";
    private final static String GATEWAY_INTERFACE_NAME = "interface.ServiceGateway";

	public GatewayMetadataListener() {

	}

	/**
	 * Runs the whole gateway setup in order: collect the gateway exports, rewrite URL patterns,
	 * register the web app collaborator, then add the Axis2 dispatcher.
	 */
	public void metaDataCreated(MetaDataEvent mde) throws RuntimeWarning, RuntimeError {

		// When this check is false the event is ignored and nothing is set up.
		if (WPS.isEnabledCORE()) {
			MetaData metaData = mde.getMetaData();

			boolean isDebugEnabled = logger.isLoggable(Level.FINE);
			if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME,"metaDataCreated", "Processing a mde event: " + mde.getClass() + " metaData=" + metaData.getClass().getName());}

			// Only web module metadata is handled; any other kind of metadata passes through with
			// no effect.
			if (metaData instanceof WebModuleMetaData) {
				if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME,"metaDataCreated", "Processing a WebModuleMetaData event: " + metaData.getName());}
				
				// Module-wide flag, set as soon as any one export matches; it alone decides
				// whether the setup after the try block runs.
				boolean     isjaxwsServiceGateway = false;
				// The cast assumes a web module event always carries a DeployedModule as its
				// deployed object.
				DeployedModule dm = (DeployedModule)mde.getDeployedObject();
				DeployedApplication da = dm.getDeployedApplication();

				// Use the application's class loader as the context class loader while reading the SCA module
				ClassLoader applicationClassLoader = da.getClassLoader();
				// Saved so the finally block can put the thread's own context class loader back.
				ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();

				String moduleName = null;
				String appName = null;
				
				// Map key = "<service name>.<port name>" value = ExportInfo object
				Map<String, ExportInfo> exportData = new HashMap<String, ExportInfo>();				

				try {
					// The module is read with the application's loader as context; the finally
					// block undoes this even when reading throws.
					Thread.currentThread().setContextClassLoader(applicationClassLoader);

					Container c = Container.INSTANCE;
					// A null module means the application is not an SCA module, so no exports are
					// collected and the flag stays false.
					Module module = c.getModule();
					if (module != null) {
						// is an SCA module
						moduleName = module.getName();
						appName = da.getName();
						if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME,"metaDataCreated", "Is an SCA module: " + moduleName);}

						List<Export> exports = module.getExports();
						for (Export export : exports) {
							if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME,"metaDataCreated", "Processing Export: " + export);}

							ExportBinding eb = export.getBinding();
							// Exports with any other binding type are skipped, even when they
							// declare the gateway interface.
							if (eb instanceof JaxWsExportBinding) {
								if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME,"metaDataCreated", "Export has a JAX-WS Binding");}

								// This is the serviceName
								QName qname = (QName)((JaxWsExportBinding)eb).getService();
								// The service keeps both namespace and local name; only the local
								// part of the port is kept.
								String serviceNamespace = qname.getNamespaceURI();
								String serviceName = qname.getLocalPart();

								// This is the portName
								qname = (QName)((JaxWsExportBinding)eb).getPort();
								String portName = qname.getLocalPart();

								// Per-export flag, separate from the module-wide one, so that only
								// matching exports go into the map.
								boolean exportIsSG = false;
								
								// Now try to work out if it is a ServiceGateway interface
								List<com.ibm.wsspi.sca.scdl.Interface> interfaces = export.getInterfaceSet().getInterfaces();
								// One matching interface is enough; all interfaces are still
								// checked, and each match only sets the flags to true again.
								for (com.ibm.wsspi.sca.scdl.Interface iface : interfaces) {
									if (GATEWAY_INTERFACE_URI.equals(iface.getInterfaceType().getURI()) && GATEWAY_INTERFACE_NAME.equals(iface.getInterfaceType().getName())) {
										// Yes It IS a Service Gateway
										isjaxwsServiceGateway = true;
										exportIsSG = true;
										if (isDebugEnabled) {
											logger.logp(Level.FINE, CLASS_NAME,"metaDataCreated", "Export is a Service Gateway:" + export.getName());
										}
									}
								}
								
								// The key joins service and port, e.g. service "GatewaySvc" and
								// port "GatewayPort" give "GatewaySvc.GatewayPort"; a later export
								// with the same key replaces the earlier one.
								if (exportIsSG) {
									// This is a Service Gateway export binding so save to exports array
									exportData.put(serviceName + "." + portName, new ExportInfo(export.getName(), serviceNamespace, serviceName, portName, moduleName));									
								}
							}
						}
					} else {
						// is not an SCA module
						if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME,"metaDataCreated", "Is not an SCA module");}
					}
				} catch (Throwable e) {
					// Any Throwable, errors included, is reported and swallowed; exports already
					// collected and the flag stay, so setup can still run on a partial map.
					FFDCFilter.processException(e, CLASS_NAME + ".start", "1:304:1.11",this);
				} finally {
					Thread.currentThread().setContextClassLoader(currentClassLoader);
				}
				
				// Mapping and URL pattern changes happen now, during metadata creation, while the
				// filters are added only later when the collaborator's started callback runs.
				if (isjaxwsServiceGateway) {
					if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME,"metaDataCreated", "Module is a Service Gateway");}

					setupWASGatewayLogic(mde, exportData);
					
					WebModuleMetaData wmmdmetaData = (WebModuleMetaData) metaData;

					// The collaborator gets the same map object, so it sees the URL patterns that
					// setupWASGatewayLogic has just stored.
					wmmdmetaData.addWebAppCollaborator(new GatewayCollaborator(appName, moduleName, exportData));
					addHandler(mde);
				} else {
					if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME,"metaDataCreated", "Module is NOT a Service Gateway");}				
				}
			}
		}
	}
	
	/**
	 * Looks up the Axis2 configuration of this module and adds a ServiceGatewayDispatcher to its
	 * inbound flow.
	 */
	private void addHandler(MetaDataEvent mde) {
		boolean isDebugEnabled = logger.isLoggable(Level.FINE);
		
		try {
			WASAxis2ComponentImpl svc = (WASAxis2ComponentImpl)WsServiceRegistry.getService(this, WASAxis2Service.class);
			if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "addHandler", "svc=" + svc);}
			ServerModuleMetaData smmd = ((MetaDataHolder)svc.getModuleMetaData(mde)).getServerModuleMetaData();
			if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "addHandler", "smmd=" + smmd);}
			ConfigurationContext configContext = smmd.getConfigurationContext();
			if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "addHandler", "configContext=" + configContext);}
			AxisConfiguration axisCfg = configContext.getAxisConfiguration();
			if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "addHandler", "axisCfg=" + axisCfg);}

		    // Walks every inbound phase rather than stopping at the first, so each phase named
		    // "Transport" gets its own dispatcher instance.
		    for (Iterator phases = axisCfg.getInFlowPhases().iterator(); phases.hasNext();) {
		    	Phase phase = (Phase)phases.next();
				if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "addHandler", "Phase=" + phase.getPhaseName());}
				
				// Register the dispatcher in the Transport phase.
				if (phase.getPhaseName().equals("Transport")) {
					if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "addHandler", "Adding handler.....");}
					phase.addHandler(new ServiceGatewayDispatcher());
				}
				
		    }
		} catch (Exception e) {
			if (isDebugEnabled) {e.printStackTrace();}
		}
	}

	/*
	 * Sets the urlPattern of each Service Gateway export and changes the mapping to end in "/*".
	 * The method first takes the urlPattern from the export's servlet mapping. If there is none,
	 * it uses the urlPattern Axis2 holds for the service.
	 */
	private void setupWASGatewayLogic(MetaDataEvent mde, Map<String, ExportInfo> exportData) {
		boolean isDebugEnabled = logger.isLoggable(Level.FINE);
		try {
			WASAxis2ComponentImpl svc = (WASAxis2ComponentImpl)WsServiceRegistry.getService(this, WASAxis2Service.class);

			ServerModuleMetaData smmd = ((MetaDataHolder)svc.getModuleMetaData(mde)).getServerModuleMetaData();
			if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "setupWASGatewayLogic", "smmd=" + smmd);}
			ConfigurationContext configContext = smmd.getConfigurationContext();
			AxisConfiguration axisCfg = configContext.getAxisConfiguration();

			// Set the BYPASS_ENDPOINT_LISTENER_MBEAN parameter on the Axis2 configuration
			Parameter param = new Parameter("com.ibm.ws.websvcs.BYPASS_ENDPOINT_LISTENER_MBEAN", new Boolean(true));   
			// Added once to the whole Axis2 configuration before the service loop, whether or not
			// any service later matches an export.
			axisCfg.addParameter(param);

		    // Visits every service in the module's Axis2 configuration; each key is looked up
		    // again to get the AxisService.
		    for (Iterator serviceKeys = axisCfg.getServices().keySet().iterator(); serviceKeys.hasNext();) {
				AxisService axisService = axisCfg.getService((String)serviceKeys.next());
				String urlPattern = null;
				String newUrlPattern = null;

				if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "setupWASGatewayLogic", "axisService=" + axisService);}
				
				// Matches only when the Axis2 service name equals the "serviceName.portName" key
				// built in metaDataCreated; other services are left unchanged.
				ExportInfo export = exportData.get(axisService.getName());
				
				if ( export != null) {
					// An export has been found so do something :)

					WebModuleMetaData wmmdmetaData = (WebModuleMetaData) mde.getMetaData();
					// The servlet is chosen by the suffix match in findServletConfig, so it
					// depends on the export's name, not on its service or port.
					IServletConfig servletConfig = findServletConfig(export, wmmdmetaData.getConfiguration() );

					if ( (servletConfig != null) && (servletConfig.getMappings() != null) && ( servletConfig.getMappings().get(0) != null) ) {
						ServletMapping sm = (ServletMapping)servletConfig.getMappings().get(0);
						urlPattern = sm.getUrlPattern();
						if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "setupWASGatewayLogic", "Found URL pattern from servletMapping=" + urlPattern);}
						if (!urlPattern.endsWith("/*")) {
							newUrlPattern = urlPattern + "/*";
							sm.setUrlPattern(newUrlPattern);							
						} else {
							newUrlPattern = urlPattern;							
						}
					}
					
					// Fallback when no servlet or mapping was found: the pattern is read from
					// Axis2, and only the Axis2 side gets the widened value.
					if (urlPattern == null) {
						urlPattern = Axis2Utils.getURLPattern(axisService);
						if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "setupWASGatewayLogic", "axisService.getName()=" + axisService.getName());}

						if (!urlPattern.endsWith("/*")) {
							newUrlPattern = urlPattern + "/*";
						} else {
							newUrlPattern = urlPattern;
						}
					}

					if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "setupWASGatewayLogic", "Found Export and setting URLPattern to '" + urlPattern + "'");}
					export.setUrlPattern(urlPattern);

					// Now change the urlPattern to be able to be accessed directly
					if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "setupWASGatewayLogic", "urlPattern=" + urlPattern + " changing the url to newUrlPattern=" + newUrlPattern );}
					Axis2Utils.setURLPattern(axisService, newUrlPattern);

				} else {
					// no export found for axis service so do nothing					
					if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "setupWASGatewayLogic", "No Export found, this suggests it is not a ServiceGateway export so do nothing");}
				}
		    }
		} catch (Exception e) {
			// Any exception ends the loop, so services not yet visited keep their old patterns;
			// the error goes to FFDC and is not rethrown.
			if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "setupWASGatewayLogic", "e=" + e.getMessage() );}
			FFDCFilter.processException(e, CLASS_NAME + ".setupWASGatewayLogic", "1:485:1.11",this);
		}
	}
	
	/**
	 * Returns the first servlet, in the configuration's iteration order, whose name ends with the
	 * export name, e.g. "ModuleX_GatewayExport" for export "GatewayExport"; returns null if none
	 * does.
	 */
	private IServletConfig findServletConfig(ExportInfo export, WebAppConfig config) {
		boolean isDebugEnabled = logger.isLoggable(Level.FINE);
		
		Iterator servletConfigs = config.getServletInfos();
		
		if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "findServletConfig", "config=" + config + " servletConfigs=" + servletConfigs + " servletConfigs.hasNext()=" + servletConfigs.hasNext() );}
		
		while (servletConfigs.hasNext() ) {
			IServletConfig isc = (IServletConfig)servletConfigs.next();
			String servletName = isc.getServletName();
			
			if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "findServletConfig", "Examining servlet: " + servletName + " against ExportName of: " + export.getName());}		
			// A suffix match, not equality, so servlet names with a prefix in front of the export
			// name are found as well.
			if (servletName.endsWith(export.getName())) {
				if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "findServletConfig", "Found servletConfig so returning");}		
				return isc;
			}
		}
		
		return null;

	}

	/**
	 * Nothing is undone here; the collaborator, dispatcher and changed patterns added on creation
	 * are not removed by this listener.
	 */
	public void metaDataDestroyed(MetaDataEvent event) {
	}

	/**
	 * Holds one gateway export's identity; urlPattern stays null until setupWASGatewayLogic sets
	 * it.
	 */
	private class ExportInfo {
		private String namespace;
		private String serviceName;
		private String portName;
		private String module;
		/**
		 * Pattern from before widening, as found in the servlet mapping or in Axis2.
		 */
		private String urlPattern;
		private String name;

		public ExportInfo(String name, String namespace, String serviceName, String portName, String module) {
			// Logged at finest level, so each export's details show only under the most detailed
			// tracing.
			logger.finest("ExportInfo created within name=" + name + " namespace=" + namespace + " serviceName=" + serviceName + " portName=" + portName + " module=" + module);
			this.name = name;
			this.namespace = namespace;
			this.serviceName = serviceName;
			this.portName = portName;
			this.module = module;
		}
		public String getNamespace() {
			return namespace;			
		}
		public String getServiceName() {
			return serviceName;			
		}
		public String getPortName() {
			return portName;			
		}
		public String getUrlPattern() {
			return urlPattern;			
		}
		public String getName() {
			return name;			
		}
		public String getModule() {
			return module;			
		}
		public void setUrlPattern(String urlPattern) {
			this.urlPattern = urlPattern;			
		}
	}
	
	

	/**
	 * Web app lifecycle hook that adds a gateway filter to each export's servlet once the
	 * application has started.
	 */
	private static class GatewayCollaborator implements WebAppInitializationCollaborator {
		private String appName;
		private String moduleName;
		/**
		 * The constructor replaces this empty map with the listener's map; both then share the one
		 * instance.
		 */
		Map<String, ExportInfo> exports = new HashMap<String, ExportInfo>();

		private final static String CLASS_NAME = GatewayCollaborator.class.getName();
		private final static Logger logger = Logger.getLogger(CLASS_NAME);

		/**
		 * Used as both the creation ID and the name of every gateway filter, so all of them share
		 * it.
		 */
		private final static String ID                        = "serviceGatewayFilter";
		private final static String FILTER_CLASS              = "com.ibm.ws.sibx.gateway.jaxws.GatewayServletFilter";

		/**
		 * 
		 * @param appName the EAR application name
		 * @param moduleName the SCA module name
		 * @param exports - the Service Gateway exports, keyed by "<service name>.<port name>"
		 */
		public GatewayCollaborator(String appName, String moduleName, Map<String, ExportInfo> exports) {
			this.appName = appName;
			this.moduleName = moduleName;
			this.exports = exports;
		}

		/**
		 * Filters are added only in started; starting, stopping and stopped leave the web
		 * application as it is.
		 */
		public void started(WebAppCollaboratorConfig collaboratorConfig) {
			boolean isDebugEnabled = logger.isLoggable(Level.FINE);
			if (isDebugEnabled) {logger.fine("started ENTRY");}
			setupFilter(collaboratorConfig);
		}

		public void starting(WebAppCollaboratorConfig collaboratorConfig) {
			boolean isDebugEnabled = logger.isLoggable(Level.FINE);
			if (isDebugEnabled) {logger.fine("starting DOING NOTHING");}
		}

		/**
		 * For each export with a matching servlet, widens its first mapping if needed and binds a
		 * new filter carrying that export's identity.
		 */
		private void setupFilter(WebAppCollaboratorConfig collaboratorConfig) {

			boolean isDebugEnabled = logger.isLoggable(Level.FINE);
			
			/*
			 * Adds a GatewayServletFilter in front of the servlet of each Service Gateway export.
			 */

			ArrayList<String> exportNames = new ArrayList<String>();
			// The keys are copied only to log the list of exports.
			Iterator<String> it = exports.keySet().iterator();
			while (it.hasNext()) {
				exportNames.add(it.next());
			}
			if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "setupFilter", "WebApp starting. moduleName=" + moduleName + " exports=" + exportNames);}

			IServletContext context = collaboratorConfig.getIServletContext();
			context.getWebAppConfig();

			Iterator<ExportInfo> exportIterator = exports.values().iterator();
			while ( exportIterator.hasNext() ) {
				ExportInfo export = exportIterator.next();
				
				IServletConfig servletConfig = findServletConfig(export, collaboratorConfig);
				// An export whose servlet cannot be found gets no filter and is skipped, and the
				// loop goes on to the next one.
				if (servletConfig==null) {continue;} // nothing to do for this export 

				if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "setupFilter", "servletConfig=" + servletConfig + " with name=" + servletConfig.getServletName() );}
				String newUrlPattern = null;

				if ( (servletConfig.getMappings() != null) && ( servletConfig.getMappings().get(0) != null) ) {
					ServletMapping sm = (ServletMapping)servletConfig.getMappings().get(0);

					String urlPattern = sm.getUrlPattern();
					if (!urlPattern.endsWith("/*")) {
						newUrlPattern = urlPattern + "/*";
						sm.setUrlPattern(newUrlPattern);							
					} 
				} 
				
				// Each export gets its own filter config; they share ID and name and differ only
				// in the init parameters set below.
				IFilterConfig ifc = context.createFilterConfig(ID);
				
				ifc.setFilterClassName(FILTER_CLASS);
				int dispatchFlags[]={0};
				ifc.setDispatchMode(dispatchFlags);
				ifc.setName(ID);
				// The filter receives the SCA module and application names and the export's
				// service namespace, service name and port name.
				ifc.addInitParameter( MODULE_NAME, moduleName );
				ifc.addInitParameter( APP_NAME, appName );
				ifc.addInitParameter( GATEWAY_SERVICE_NAMESPACE, export.getNamespace() );
				ifc.addInitParameter( GATEWAY_SERVICE_NAME, export.getServiceName() );
				ifc.addInitParameter( GATEWAY_PORT_NAME, export.getPortName() );

				if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "setupFilter", "Adding filter: " + ifc);}
				
				// The filter is bound to this one servlet, not to a URL pattern of its own.
				context.addMappingFilter(servletConfig, ifc);
				
			}
		}
		
		/**
		 * Uses the same suffix match and first-match rule as the listener's findServletConfig,
		 * but reads the servlets from the running web application's configuration.
		 */
		private IServletConfig findServletConfig(ExportInfo export, WebAppCollaboratorConfig collaboratorConfig) {
			boolean isDebugEnabled = logger.isLoggable(Level.FINE);
			
			IServletContext context = collaboratorConfig.getIServletContext();
			WebAppConfig config = context.getWebAppConfig();

			Iterator<?> servletConfigs = config.getServletInfos();

			if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "findServletConfig", "config=" + config + " servletConfigs=" + servletConfigs + " servletConfigs.hasNext()=" + servletConfigs.hasNext() );}

			while (servletConfigs.hasNext() ) {
				IServletConfig isc = (IServletConfig)servletConfigs.next();
				String servletName = isc.getServletName();

				if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "findServletConfig", "Examining servlet: " + servletName + " against ExportName of: " + export.getName());}
				if (servletName.endsWith(export.getName())) {
					if (isDebugEnabled) {logger.logp(Level.FINE, CLASS_NAME, "findServletConfig", "Found servletConfig so returning");}
					return isc;
				}
			}

			return null;

		}
		
		/**
		 * Nothing is removed when the application stops, so the filters stay attached until the
		 * web application is torn down.
		 */
		public void stopped(WebAppCollaboratorConfig collaboratorConfig) {
		}

		public void stopping(WebAppCollaboratorConfig collaboratorConfig) {
		}

	}
	
}
