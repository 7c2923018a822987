/*
 * Finds the registry name stored on a proxy gateway in the repository. getRegistryName gets a
 * read-write session from getSession, queries every IProxyGateway instance, and returns the
 * registry name of the first one whose name matches exactly. The session is committed whether or
 * not a match is found. getSession builds the repository interface family on its first call,
 * holding the class lock, and keeps it in a static field that all later calls reuse.
 */
package com.ibm.ws.sibx.gateway.impl;

import com.ibm.bpmspi.repository.RepositoryFactory;
import com.ibm.bpmspi.repository.RepositoryInstance;
import com.ibm.bpmspi.repository.RepositoryInterfaceFamily;
import com.ibm.bpmspi.repository.RepositorySession;
import com.ibm.bpmspi.repository.helper.RepositoryHelper;
import com.ibm.ws.sibx.common.MessageHelper;
import com.ibm.ws.sibx.common.SystemLog;
import com.ibm.ws.sibx.gateway.internal.model.IProxyGateway;
import com.ibm.ws.sibx.gateway.model.RegistryException;
import com.webify.framework.model.ModelQuery;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * Helper Class to get registry name.
 *
 * 
 * 
 */
public class ResolveRegistryName {
	/**
	 * Assigned once, by the first getSession call, and then reused; it is read and written only
	 * inside the synchronized getSession.
	 */
	private static RepositoryInterfaceFamily interfaceFamily = null;
	
	private static final String CLASS_NAME = ResolveRegistryName.class.getName();
    private static final SystemLog logger = SystemLog.getLogger(CLASS_NAME);

	/**
	 * 
	 * @param gatewayName
	 * @return registryName
	 * @throws RegistryException
	 */
	@SuppressWarnings("unchecked")
	public static String getRegistryName(String gatewayName)
			throws RegistryException {

		// Every lookup opens a new read-write session, and commits it.
		RepositorySession repSession = getSession();
		
		// The placeholder ?_0 is bound to the type passed to typeParam below, so the query selects
		// every instance of IProxyGateway.
		ModelQuery query = repSession.createQueryInstance("Find all ProxyGateways", "select ?s where (?s <wsf:classInstanceOf> ?_0)"); //NON-NLS
		query.typeParam(IProxyGateway.class);
		
		//find all instances of the proxy gateway classes
		List<IProxyGateway> iProxyGateways = repSession.find(IProxyGateway.class, query);
		
		// A null result is handled like an empty list: the session is still committed and null is
		// returned.
		if (iProxyGateways != null) {
			Iterator<IProxyGateway> iProxyGatewayIterator = iProxyGateways.iterator();
			while (iProxyGatewayIterator.hasNext()){
				IProxyGateway iProxyGateway = iProxyGatewayIterator.next();
				logger.debug("comparing iProxyGateway.getName()="+ iProxyGateway.getName() + " to gatewayName=" + gatewayName);
				// The first gateway whose name equals gatewayName exactly decides the result. The
				// session is committed before the result is returned.
				if (iProxyGateway.getName().equals(gatewayName)) {
					String registryName = iProxyGateway.getRegistryName();
					repSession.commitSession();
					return registryName;
				}
			}
		}
		
		repSession.commitSession();
	
		// A null return means no gateway has that exact name, so callers must check for it.
		return null;
	}
	
	/**
	 * This returns the repository session
	 */
	private static synchronized RepositorySession getSession() throws RegistryException {
		RepositoryInstance rep = RepositoryFactory.getInstance().getRepository();
		// Holding the class lock means two threads making the first call cannot both build the
		// family.
		if (interfaceFamily == null) {
			List interfaces = RepositoryHelper.getRegisteredIntefaces();
			if (logger.isDebugEnabled()) {
				logger.debug("Registry loading interfaces=" + interfaces);
				Object object;
				// The loop's update clause runs after next() has assigned object, so each
				// interface is logged exactly once.
				for (Iterator iter = interfaces.iterator(); iter.hasNext(); logger.debug("Registry loading found interface=" + object)) {
					object = iter.next();
				}
			}
			ClassLoader cl = IProxyGateway.class.getClassLoader();
			interfaceFamily = new RepositoryInterfaceFamily(cl, interfaces);
		}
		if (interfaceFamily != null) {
			// Each call opens a new session, and the caller must commit it.
			return rep.createReadWriteSession(interfaceFamily);
		}

		throw new RegistryException(MessageHelper.getNLSMsg("CWSXM6001")); //$NON-NLS-1$
	}
}
