// Stand-in for the web container's servlet context: its configuration and filters added at start.
package com.ibm.wsspi.webcontainer.servlet;

import com.ibm.wsspi.webcontainer.filter.IFilterConfig;
import com.ibm.wsspi.webcontainer.webapp.WebAppConfig;

/**
 * The context of a running web application.
 */
public interface IServletContext {

    WebAppConfig getWebAppConfig();

    IFilterConfig createFilterConfig(String id);

    void addMappingFilter(IServletConfig servlet, IFilterConfig filter);
}
