// Stand-in for the web container's web application: its metadata, servlets, mappings, collaborators, and the filters added at start, served by Jetty.
package com.ibm.ws.webcontainer.webapp;

import com.ibm.ws.webcontainer.servlet.ServletMapping;
import com.ibm.wsspi.webcontainer.collaborator.WebAppCollaboratorConfig;
import com.ibm.wsspi.webcontainer.collaborator.WebAppInitializationCollaborator;
import com.ibm.wsspi.webcontainer.filter.IFilterConfig;
import com.ibm.wsspi.webcontainer.servlet.IServletConfig;
import com.ibm.wsspi.webcontainer.servlet.IServletContext;
import com.ibm.wsspi.webcontainer.webapp.WebAppConfig;
import com.ibm.wsspi.wswebcontainer.metadata.WebModuleMetaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import javax.servlet.DispatcherType;
import javax.servlet.Servlet;

import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.FilterMapping;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * A web module, served under {@code /<name>}. Its servlets are mapped when it starts, with the URL
 * patterns its metadata holds then; collaborators hear of the start before and after it.
 */
public class WebApp implements WebModuleMetaData, WebAppConfig, IServletContext, WebAppCollaboratorConfig {

    /** Dispatch modes by the numbers an IFilterConfig is given. */
    private static final DispatcherType[] DISPATCH_MODES = {
        DispatcherType.REQUEST, DispatcherType.FORWARD, DispatcherType.INCLUDE, DispatcherType.ERROR };

    private final String name;
    private final List<IServletConfig> servlets = new ArrayList<IServletConfig>();
    private final List<WebAppInitializationCollaborator> collaborators = new ArrayList<WebAppInitializationCollaborator>();
    private ServletContextHandler handler;
    private ContextHandlerCollection contexts;

    public WebApp(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds a servlet with one URL pattern.
     */
    public ServletConfig addServlet(String servletName, Servlet servlet, String urlPattern) {
        ServletConfig config = new ServletConfig(servletName, servlet, urlPattern);
        servlets.add(config);
        return config;
    }

    public WebAppConfig getConfiguration() {
        return this;
    }

    public void addWebAppCollaborator(WebAppInitializationCollaborator collaborator) {
        collaborators.add(collaborator);
    }

    public Iterator getServletInfos() {
        return Collections.unmodifiableList(servlets).iterator();
    }

    public WebAppConfig getWebAppConfig() {
        return this;
    }

    public IServletContext getIServletContext() {
        return this;
    }

    public IFilterConfig createFilterConfig(String id) {
        return new FilterConfig(id);
    }

    /**
     * Puts the filter in front of that servlet only, for the requests of its dispatch modes.
     */
    public void addMappingFilter(IServletConfig servlet, IFilterConfig filter) {
        FilterHolder holder = ((FilterConfig) filter).holder;
        // Each added filter is its own instance, with its own init parameters, even under one name.
        holder.setName(holder.getName() + "#" + servlet.getServletName());
        FilterMapping mapping = new FilterMapping();
        mapping.setFilterName(holder.getName());
        mapping.setServletName(servlet.getServletName());
        EnumSet<DispatcherType> types = EnumSet.noneOf(DispatcherType.class);
        for (int mode : ((FilterConfig) filter).dispatchModes) {
            types.add(DISPATCH_MODES[mode]);
        }
        mapping.setDispatcherTypes(types);
        handler.getServletHandler().addFilter(holder, mapping);
        try {
            if (handler.isStarted()) {
                holder.start();
                holder.initialize();
            }
        } catch (Exception e) {
            throw new IllegalStateException("filter " + holder.getName() + " cannot start", e);
        }
    }

    /**
     * The Jetty context of the started web module.
     */
    public ServletContextHandler getHandler() {
        return handler;
    }

    public void start(ContextHandlerCollection contexts) throws Exception {
        this.contexts = contexts;
        handler = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        handler.setContextPath("/" + name);
        for (IServletConfig servlet : servlets) {
            ServletConfig config = (ServletConfig) servlet;
            handler.addServlet(new ServletHolder(config.name, config.servlet), config.urlPattern);
        }
        contexts.addHandler(handler);
        for (WebAppInitializationCollaborator collaborator : collaborators) {
            collaborator.starting(this);
        }
        handler.start();
        for (WebAppInitializationCollaborator collaborator : collaborators) {
            collaborator.started(this);
        }
    }

    public void stop() throws Exception {
        for (WebAppInitializationCollaborator collaborator : collaborators) {
            collaborator.stopping(this);
        }
        handler.stop();
        contexts.removeHandler(handler);
        for (WebAppInitializationCollaborator collaborator : collaborators) {
            collaborator.stopped(this);
        }
    }

    /**
     * A servlet and its one mapping.
     */
    public static class ServletConfig implements IServletConfig, ServletMapping {
        private final String name;
        private final Servlet servlet;
        private String urlPattern;

        ServletConfig(String name, Servlet servlet, String urlPattern) {
            this.name = name;
            this.servlet = servlet;
            this.urlPattern = urlPattern;
        }

        public String getServletName() {
            return name;
        }

        public Servlet getServlet() {
            return servlet;
        }

        public List getMappings() {
            return Collections.singletonList(this);
        }

        public String getUrlPattern() {
            return urlPattern;
        }

        public void setUrlPattern(String urlPattern) {
            this.urlPattern = urlPattern;
        }
    }

    private static class FilterConfig implements IFilterConfig {
        private final FilterHolder holder = new FilterHolder();
        private int[] dispatchModes = { 0 };

        FilterConfig(String id) {
            holder.setName(id);
        }

        public void setFilterClassName(String className) {
            holder.setClassName(className);
        }

        public void setDispatchMode(int[] dispatchModes) {
            this.dispatchModes = dispatchModes;
        }

        public void setName(String name) {
            holder.setName(name);
        }

        public void addInitParameter(String name, String value) {
            holder.setInitParameter(name, value);
        }
    }
}
