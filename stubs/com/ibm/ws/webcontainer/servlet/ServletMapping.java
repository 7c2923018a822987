// Stand-in for the web container's servlet mapping: a URL pattern.
package com.ibm.ws.webcontainer.servlet;

/**
 * A URL pattern mapped to a servlet.
 */
public interface ServletMapping {

    String getUrlPattern();

    void setUrlPattern(String urlPattern);
}
