// Stand-in for the web container's configuration of a web application: its servlets.
package com.ibm.wsspi.webcontainer.webapp;

import java.util.Iterator;

/**
 * The configuration of a web application.
 */
public interface WebAppConfig {

    Iterator getServletInfos();
}
