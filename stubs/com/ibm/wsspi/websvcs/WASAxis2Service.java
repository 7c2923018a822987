// Stand-in for the server's web-services engine service.
package com.ibm.wsspi.websvcs;

/**
 * The web-services engine of the server.
 */
public interface WASAxis2Service {
}
