/*
 * Runtime component that registers a GatewayMetadataListener with the MetaDataService on start and
 * removes it on stop. A single listener held in a field is used by both, so stop removes the very
 * object start added. Any failure in either step is caught, reported through FFDCFilter and not
 * rethrown, so start returns normally even when registration fails.
 */
package com.ibm.ws.sibx.gateway.jaxws;

import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.runtime.metadata.MetaDataListener;
import com.ibm.ws.runtime.service.MetaDataService;
import com.ibm.wsspi.runtime.component.WsComponentImpl;
import com.ibm.wsspi.runtime.service.WsServiceRegistry;

public class GatewayJaxWSComponentImpl extends WsComponentImpl {
	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \nCopyright Example Corporation 2009 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	public final static String $sccsid = "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.jaxws/src/com/ibm/ws/sibx/gateway/jaxws/GatewayJaxWSComponentImpl.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:13:39 [7/26/11 00:32:01]";

	private final static String CLASS_NAME = GatewayJaxWSComponentImpl.class
			.getName();

	/**
	 * Created once per component; if this field were reassigned between start and stop, the
	 * listener first added would stay registered.
	 */
	private MetaDataListener metaDataListener = new GatewayMetadataListener();

	public void start() throws RuntimeError, RuntimeWarning {
		try {
			// The service is looked up on each call instead of being cached, so stop does not
			// depend on state left by start.
			MetaDataService mds = (MetaDataService) WsServiceRegistry
					.getService(this, MetaDataService.class);
			mds.addMetaDataListener(metaDataListener);
		} catch (Exception e) {
			// Recording the failure instead of throwing keeps a lookup or registration error from
			// aborting component startup.
			FFDCFilter.processException(e, CLASS_NAME + ".start",
					"1:50:1.2", this);
		}
	}

	public void stop() {
		try {
			MetaDataService mds = (MetaDataService) WsServiceRegistry
					.getService(this, MetaDataService.class);
			// Removes the same instance that start added.
			mds.removeMetaDataListener(metaDataListener);
		} catch (Exception e) {
			FFDCFilter.processException(e, CLASS_NAME + ".stop",
					"1:59:1.2", this);
		}
	}
}
