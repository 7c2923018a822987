/*
 * Registers gateway proxy groups when a module's artifacts are shredded, and removes the module's
 * proxy gateway when the module is cleaned up. shred first builds the module's JAX-WS endpoint
 * URLs from its .export artifacts through findEndpoints and readInputStream. It then gets a
 * Primitives collection for each .medflow artifact, and for each .mfc or .subflow artifact, from
 * the legacy or human-readable shredder. From that collection it picks out the gateway endpoint
 * lookup primitives and calls createProxyGroup for each proxy group they name, or for a default
 * group named after the module. The two shredder helpers are static, so one of each is shared by
 * every instance once created. cleanup deletes the proxy gateway keyed by module name.
 */
package com.ibm.ws.sibx.gateway.shredder;

import com.ibm.bpmspi.repository.RepositorySession;
import com.ibm.ws.lifecycle.cleanup.ApplicationCleanupContext;
import com.ibm.ws.lifecycle.cleanup.CleanupContext;
import com.ibm.ws.lifecycle.cleanup.CleanupManager;
import com.ibm.ws.lifecycle.shredder.ApplicationShredderContext;
import com.ibm.ws.lifecycle.shredder.ArtifactInfo;
import com.ibm.ws.lifecycle.shredder.ArtifactShredder;
import com.ibm.ws.lifecycle.shredder.ArtifactShredderContext;
import com.ibm.ws.sibx.common.SystemLog;
import com.ibm.ws.sibx.gateway.RegistryFactory;
import com.ibm.ws.sibx.gateway.impl.InternalRegistryImpl;
import com.ibm.ws.sibx.gateway.medflow.model.Primitive;
import com.ibm.ws.sibx.gateway.medflow.model.Primitives;
import com.ibm.ws.sibx.gateway.medflow.model.Property;
import com.ibm.ws.sibx.gateway.model.ProxyGateway;
import com.ibm.ws.sibx.gateway.model.Registry;
import com.ibm.ws.sibx.gateway.model.RegistryException;
import com.ibm.ws.sibx.gateway.model.impl.ProxyGatewayImpl;
import com.ibm.ws.sibx.scax.mediation.engine.utils.TableValueUtils;
import com.ibm.ws.sibx.scax.mediation.model.xml.loader.XMLMedflowModelLoaderUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MedflowShredder
		implements
			ArtifactShredder,
			CleanupManager {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \nCopyright IBM Corporation 2009, 2011 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	@SuppressWarnings("unused")
	public static final String $sccsid = "@(#) 1.12 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/shredder/MedflowShredder.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 11/03/09 07:09:39 [7/26/11 00:33:22]";

	private static final String CLASS_NAME = MedflowShredder.class.getName();

	private static final SystemLog logger = SystemLog.getLogger(CLASS_NAME);

	private static final String EXPORT_SUFFIX = ".export";

	private static final String SUBFLOW_SUFFIX = ".subflow";

	private static final String MEDFLOW_SUFFIX = ".medflow";

	private static final String MFC_SUFFIX = ".mfc";

	/**
	 * Key into Primitives under which the gateway endpoint lookup primitives are listed; shred
	 * casts the value it finds there to a list of Primitive.
	 */
	private static final String GATEWAY_EPL = "com.ibm.ws.sibx.mediation.primitives.gatewayendpointlookup.GatewayEndpointLookupMediation";

	/**
	 * Property on each gateway lookup primitive that holds the proxy group names as one tokenized
	 * table value, split apart by TableValueUtils.detokenizeTableValues.
	 */
	private static final String PROXY_GROUPS = "proxyGroupNames.name";

	/**
	 * Property read only when a primitive names no proxy groups; any value other than "1" leads to
	 * a default group for the module.
	 */
	private static final String LOOKUP_METHOD = "lookupMethod";

	/**
	 * Appended to the module name to form the default group name, so module "Orders" gets
	 * "OrdersProxyGroup".
	 */
	private static final String PROXY_GROUP_POST = "ProxyGroup";

	/**
	 * findEndpoints treats an export as JAX-WS when its text contains this namespace anywhere.
	 */
	private static final String JAX_WS_NAMESPACE = "http://www.ibm.com/xmlns/prod/websphere/scdl/jaxws/6.0.0";

	/**
	 * Created on first need inside shred and then reused by every later call, on this and any
	 * other instance.
	 */
	private static LegacyShredder legacyShredder = null;

	private static HumanReadableShredder humanReadableShredder = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.ws.lifecycle.shredder.ArtifactShredder#shred(java.util.List,
	 * com.ibm.bpmspi.repository.RepositorySession,
	 * com.ibm.ws.lifecycle.shredder.ArtifactShredderContext)
	 */
	@Override
	public void shred(List<ArtifactInfo> artifacts, RepositorySession repSession, ArtifactShredderContext context)
			throws Exception {
		// Any other context type is ignored, so nothing is registered for it.
		if (context instanceof ApplicationShredderContext) {
			String appName = ((ApplicationShredderContext) context).getApplication().getName();
			String moduleName = ((ApplicationShredderContext) context).getApplication().getModule().getModuleName();
			if (logger.isDebugEnabled()) {
				logger.debug("working on appName=" + appName + " moduleName="
						+ ((ApplicationShredderContext) context).getApplication().getModule().getModuleName());
			}

			// get all endpoints exposed by this module
			Collection<String> endpoints = findEndpoints(artifacts, moduleName);

			// The endpoints are computed once before this loop, and the same collection is passed
			// to every proxy group created for the module.
			for (ArtifactInfo thisArtifactInfo : artifacts) {
				Primitives primitives = null;
				String baseFileName = thisArtifactInfo.getBaseFileName();

				// A .medflow file always goes to the legacy shredder, which is given the whole
				// artifact list and the file name rather than one stream.
				if (baseFileName.endsWith(MEDFLOW_SUFFIX)) {
					if (logger.isDebugEnabled()) {
						logger.debug("Using legacy shredder artifactInfo=" + thisArtifactInfo + " with baseFileName="
								+ baseFileName);
					}
					if (legacyShredder == null) {
						legacyShredder = new LegacyShredder();
					}
					primitives = legacyShredder.getPrimitives(artifacts, baseFileName);

				} else if (baseFileName.endsWith(MFC_SUFFIX) || baseFileName.endsWith(SUBFLOW_SUFFIX)) {
					// need to first determine if the .mfc and .subflow files
					// are in "legacy" or
					// "human readable" format. Then we process accordingly.
					XMLMedflowModelLoaderUtil modelLoaderUtil = new XMLMedflowModelLoaderUtil();
					// The format check reads one stream; a second stream is requested from the
					// artifact when the human-readable shredder parses it below.
					boolean isReadableFormat = modelLoaderUtil.isReadableFormat(thisArtifactInfo
							.getArtifactInputStream());
					if (isReadableFormat) {
						if (logger.isDebugEnabled()) {
							logger.debug("Using human readable shredder artifactInfo=" + thisArtifactInfo
									+ " with baseFileName=" + baseFileName);
						}
						if (humanReadableShredder == null) {
							humanReadableShredder = new HumanReadableShredder();
						}
						primitives = humanReadableShredder.getPrimitives(thisArtifactInfo.getArtifactInputStream(),
								baseFileName);
					} else {
						// A legacy-format .mfc file gets no primitives here and is passed over;
						// only a legacy .subflow goes to the legacy shredder.
						if (baseFileName.endsWith(SUBFLOW_SUFFIX)) {
							if (logger.isDebugEnabled()) {
								logger.debug("Using legacy shredder artifactInfo=" + thisArtifactInfo
										+ " with baseFileName=" + baseFileName);
							}
							if (legacyShredder == null) {
								legacyShredder = new LegacyShredder();
							}
							primitives = legacyShredder.getPrimitives(artifacts, baseFileName);
						}
					}
				}

				// primitives stays null for artifacts with any other suffix, so they add no
				// groups.
				if (primitives != null) {
					if (logger.isDebugEnabled()) {
						logger.debug("found the following primitives in the flows: " + primitives);
					}
					@SuppressWarnings("unchecked")
					ArrayList<Primitive> gatewayPrims = (ArrayList<Primitive>) primitives.get(GATEWAY_EPL);
					if (logger.isDebugEnabled()) {
						logger.debug("found the following GEPL primitives in the flows: " + gatewayPrims);
					}
					// Each gateway lookup primitive is handled on its own, so two primitives
					// naming the same group lead to createProxyGroup being called twice for that
					// name.
					if (gatewayPrims != null && gatewayPrims.size() > 0) {
						// must iterate over all the GEPL declarations found in
						// the mfc and subflow files
						for (int x = 0; x < gatewayPrims.size(); x++) {
							// look at the proxyGroups value of this GEPL prim
							// and create all the ProxyGroups explicitly named
							// in it
							Property proxyGroups = gatewayPrims.get(x).getProperty(PROXY_GROUPS);
							if (logger.isDebugEnabled()) {
								logger.debug("proxyGroups: " + proxyGroups.getValue());
							}

							// A value holding two tokenized names yields a two-element list and
							// one createProxyGroup call per name, each with deleteProxyGroup
							// false.
							List<String> proxyGroupsList = TableValueUtils.detokenizeTableValues(proxyGroups.getValue());
							if (proxyGroupsList != null && proxyGroupsList.size() > 0) {
								Iterator<String> groupNamesIter = proxyGroupsList.iterator();
								while (groupNamesIter.hasNext()) {
									String thisProxyGroup = groupNamesIter.next();
									if (logger.isDebugEnabled()) {
										logger.debug("creating ProxyGroup with name: " + thisProxyGroup + " appName="
												+ appName + " endpoints=" + endpoints);
									}
									createProxyGroup(thisProxyGroup, Registry.BUILT_IN, moduleName, endpoints,
											false);
								}
							} else {

								// there are no named proxyGroups
								// must check the lookupMethod
								Property lookupMethodProperty = gatewayPrims.get(x).getProperty(LOOKUP_METHOD);
								// When the primitive has neither named groups nor a lookupMethod
								// property, no group is created for it.
								if (lookupMethodProperty != null) {
									// any lookupMethod other than "1" gets a
									// default ProxyGroup for the module
									if (logger.isDebugEnabled()) {
										logger.debug("No proxyGroups defined, but checking lookupMethodProperty="
												+ lookupMethodProperty.getValue());
									}
									// Module "Orders" with lookupMethod "0" gets group
									// "OrdersProxyGroup", created with deleteProxyGroup true; with
									// the value "1" nothing is created.
									if (!lookupMethodProperty.getValue().equals("1")) {
										createProxyGroup(moduleName + PROXY_GROUP_POST, Registry.BUILT_IN,
												moduleName, endpoints, true);
									}
								}
							}
						}
					}
				}
			}

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.ws.lifecycle.cleanup.CleanupManager#cleanup(com.ibm.ws.lifecycle
	 * .cleanup.CleanupContext)
	 */
	@Override
	public void cleanup(CleanupContext context) throws Exception {
		// clean up proxyGateway only
		if (context instanceof ApplicationCleanupContext) {
			// appName is used only in the debug message; the gateway is deleted by module name.
			String appName = ((ApplicationCleanupContext) context).getApplication().getApplicationName();
			String moduleName = ((ApplicationCleanupContext) context).getApplication().getModule().getModuleName();
			if (logger.isDebugEnabled()) {
				logger.debug("about to delete the proxyGateway with name: " + appName + " moduleName=" + moduleName);
			}
			// A new internal registry is built for each cleanup with a null argument, and the
			// repository session from the context is handed to the delete.
			InternalRegistryImpl builtIn = new InternalRegistryImpl(null);
			builtIn
					.deleteProxyGateway(moduleName, ((ApplicationCleanupContext) context).getRepSession());
		}

	}

	/**
	 * Reads every .export artifact in full and returns one URL per JAX-WS export, in artifact
	 * order; with no such export the returned list is empty. For example, module Orders with
	 * Pay.export gives an endpoint ending in OrdersWeb/sca/Pay.
	 */
	private Collection<String> findEndpoints(List<ArtifactInfo> artifacts, String moduleName)
			throws IOException {
		// by convention we will declare the endpoint with this form -
		// http://localhost:9080/<moduleName>Web/sca/<exportName> .
		// The first parameter is the moduleName that has the export. The
		// second parameter is the export baseFileName without its suffix.
		// Every JAX-WS export found in the list is collected.
		Collection<String> endpoints = new ArrayList<String>();
		for (ArtifactInfo thisArtifactInfo : artifacts) {
			// look for anything and only process the ones that end with
			// ".export"
			String baseFileName = thisArtifactInfo.getBaseFileName();
			if (logger.isDebugEnabled()) {
				logger
						.debug("looking for exports artifactInfo=" + thisArtifactInfo + " with baseFileName="
								+ baseFileName);
			}
			if (baseFileName.endsWith(EXPORT_SUFFIX)) {
				InputStream iStream = thisArtifactInfo.getArtifactInputStream();
				String exportData = readInputStream(iStream);
				// The export name is the base name up to the first ".export", so "Pay.export"
				// gives "Pay".
				if (exportData.contains(JAX_WS_NAMESPACE)) {
					// this is a JAX-WS export
					String exportName = baseFileName.substring(0, baseFileName.indexOf(EXPORT_SUFFIX));
					// the protocol, host and port on this server are assumed
					endpoints.add("http://localhost:9080/" + moduleName + "Web/sca/"
							+ exportName);
				}
			}
		}
		return endpoints;

	}

	/**
	 * Joins the lines with no separator, so line breaks are dropped; this is enough for the
	 * substring check in findEndpoints. The reader decodes with the platform default charset
	 * because none is given.
	 */
	private String readInputStream(InputStream iStream) throws IOException {
		StringBuffer data = new StringBuffer();
		BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
		String line = null;
		try {
			while ((line = br.readLine()) != null)
				data.append(line);
			return data.toString();
		} catch (IOException ex) {
			// On a read failure the stack trace is printed and the failure is rethrown, so the
			// shred stops.
			ex.printStackTrace();
			throw ex;
		} finally {
			// Closing the reader closes the artifact's stream too.
			br.close();
		}
	}

	/**
	 * Looks up the registry by name, builds a gateway holding the module's endpoints, creates the
	 * named group, and then adds the gateway to it, passing deleteProxyGroup through.
	 */
	private void createProxyGroup(String proxyGroupName, String registryName, String moduleName,
			Collection<String> endpoints, boolean deleteProxyGroup) throws RegistryException {
		Registry registry = RegistryFactory.INSTANCE.getRegistry(registryName, null);
		// When the registry lookup returns null, nothing is created and no exception is thrown;
		// the outcome shows only in debug logging.
		if (registry != null) {

			// build the proxyGateway first
			ProxyGateway proxyGateway = new ProxyGatewayImpl(endpoints, moduleName);
			// now create the proxyGroup and insert the already built
			// proxyGateway
			registry.createProxyGroup(proxyGroupName);
			registry.addProxyGateway(proxyGroupName, proxyGateway, deleteProxyGroup);
			return;
		} else if (logger.isDebugEnabled()) {
			logger.debug("Unable to access registry with name: " + registryName);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Failing without exception");
		}
	}
}
