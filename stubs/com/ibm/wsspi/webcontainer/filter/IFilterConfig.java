// Stand-in for the web container's configuration of a filter.
package com.ibm.wsspi.webcontainer.filter;

/**
 * The configuration of a filter to add.
 */
public interface IFilterConfig {

    void setFilterClassName(String className);

    void setDispatchMode(int[] dispatchModes);

    void setName(String name);

    void addInitParameter(String name, String value);
}
