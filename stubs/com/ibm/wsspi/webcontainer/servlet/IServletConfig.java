// Stand-in for the web container's configuration of a servlet: its name and mappings.
package com.ibm.wsspi.webcontainer.servlet;

import java.util.List;

/**
 * The configuration of a servlet.
 */
public interface IServletConfig {

    String getServletName();

    List getMappings();
}
